package it.zenviro.transformer.smeupobj.input;

import com.telbetix.telbetix.connector.Connection;

import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

/**
 * Runs the *SETUP of an update service and applies its reply to the form: the form's flags, its fields' setup,
 * its commands and its layout (see {@link XMLToInputPanelUpdate}).
 */
public class FUNToInputPanelSetup {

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
