package it.zenviro.transformer.table;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

/**
 * A column derived from another column's objects: for each source code, the attribute of the derived object
 * (paramType;requestedObject;attribute) that the extra_column FUN loads into {@link #getData()}.
 * The data's first column holds the source codes, each other column one attribute (its code).
 */
public class ExtraColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sourceColumn;
	private String attribute;
	private String paramType;
	private String requestedObject;
	private String object;
	private TelbetixTable data;
	private String calculatedColumnCode;

	public String getSourceColumn() {
		return sourceColumn;
	}

	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}

	/** @return the attribute, empty for all the attributes the service returns */
	public Optional<String> getAttribute() {
		return Optional.ofNullable(attribute);
	}

	public void setAttribute(Optional<String> attribute) {
		this.attribute = attribute.filter(a -> !a.trim().isEmpty()).orElse(null);
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getRequestedObject() {
		return requestedObject;
	}

	public void setRequestedObject(String requestedObject) {
		this.requestedObject = requestedObject;
	}

	/** @return the object type (Ogg) of the source column */
	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public TelbetixTable getData() {
		return data;
	}

	public void setData(TelbetixTable data) {
		this.data = data;
	}

	public String getCalculatedColumnCode() {
		return calculatedColumnCode;
	}

	public void setCalculatedColumnCode(String calculatedColumnCode) {
		this.calculatedColumnCode = calculatedColumnCode;
	}

	/**
	 * @return the column of the data that holds the attribute, or null
	 */
	public Column getDataColumn() {
		return data.getColumnByName(attribute);
	}

	/**
	 * @return the attribute's value for the source object, or null when the data has none
	 */
	public TelbetixObject valueFor(TelbetixObject source) {
		if (null == source || data.getColumnCount() == 0) {
			return null;
		}
		String key = data.getColumn(0).getCode();
		for (Map<String, TelbetixObject> row : data.getRows()) {
			if (null != row.get(key) && source.getCodice().equals(row.get(key).getCodice())) {
				return row.get(attribute);
			}
		}
		return null;
	}
}
