package it.zenviro.transformer.table.form;

import it.zenviro.transformer.smeupobj.input.InputField;

import java.util.List;

/**
 * The change of one form sent to the update service: its row index, its position in the request
 * (opIndex), the operation ("I" insert, "A" delete, "V" update), the fields before and the changed fields.
 */
public class InputPanelRequest {

	private Integer rowIndex;
	private Integer opIndex;
	private String operation;
	private List<InputField> before;
	private List<InputField> after;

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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public List<InputField> getBefore() {
		return before;
	}

	public void setBefore(List<InputField> before) {
		this.before = before;
	}

	public List<InputField> getAfter() {
		return after;
	}

	public void setAfter(List<InputField> after) {
		this.after = after;
	}
}
