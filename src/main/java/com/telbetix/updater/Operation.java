package com.telbetix.updater;

/**
 * The operations of an update service, {0} of the "input_panel" FUN.
 */
public enum Operation {

	UPDATE("*UPDATE"),
	CHECK("*CHECK"),
	INIT("*INIT"),
	EXIT("*EXIT"),
	SETUP("*SETUP");

	private final String type;

	Operation(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
