package it.zenviro.transformer.smeupobj.input;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The fields of one leaf of a form's layout.
 */
public class InputFieldGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<InputField> fields = new ArrayList<>();
	private String fieldsPerCol;
	private String position;

	public List<InputField> getFields() {
		return fields;
	}

	public List<InputField> getVisibleFields() {
		return fields.stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
	}

	public String getFieldsPerCol() {
		return fieldsPerCol;
	}

	/**
	 * @param fieldsPerCol the INP setup FldPerCol
	 */
	public void setFieldsPerCol(String fieldsPerCol) {
		this.fieldsPerCol = fieldsPerCol;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * @param position the INP setup Position
	 */
	public void setPosition(String position) {
		this.position = position;
	}
}
