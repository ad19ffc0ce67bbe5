package it.zenviro.transformer.table.form;

/**
 * The change of one form sent to the update service: its row index, its position in the request
 * (opIndex), the operation ("I" insert, "A" delete, "V" update), the fields before and the changed fields.
 */
public class InputPanelRequest extends FormChange {

	private Integer rowIndex;
	private Integer opIndex;

	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Integer getOpIndex() {
		return opIndex;
	}

	public void setOpIndex(Integer opIndex) {
		this.opIndex = opIndex;
	}
}
