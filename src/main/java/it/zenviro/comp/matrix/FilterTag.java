/*
 * Carries the settings of one filter tag as plain serializable properties: an attribute, a
 * description, a field name and two function strings for delete and update. Nothing is validated
 * or defaulted, so unset fields stay null.
 */
package it.zenviro.comp.matrix;

import java.io.Serializable;

/**
 * Model class to manage informations about a single MTX Filter Tag definition
 */
public class FilterTag implements Serializable {

	/**
	 * Serialized tags only load against a class that declares this same serial version.
	 */
	private static final long serialVersionUID = 1L;
	private String attribute;
	private String description;
	private String fieldName;
	private String deleteFun;
	private String updateFun;

	public String getDeleteFun() {
		return deleteFun;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getUpdateFun() {
		return updateFun;
	}

	public void setDeleteFun(String deleteFun) {
		this.deleteFun = deleteFun;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void setUpdateFun(String updateFun) {
		this.updateFun = updateFun;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
