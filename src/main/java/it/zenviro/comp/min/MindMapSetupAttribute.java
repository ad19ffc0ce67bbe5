package it.zenviro.comp.min;

/**
 * Setup attributes of the {@link MindMap}: the attribute name and its default value.
 */
public enum MindMapSetupAttribute {

	FAKE_ROOT_TXT("FakeRootTxt", "Root"),
	HEIGHT("Height", "300px"),
	WIDTH("Width", "100%");

	private final String label;
	private final String defaultValue;

	MindMapSetupAttribute(String label, String defaultValue) {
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
