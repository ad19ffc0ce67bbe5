package com.telbetix.gui;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.UITelbetixTable;

/**
 * The paginator of a component asks for the next page of its table.
 */
public class PaginatorRequestEvent<T extends TelbetixUIComponent> {

	private final T comp;
	private UITelbetixTable table;

	public PaginatorRequestEvent(T comp) {
		this.comp = comp;
	}

	public T getComp() {
		return comp;
	}

	public UITelbetixTable getTable() {
		return table;
	}

	public void setTable(UITelbetixTable table) {
		this.table = table;
	}
}
