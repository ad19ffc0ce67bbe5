package it.zenviro.transformer.smeupobj.input;

import java.util.Map;

/**
 * The component that owns a form (input panel, output panel, update matrix, spreadsheet).
 */
public interface InputDataContext {

	boolean showOnlyVisibleColumns();

	Map<String, String> getVariables();

	/**
	 * Stores a variable, e.g. a field's value under the field's name.
	 */
	default void put(String name, String value) {
		getVariables().put(name, value);
	}
}
