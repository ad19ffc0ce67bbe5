/*
 * Records which component, input field and form took part in a field change, and renders them as
 * one readable line for logging or debugging.
 */
package com.telbetix.field;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.text.MessageFormat;

public class FieldChangedEvent<T extends BasicTelbetixUIComponent> {

    private static final String PATTERN = "comp: {0} - field: {1} - form: {2}";

    private BasicTelbetixUIComponent comp;
    private InputField field;
    private TelbetixForm form;

    /**
     * MessageFormat fills the pattern's placeholders in order with component, field and form, and
     * a null value appears as the text null.
     */
    @Override
    public String toString() {
        return MessageFormat.format(PATTERN, getComp(), getField(), getForm());
    }

    public BasicTelbetixUIComponent getComp() {
        return comp;
    }

    public void setComp(BasicTelbetixUIComponent comp) {
        this.comp = comp;
    }

    public InputField getField() {
        return field;
    }

    public void setField(InputField field) {
        this.field = field;
    }

    public TelbetixForm getForm() {
        return form;
    }

    public void setForm(TelbetixForm form) {
        this.form = form;
    }
}
