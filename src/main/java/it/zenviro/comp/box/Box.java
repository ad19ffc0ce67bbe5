/*
 * Wraps a data component as a box view: getters read resolved attribute strings and turn them into
 * typed values with fallbacks, while layouts, row object menus, the selected row and debug text
 * are plain fields set by callers. Sorting state comes from resolveColumnDftSort, which builds the
 * ordered column sort map and switches columnsSortActive on. getColumnSortValue stays null until
 * that method has run once.
 */
package it.zenviro.comp.box;

import com.telbetix.util.BoxExbUtil;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.LayoutContainer;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Box extends TelbetixDataComponent implements LayoutContainer {

    private static final String DFT_SORT = "DftSort";
    private static final String COLS = "Cols";
    private static final String PAGESIZE = "PageSize";
    /**
     * Maps column name to true for descending; insertion order is the sort priority.
     */
    private Map<String, Boolean> columnSortValue;
    private boolean columnsSortActive = false;
    private static final long serialVersionUID = 1L;
    private String extendedDebug = "";
    private String sortColumn;

    /**
     * Splitting with limit 5 keeps any later semicolons in the fifth part, so "a;b;c;d;F(x;y)"
     * yields "F(x;y)". With fewer than four semicolons index 4 does not exist and an exception is
     * thrown.
     */
    public static String buttonFun(TelbetixObject telbetixObjectSelected) {
	return telbetixObjectSelected.getCodice().split(";", 5)[4];
    }

    public String buttonIcon(TelbetixObject so) {
	return BoxExbUtil.buttonIcon(so);
    }

    public static String buttonTooltip(TelbetixObject so) {
	return BoxExbUtil.getBtnTooltip(so);
    }

    public static String getImageLibrary(TelbetixObject so) {
	return BoxExbUtil.getImageLibrary(so);
    }

    public static boolean hasIcon(TelbetixObject ogg) {
	// True only for a non-null object whose class canonical form is exactly "J4;ICO".
	return null != ogg && "J4;ICO".equals(ogg.getTelbetixClass().getCanonicalForm());
    }

    private List<NodeLayout<LinkedList<BoxObject>>> layouts;

    private TelbetixTreeNode defaultRowObjectMenu;
    private TelbetixTreeNode rowObjectMenu;
    private TelbetixTreeNode variableDefaultRowObjectMenu;

    private Map<String, TelbetixObject> selectedRow;

    private String layoutDebug;

    private static final String ENABLE_SORT = "EnableSort";

    public Box() {
	super();
    }

    public String getColumns() {
	return getResolvedAttributeValue("Columns");
    }

    @Override
    public ComponentType getComponentType() {
	return ComponentType.BOX;
    }

    public String getBtnText(TelbetixObject so) {
	return BoxExbUtil.getBtnText(so);
    }

    public String getDataGridColumns() {
	String cols = getResolvedAttributeValue(COLS);
	// "0" counts as unset and falls back to three columns; any other value, null included, is
	// returned as is.
	if (!"0".equals(cols)) {
	    return cols;
	}
	return "3";
    }

    @Override
    public String getDebugInfo() {
	return null != getData() ? getData().getDebugInfo() : null;
    }

    public NodeLayout<LinkedList<BoxObject>> getDefaultLayout() {
	// The first layout serves as the default; null when the list is unset or empty.
	return (null == layouts || layouts.size() <= 0) ? null : layouts.get(0);
    }

    @Override
    public TelbetixTreeNode getDefaultRowObjectMenu() {
	return defaultRowObjectMenu;
    }

    @Override
    public String getExtendedDebug() {
	return extendedDebug;
    }

    public String getLayoutName() {
	return getResolvedAttributeValue("Layout");
    }

    public List<NodeLayout<LinkedList<BoxObject>>> getLayouts() {
	return layouts;
    }

    public int getPageSize() {
	// Reads the raw attribute, not the resolved one; a missing or non-numeric value makes
	// Integer.valueOf throw, so callers check isPaginator first.
	return Integer.valueOf(getAttributeValue(PAGESIZE));
    }

    @Override
    public String getRowObject() {
	// Code of the first column whose fill, trimmed and compared ignoring case, is "K01"; empty
	// string when none matches, null when there is no data.
	return null != getData() ? getData().getColumns().stream()
		.filter(c -> null != c && null != c.getFill() && "K01".equalsIgnoreCase(c.getFill().trim()))
		.map(c -> c.getCode()).findFirst().orElse("") : null;
    }

    public TelbetixTreeNode getRowObjectMenu() {
	return rowObjectMenu;
    }

    public Integer getRowSize() {
	// Absent or empty Rows gives null rather than a number.
	if (existsAndNotEmptyAttribute("Rows")) {
	    return Integer.valueOf(getResolvedAttributeValue("Rows"));
	}
	return null;
    }

    public int getSelectRow() {
	if (existsAndNotEmptyAttribute("SelectRow")) {
	    // Absent SelectRow gives -1, meaning no row to select.
	    return Integer.parseInt(getResolvedAttributeValue("SelectRow"));
	}
	return -1;
    }

    public Boolean getSelFirst() {
	if (existsAndNotEmptyAttribute("SelFirst")) {
	    // Only "Yes" in any case counts as true; every other value or a missing attribute gives
	    // false.
	    return "Yes".equalsIgnoreCase(getResolvedAttributeValue("SelFirst"));
	}
	return false;
    }

    public Map<String, TelbetixObject> getSelectedRow() {
	return selectedRow;
    }

    public TelbetixTreeNode getVariableDefaultRowObjectMenu() {
	return variableDefaultRowObjectMenu;
    }

    @Override
    public List<ComponentType> getViewAs() {
	return VIEWAS_TABLE;
    }

    public boolean isColumnsView() {
	return existsAndNotEmptyAttribute(COLS);
    }

    public boolean isPaginator() {
	return existsAndNotEmptyAttribute(PAGESIZE);
    }

    @Override
    public void setDefaultRowObjectMenu(TelbetixTreeNode defaultRowObjectMenu) {
	this.defaultRowObjectMenu = defaultRowObjectMenu;
    }

    @Override
    public void setExtendedDebug(String info) {
	this.extendedDebug = info;
    }

    public void setLayouts(List<NodeLayout<LinkedList<BoxObject>>> layouts) {
	this.layouts = layouts;
    }

    public void setRowObjectMenu(TelbetixTreeNode rowObjectMenu) {
	this.rowObjectMenu = rowObjectMenu;
    }

    public void setSelectedRow(Map<String, TelbetixObject> selectedRow) {
	this.selectedRow = selectedRow;
    }

    public void setVariableDefaultRowObjectMenu(TelbetixTreeNode variableDefaultRowObjectMenu) {
	this.variableDefaultRowObjectMenu = variableDefaultRowObjectMenu;
    }

    @Override
    public String getLayoutDebug() {
	return layoutDebug;
    }

    @Override
    public void setLayoutDebug(String info) {
	this.layoutDebug = info;

    }

    public Map<String, Boolean> getColumnSortValue() {
	return columnSortValue;
    }

    /**
     * Parses the DftSort attribute ("field[,D]|field[,D]|...") into the column sort map;
     * a value of true means descending order.
     */
    public void resolveColumnDftSort() {
	// A new map on each call drops entries from any earlier call.
	columnSortValue = new LinkedHashMap<String, Boolean>();
	if (existsAndNotEmptyAttribute(DFT_SORT)
		&& !getResolvedAttributeValue(DFT_SORT).isEmpty()) {
	    columnsSortActive = true;
	    String dftSort = getResolvedAttributeValue(DFT_SORT);
	    List<String> columnsToSort = new ArrayList<String>();
	    columnsToSort = Arrays.asList(dftSort.split("\\|"));
	    // For "NAME,D|AGE" this builds {NAME=true, AGE=false}.
	    for (int i = 0; i < columnsToSort.size(); i++) {
		String colToSort = columnsToSort.get(i);
		Boolean descend = false;
		String field = colToSort;
		int commaPos = colToSort.indexOf(",");
		// A comma at position 0 is not a separator, so ",D" becomes a field named ",D" sorted
		// ascending.
		if (commaPos > 0) {
		    field = colToSort.substring(0, commaPos);
		    colToSort = colToSort.substring(commaPos + 1);
		    // Only an exact "D" means descending; "d", "A" or "D " give ascending. A repeated
		    // field keeps its first position but takes the last direction.
		    descend = colToSort.equals("D");
		}
		columnSortValue.put(field, descend);
	    }

	}
    }

    public boolean isColumnsSortActive() {
	return columnsSortActive;
    }

    public void setColumnsSortActive(boolean columnsSortActive) {
	this.columnsSortActive = columnsSortActive;
    }

    public void setSortColumn(String sortColumn) {
	this.sortColumn = sortColumn;
    }

    public String getSortColumn() {
	return sortColumn;
    }

    public boolean isEnableSort() {
	if (existsAndNotEmptyAttribute(ENABLE_SORT)) {
	    // Same rule as SelFirst: sorting is enabled only when EnableSort is "Yes" in any case.
	    return "Yes".equalsIgnoreCase(getResolvedAttributeValue(ENABLE_SORT));
	}
	return false;
    }

}
