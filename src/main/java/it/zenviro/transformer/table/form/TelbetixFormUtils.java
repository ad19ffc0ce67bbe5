package it.zenviro.transformer.table.form;

import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldTelbetixTable;

import java.util.List;

/**
 * Helpers for forms.
 */
public class TelbetixFormUtils {

	/**
	 * Copies what the setup gave a form (enabled operations, modes, InitRow and the other flags, commands, layouts, and
	 * for each field of the same name its setup attributes) to other forms.
	 *
	 * @param from the form the setup was applied to
	 * @param to the forms to complete, may hold from, may be null
	 */
	public static void mergeForms(TelbetixForm from, List<TelbetixForm> to) {
		if (to == null) {
			return;
		}
		for (TelbetixForm form : to) {
			// The list may hold from itself. That form is compared by reference and skipped.
			if (form != from) {
				merge(from, form);
			}
		}
	}

	private static void merge(TelbetixForm from, TelbetixForm to) {
		to.setInsertEnabled(from.insertEnabled());
		to.setUpdateEnabled(from.updateEnabled());
		to.setDeleteEnabled(from.deleteEnabled());
		to.setInInsertMode(from.isInInsertMode());
		to.setInDeleteMode(from.isInDeleteMode());
		to.setInitRow(from.getInitRow());
		to.setAlwaysUpdate(from.isAlwaysUpdate());
		to.setAutoInsert(from.isAutoInsert());
		to.setMultiFormat(from.isMultiFormat());
		to.setReadOnly(from.isReadOnly());
		to.setCommands(from.getCommands());
		to.setLayouts(from.getLayouts());
		// Fields are matched by name. Fields of the target with no counterpart in from keep all
		// their attributes.
		for (InputField fieldTo : to.getInputFieldList()) {
			InputField fieldFrom = from.getInputFieldByName(fieldTo.getName());
			if (fieldFrom == null) {
				continue;
			}
			// Only attributes that from actually has overwrite the target's, so a null never
			// clears a value the target already holds.
			if (null != fieldFrom.getComboFun()) {
				fieldTo.setComboFun(fieldFrom.getComboFun());
			}
			if (null != fieldFrom.getMessage()) {
				fieldTo.setMessage(fieldFrom.getMessage());
			}
			if (null != fieldFrom.getIO()) {
				fieldTo.setIO(fieldFrom.getIO());
			}
			if (null != fieldFrom.getUseAs()) {
				fieldTo.setUseAs(fieldFrom.getUseAs());
			}
			if (null != fieldFrom.getObb()) {
				fieldTo.setObb(fieldFrom.getObb());
			}
			if (null != fieldFrom.getCtl()) {
				fieldTo.setCtl(fieldFrom.getCtl());
			}
			if (null != fieldFrom.getComboValues()) {
				fieldTo.setComboValues(fieldFrom.getComboValues());
			}
			// Auto enter is only ever switched on by a merge, never off.
			if (fieldFrom.isAutoEnter()) {
				fieldTo.setAutoEnter(true);
			}
			// The graphic component and extension are copied only when both fields are
			// table-backed.
			if (fieldFrom instanceof InputFieldTelbetixTable && fieldTo instanceof InputFieldTelbetixTable) {
				if (null != fieldFrom.getGraphComp()) {
					((InputFieldTelbetixTable) fieldTo).setGraphComp(fieldFrom.getGraphComp());
				}
				if (null != fieldFrom.getExtension()) {
					((InputFieldTelbetixTable) fieldTo).setExtension(fieldFrom.getExtension());
				}
			}
		}
	}
}
