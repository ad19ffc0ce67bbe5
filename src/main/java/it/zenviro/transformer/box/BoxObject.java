package it.zenviro.transformer.box;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;

import java.io.Serializable;

/**
 * One field of a box or row layout: the value of a table column (or its header text) or a given object.
 */
public class BoxObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Shows the column's header text */
	public static final String LABEL = "LABEL";
	public static final String IMAGE = "IMAGE";
	public static final String BUTTON = "BUTTON";
	public static final String TEXT = "TEXT";

	private final TelbetixTable table;
	private String columnName;
	private boolean columnText;
	private TelbetixObject telbetixObject;
	private String type;

	public BoxObject(TelbetixTable table) {
		this.table = table;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @param columnText true to show the column's header text instead of its value
	 */
	public void setColumnText(boolean columnText) {
		this.columnText = columnText;
	}

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	/**
	 * @param telbetixObject the object shown instead of a row's value (a label's objects)
	 */
	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}

	private Column column() {
		return table == null ? null : table.getColumnsMap().get(columnName);
	}

	/**
	 * @return how the field is shown: {@link #LABEL}, {@link #IMAGE}, {@link #BUTTON} or {@link #TEXT}; null before {@link #initType()}
	 */
	public String getType() {
		return type;
	}

	/**
	 * Derives the type from the object, else from the column's object type.
	 */
	public void initType() {
		Column column = column();
		if (columnText) {
			type = LABEL;
		} else if (telbetixObject != null) {
			type = telbetixObject.isImage() ? IMAGE : telbetixObject.isButton() ? BUTTON : TEXT;
		} else if (column != null) {
			type = "J4;IMG".equals(column.getCanonicalForm()) ? IMAGE : column.isButton() ? BUTTON : TEXT;
		} else {
			type = TEXT;
		}
	}
}
