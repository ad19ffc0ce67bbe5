package com.telbetix.gui;

/**
 * Go back in the dialog history (virtual FUN CLOSE in a dialog), with the FUN's parameter if any.
 */
public class DialogBackEvent {

	private String param;

	public DialogBackEvent() {
	}

	public DialogBackEvent(String param) {
		this.param = param;
	}

	public String getParam() {
		return param;
	}
}
