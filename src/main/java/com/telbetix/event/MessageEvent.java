package com.telbetix.event;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;

/**
 * A message of the back end to show, with the component it comes from (may be null).
 */
public class MessageEvent {

	private TelbetixUIComponent component;
	private TelbeTixMessage telbetixMessage;

	public TelbetixUIComponent getComponent() {
		return component;
	}

	public void setComponent(TelbetixUIComponent component) {
		this.component = component;
	}

	public TelbeTixMessage getTelbetixMessage() {
		return telbetixMessage;
	}

	public void setTelbetixMessage(TelbeTixMessage telbetixMessage) {
		this.telbetixMessage = telbetixMessage;
	}
}
