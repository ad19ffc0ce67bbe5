package it.zenviro.comp.organigram;

/**
 * Setup attributes of the {@link Organigram}: the attribute name and its default value.
 */
public enum OrganigramSetupAttribute {

	/**
	 * Each constant pairs the attribute name read from the setup with its default value.
	 */
	COLLAPSIBLE("Collapsible", "Yes"),
	SHOW_ICON("ShowIcon", "Yes");

	private final String attr;
	private final String defaultValue;

	OrganigramSetupAttribute(String attr, String defaultValue) {
		this.attr = attr;
		this.defaultValue = defaultValue;
	}

	public String getAttr() {
		return attr;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

}
