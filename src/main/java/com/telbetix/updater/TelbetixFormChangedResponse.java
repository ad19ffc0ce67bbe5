package com.telbetix.updater;

import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;

/**
 * The changes of a form: its operation ("I" insert, "A" delete, "V" update), the value of every field
 * before the change and the changed fields.
 */
public class TelbetixFormChangedResponse {

	private TelbetixForm form;
	private List<InputField> before;
	private List<InputField> after;
	private String operation;

	public TelbetixForm getForm() {
		return form;
	}

	public void setForm(TelbetixForm form) {
		this.form = form;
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

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * @return true when some field changed
	 */
	public boolean isChanged() {
		return !after.isEmpty();
	}

	/**
	 * @return the row index of the form
	 */
	public int getIndex() {
		return form.getIndexKey();
	}
}
