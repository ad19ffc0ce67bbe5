package it.zenviro.transformer.smeupobj.input;

import java.util.Map;

/**
 * The component that owns a form (input panel, output panel, update matrix, spreadsheet).
 */
public interface InputDataContext {

	/**
	 * @return true when the forms hold only the visible columns
	 */
	boolean showOnlyVisibleColumns();

	/**
	 * @return the live variables of the component
	 */
	Map<String, String> getVariables();

	/**
	 * Stores a variable, e.g. a field's value under the field's name.
	 */
	default void put(String name, String value) {
		getVariables().put(name, value);
	}
}
