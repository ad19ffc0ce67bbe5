package it.zenviro.comp;

import it.zenviro.transformer.table.TelbetixTable;

/**
 * A component whose data is shown through a named layout.
 */
public interface LayoutContainer {

	TelbetixTable getData();

	String getLayoutDebug();

	void setLayoutDebug(String layoutDebug);
}
