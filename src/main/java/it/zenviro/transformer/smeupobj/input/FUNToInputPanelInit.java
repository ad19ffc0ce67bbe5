package it.zenviro.transformer.smeupobj.input;

import com.telbetix.telbetix.connector.Connection;

import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

/**
 * Runs the *INIT of an update service: the Fld elements of its reply give the initial values of a new record
 * (see {@link XMLToInputPanelUpdate}).
 */
public class FUNToInputPanelInit {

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
