package it.zenviro.transformer.table;

import com.telbetix.interpreter.VariableContext;

import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.ServiceHeader;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.TelbetixDataStructure;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A grid of columns and rows, as a FUN service returns it. A row maps each column code to its cell.
 */
public interface TelbetixTable extends TelbetixDataStructure, Serializable {

	/** @return the rows, a live list */
	List<Map<String, TelbetixObject>> getRows();

	void addRow(Map<String, TelbetixObject> row);

	Map<String, TelbetixObject> addNewRow(Map<Column, String> values);

	Map<String, TelbetixObject> addEmptyRow();

	/** @return a row, not added to the table, with an empty cell of its column's type for every column */
	Map<String, TelbetixObject> newEmptyRow();

	/** @return the columns by code, a live map in column order */
	Map<String, Column> getColumnsMap();

	Collection<Column> getColumns();

	List<Column> getVisibleColumns();

	Column getColumnByName(String name);

	/** @return the column at the index, hidden columns included */
	Column getColumn(int index);

	/** @return the column before the one named, or null */
	Column getPrevColumn(String code);

	int getColumnCount();

	int getRowCount();

	List<String> getColumnNames();

	/** @return the cells of the column at the index (hidden columns included), one for each row */
	List<TelbetixObject> getColumnValuesByIndex(int index);

	/** @return the code of the row-object column (the first with Fill "K01"), "" when there is none */
	String getRowObject();

	VariableContext getVariableContext();

	Setup getSetup();

	List<TelbeTixMessage> getMessages();

	/** @return the raw XML reply the table was read from */
	String getDebugInfo();

	List<Action> getActions();

	TelbetixVariables getVariables();

	UIPopup getUIPopup();

	ServiceHeader getService();
}
