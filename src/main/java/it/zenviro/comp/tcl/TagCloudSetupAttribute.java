package it.zenviro.comp.tcl;

/**
 * Setup attributes of the {@link TagCloud}: the attribute name and its default value
 * (null when the attribute has none).
 */
public enum TagCloudSetupAttribute {

	MAX_SIZE("MaxSize", null),
	LABEL_COLUMN("LabCol", null),
	WEIGHT_COLUMN("WeiCol", null),
	LOWER_THRESHOLD("LowerThreshold", null),
	LOWER_AND_EQUALS_THRESHOLD("LowerEqualsThreshold", null),
	MIN_NUMBER("MinNumber", null),
	MAX_NUMBER("MaxNumber", null),
	MIN_IN_ZERO("MinInZero", null),
	ALGORITHM("Algorithm", "Linear"),
	WIDTH("Width", "100%");

	private final String label;
	private final String defaultValue;

	TagCloudSetupAttribute(String label, String defaultValue) {
		this.label = label;
		this.defaultValue = defaultValue;
	}

	public String getLabel() {
		return label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

}
