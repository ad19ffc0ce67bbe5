package it.zenviro.transformer.smeupobj.input;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A field standing on its own: a field's value before or after a change, or a cell of a multiple configurator.
 * It keeps the value it is given, with or without an object; its type predicates are false.
 */
public class InputFieldPlaceHolder implements InputField, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String oldValue;
	private String testo;
	private TelbetixObject telbetixObject;
	private GraphComp graphComp;
	private String extension;
	private String io;
	private String obb;
	private String ctl;
	private String useAs;
	private String comboFun;
	private List<TelbetixObject> comboValues;
	private boolean autoEnter;
	private TelbeTixMessage message;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getOldValue() {
		return oldValue;
	}

	@Override
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	@Override
	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}

	@Override
	public TelbetixObject getTelbetixObjectFromJL() {
		return telbetixObject;
	}

	@Override
	public List<TelbetixObject> getTelbetixObjectList() {
		List<TelbetixObject> list = new ArrayList<>();
		if (telbetixObject != null) {
			list.add(telbetixObject);
		}
		return list;
	}

	@Override
	public GraphComp getGraphComp() {
		return graphComp;
	}

	public void setGraphComp(GraphComp graphComp) {
		this.graphComp = graphComp;
	}

	@Override
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	@Override
	public String getExtAttributeByName(String attribute) {
		return FieldHelper.getExtAttribute(extension, attribute);
	}

	@Override
	public String getExtAttributeByName(String comp, String attribute) {
		return FieldHelper.getExtAttribute(extension, comp, attribute);
	}

	@Override
	public String getIO() {
		return io;
	}

	@Override
	public void setIO(String io) {
		this.io = io;
	}

	@Override
	public String getObb() {
		return obb;
	}

	@Override
	public void setObb(String obb) {
		this.obb = obb;
	}

	@Override
	public String getCtl() {
		return ctl;
	}

	@Override
	public void setCtl(String ctl) {
		this.ctl = ctl;
	}

	@Override
	public String getUseAs() {
		return useAs;
	}

	@Override
	public void setUseAs(String useAs) {
		this.useAs = useAs;
	}

	@Override
	public String getComboFun() {
		return comboFun;
	}

	@Override
	public void setComboFun(String comboFun) {
		this.comboFun = comboFun;
	}

	@Override
	public List<TelbetixObject> getComboValues() {
		return comboValues;
	}

	@Override
	public void setComboValues(List<TelbetixObject> comboValues) {
		this.comboValues = comboValues;
	}

	@Override
	public boolean isLoadComboValues() {
		return false;
	}

	@Override
	public boolean isAutoEnter() {
		return autoEnter;
	}

	@Override
	public void setAutoEnter(boolean autoEnter) {
		this.autoEnter = autoEnter;
	}

	@Override
	public TelbeTixMessage getMessage() {
		return message;
	}

	@Override
	public void setMessage(TelbeTixMessage message) {
		this.message = message;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean isDisabled() {
		return false;
	}

	@Override
	public boolean isCheckbox() {
		return false;
	}

	@Override
	public boolean isColor() {
		return false;
	}

	@Override
	public boolean isDate() {
		return false;
	}

	@Override
	public boolean isDec() {
		return false;
	}

	@Override
	public boolean isDecde() {
		return false;
	}

	@Override
	public boolean isFieldDecodeSupported() {
		return false;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean isFileReader() {
		return false;
	}

	@Override
	public boolean isGraphicImage() {
		return false;
	}

	@Override
	public boolean isJLTelbetixObject() {
		return false;
	}

	@Override
	public boolean isOggettoGenerico() {
		return false;
	}

	@Override
	public boolean isText() {
		return false;
	}

	@Override
	public boolean isMemo() {
		return false;
	}

	@Override
	public boolean isNumber() {
		return false;
	}

	@Override
	public boolean isPassword() {
		return false;
	}

	@Override
	public boolean isProgressBar() {
		return false;
	}

	@Override
	public boolean isRadio() {
		return false;
	}

	@Override
	public boolean isRange() {
		return false;
	}

	@Override
	public boolean isRating() {
		return false;
	}

	@Override
	public boolean isSearch() {
		return false;
	}

	@Override
	public boolean isSelectBooleanButton() {
		return false;
	}

	@Override
	public boolean isSelectManyConfig() {
		return false;
	}

	@Override
	public boolean isSpinner() {
		return false;
	}

	@Override
	public boolean isTime() {
		return false;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
