/*
 * Backs a configurable table view that sits over a UITelbetixTable. It turns component attributes
 * for filters, grouping, totals, sorting, column widths, scrolling and paging into per-column
 * state that the view reads through getters. The resolve methods parse the attribute strings into
 * columnColsWidth, columnSortValue, columnTotalValue and per-column filter values, so they must
 * run before the getters that read those maps. Some getters use those maps without a null check.
 * Footer cells come from footerColumnValue, which either evaluates a formula over a one-row table
 * of column aggregates or asks the data for an average, count or sum. The filter and group toggles
 * are tri-state: null follows the ShowFilter or ShowGroup attribute, and any non-null value
 * overrides it.
 */
package it.zenviro.comp.matrix;

import com.telbetix.grouping.GroupComponent;
import com.telbetix.grouping.GroupHelper;
import com.telbetix.grouping.GroupedTable;
import com.telbetix.interpreter.RowVariableContext;
import com.telbetix.util.BoxExbUtil;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.UITelbetixTable;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Implements GroupComponent so that GroupHelper can read and replace the grouping columns through
 * getGroupsColumns and setGroupsColumns.
 */
public class Matrix extends TelbetixDataComponent implements GroupComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * The two values viewMode can take; setExbView and setInpView switch between them, and
	 * isExbView and isInpView test them.
	 */
	private static final int EXB_MODE = 0;
	private static final int INP_MODE = 1; 
	/**
	 * Key in columnTotalValue that getColumnHasTotal uses as a fallback, so that SUM(*ALL) gives
	 * every column a sum; the count, average and isAtLeastOne checks do not look at this key.
	 */
	public static final String ALL = "*ALL"; 
	/**
	 * Attribute names read through getResolvedAttributeValue and existsAndNotEmptyAttribute.
	 */
	public static final String FILTER = "Filter";
	public static final String DFT_GROUP = "DftGroup";
	public static final String DFT_TOTAL = "DftTotal";
	
	private static final String DFT_SORT = "DftSort";
	public static final String SHW_TOTAL = "ShowTotal";
	
	private static final String ENABLE_SORT = "EnableSort";
	
	
	/**
	 * Operation names matched against the values in columnTotalValue, for example the SUM in a
	 * DftTotal entry SUM(A).
	 */
	public static final String SUM = "SUM";
	public static final String COUNT = "COUNT";
	
	private static final String AVERAGE = "AVG";

	public static final String ROWS_PER_PAGE = "RowsPerPage";
	private static final String COLS_WIDTH = "ColsWidth";
	public static final String SHOW_FILTER = "ShowFilter";
	public static final String SHOW_GROUP = "ShowGroup";

	private static final String SCROLLABLE = "Scrollable";
	private static final String SCROLL_HEIGHT = "ScrollHeight";
	private static final String SCROLL_WIDTH = "ScrollWidth";
	
	private static final String FIXED_L_COL = "FixedLCol";
	private static final String FIXED_T_ROW = "FixedTRow";
	
	private static final String FORCE_ONE_LINE = "ForceOneLine";
	private static final String PAGINATOR_POS = "PaginatorPos";
	
	private Map<String, TelbetixObject> selectedRow;
	/**
	 * Used for multiple selection.
	 */
	private List<Map<String, TelbetixObject>> selectedRows; //per selezione multipla
	

	/**
	 * For a badged image it keeps only the first three semicolon-separated fields of the code, so
	 * "A;B;C;D" becomes "A;B;C". A badged code with three or fewer fields, and any plain image, is
	 * returned unchanged. Non-images give their canonical form, and null gives an empty string.
	 */
	public static String getCellImageName(TelbetixObject telbetixObject) {
		if (null == telbetixObject) {
			return "";
		}

		if (telbetixObject.isImage()) {
			// potrei avere obj img con badge; in questi casi devo riportarmi all'immagine di base per permettere la visualizzazione in tabella
			String codice = telbetixObject.getCodice();
			if (telbetixObject.objHasImageBadge()) {
				String[] split = codice.split(";");
				if (split.length > 3) {
					return split[0] + ";" + split[1] + ";" + split[2];
				}
			}
			return codice;
		}

		return telbetixObject.getCanonicalForm();
	}

	public static String getImageLibrary(TelbetixObject so) {
		return BoxExbUtil.getImageLibrary(so);
	}

	public static boolean renderButton(TelbetixObject so) {
		return BoxExbUtil.renderButton(so);
	}

	public static boolean renderCommandLink(TelbetixObject so) {
		return BoxExbUtil.renderCommandLink(so);
	}
	/**
	 * Tri-state toggle fields: null means no override yet, so hasFilters and hasGroups fall back
	 * to the attributes.
	 */
	private Boolean columnsFiltersActive;
	private Boolean columnsGroupsActive;
	
	private boolean columnsTotalsActive = false;
	private boolean columnsSortActive = false;
	
	/**
	 * Scratch fields that each getColumnHas method resets and then returns, so they only hold the
	 * result of the latest call.
	 */
	private Boolean columnHasTotal;

	private Boolean columnHasCount;

	private Boolean columnHasAverage;

	private Boolean columnHasSort;
	/**
	 * Column name mapped to one operation name (SUM, COUNT or AVG), filled by
	 * resolveColumnTotalAndCount and null until it runs.
	 */
	private Map<String, String> columnTotalValue;
	/**
	 * Column name mapped to true for a descending sort, kept in the order DftSort lists the
	 * columns.
	 */
	private Map<String, Boolean> columnSortValue;
	/**
	 * Only stored and returned by setColumnFilterValue and getColumnFilterValue; it is never
	 * applied to the data's columns.
	 */
	private String dummyColumnFilterValue = "";
	private Map<String, Integer> columnColsWidth;
	private String columnCode;
	private List<NodeLayout<LinkedList<BoxObject>>> layouts;
	private List<Column> currentVisibleColumns;
	private Iterator<Column> currentVisibleColumnsIterator;
	private Iterator<TelbetixObject> currentIterator;
	/**
	 * -1 until setCurrentRow assigns a row.
	 */
	private int currentRow = -1;
	private TelbetixTreeNode rowObjectMenu;
	private TelbetixTreeNode variableDefaultRowObjectMenu;
	private int viewMode = Matrix.EXB_MODE;
	private List<FilterTag> filterTags;
	private TelbetixObject filterComboValue;
	private boolean filterModified;

	private int rowsPerPage;

	/**
	 * True only for buttons whose icon does not start with "J4;WEBICO;".
	 */
	public boolean addCssClass(TelbetixObject telbetixObject) {
		return telbetixObject.isButton() && !buttonIcon(telbetixObject).startsWith("J4;WEBICO;");
	}
	
	public String buttonIcon(TelbetixObject so) {
		return BoxExbUtil.buttonIcon(so);
	}

	/**
	 * The first call negates the attribute-based value, so with ShowFilter=Yes the first toggle
	 * hides the filters. Later calls flip the stored flag.
	 */
	public void changeColumnsFilterState() {
		if (columnsFiltersActive == null) {
			columnsFiltersActive = !hasFilters();
		} else {
			columnsFiltersActive = !isColumnsFiltersActive();
		}
	}
	
	public void changeColumnsGroupsState() {
		if (columnsGroupsActive == null) {
			columnsGroupsActive = !hasGroups();
		} else {
			columnsGroupsActive = !isColumnsGroupsActive();
		}
	}

	/**
	 * Columns not named in DftSort sort ascending.
	 */
	public boolean columnSortDescend(String colName) {
		boolean descend = false;
		if (getColumnHasSort(colName)) {
			descend = columnSortValue.get(colName).booleanValue();
		}
			return descend;
	}

	/**
	 * Returns null when the column is unknown or has no formula and no aggregate. A formula takes
	 * precedence. Without one, average is checked before count and then sum, although each column
	 * holds only one operation.
	 */
	public TelbetixObject footerColumnValue(String colName) {
		TelbetixObject columnFootValue = null;
		Column column = getData().getColumnByName(colName);
		if (null != column) {
			String pureMathFormula = getPureMathFormula(colName);
			if (!"".equals(pureMathFormula)) {
				// A detached column carrying the formula, so it is evaluated without changing the
				// data's own column.
				Column uIColumn = new Column();
				uIColumn.setCode(colName);
				uIColumn.setOgg(column.getOgg());
				uIColumn.setLun(column.getLun());
				uIColumn.setFormula(pureMathFormula);
				
				//creating mini UITelbetixTable only with pureMathFormula added
				UITelbetixTable uITelbetixTable = footerTable();
				RowVariableContext rowVariableContext = new RowVariableContext();
				// Every column of the single footer row becomes a variable holding its aggregate
				// as a primitive literal wrapped in parentheses, so the formula can refer to other
				// columns' totals.
				rowVariableContext.putAll(uITelbetixTable.getWrapped().getRows().get(0).entrySet()
                        .stream()
                        .collect(Collectors.toMap(e -> e.getKey(), e -> "("
                                + e.getValue().getAsPrimitiveLiteral() + ")")));

				//calculation
				columnFootValue = uITelbetixTable.createCellTelbetixObject(rowVariableContext, uIColumn);
			} else {				
				if (getColumnHasAverage(colName)) {
					columnFootValue = getData().avg(column);
				} else if (getColumnHasCount(colName)) {
					columnFootValue = getData().count(column);
				} else if (getColumnHasTotal(colName)) {
					columnFootValue = getData().sum(column);
				}
			}
		}
		return columnFootValue;
	}
		
	/**
	 * Expects colName to exist in the data, because column is dereferenced at once. The column's
	 * own formula wins. Otherwise the Formulas attribute is split on pipes, with the whitespace
	 * around them trimmed. Its first entry starting with "colName;" supplies its third field, so
	 * "A;X;B+C | D;Y;E" gives "B+C" for A. A matching entry with fewer than three fields ends the
	 * search with an empty string.
	 */
	private String getPureMathFormula(String colName) {
		String pureMathFormula = "";
		Column column = getData().getColumnByName(colName);
		String formula = column.getFormula();
		if (null != formula && !formula.isEmpty()) {
			pureMathFormula =  formula;
		} else {
			if(existsAndNotEmptyAttribute("Formulas")) {
				String[] formulas = getAttributeValue("Formulas").split("\\s*\\|\\s*", -1);
				for (String f : formulas) {
					if(f.startsWith(colName + ";")) {
						String[] pureMathFormulas = f.substring(f.indexOf(colName)).split(";");
						if(pureMathFormulas.length > 2)
							pureMathFormula = pureMathFormulas[2];
						
						return pureMathFormula;
					} 
				}
			} 
		}
		return pureMathFormula;
	}

	/**
	 * Builds the single row that footerColumnValue evaluates formulas against. Columns that have
	 * an aggregate get its code. The others keep the object built from their canonical form.
	 */
	private UITelbetixTable footerTable() {
		Map<String, TelbetixObject> row = new HashMap<>();
        for (Column column : getData().getColumns()) {
            TelbetixObject telbetixObject = new TelbetixObject(column.getCanonicalForm());

            String colCode = column.getCode();
            //non trovo metodi in matrix getColumnHas... che abbiano un parametro di tipo Column
            if (getColumnHasAverage(colCode))
                telbetixObject.setCodice(getData().avg(column).getCodice());
            else if (getColumnHasCount(colCode))
                telbetixObject.setCodice(getData().count(column).getCodice());
            else if (getColumnHasTotal(colCode))
                telbetixObject.setCodice(getData().sum(column).getCodice());

            row.put(colCode, telbetixObject);
        }
        TelbetixTable telbetixTable = new TelbetixTableImpl();
        telbetixTable.addRow(row);
		return new UITelbetixTable(telbetixTable);
	}
	
	/**
	 * For a grouping row with parameter H and level 2 this gives "GR-H GR-H-LEV2". Rows without
	 * the grouping column get an empty class.
	 */
	public String getGroupedCellClass(Map<String, TelbetixObject> myRow) {
		String styleClass = "";
		if (null != myRow && myRow.containsKey(GroupedTable.GROUPING_ROW_COLUMN_CODE)) {
			TelbetixObject type = myRow.get(GroupedTable.GROUPING_ROW_COLUMN_CODE);
			styleClass = "GR-" + type.getParametro();
			TelbetixObject lev = myRow.get(GroupedTable.GROUPING_ROW_COLUMN_CODE_LEV);
			if (null != lev) {
				styleClass += " GR-" + type.getParametro() + "-LEV" + lev.getCodice();
			}
		}
		return styleClass;

	}

	public String getBtnText(TelbetixObject so) {
		return BoxExbUtil.getBtnText(so);
	}

	public String getBtnTooltip(TelbetixObject so) {
		return BoxExbUtil.getBtnTooltip(so);
	}

	public String getColumnCode() {
		return columnCode;
	}

	public Map<String, Integer> getColumnColsWidth() {
		return columnColsWidth;
	}

	public final String getColumnFilterValue() {
		
		return dummyColumnFilterValue;
	}

	@Override
	public Boolean getColumnHasAverage(String colName) {
		columnHasAverage = Boolean.FALSE;
		
		// The stored operation is wrapped in a one-element list, so contains is an exact equality
		// test against AVG.
		if (null != columnTotalValue 
				&& null != columnTotalValue.get(colName) 
				&& Arrays
						.asList(columnTotalValue.get(colName)).contains(AVERAGE)) {
					columnHasAverage = Boolean.TRUE;
				}
		return columnHasAverage;
	}

	@Override
	public Boolean getColumnHasCount(String colName) {
		columnHasCount = Boolean.FALSE;
		if (null != columnTotalValue && null != columnTotalValue.get(colName)
				&& Arrays
						.asList(columnTotalValue.get(colName)).contains(COUNT)) {
					columnHasCount = Boolean.TRUE;
				}
		return columnHasCount;
	}

	public Boolean getColumnHasSort(String colName) {
		columnHasSort = Boolean.FALSE;
		if (null != columnSortValue && null != columnSortValue.get(colName)) {
			columnHasSort = Boolean.TRUE;
		}
		return columnHasSort;
	}

	/**
	 * A column has a sum when its own entry is SUM, or when the *ALL entry is SUM and the column
	 * has no SUM entry of its own.
	 */
	@Override
	public Boolean getColumnHasTotal(String colName) {
				columnHasTotal = Boolean.FALSE;
				if (null != columnTotalValue) {
					if (null != columnTotalValue.get(colName)
							&& Arrays.asList(columnTotalValue.get(colName)).contains(SUM)) {
						columnHasTotal = Boolean.TRUE;
					} else if (null != columnTotalValue.get(ALL)
							&& Arrays.asList(columnTotalValue.get(ALL)).contains(SUM)) {
						columnHasTotal = Boolean.TRUE;
					}
				}
				return columnHasTotal;
	}

	public Map<String, Boolean> getColumnSortValue() {
		return columnSortValue;
	}

	/**
	 * Once any ColsWidth entry exists, the map alone decides, and unlisted columns get null.
	 * Without entries, a bar column is sized at five times its integer precision, so precision
	 * "20" gives 100.
	 */
	public Integer getColumnWidth(Column col) {

		if (null != columnColsWidth && !columnColsWidth.isEmpty()) {
			return columnColsWidth.get(col.getCode());
		}

		if (col.getColumnObject().isBar()) {
			return Integer.parseInt(col.getIntegerPrecision()) * 5;
		}
		// TODO verifica se sia il caso di sviluppare una larghezza minima intelligente

		return null;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.MAT;
	}

	public Iterator<TelbetixObject> getCurrentIterator() {
		return currentIterator;
	}
	public int getCurrentRow() {
		return this.currentRow;
	}

	public List<Column> getCurrentVisibleColumns() {
		return currentVisibleColumns;
	}

	public Iterator<Column> getCurrentVisibleColumnsIterator() {
		return currentVisibleColumnsIterator;
	}

	@Override
	public String getDebugInfo() {
		if (null != getData()) {
			return getData().getDebugInfo();
		}
		return null;
	}

	/**
	 * Restituisce il layout di defaul per la riga
	 */
	public NodeLayout<LinkedList<BoxObject>> getDefaultLayout() {
		return layouts != null && layouts.size() > 0 ? layouts.get(0) : null;
	}
	
	public TelbetixTreeNode getVariableDefaultRowObjectMenu() {
		return variableDefaultRowObjectMenu;
	}

	public String getDftGroup() {
		return getResolvedAttributeValue(Matrix.DFT_GROUP);
	}
	
	public TelbetixObject getFilterComboValue() {
		return filterComboValue;
	}

	public List<FilterTag> getFilterTags() {
		return filterTags;
	}

	/**
	 * Columns whose class type is NR are treated as numeric: they get the numberCell header class
	 * here and right alignment in getCellAlignment.
	 */
	public String getHeaderCellClass(Column column) {
		if (column != null) {
			TelbetixObject telbetixObject = column.getColumnObject();
			if (null != telbetixObject && null != telbetixObject.getTelbetixClass()
					&& telbetixObject.getTelbetixClass().getTipo().equals("NR")) {
				return "numberCell";
			}
		}
		return "";
	}
	public String getCellAlignment(Column column) {
		if (column != null) {
			TelbetixObject telbetixObject = column.getColumnObject();
			if (null != telbetixObject && null != telbetixObject.getTelbetixClass()
					&& telbetixObject.getTelbetixClass().getTipo().equals("NR")) {
				return "right";
			}
		}
		return "left";
	}
	
	public String getHeaderIconName(Column column) {
		return column.getCanonicalForm();
	}

	public String getImgField() {
		return getResolvedAttributeValue("ImgField");
	}
	
	public List<NodeLayout<LinkedList<BoxObject>>> getLayout() {
		return layouts;
	}
	
	@Override
	public List<TelbeTixMessage> getMessages() {
		return getData().getMessages();
	}

	public  String getMobileCellStyle() {
		return getResolvedAttributeValue("CellStyle");
	}

	@Override
	public String getRowObject() {
		if (null != getData()) {
			return getData().getRowObject();
		}
		return null;
	}

	public TelbetixTreeNode getRowObjectMenu() {
		return rowObjectMenu;
	}

	public Integer getRowsPerPage() {
		return rowsPerPage;
	}

	public Map<String, TelbetixObject> getSelectedRow() {
		return selectedRow;
	}

	/**
	 * When a column code is set, a selected row must also be set, because r is read without a null
	 * check.
	 */
	public TelbetixObject getSelectedTelbetixObject() {
		String c = getColumnCode();
		Map<String, TelbetixObject> r = getSelectedRow();
		TelbetixObject o = null;
		
		if (null != c && !c.isEmpty())
			o = r.get(c);
		return o;
	}

	/**
	 * Returns -1 when SelectRow is absent. A value that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public int getSelectRow() {
		if (existsAndNotEmptyAttribute("SelectRow")) {
			return Integer.parseInt(getResolvedAttributeValue("SelectRow"));
		}
		return -1;
	}

	/**
	 * The boolean attribute getters differ in their defaults. SelFirst and Icone default to false.
	 * ShowCmdBar is true unless it is exactly "No" in any case. ShowHeader is true only when
	 * absent or equal to "Yes".
	 */
	public Boolean getSelFirst() {
		if (existsAndNotEmptyAttribute("SelFirst")) {
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("SelFirst"));
		}
		return Boolean.FALSE;
	}

	@Override
	public Boolean getShowCmdBar() {
		if (existsAndNotEmptyAttribute("ShowCmdBar")) {
			if ("No".equalsIgnoreCase(getResolvedAttributeValue("ShowCmdBar"))) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}
	
	public Boolean getShowHeader() {
		if (existsAndNotEmptyAttribute("ShowHeader")) {
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowHeader"));
		}
		return Boolean.TRUE;
	}

	public Boolean getShowIcons() {
		if (existsAndNotEmptyAttribute("Icone")) {
			return "Yes".equalsIgnoreCase(getResolvedAttributeValue("Icone"));
		}
		return false;
	}
	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public int getViewMode() {
		return viewMode;
	}

	/**
	 * Builds a display-only object whose text is the code followed by a space and the text, for
	 * example "A01 Red". Null gives an object with three empty strings.
	 */
	public TelbetixObject filterBy(TelbetixObject so) {
		if (so == null) {
			return new TelbetixObject("", "", "");
		}

		return new TelbetixObject("", "",
				so.getCodice() + ((so.getTesto() != null) ? (" " + so.getTesto()) : ""));
	}
	
	/**
	 * Keeps the row (returns true) when there is no filter or no value. Otherwise it does a
	 * case-insensitive substring match, using the given locale, on the code and, when present, on
	 * the text. v must be a TelbetixObject and filter a String, or the casts fail.
	 */
	public boolean handleFilter(Object v, Object filter, Locale locale) {
		boolean ris = true;
		
		if (filter == null || v == null || ((String) filter).isEmpty()) {
			return ris;
		}

		TelbetixObject so = (TelbetixObject) v;
		String filterValue = ((String) filter).toLowerCase(locale);
		
		ris = so.getCodice().toLowerCase(locale).contains(filterValue);
		if (so.getTesto() != null) { //con un filtro su un col in inp si puo' cercare sia su codice che su testo
			ris = ris || so.getTesto().toLowerCase(locale).contains(filterValue);
		}
		return ris;
	}
	
	/**
	 * Rules are tried in order: both objects have text, then both are progress bars, then the
	 * objects' own compareTo. An object with text paired with one without falls through to the
	 * later rules.
	 */
	public int handleSort(Object s1, Object s2) {
		TelbetixObject so1 = (TelbetixObject) s1;
		TelbetixObject so2 = (TelbetixObject) s2;

		// note vale anche per tutti gli altri non progress che hanno testo
		if (so1.getTesto() != null && so2.getTesto() != null) {
			return so1.getTesto().compareTo(so2.getTesto());
		} else if (so1.isProgressBar() && so2.isProgressBar()) {
			return so1.getValueFromProgressBar().compareTo(so2.getValueFromProgressBar());
		} else {
			return so1.compareTo(so2);
		}
	}

	public boolean hasAction() {
		return !getDynamisms().isEmpty();
	}
	
	/**
	 * True only when the number of width entries equals the number of visible columns. With three
	 * visible columns and ColsWidth listing two of them, this is false.
	 */
	public boolean hasCustomWidth() {
		return columnColsWidth != null && !columnColsWidth.isEmpty()
				&& columnColsWidth.keySet().size() == getData().getVisibleColumns().size();
	}

	public boolean hasScrollable() {
		if (existsAndNotEmptyAttribute(SCROLLABLE)) {
			return "Yes".equalsIgnoreCase(
					getResolvedAttributeValue(SCROLLABLE));
		}
		return false;
	}

	/**
	 * Unlike the other Yes/No attributes, an absent ForceOneLine means true.
	 */
	public boolean hasForceOneLine() {
		if (existsAndNotEmptyAttribute(FORCE_ONE_LINE)) {
			return "Yes".equalsIgnoreCase(
					getResolvedAttributeValue(FORCE_ONE_LINE));
		}
		return true;
	}

	public String scrollHeight() {
		if (existsAndNotEmptyAttribute(SCROLL_HEIGHT)) {
			return getResolvedAttributeValue(SCROLL_HEIGHT);
		}
		return "";
	}
	
	public String scrollWidth() {
		if (existsAndNotEmptyAttribute(SCROLL_WIDTH)) {
			return getResolvedAttributeValue(SCROLL_WIDTH);
		}
		return "";
	}
	
	public String fixedLCol() {
		if (existsAndNotEmptyAttribute(FIXED_L_COL)) {
			return getResolvedAttributeValue(FIXED_L_COL);
		}
		return "";
	}

	public String fixedTRow() {
		if (existsAndNotEmptyAttribute(FIXED_T_ROW)) {
			return getResolvedAttributeValue(FIXED_T_ROW);
		}
		return "";
	}
	
	/**
	 * Unlike isGroupingActive, this also requires the resolved value to be non-empty.
	 */
	public boolean hasDftGroup() {
		return existsAndNotEmptyAttribute(Matrix.DFT_GROUP) && !getResolvedAttributeValue(DFT_GROUP).isEmpty();
	}
	
	public boolean hasDftTotal() {
		return existsAndNotEmptyAttribute(Matrix.DFT_TOTAL) && !getResolvedAttributeValue(DFT_TOTAL).isEmpty();
	}
	
	/**
	 * An explicit toggle, or an EQ filter applied by resolveColumnFilter, takes precedence over
	 * the ShowFilter attribute.
	 */
	public boolean hasFilters() {
		
		if(columnsFiltersActive != null) {
			return columnsFiltersActive;
		}
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(Matrix.SHOW_FILTER));
	}
	
	public boolean hasGroups() {
		if(columnsGroupsActive != null) {
			return columnsGroupsActive;
		}
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue(Matrix.SHOW_GROUP));
	}
	
	public boolean hasHeaderIcon(Column column) {
		if (getShowIcons() && null != column && null != column.getOgg() && !"".equals(column.getOgg())
				&& column.isTelbetixClassDefined()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasImage() {
		return existsAndNotEmptyAttribute("ImgField");
	}
	
	/**
	 * The whole null-check chain is the ternary's condition. Boolean.valueOf gives true only for
	 * the string "true", in any case.
	 */
	public Boolean hasLayoutImage() {
		return getDefaultLayout() != null 
				&& getDefaultLayout().getAttributes() != null 
				&&  getDefaultLayout().getAttributes().get("hasImage") != null ?  
						Boolean.valueOf(getDefaultLayout().getAttributes().get("hasImage")) : Boolean.FALSE;
	}
	
	public boolean hasRowsPerPage() {
		return existsAndNotEmptyAttribute(ROWS_PER_PAGE);
	}
	public boolean hasVisibility(Column column) {
		if (null != column && !column.isHidden()) { // TODO o diverso da reserved?
			return true;
		} else {
			return false;
		}
	}
	public boolean isColumnsFiltersActive() {
		return columnsFiltersActive != null && columnsFiltersActive;
	}
	
	public boolean isColumnsGroupsActive() {
		return columnsGroupsActive != null && columnsGroupsActive;
	}
	
	public boolean isColumnsSortActive() {
		return columnsSortActive;
	}

	public boolean isColumnsTotalsActive() {
		return columnsTotalsActive;
	}

	/**
	 * Sorting is turned off whenever DftGroup is present, whatever EnableSort says. Without the
	 * attribute, sorting is on.
	 */
	public boolean isEnableSort() {
		if (isGroupingActive()) {
			return false;
		}
		if (existsAndNotEmptyAttribute(Matrix.ENABLE_SORT)) {
			return "Yes".equalsIgnoreCase(
					getResolvedAttributeValue(Matrix.ENABLE_SORT));
		}
		return true;
	}

	public boolean isExbView() {
		return this.viewMode == Matrix.EXB_MODE;
	}

	/**
	 * True when any column, hidden ones included, holds a filter value that is not blank.
	 */
	public boolean isFiltered() {
		return getData().getColumns().stream()
				.anyMatch(c -> null != c.getColumnFilterValue() && !c.getColumnFilterValue().trim().isEmpty());
	}

	/**
	 * Reads the raw attribute values, not the resolved ones, and ignores the toggle that
	 * hasFilters honours.
	 */
	public boolean isGlobalFilter() {
		return "Yes".equalsIgnoreCase(getAttributeValue(Matrix.SHOW_FILTER))
				&& "Yes".equalsIgnoreCase(getAttributeValue("GlobalFilter"));
	}
	

	/**
	 * Tests only that DftGroup is present and not empty, not its resolved value.
	 */
	public boolean isGroupingActive() {
			return existsAndNotEmptyAttribute(DFT_GROUP);
	}
	
	public boolean isHeaderRow(Map<String, TelbetixObject> row) {
		return GroupHelper.isHeaderRow(row);
	}

	public boolean isFooterRow(Map<String, TelbetixObject> row) {
		if (row != null && row.containsKey(GroupedTable.GROUPING_ROW_COLUMN_CODE)) {
			return GroupedTable.FOOTER.equals(row.get(GroupedTable.GROUPING_ROW_COLUMN_CODE).getParametro());
		}
		return false;
	}
	
	public boolean isInpView() {
		return this.viewMode == Matrix.INP_MODE;
	}

	public boolean isSelectable() {
		return !getDynamisms().isEmpty();
	}

	public boolean isShowTotal() {
		return existsAndNotEmptyAttribute(SHW_TOTAL)
				&& "Yes".equalsIgnoreCase(getResolvedAttributeValue(SHW_TOTAL));
	}

	public boolean isViewAsGrid() {
		return !"No".equalsIgnoreCase(getResolvedAttributeValue("ViewAsGrid"));
	}

	/**
	 * A non-null object must have its class set, because getTelbetixClass is dereferenced without
	 * a check. objHasImage has the same rule.
	 */
	public boolean objHasIcon(TelbetixObject ogg) {
		if (null != ogg && "J4;ICO".equals(ogg.getTelbetixClass().getCanonicalForm())) {
			return true;
		}
		return false;
	}

	public boolean objHasImage(TelbetixObject ogg) {
		if (null != ogg && "J4;IMG".equals(ogg.getTelbetixClass().getCanonicalForm())) {
			return true;
		}
		return false;
	}

	/**
	 * An object with an empty code is never treated as a date, even when its type is D8.
	 */
	public boolean objIsDate(TelbetixObject telbetixObjectSelected) {
		if (telbetixObjectSelected != null && !telbetixObjectSelected.getCodice().isEmpty()) {
			String t = telbetixObjectSelected.getTipo();
			if ("D8".equals(t)) {
				return true;
			}
		}
		return false;
	}
	

	
	/**
	 * Always replaces the map, so without ColsWidth it is empty and getColumnWidth falls back to
	 * the bar rule. "A=100|B=50" gives {A=100, B=50}. Entries with no '=' or a leading '=' are
	 * skipped, as are unknown or hidden columns. A width that is not an integer makes parseInt
	 * throw NumberFormatException.
	 */
	public void resolveColumnColsWidth() {
		columnColsWidth = new LinkedHashMap<>();
		if (existsAndNotEmptyAttribute(Matrix.COLS_WIDTH)) {
			String colsWidth = getResolvedAttributeValue(Matrix.COLS_WIDTH);
			String[] split = colsWidth.split("\\|");
			for (String s : split) { // per ogni .. colName=width| ..
				int equalsPos = s.indexOf("=");
				if (equalsPos > 0) {
					String colName = s.substring(0, equalsPos);
					String width = s.substring(equalsPos+1);
					
					if (getData().getColumnByName(colName) != null
					&& !getData().getColumnByName(colName).isHidden()) {
						columnColsWidth.put(colName, Integer.parseInt(width));
					}
				}
			}
		}
	}
	/**
	 * "Label" keeps only placeholder {0}, "Value" only {1}, and any other value keeps both. A null
	 * argument makes the string switch throw NullPointerException.
	 */
	public String getGroupLabelTemplate(String groupLabelDisplay) {
		String r;
		switch (groupLabelDisplay) {
		case "Label":
			r = "{0}";
			break;
		case "Value":
			r = "{1}";
			break;
		default:
			r = "{0} = {1}";
			break;
		}
		return r;
	}
	
	/**
	 * "A|B,D" gives {A=false, B=true}. Only the exact suffix D after the comma means descending.
	 * When DftSort is absent, the map is emptied but columnsSortActive keeps its previous value.
	 */
	public void resolveColumnDftSort() {
		columnSortValue = new LinkedHashMap<>();
		if (existsAndNotEmptyAttribute(Matrix.DFT_SORT) && !getResolvedAttributeValue(DFT_SORT).isEmpty()) {
			columnsSortActive = true;
			String dftSort = getResolvedAttributeValue(DFT_SORT);
			List<String> columnsToSort = new ArrayList<>();
			columnsToSort = Arrays.asList(dftSort.split("\\|")); // separatore a pipe
				for (int i = 0; i < columnsToSort.size(); i++) {
					String colToSort = columnsToSort.get(i);
					Boolean descend = false;					
					String field = colToSort;
					int commaPos = colToSort.indexOf(",");
					if (commaPos > 0) {
						field = colToSort.substring(0, commaPos);
						descend = colToSort.substring(++commaPos).equals("D");
					}
					columnSortValue.put(field, descend);
				}
		}
	}

	
	/**
	 * Only entries of the form column;EQ;value that name an existing column are applied.
	 * "A;EQ;X|B;NE;Y" sets "X" on A and skips B. Any applied filter forces columnsFiltersActive to
	 * true, so hasFilters then ignores ShowFilter.
	 */
	public void resolveColumnFilter() {
		String filters = null;
		
		if (existsAndNotEmptyAttribute(Matrix.FILTER)) {
			filters = getResolvedAttributeValue(Matrix.FILTER);

			if (null == filters || "".equals(filters.trim())) {
				return;
			} 
			String[] columnFilters = filters.split("\\|");

			for (String columnFilter : columnFilters) {
				String[] fieldOpValue = columnFilter.split(";");
				if (fieldOpValue.length < 3 || !fieldOpValue[1].equals("EQ") || null == getData().getColumnByName(fieldOpValue[0])) { // opeartori diversi da EQ (EQual o equivalente) non vengono
														// gestiti
					continue;
				}
				getData().getColumnByName(fieldOpValue[0]).setColumnFilterValue(fieldOpValue[2]);
				columnsFiltersActive = true;
			}
		}
	}

	/**
	 * "SUM(A)|COUNT(B)" gives {A=SUM, B=COUNT}. When an entry has no ')', the field runs to the
	 * end of the entry. Every entry must contain '(', or substring throws. A repeated field keeps
	 * its last operation.
	 */
	public void resolveColumnTotalAndCount() {
		columnTotalValue = new HashMap<>();
		columnsTotalsActive = isShowTotal();
		if (hasDftTotal()) {
		String dftTotal = getResolvedAttributeValue(DFT_TOTAL);
		List<String> columnOperations = new ArrayList<>();
		columnOperations = Arrays.asList(dftTotal.split("\\|")); // separatore a pipe
				for (int i = 0; i < columnOperations.size(); i++) {
					String operation = columnOperations.get(i).substring(0, columnOperations.get(i).indexOf("("));
					String field = columnOperations.get(i).substring(columnOperations.get(i).indexOf("(") + 1,
							columnOperations.get(i).indexOf(")") > 0 ? columnOperations.get(i).indexOf(")")
									: columnOperations.get(i).length());
					columnTotalValue.put(field, operation);
				}
		}
	}
	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}
	public void setColumnFilterValue(String columnFilterValue) {
		
		this.dummyColumnFilterValue = columnFilterValue;
	}
	
	public void setColumnsFiltersActive(Boolean columnsFiltersActive) {
		this.columnsFiltersActive = columnsFiltersActive;
	}
	
	public void setColumnsGroupsActive(Boolean columnsGroupsActive) {
		this.columnsGroupsActive = columnsGroupsActive;
	}

	public void setColumnsSortActive(boolean columnsSortActive) {
		this.columnsSortActive = columnsSortActive;
	}
	
	public void setCurrentIterator(Iterator<TelbetixObject> currentIterator) {
		this.currentIterator = currentIterator;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

	public void setCurrentVisibleColumns(List<Column> currentVisibleColumns) {
		this.currentVisibleColumns = currentVisibleColumns;
	}

	public void setCurrentVisibleColumnsIterator(Iterator<Column> currentVisibleColumnsIterator) {
		this.currentVisibleColumnsIterator = currentVisibleColumnsIterator;
	}

	/**
	 * Links the table back to this component so the table can reach its settings.
	 */
	@Override
	public void setData(UITelbetixTable uiTable) {
		super.setData(uiTable);
		uiTable.setComponent(this);
	}

	/**
	 * Runs setData again on the current table so that state depending on the table link is
	 * refreshed.
	 */
	public void updateData() {

		this.setData(getData()); // forzo un aggiornamento di parte degli attributi che sono legati alla precedente
							// versione della tabella
	
	}
	
	public void setVariableDefaultRowObjectMenu(TelbetixTreeNode variableDefaultRowObjectMenu) {
		this.variableDefaultRowObjectMenu = variableDefaultRowObjectMenu;
	}

	public void setExbView() {
		this.viewMode = Matrix.EXB_MODE;
	}

	public void setFilterComboValue(TelbetixObject filterComboValue) {
		this.filterComboValue = filterComboValue;
	}

	public void setFilterTags(List<FilterTag> filterTags) {
		this.filterTags = filterTags;
	}

	public void setInpView() {
		this.viewMode = Matrix.INP_MODE;
	}

	public void setLayouts(List<NodeLayout<LinkedList<BoxObject>>> layout) {
		this.layouts = layout;
	}

	public void setRowObjectMenu(TelbetixTreeNode rowObjectMenu) {
		this.rowObjectMenu = rowObjectMenu;
	}

	public void setSelectedRow(Map<String, TelbetixObject> selectedRow) {
		this.selectedRow = selectedRow;
	}

	@Override
	public Map<String, String> getColumnTotalValue() {
		return columnTotalValue;
	}
	

	/**
	 * Requires resolveColumnTotalAndCount to have run, because columnTotalValue is used without a
	 * null check. Only visible columns with their own entry count, so an *ALL entry is not seen
	 * here. The average and count checks below follow the same rules.
	 */
	public boolean isAtLeastOneColumnHasTotal() {
			for (Column column : getData().getVisibleColumns()) {
				if (columnTotalValue.containsKey(column.getCode()) 
						&& Arrays.asList(columnTotalValue
						.get(column.getCode())).contains(SUM)) {
						return true;
			}	
			}
		return false;
	}
	
	public boolean isAtLeastOneColumnHasAverage() {
			for (Column column : getData().getVisibleColumns()) {
				if (columnTotalValue.containsKey(column.getCode()) 
						&& Arrays.asList(columnTotalValue
						.get(column.getCode())).contains(AVERAGE)) {
					return true;
			}	
			}
		return false;
	}
	
	public boolean isAtLeastOneColumnHasCount() {
			for (Column column : getData().getVisibleColumns()) {
				if (columnTotalValue.containsKey(column.getCode())
						&& Arrays.asList(columnTotalValue
						.get(column.getCode())).contains(COUNT)) {
					return true;
			}	
		}
		return false;
	}

	public boolean isMultiSelect() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("MultiSelect"));
	}
	
	public List<Map<String, TelbetixObject>> getSelectedRows() {
		return selectedRows;
	}

	public void setSelectedRows(List<Map<String, TelbetixObject>> selectedRows) {
		this.selectedRows = selectedRows;
	}

	
	/**
	 * Returns the attribute in lower case, or "top" when it is absent.
	 */
	public String getPaginatorPosition() {
		if (existsAndNotEmptyAttribute(PAGINATOR_POS)) {
			return getResolvedAttributeValue(PAGINATOR_POS).toLowerCase();
		}
		return "top";
	}

	public boolean isFilterModified() {
		return filterModified;
	}

	public void setFilterModified(boolean filterModified) {
		this.filterModified = filterModified;
	}

	public void setRowsPerPage(Integer rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	/**
	 * Grouping columns are kept by GroupHelper rather than in fields of this class.
	 */
	@Override
	public List<Column> getGroupsColumns() {
		return GroupHelper.getGroupsColumns(this);
	}

	@Override
	public void setGroupsColumns(List<Column> columns) {
		GroupHelper.setGroupsColumns(columns, this);
	}
	
}
