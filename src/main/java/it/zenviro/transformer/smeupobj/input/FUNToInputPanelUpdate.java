package it.zenviro.transformer.smeupobj.input;

import com.telbetix.telbetix.connector.Connection;

import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;

/**
 * Runs a *CHECK, *UPDATE or other operation of an update service and reads its reply: the fields' new values and
 * messages, the form's messages, whether the record was saved or refreshed and whether the layout must be rebuilt
 * (see {@link XMLToInputPanelUpdate}). The fields' messages are those of the reply.
 */
public class FUNToInputPanelUpdate {

	private Connection connection;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @param ctx the component owning the form
	 * @throws it.zenviro.transformer.ConversionException when the reply cannot be read
	 */
	public InputPanelResponse transform(String fun, TelbetixForm form, InputDataContext ctx) {
		String xml = connection.prepareStatement(fun).executeToXMLString();
		clearMessages(form);
		return XMLToInputPanelUpdate.read(xml, form);
	}

	/**
	 * Reads a reply already fetched for many forms: one response per form it names.
	 *
	 * @param ctx the component owning the forms
	 * @throws it.zenviro.transformer.ConversionException when the reply cannot be read
	 */
	public MultiInputPanelResponse transformFromList(String xml, List<TelbetixForm> forms, InputDataContext ctx) {
		forms.forEach(FUNToInputPanelUpdate::clearMessages);
		return XMLToInputPanelUpdate.readList(xml, forms);
	}

	/**
	 * @param table a reply read as a table
	 * @return true when the reply has columns the form has no field for, so that the form would need reshaping
	 */
	public static boolean checkIfIsToReloadLayout(TelbetixForm form, TelbetixTable table) {
		for (Column column : table.getColumns()) {
			if (form.getInputFieldByName(column.getCode()) == null) {
				return true;
			}
		}
		return false;
	}

	private static void clearMessages(TelbetixForm form) {
		form.getInputFieldList().forEach(f -> f.setMessage(null));
	}
}
