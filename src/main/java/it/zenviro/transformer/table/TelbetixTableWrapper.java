package it.zenviro.transformer.table;

import com.telbetix.interpreter.VariableContext;

import it.zenviro.loocup.connector.reader.Action;
import it.zenviro.loocup.connector.reader.ServiceHeader;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.loocup.connector.reader.UIPopup;
import it.zenviro.setup.TelbetixVariables;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * A table built on another one: every method delegates to the wrapped table; subclasses change what they need.
 * It adds sorting, column totals and the JavaScript engine that column formulas run on.
 */
public class TelbetixTableWrapper implements TelbetixTable {

	private static final long serialVersionUID = 1L;

	private final TelbetixTable wrapped;
	private transient ScriptEngine scriptEngine;

	public TelbetixTableWrapper(TelbetixTable wrapped) {
		this.wrapped = wrapped;
	}

	public TelbetixTable getWrapped() {
		return wrapped;
	}

	/**
	 * @return the JavaScript engine (Nashorn) the formulas of this table run on, made on first use
	 */
	public ScriptEngine scriptEngine() {
		if (null == scriptEngine) {
			scriptEngine = new ScriptEngineManager().getEngineByName("nashorn");
		}
		return scriptEngine;
	}

	/**
	 * Sorts the rows in place by the columns in order; desc[i] true sorts cols[i] descending. Empty cells come first.
	 */
	public void sortBy(String[] cols, boolean[] desc) {
		Comparator<Map<String, TelbetixObject>> comparator = (r1, r2) -> 0;
		for (int i = 0; i < cols.length; i++) {
			String col = cols[i];
			Comparator<Map<String, TelbetixObject>> byCol = Comparator.comparing(r -> r.get(col),
					Comparator.nullsFirst(Comparator.naturalOrder()));
			comparator = comparator.thenComparing(desc[i] ? byCol.reversed() : byCol);
		}
		getRows().sort(comparator);
	}

	/**
	 * @return the sum of the column's numbers over the data rows
	 */
	public TelbetixObject sum(Column column) {
		TelbetixObject result = new TelbetixObject("NR;;");
		result.setCodiceFromNumber(numbers(column).reduce(BigDecimal.ZERO, BigDecimal::add));
		return result;
	}

	/**
	 * @return the number of data rows with a value in the column
	 */
	public TelbetixObject count(Column column) {
		TelbetixObject result = new TelbetixObject("NR;;");
		result.setCodiceFromNumber(BigDecimal.valueOf(cells(column).filter(c -> !c.getCodice().trim().isEmpty()).count()));
		return result;
	}

	/**
	 * @return the average of the column's numbers over the data rows, with the column's decimals (0 when there is none)
	 */
	public TelbetixObject avg(Column column) {
		TelbetixObject result = new TelbetixObject("NR;;");
		long n = numbers(column).count();
		BigDecimal sum = numbers(column).reduce(BigDecimal.ZERO, BigDecimal::add);
		result.setCodiceFromNumber(0 == n ? BigDecimal.ZERO
				: sum.divide(BigDecimal.valueOf(n), Math.max(sum.scale(), column.decimalPrecision()), RoundingMode.HALF_EVEN));
		return result;
	}

	// the wrapped table's rows: the data rows, without the rows a subclass shows in between (group headers, footers)
	private Stream<TelbetixObject> cells(Column column) {
		return getWrapped().getRows().stream().map(r -> r.get(column.getCode())).filter(Objects::nonNull);
	}

	// the numbers of the cells with a value: an empty cell does not count in the average
	private Stream<BigDecimal> numbers(Column column) {
		return cells(column).filter(c -> !c.getCodice().trim().isEmpty()).map(TelbetixObject::asNumber)
				.filter(Objects::nonNull);
	}

	@Override
	public List<Map<String, TelbetixObject>> getRows() {
		return wrapped.getRows();
	}

	@Override
	public void addRow(Map<String, TelbetixObject> row) {
		wrapped.addRow(row);
	}

	@Override
	public Map<String, TelbetixObject> addNewRow(Map<Column, String> values) {
		return wrapped.addNewRow(values);
	}

	@Override
	public Map<String, TelbetixObject> addEmptyRow() {
		return wrapped.addEmptyRow();
	}

	@Override
	public Map<String, TelbetixObject> newEmptyRow() {
		return wrapped.newEmptyRow();
	}

	@Override
	public Map<String, Column> getColumnsMap() {
		return wrapped.getColumnsMap();
	}

	@Override
	public Collection<Column> getColumns() {
		return wrapped.getColumns();
	}

	@Override
	public List<Column> getVisibleColumns() {
		return wrapped.getVisibleColumns();
	}

	@Override
	public Column getColumnByName(String name) {
		return wrapped.getColumnByName(name);
	}

	@Override
	public Column getColumn(int index) {
		return wrapped.getColumn(index);
	}

	@Override
	public Column getPrevColumn(String code) {
		return wrapped.getPrevColumn(code);
	}

	@Override
	public int getColumnCount() {
		return wrapped.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return wrapped.getRowCount();
	}

	@Override
	public List<String> getColumnNames() {
		return wrapped.getColumnNames();
	}

	@Override
	public List<TelbetixObject> getColumnValuesByIndex(int index) {
		return wrapped.getColumnValuesByIndex(index);
	}

	@Override
	public String getRowObject() {
		return wrapped.getRowObject();
	}

	@Override
	public VariableContext getVariableContext() {
		return wrapped.getVariableContext();
	}

	@Override
	public Setup getSetup() {
		return wrapped.getSetup();
	}

	@Override
	public List<TelbeTixMessage> getMessages() {
		return wrapped.getMessages();
	}

	@Override
	public String getDebugInfo() {
		return wrapped.getDebugInfo();
	}

	@Override
	public List<Action> getActions() {
		return wrapped.getActions();
	}

	@Override
	public TelbetixVariables getVariables() {
		return wrapped.getVariables();
	}

	@Override
	public UIPopup getUIPopup() {
		return wrapped.getUIPopup();
	}

	@Override
	public ServiceHeader getService() {
		return wrapped.getService();
	}
}
