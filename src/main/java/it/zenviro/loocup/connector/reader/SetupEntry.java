package it.zenviro.loocup.connector.reader;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of setup attributes.
 */
public class SetupEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String TEMP_SETUP_NAME = "\u00a7__TMP_SETUP__\u00a7";

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public SetupEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * @return true for the temporary entry the setup wizard works on
	 */
	public boolean isTempSetup() {
		return TEMP_SETUP_NAME.equals(name);
	}
}
