package it.zenviro.transformer.smeupobj.input;

import com.telbetix.telbetix.connector.Connection;

import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

/**
 * Runs an operation of an update service and applies its reply to a form (see {@link XMLToInputPanelUpdate}).
 */
public abstract class FUNToInputPanelForm {

	private Connection connection;

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * @throws it.zenviro.transformer.ConversionException when the reply cannot be read
	 */
	public InputPanelResponse transform(String fun, TelbetixForm form) {
		return XMLToInputPanelUpdate.read(connection.prepareStatement(fun).executeToXMLString(), form);
	}
}
