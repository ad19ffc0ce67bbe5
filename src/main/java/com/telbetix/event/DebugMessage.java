package com.telbetix.event;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * A debug message: its context (e.g. "DYNAMISM "), its text (may be HTML) and the component it concerns (may be null).
 */
public class DebugMessage {

	private String context;
	private String message;
	private TelbetixUIComponent component;

	public DebugMessage() {
	}

	public DebugMessage(String message) {
		this.message = message;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public TelbetixUIComponent getComponent() {
		return component;
	}

	public void setComponent(TelbetixUIComponent component) {
		this.component = component;
	}
}
