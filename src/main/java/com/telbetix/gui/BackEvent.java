package com.telbetix.gui;

/**
 * Go back in the history (virtual FUN CLOSE), with the FUN's parameter if any.
 */
public class BackEvent {

	private String param;

	public BackEvent() {
	}

	public BackEvent(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
}
