package com.telbetix.hardrefresh;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * Reload the component from scratch (virtual FUN HARDREFRESH).
 */
public class HardrefreshEvent {

	private TelbetixUIComponent component;

	public TelbetixUIComponent getComponent() {
		return component;
	}

	public void setComponent(TelbetixUIComponent component) {
		this.component = component;
	}
}
