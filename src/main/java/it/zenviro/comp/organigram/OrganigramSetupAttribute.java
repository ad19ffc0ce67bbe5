package it.zenviro.comp.organigram;

/**
 * Setup attributes of the {@link Organigram}: the attribute name and its default value.
 */
public enum OrganigramSetupAttribute {

	COLLAPSIBLE("Collapsible", "Yes"),
	SHOW_ICON("ShowIcon", "Yes");

	private final String attr;
	private final String value;

	OrganigramSetupAttribute(String attr, String value) {
		this.attr = attr;
		this.value = value;
	}

	public String getAttr() {
		return attr;
	}

	public String getValue() {
		return value;
	}

}
