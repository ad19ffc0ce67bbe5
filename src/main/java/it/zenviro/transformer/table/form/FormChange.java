package it.zenviro.transformer.table.form;

import it.zenviro.transformer.smeupobj.input.InputField;

import java.util.List;

/**
 * The change of a form: the operation ("I" insert, "A" delete, "V" update), the value of every field before the
 * change and the changed fields.
 */
public abstract class FormChange {

	private String operation;
	private List<InputField> before;
	private List<InputField> after;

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
