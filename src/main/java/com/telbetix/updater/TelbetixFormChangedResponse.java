package com.telbetix.updater;

import it.zenviro.transformer.table.form.FormChange;
import it.zenviro.transformer.table.form.TelbetixForm;

/**
 * The changes of a form: its operation ("I" insert, "A" delete, "V" update), the value of every field
 * before the change and the changed fields.
 */
public class TelbetixFormChangedResponse extends FormChange {

	private TelbetixForm form;

	public TelbetixForm getForm() {
		return form;
	}

	public void setForm(TelbetixForm form) {
		this.form = form;
	}

	public boolean isChanged() {
		return !getAfter().isEmpty();
	}

	public int getIndex() {
		return form.getIndexKey();
	}
}
