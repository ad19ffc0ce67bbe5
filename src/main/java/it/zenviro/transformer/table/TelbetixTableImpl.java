/*
 * Holds a table in memory: columns keyed by code in insertion order, rows as maps from column code
 * to cell, and the header parts the reader sets. addNewRow and addEmptyRow both go through addRow,
 * which completes the row and updates each column's decimal count. Rows added straight to the live
 * list from getRows skip both steps.
 */
package it.zenviro.transformer.table;

import com.telbetix.interpreter.VariableContext;

import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.ServiceHeader;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The plain in-memory table: the columns in order, the rows and the reply's header.
 */
public class TelbetixTableImpl implements TelbetixTable {

	private static final long serialVersionUID = 1L;

	/**
	 * LinkedHashMap keeps columns in the order they were put, which index lookups and
	 * getPrevColumn rely on; putting an existing code replaces that column in place.
	 */
	private final Map<String, Column> columnsMap = new LinkedHashMap<>();
	private final List<Map<String, TelbetixObject>> rows = new ArrayList<>();
	private Setup setup = new Setup();
	private List<TelbeTixMessage> messages = new ArrayList<>();
	private String debugInfo;
	private List<Action> actions = new ArrayList<>();
	private TelbetixVariables variables = new TelbetixVariables();
	private UIPopup uiPopup;
	private ServiceHeader service;


	@Override
	public List<Map<String, TelbetixObject>> getRows() {
		return rows;
	}

	/**
	 * Appends the row after completing it against the columns (see {@link TelbetixTableUtils#resolveRow}).
	 */
	@Override
	public void addRow(Map<String, TelbetixObject> row) {
		// The row is completed before the decimals are counted. The map passed in is changed and
		// stored as it is, not copied.
		TelbetixTableUtils.resolveRow(getColumns(), row);
		// A cell whose number has scale 3 raises the column's maximum to 3 if it was null or
		// lower.
		columnsMap.values().forEach(c -> c.numberFound(row.get(c.getCode())));
		rows.add(row);
	}

	@Override
	public Map<String, TelbetixObject> addNewRow(Map<Column, String> values) {
		Map<String, TelbetixObject> row = new LinkedHashMap<>();
		// A column with Ogg NR and value 5 gives "NR;;5"; a null value gives an empty code.
		// Columns missing from values are filled by addRow.
		values.forEach((c, v) -> row.put(c.getCode(), new TelbetixObject(c.getCanonicalForm() + ";" + (null == v ? "" : v))));
		addRow(row);
		return row;
	}

	@Override
	public Map<String, TelbetixObject> addEmptyRow() {
		Map<String, TelbetixObject> row = newEmptyRow();
		addRow(row);
		return row;
	}

	@Override
	public Map<String, TelbetixObject> newEmptyRow() {
		Map<String, TelbetixObject> row = new LinkedHashMap<>();
		// The row is not stored. Passing it to addRow later keeps its formula cells, since
		// resolveRow only replaces a formula column's cell that has no formula.
		TelbetixTableUtils.resolveRow(getColumns(), row);
		return row;
	}

	@Override
	public Map<String, Column> getColumnsMap() {
		return columnsMap;
	}

	@Override
	public Collection<Column> getColumns() {
		return columnsMap.values();
	}

	@Override
	public List<Column> getVisibleColumns() {
		return columnsMap.values().stream().filter(c -> !c.isHidden()).collect(Collectors.toList());
	}

	@Override
	public Column getColumnByName(String name) {
		return columnsMap.get(name);
	}

	@Override
	public Column getColumn(int index) {
		// Copies every column into a list on each call. An index outside 0 to count-1 throws
		// IndexOutOfBoundsException.
		return new ArrayList<>(columnsMap.values()).get(index);
	}

	@Override
	public Column getPrevColumn(String code) {
		Column prev = null;
		for (Column c : columnsMap.values()) {
			if (c.getCode().equals(code)) {
				return prev;
			}
			prev = c;
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		return columnsMap.size();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public List<String> getColumnNames() {
		return new ArrayList<>(columnsMap.keySet());
	}

	@Override
	public List<TelbetixObject> getColumnValuesByIndex(int index) {
		String code = getColumn(index).getCode();
		return rows.stream().map(r -> r.get(code)).collect(Collectors.toList());
	}

	@Override
	public String getRowObject() {
		// The match trims Fill and ignores case, so " k01 " also counts; only the first such
		// column in column order is returned.
		return columnsMap.values().stream().filter(c -> "K01".equalsIgnoreCase(c.getFill().trim()))
				.map(Column::getCode).findFirst().orElse("");
	}

	/**
	 * @return null: a plain table has no variables of its own
	 */
	@Override
	public VariableContext getVariableContext() {
		return null;
	}

	@Override
	public Setup getSetup() {
		return setup;
	}

	public void setSetup(Setup setup) {
		this.setup = setup;
	}

	@Override
	public List<TelbeTixMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<TelbeTixMessage> messages) {
		this.messages = messages;
	}

	@Override
	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

	@Override
	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	@Override
	public TelbetixVariables getVariables() {
		return variables;
	}

	public void setVariables(TelbetixVariables variables) {
		this.variables = variables;
	}

	@Override
	public UIPopup getUIPopup() {
		return uiPopup;
	}

	public void setUIPopup(UIPopup uiPopup) {
		this.uiPopup = uiPopup;
	}

	@Override
	public ServiceHeader getService() {
		return service;
	}

	public void setService(ServiceHeader service) {
		this.service = service;
	}
}
