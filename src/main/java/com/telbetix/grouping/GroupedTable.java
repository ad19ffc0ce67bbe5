/*
 * Regroups the rows of a wrapped table into a new row list in which group header rows, optional
 * total rows and the original data rows are interleaved. groupRows buckets the wrapped rows by the
 * values of the GroupBy columns, then walks the buckets in first-seen order: it emits a header
 * whenever a group value changes, then an optional footer, then the bucket's rows. addRow stamps
 * every emitted row with a RowId. Two hidden service columns carry each row's kind (header,
 * footer, or data with a 1-based ordinal) and its group level, and getDataRow relies on that
 * marker. groupedRows exists only after groupRows has run on a non-empty table, so addRow,
 * addEmptyRow and getDataRow need that call first.
 */
package com.telbetix.grouping;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTableUtils;
import it.zenviro.webapp.telbetix.model.TelbetixObjectFormatter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class GroupedTable extends UITelbetixTable {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(GroupedTable.class.getName());

	/**
	 * Service column holding a "JG;kind;value" marker for every emitted row; the column below
	 * holds the group level as "JG;HEADER;n".
	 */
	public static final String GROUPING_ROW_COLUMN_CODE = "groupingRowColumnCode";
	public static final String GROUPING_ROW_COLUMN_CODE_LEV = GROUPING_ROW_COLUMN_CODE + "Level";

	public static final String HEADER = "HEADER";
	public static final String FOOTER = "FOOTER";
	public static final String ROW = "ROW";

	public static enum GroupOperation {
		SUM, COUNT, AVERAGE
	};

	/**
	 * MessageFormat pattern for header labels: {0} gets the column's text and {1} the group value
	 * formatted with the locale, e.g. "Client = 42".
	 */
	public String groupLabelTemplate = "{0} = {1}";

	/**
	 * Output row list, filled by groupRows through addRow; getRows returns it in place of the
	 * wrapped table's rows.
	 */
	private List<Map<String, TelbetixObject>> groupedRows = null;
	private Set<GroupBy> groupBy;

	/**
	 * Used only to format group values in header labels.
	 */
	private Locale locale = Locale.ITALY;
	
	public Set<GroupBy> getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(Set<GroupBy> groupBy) {
		this.groupBy = groupBy;
	}

	public GroupedTable(UITelbetixTable telbetixTable) {
		super(telbetixTable.getWrapped());
		this.setComponent(telbetixTable.getComponent());
		// groupBy is still null here, so only the service columns are added; hiding grouped
		// columns needs initColumnsMap to be called again after setGroupBy or initGroupBy.
		initColumnsMap();
	}

	public void groupRows(boolean addFooter) {
		if (null == this.getWrapped().getRows() || this.getWrapped().getRows().isEmpty()) {
			return;
		}

		// The key is an ordered column-to-value map, and LinkedHashMap keeps buckets in the order
		// their first row appears. Rows are not sorted, so equal keys that are not adjacent in the
		// input are merged into the bucket at the first position.
		Map<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>> rows = this.getWrapped().getRows().stream()
				.collect(Collectors.groupingBy(classifierBy(this.getGroupBy()), LinkedHashMap::new, Collectors.toList()));

		groupedRows = new LinkedList<>();

		Iterator<Map.Entry<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>>> it = rows.entrySet().iterator();
		Map<String, TelbetixObject> prevK = null; // previous group keys
		// 1-based ordinal of data rows across all buckets, written into each data row's marker and
		// matched later by getDataRow.
		Integer iRow = 1;
		while (it.hasNext()) {
			Map.Entry<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>> group = it.next();
			Map<String, TelbetixObject> k = group.getKey();
			List<Map<String, TelbetixObject>> l = group.getValue();
			boolean startAdd = false; // false se aggiungo gruppi ad una riga dove il vecchio gruppo rimane valido
										// (es. gruppo A all'inizio con raggruppamento A,B -> aggiungo solo B)
			Integer lev = -1; // livello gruppo 0,1,..
			Map<String, TelbetixObject> groups = new HashMap<>();
			// Example with grouping A,B and buckets {a1,b1}, {a1,b2}, {a2,b1}: the first bucket
			// gets headers for A at level 0 and B at level 1. The second gets one only for B,
			// since A is unchanged. The third gets headers for A and then B, because once a header
			// is written every deeper level gets one too.
			for (Map.Entry<String, TelbetixObject> c : k.entrySet()) {
				// se supero il livello 5 non incremento più; in ogni caso scrivo l'ultimo
				// gruppo
				if (lev < 5)
					lev++;

				// The level was already raised above, so levels follow the GroupBy position even
				// when a listed column does not exist.
				if (null == this.getColumnByName(c.getKey())) {
					continue; // colonna non esistente
				}
				// groups accumulates the key values down to the current level; the footer for this
				// level totals every bucket that agrees on all of them.
				groups.put(c.getKey(), c.getValue());
				if (startAdd || null == prevK || (prevK.containsKey(c.getKey())
						&& !c.getValue().equals(prevK.get(c.getKey())))) { // aggiungo solo i gruppi cambiati
					String code = MessageFormat.format(getGroupLabelTemplate(), this.getColumnByName(c.getKey()).getText(),
							new TelbetixObjectFormatter().format(c.getValue(), this.getLocale()));
					startAdd = true;
					this.addRow(createHeader(k, code, lev));
					
					if (addFooter) {
						// The footer goes right after its header, before any data row of the
						// bucket.
						addFooterForGroup(rows, groups, lev);
					}
				}
			}

			// scrivo le righe riassociando colonne di servizio (a dei gruppi definiti sopra)
			for (Map<String, TelbetixObject> m : l) {
				m.put(GROUPING_ROW_COLUMN_CODE, new TelbetixObject("JG;" + GroupedTable.ROW + ";" + iRow.toString()));
				// Data rows take the level of the deepest key column, capped at 5, so with A,B
				// every data row has level 1; the ordinal above counts data rows only, unlike
				// RowId.
				m.put(GROUPING_ROW_COLUMN_CODE_LEV, new TelbetixObject("JG;" + GroupedTable.HEADER + ";" + lev.toString()));
				this.addRow(m);
				iRow++;
			}
			prevK = k;
		}
	}

	/**
	 * Scans every bucket, not only the current one, and collects the rows whose key matches all
	 * entries of groups. The current bucket always matches itself, so the collected list is never
	 * empty.
	 */
	private void addFooterForGroup(
			Map<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>> rows,
			Map<String, TelbetixObject> groups,
			Integer lev) {
		LOGGER.log(Level.FINEST, "*** getting totals for groups: {0}", groups);
		Iterator<Map.Entry<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>>> it = rows.entrySet().iterator();
		List<Map<String, TelbetixObject>> tempRows = new ArrayList<>();
		while (it.hasNext()) {
			Map.Entry<Map<String, TelbetixObject>, List<Map<String, TelbetixObject>>> group = it.next();
			Map<String, TelbetixObject> k = group.getKey();

			boolean valid = true;
			for (Map.Entry<String, TelbetixObject> c : groups.entrySet()) {
				String key = c.getKey();
				TelbetixObject groupSo = c.getValue();
				TelbetixObject rowSo = k.get(key);
				valid &= groupSo.equals(rowSo);
				if (!valid) {
					break;
				}
			}
			if (valid) {
				tempRows.addAll(group.getValue());
			}
		}
		this.addFooterRow(tempRows, lev);
	}

	@Override
	public int getRowCount() {
		return null == this.getRows() ? 0 : this.getRows().size();
	}

	/**
	 * True if any column's configured aggregation name equals aggFunction, ignoring case.
	 */
	private boolean isPresent(Map<String, String> columnsAggregationValues, String aggFunction) {
		return columnsAggregationValues.values().stream().filter(v -> aggFunction.equalsIgnoreCase(v)).findAny().isPresent();
	}

	/**
	 * Merges the sum, count and average rows in that order, keeping only cells with a non-empty
	 * code, so a column filled by more than one of them ends with the later value.
	 */
	private void addFooterRow(List<Map<String, TelbetixObject>> l, Integer lev) {

		Map<String, TelbetixObject> footerRow = new HashMap<>();

		rowSum(l).ifPresent(row -> row.forEach((k,v) -> {
			if (v.getCodice() != null && !v.getCodice().isEmpty()) {
				footerRow.put(k,v);
			}
		}));

		rowCount(l).ifPresent(row -> row.forEach((k,v) -> {
			if (v.getCodice() != null && !v.getCodice().isEmpty()) {
				footerRow.put(k,v);
			}
		}));


		rowAVG(l).ifPresent(row -> row.forEach((k,v) -> {
			if (v.getCodice() != null && !v.getCodice().isEmpty()) {
				footerRow.put(k,v);
			}
		}));

		// When no aggregation yields a value, no footer row is emitted.
		if (!footerRow.isEmpty()) {
			footerRow.put(GROUPING_ROW_COLUMN_CODE, new TelbetixObject("JG;" + GroupedTable.FOOTER + ";TOTAL"));
			this.addRow(footerRow);
		}
	}

	private Optional<Map<String, TelbetixObject>> rowSum(List<Map<String, TelbetixObject>> l) {
		Map<String, TelbetixObject> r = null;
		if (isPresent(((GroupComponent) getComponent()).getColumnTotalValue(), "SUM")) {
			// newEmptyRow is the reduction identity and the accumulator reads only the numbers of
			// both operands, so this folds the group rows left to right into one totals row.
			// Formula columns are skipped by the accumulator, and applyFormulas then runs on the
			// result.
			r = l.stream().reduce(newEmptyRow(), sumAccumulator(false));
			applyFormulas(r);
		}
		return Optional.ofNullable(r);
	}

	private Optional<Map<String, TelbetixObject>> rowCount(List<Map<String, TelbetixObject>> l) {
		Map<String, TelbetixObject> r = null;
		if (isPresent(((GroupComponent) getComponent()).getColumnTotalValue(), "COUNT")) {
			// newCountRow starts cells at zero and countAccumulator adds one per row; three rows
			// give 0+1+1+1 = 3.
			r = l.stream().reduce(newCountRow(), countAccumulator(false));
		}
		return Optional.ofNullable(r);
	}

	private Optional<Map<String, TelbetixObject>> rowAVG(List<Map<String, TelbetixObject>> l) {
		Map<String, TelbetixObject> r = null;
		if (isPresent(((GroupComponent) getComponent()).getColumnTotalValue(), "AVG")) {
			// These sums and counts cover every numeric column (all = true), regardless of the
			// total and count flags, so any column flagged for averages has both.
			Map<String, TelbetixObject> sumRowTmp = l.stream().reduce(newEmptyRow(), sumAccumulator(true));
			applyFormulas(sumRowTmp);
			Map<String, TelbetixObject> countRowTmp = l.stream().reduce(newCountRow(), countAccumulator(true));
			r = newEmptyRow();
			r.entrySet().stream()
					.filter(e -> e.getValue().isNumber())
					.filter(e -> null == this.getColumnByName(e.getKey()).getFormula()
							|| this.getColumnByName(e.getKey()).getFormula().trim().isEmpty())
					.filter(e -> ((GroupComponent) getComponent()).getColumnHasAverage(e.getKey()))
					.forEach(e -> {
						TelbetixObject v = new TelbetixObject(e.getValue().getCanonicalForm());
						TelbetixObject sumObject = sumRowTmp.get(e.getKey());
						// The quotient keeps the sum's minimum scale with half-even rounding; a
						// sum of 10.5 over 4 rows gives 2.625, rounded to 2.6. The count is at
						// least one because the footer rows include the current bucket.
						BigDecimal avg = sumObject.asNumber().divide(
								countRowTmp.get(e.getKey()).asNumber(),
								//roundingMode is somehow arbitrary!
								sumObject.getMinimumScale(), BigDecimal.ROUND_HALF_EVEN);
						v.setCodiceFromNumber(avg);
						e.setValue(v);
					});
		}
		return Optional.ofNullable(r);
	}

	/**
	 * Every cell except the grouping marker starts as the number zero, the identity for
	 * countAccumulator.
	 */
	private Map<String, TelbetixObject> newCountRow() {
		Map<String, TelbetixObject> r = newEmptyRow();
		r.entrySet().stream()
				.filter(e -> !GROUPING_ROW_COLUMN_CODE.equals(e.getKey()))
				.forEach(e -> e.setValue(new TelbetixObject("NR;;0")));
		return r;
	}

	/**
	 * Builds a fresh row on each step. A cell becomes m1 + m2 only if its column has no formula,
	 * its empty value is numeric, and either all is set or the column is flagged for totals; other
	 * cells keep their empty-row value.
	 */
	private BinaryOperator<Map<String, TelbetixObject>> sumAccumulator(boolean all) {
		return (m1, m2) -> {
			Map<String, TelbetixObject> r = newEmptyRow();
			r.entrySet().forEach(e -> {
				if (!(null != this.getColumnByName(e.getKey()).getFormula()
						&& !this.getColumnByName(e.getKey()).getFormula().isEmpty())
						&& e.getValue().isNumber()
						&& (all || ((GroupComponent) getComponent()).getColumnHasTotal(e.getKey()))) {
					e.getValue()
							.setCodiceFromNumber(m1.get(e.getKey()).asNumber().add(m2.get(e.getKey()).asNumber()));
				}
			});
			return r;
		};
	}

	/**
	 * Ignores m2's values: each qualifying cell becomes m1's value plus one and is retyped as a
	 * number, so the result is the row count rather than a sum.
	 */
	private BinaryOperator<Map<String, TelbetixObject>> countAccumulator(boolean all) {
		return (m1, m2) -> {
			Map<String, TelbetixObject> r = newEmptyRow();
			r.entrySet().forEach(e -> {
				if (all || ((GroupComponent) getComponent()).getColumnHasCount(e.getKey())) {
					e.getValue().setTelbetixClass(new TelbetixClass("NR", ""));
					e.getValue().setCodiceFromNumber(m1.get(e.getKey()).asNumber().add(BigDecimal.ONE));
				}
			});
			return r;
		};
	}

	/**
	 * Only the label and the level are set; every other cell keeps its empty-row value.
	 */
	private Map<String, TelbetixObject> createHeader(Map<String, TelbetixObject> k, String code, Integer lev) {
		Map<String, TelbetixObject> header = newEmptyRow();
		TelbetixObject so = new TelbetixObject("JG;" + GroupedTable.HEADER + ";");
		so.setCodice(code);
		header.put(GROUPING_ROW_COLUMN_CODE, so);
		header.put(GROUPING_ROW_COLUMN_CODE_LEV, new TelbetixObject("JG;" + GroupedTable.HEADER + ";" + lev.toString()));
		return header;
	}

	@Override
	public Map<String, TelbetixObject> addEmptyRow() {
		Map<String, TelbetixObject> row = this.getWrapped().addEmptyRow();
		this.addRow(row, true);
		return row;
	}

	@Override
	public void addRow(Map<String, TelbetixObject> r) {
		this.addRow(r, true);
	}

	public void addRow(Map<String, TelbetixObject> r, boolean resolve) {
		if (resolve) {
			TelbetixTableUtils.resolveRow(this.getColumns(), r);
		}

		TelbetixTableUtils.addListenerIfRequired(this.getColumns(), r);
		r.remove("RowId");
		// RowId is the size of groupedRows before this row is appended, so RowIds are 0-based
		// positions in the grouped list and count headers and footers too.
		r.put("RowId", new TelbetixObject("NR;;" + this.getRowCount()));
		groupedRows.add(r);
	}

	@Override
	public List<Map<String, TelbetixObject>> getRows() {
		return groupedRows;
	}

	/**
	 * Restituisce l'i-esima riga dati che soddisfa la condizione groupingRowColumnCode == ROW
	 */
	@Override
	public Map<String, TelbetixObject> getDataRow(Integer iRow) {
		Integer i = iRow;
		String iRowA = Integer.toString(iRow + 1);
		// The search starts at index iRow because headers and footers are only inserted before
		// data rows, so the data row with 0-based ordinal iRow cannot sit earlier. Its marker code
		// is iRow + 1 because ordinals start at 1, and null is returned when nothing matches.
		while (i >= 0 && i < this.getRows().size()) {
			Map<String, TelbetixObject> gr = this.getRows().get(i);
			if (gr.get(GROUPING_ROW_COLUMN_CODE).getParametro().equals(GroupedTable.ROW)
					&& iRowA.equals(gr.get(GROUPING_ROW_COLUMN_CODE).getCodice())) {
				return gr;
			}
			i++;
		}
		return null;
	}

	/**
	 * Rows sharing all values of the GroupBy columns get equal keys, and a column missing from a
	 * row contributes a null value. Key order follows the Set's iteration order, which fixes the
	 * header levels.
	 */
	public static Function<Map<String, TelbetixObject>, Map<String, TelbetixObject>> classifierBy(Set<GroupBy> groupBy) {
		return r -> {
			LinkedHashMap<String, TelbetixObject> group = new LinkedHashMap<>();
			groupBy.stream().forEach(g -> {
				group.put(g.getColumn(), r.get(g.getColumn()));
			});
			return group;
		};
	}

	@Override
	public Collection<Column> getColumns() {
		return Collections.unmodifiableCollection(getColumnsMap().values());
	}

	@Override
	public void initColumnsMap() {
		// Adds the two service columns to the wrapped table's column map, both hidden with IO "H".
		if(null != this.getWrapped() && null != this.getWrapped().getColumnsMap()) {
			Map<String, Column> columnsMap = this.getWrapped().getColumnsMap();
			Column groupInfo = new Column(GROUPING_ROW_COLUMN_CODE);
			groupInfo.setIO("H");
			columnsMap.put(GROUPING_ROW_COLUMN_CODE, groupInfo);
			Column groupInfolev = new Column(GROUPING_ROW_COLUMN_CODE_LEV);
			groupInfolev.setIO("H");
			columnsMap.put(GROUPING_ROW_COLUMN_CODE_LEV, groupInfolev);

			// Columns whose GroupBy entry is marked hidden get IO "H" too.
			if (null != this.getGroupBy()) {
				columnsMap.values().forEach(c -> {
					if (this.getGroupBy().stream().filter(g -> g.isHidden()).map(g -> g.getColumn()).collect(Collectors.toSet())
							.contains(c.getCode())) {
						c.setIO("H");
					}
				});
			}
		}
	}
	
	/**
	 * Splits on "|". Each token names a column, and a trailing ",H" (spaces allowed after the
	 * comma) marks it hidden, so "CLI,H|ART" gives CLI hidden and ART visible. Blank tokens are
	 * dropped and token order is kept.
	 */
	public static Set<GroupBy> calculateGroupBy(String dftGroup) {
		return Arrays.stream(dftGroup.split("\\|")).map(v -> {
			GroupBy groupBy = new GroupBy();
			groupBy.setColumn(v.replaceAll("\\,\\s*H", "").trim());
			if (groupBy.getColumn().equals("")) {
				return null;
			}
			groupBy.setHidden(v.matches(".*\\,\\s*H"));
			return groupBy;
		}).filter(g -> null != g).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public void initGroupBy(String dftGroup) {
		this.groupBy = calculateGroupBy(dftGroup);
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getGroupLabelTemplate() {
		return groupLabelTemplate;
	}

	public void setGroupLabelTemplate(String groupLabelTemplate) {
		this.groupLabelTemplate = groupLabelTemplate;
	}

}
