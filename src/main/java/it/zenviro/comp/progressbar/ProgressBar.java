/*
 * Holds a table-backed component with reading options and a cursor that a renderer moves through
 * the table. The cursor is made of the current row, the row and column iterators, the last object
 * and column seen, and the visible column list. All of these are set from outside, and none of
 * them is advanced here. The rest of the class reads setup attributes for paging, grid view and
 * cell style, and gives the selected cell of the selected row.
 */
package it.zenviro.comp.progressbar;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProgressBar extends BasicTelbetixUIComponent {//NOSONAR

	private static final long serialVersionUID = 1L; //NOSONAR

	private static final String ROWS_PER_PAGE = "RowsPerPage";
	private TelbetixTable data = null;
	private Map<String,TelbetixObject> selectedRow;
	
	private String columnCode;
	private List<NodeLayout<LinkedList<BoxObject>>> layouts;
	private TelbetixObject lastObject;
	private Column lastColumn;
	private List<Column> currentVisibleColumns;
	private Iterator<Column> currentVisibleColumnsIterator;
	private Iterator<TelbetixObject> currentIterator;
	private int currentRow;
	private ProgressBar lastProgressBar;//NOSONAR

	public ProgressBar() {
		// -1 marks the cursor as being before the first row until a caller sets a row.
		currentRow = -1;
	}

	public String getColumnCode() {
		return columnCode;
	}
	
	@Override
	public ComponentType getComponentType() {
		return ComponentType.PGB;
	}
	
	public Iterator<TelbetixObject> getCurrentIterator() {
		return currentIterator;
	}
	
	public int getCurrentRow() {
		return currentRow;
	}
	
	public List<Column> getCurrentVisibleColumns() {
		return currentVisibleColumns;
	}
	
	public Iterator<Column> getCurrentVisibleColumnsIterator() {
		return currentVisibleColumnsIterator;
	}

	public TelbetixTable getData() {
		return data;
	}

	@Override
	public String getDebugInfo() {
		if (null != getData()) {
			return getData().getDebugInfo();
		}
		return null;
	}

	public Column getLastColumn() {
		return lastColumn;
	}
	
	public ProgressBar getLastProgressBar() {
		return lastProgressBar;
	}

	public TelbetixObject getLastObject() {
		return lastObject;
	}
	
	public List<NodeLayout<LinkedList<BoxObject>>> getLayout() {
		return layouts;
	}
	
	/**
	 * Gets the messages associated with this component's data.
	 */
	@Override
	public List<TelbeTixMessage> getMessages() {
		// Needs data to be set, since the call goes straight to the table.
		return getData().getMessages();
	}

	/**
	 * Return the value for attribute "CellStyle".
	 */
	public String getMobileCellStyle() {
		return getResolvedAttributeValue("CellStyle");
	}

	/**
	 * @return The value for the rows per page to be set on the datatable component. 20 is the default value.
	 */
	public Integer getRowsPerPage() {
		// The value comes from RowsPerPage when that attribute is present and not empty, and is 20
		// otherwise. Integer.valueOf throws NumberFormatException on text that is not a number,
		// such as "ten".
		String rpp = "20";
		if (existsAndNotEmptyAttribute(ROWS_PER_PAGE)) {
			rpp = getResolvedAttributeValue(ROWS_PER_PAGE);
			if (rpp.isEmpty()) {
				rpp = "20";
			}
		}
		return Integer.valueOf(rpp);
	}
	
	public Map<String, TelbetixObject> getSelectedRow() {
		return selectedRow;
	}
	
	public TelbetixObject getSelectedTelbetixObject() {
		// Gives null when no column code is set or the code is empty. Otherwise it looks the code
		// up in the selected row, which must then be set.
		String c = getColumnCode();
		Map<String,TelbetixObject> r = getSelectedRow();
		TelbetixObject o = null; // NOSONAR
		if (null != c && !c.isEmpty()) {
			o = r.get(c);
		}
		return o;
	}

	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}
	
	public boolean isFiltered() {
		// True as soon as any column has a filter value that is not blank; values made only of
		// spaces do not count.
		for (Column c : getData().getColumns()) {
			if (c.getColumnFilterValue() != null && !c.getColumnFilterValue().trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isSelectable() {
		// A component that has at least one dynamism can be selected.
		return  !getDynamisms().isEmpty();
	}

	/**
	 * Whether to view this component as a grid.
	 */
	public boolean isViewAsGrid() {
		// Grid view needs ViewAsGrid to be present and equal to "Yes" ignoring case.
		return existsAndNotEmptyAttribute("ViewAsGrid") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("ViewAsGrid"));
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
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
	
	public void setData(TelbetixTable data) {
		this.data = data;
	}
	
	public void setLastColumn(Column lastColumn) {
		this.lastColumn = lastColumn;
	}
	
	public void setLastProgressBar(ProgressBar lastProgressBar) {
		this.lastProgressBar = lastProgressBar;
	}

	public void setLastObject(TelbetixObject lastObject) {
		this.lastObject = lastObject;
	}
	
	public void setLayouts(List<NodeLayout<LinkedList<BoxObject>>> layout) {
		this.layouts = layout;
	}
	
	public void setSelectedRow(Map<String, TelbetixObject> selectedRow) {
		this.selectedRow = selectedRow;
	}

}
