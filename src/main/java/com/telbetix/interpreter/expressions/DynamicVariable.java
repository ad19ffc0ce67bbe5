package com.telbetix.interpreter.expressions;

/**
 * Variables whose value is computed when read. A local one is computed by the webup itself, the others by the back
 * end (asked by their value, else by their key).
 */
public enum DynamicVariable {

	/** the window id of the current scheda, else the key of the current component */
	WINID("*WINID", null, true);

	private final String key;
	private final String value;
	private final boolean local;

	DynamicVariable(String key, String value, boolean local) {
		this.key = key;
		this.value = value;
		this.local = local;
	}

	/**
	 * @return the dynamic variable of that name (ignoring case), or null
	 */
	public static DynamicVariable getByKey(String key) {
		for (DynamicVariable v : values()) {
			if (v.getKey().equalsIgnoreCase(key)) {
				return v;
			}
		}
		return null;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isLocal() {
		return local;
	}
}
