/*
 * Lists a spreadsheet's setup attribute names with their defaults; only the two download file
 * names have one, so callers must handle null for the rest.
 */
package it.zenviro.comp.she;

/**
 * The setup attributes of a spreadsheet (SHE), with their default values.
 */
public enum SpreadSheetSetupAttribute {

	/**
	 * Labels such as "UpdExt" differ from the constant names, so name() never matches a label.
	 */
	TPL("Tpl", null),
	UPD_EXT("UpdExt", null),
	UPD_PAR("UpdPar", null),
	READ_ONLY("ReadOnly", null),
	DOWN_TPL("DownTpl", null),
	DOWN("Down", null),
	UPD_SVC("UpdSvc", null),
	CONFIRM_LABEL("ConfirmLabel", null),
	DOWN_FILE_NAME("DownFileName", "SpreadSheet.xls"),
	DOWN_TPL_FILE_NAME("DownTplFileName", "Template.xls");

	private final String label;
	private final String defaultValue;

	SpreadSheetSetupAttribute(String label, String defaultValue) {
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
