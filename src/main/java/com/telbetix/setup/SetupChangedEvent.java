package com.telbetix.setup;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * The setup of a component has been applied: the observers of its type apply what depends on it.
 */
public class SetupChangedEvent<T extends TelbetixUIComponent> {

	private final T comp;

	public SetupChangedEvent(T comp) {
		this.comp = comp;
	}

	public T getComp() {
		return comp;
	}
}
