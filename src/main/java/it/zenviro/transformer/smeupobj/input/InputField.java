package it.zenviro.transformer.smeupobj.input;

import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;

/**
 * One field of a form. Its value is the code of its object; its setup (IO, Obb, Ctl, UseAs, graphical
 * component, Ext attributes) comes from the update service.
 */
public interface InputField {

	String getName();

	void setName(String name);

	String getValue();

	void setValue(String value);

	/**
	 * @return the value at the last save
	 */
	String getOldValue();

	void setOldValue(String oldValue);

	boolean isModified();

	String getTesto();

	TelbetixObject getTelbetixObject();

	/**
	 * @return for a list object (JL), an object of the element class with the list's codes
	 */
	TelbetixObject getTelbetixObjectFromJL();

	/**
	 * @return one object per code of the value
	 */
	List<TelbetixObject> getTelbetixObjectList();

	GraphComp getGraphComp();

	/**
	 * @return the Ext assignments, "Name(value) ..."
	 */
	String getExtension();

	/**
	 * @return the value of an Ext assignment, "" when absent
	 */
	String getExtAttributeByName(String attribute);

	/**
	 * @return the Ext attribute "&lt;comp&gt;&lt;attribute&gt;", or else the default of the component code
	 */
	String getExtAttributeByName(String comp, String attribute);

	String getIO();

	void setIO(String io);

	String getObb();

	void setObb(String obb);

	String getCtl();

	void setCtl(String ctl);

	String getUseAs();

	void setUseAs(String useAs);

	String getComboFun();

	void setComboFun(String comboFun);

	List<TelbetixObject> getComboValues();

	void setComboValues(List<TelbetixObject> comboValues);

	boolean isLoadComboValues();

	/**
	 * @return true when a change is checked (*CHECK) at once
	 */
	boolean isAutoEnter();

	void setAutoEnter(boolean autoEnter);

	TelbeTixMessage getMessage();

	void setMessage(TelbeTixMessage message);

	boolean isHidden();

	boolean isDisabled();

	boolean isCheckbox();

	boolean isColor();

	boolean isDate();

	boolean isDec();

	boolean isDecde();

	boolean isFieldDecodeSupported();

	boolean isFile();

	boolean isFileReader();

	boolean isGraphicImage();

	boolean isJLTelbetixObject();

	boolean isOggettoGenerico();

	boolean isText();

	boolean isMemo();

	boolean isNumber();

	boolean isPassword();

	boolean isProgressBar();

	boolean isRadio();

	boolean isRange();

	boolean isRating();

	boolean isSearch();

	boolean isSelectBooleanButton();

	boolean isSelectManyConfig();

	boolean isSpinner();

	boolean isTime();
}
