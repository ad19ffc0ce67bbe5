package it.zenviro.transformer.smeupobj.input;

import it.zenviro.transformer.layout.LayoutContentTransformer;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;
import java.util.Map;

/**
 * Makes the field group of a layout section: the form's fields named by its {@code <Fld Nam=".."/>}, in order
 * (names the form lacks are skipped).
 */
public class InputFieldGroupFormTransformer implements LayoutContentTransformer<InputFieldGroup> {

	private final TelbetixForm form;

	public InputFieldGroupFormTransformer(TelbetixForm form) {
		this.form = form;
	}

	@Override
	public InputFieldGroup transform(List<Map<String, String>> fields) {
		InputFieldGroup group = new InputFieldGroup();
		fields.forEach(f -> {
			InputField field = form.getInputFieldByName(f.get("Nam"));
			if (field != null) {
				group.getFields().add(field);
			}
		});
		return group;
	}
}
