/*
 * Gives a bare field that carries a value, a description and an optional object as three separate
 * fields, none derived from another. Every type predicate, along with isHidden, isDisabled,
 * isModified and isLoadComboValues, returns false, so code that branches on them treats it as a
 * visible, enabled, unchanged field of no particular kind.
 */
package it.zenviro.transformer.smeupobj.input;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A field standing on its own: a field's value before or after a change, or a cell of a multiple configurator.
 * It keeps the value it is given, with or without an object; its type predicates are false.
 */
public class InputFieldPlaceHolder extends AbstractInputField {

	private static final long serialVersionUID = 1L;

	/**
	 * Not tied to telbetixObject: setValue leaves the object's code as it was, and changing the
	 * object's code does not change this value.
	 */
	private String value;
	private String testo;
	private TelbetixObject telbetixObject;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * False even when the value differs from getOldValue, since the two are never compared.
	 */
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

	/**
	 * Returns the held object as it is, not an object of a list's element class, since no JL
	 * handling is done here.
	 */
	@Override
	public TelbetixObject getTelbetixObjectFromJL() {
		return telbetixObject;
	}

	/**
	 * A new list on each call with zero or one element, so adding to it does not change this
	 * field.
	 */
	@Override
	public List<TelbetixObject> getTelbetixObjectList() {
		List<TelbetixObject> list = new ArrayList<>();
		if (telbetixObject != null) {
			list.add(telbetixObject);
		}
		return list;
	}

	@Override
	public boolean isLoadComboValues() {
		return false;
	}

	/**
	 * False keeps it in InputFieldGroup.getVisibleFields.
	 */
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

}
