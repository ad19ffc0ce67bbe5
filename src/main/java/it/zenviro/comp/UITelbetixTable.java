/*
 * Wraps a table so that formula cells are recomputed per row and formula columns from an attached
 * UI component join the columns and every row. The constructor and setComponent call
 * initColumnsMap and then applyFormulas; the row-adding overrides call only applyFormulas.
 * applyFormulas builds a RowVariableContext from a row's literal values and replaces formula cells
 * with new objects bound to it. The component also serves as the fallback variable context and
 * decides the visible columns, so the column-visibility methods need a component set first.
 */
package it.zenviro.comp;

import com.telbetix.interpreter.RowVariableContext;
import com.telbetix.interpreter.VariableContext;

import it.zenviro.comp.matrix.Formulas;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.ExtendedTable;
import it.zenviro.transformer.table.ExtraColumn;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.TelbetixTableWrapper;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class UITelbetixTable extends TelbetixTableWrapper {

    private static final long serialVersionUID = 1L;

    private TelbetixUIComponent component;

    public TelbetixUIComponent getComponent() {
	return component;
    }

    public void setComponent(TelbetixUIComponent component) {
	this.component = component;
	// The columns are merged before the rows are recomputed, because both steps read the Formulas
	// attribute of the newly set component.
	initColumnsMap();
	applyFormulas();
    }
    
    @Override
    public VariableContext getVariableContext() {
	// The wrapped table's own context wins, and the component is used only when that context is
	// null.
	return null == getWrapped().getVariableContext() ? getComponent() : getWrapped().getVariableContext();
    }

    public UITelbetixTable(TelbetixTable telbetixTable) {
	super(telbetixTable);
	initColumnsMap();
	applyFormulas();
    }

    @Override
    public void addRow(Map<String, TelbetixObject> r) {
	getWrapped().addRow(r);
	// Every row is recomputed, not just the added one.
	applyFormulas();
    }
    

    @Override
    public Map<String, TelbetixObject> addNewRow(Map<Column, String> map) {
	Map<String, TelbetixObject> row = getWrapped().addNewRow(map);
	applyFormulas();
	return row;
    }

    @Override
    public Map<String, TelbetixObject> addEmptyRow() {
	Map<String, TelbetixObject> row = getWrapped().addEmptyRow();
	applyFormulas();
	return row;
    }
    
    @Override
    public Map<String, TelbetixObject> newEmptyRow() {
	// The formulas are not applied here, so the returned row holds no computed cells until a later
	// applyFormulas call.
	return getWrapped().newEmptyRow();
    }

    /**
     * Both change listeners stay disabled while the class, formula and context are set, and are
     * enabled again only at the end.
     */
    public TelbetixObject createCellTelbetixObject(RowVariableContext rowVariableContext, Column c) {
	rowVariableContext.setParentVariableContext(getVariableContext());
	TelbetixClass telbetixClass = new TelbetixClass();
	telbetixClass.setDisableChangeListener(true);
	telbetixClass.setTipo(c.getOgg());
	UITelbetixObject telbetixObject = new UITelbetixObject();
	telbetixObject.setDisableChangeListener(true);
	telbetixObject.setTelbetixClass(telbetixClass);
	String formula = c.getFormula();
	if (null != formula && !formula.trim().isEmpty()) {
	    telbetixObject.setScriptEngine(scriptEngine());
	    telbetixObject.setFormula(c.getFormula());
	}
	telbetixObject.setVariableContext(rowVariableContext);
	// The minimum scale is set only for numeric cells whose length spec contains a semicolon.
	if (telbetixObject.isNumber() && c.getLun().contains(";")) {
	    telbetixObject.setMinimumScale(c.decimalPrecision());
	}
	telbetixClass.setDisableChangeListener(false);
	telbetixObject.setDisableChangeListener(false);
	return telbetixObject;
    }

    @Override
    public Collection<Column> getColumns() {
	// This is a read-only view, so callers cannot add columns through it.
	return Collections.unmodifiableCollection(getColumnsMap().values());
    }

    public void initColumnsMap() {
	// putAll replaces any existing column that has the same code as a formula column.
	if (null != this.getWrapped() && null != getWrapped().getColumnsMap()) {
	    getFormulas().ifPresent(
		    formulas -> getWrapped().getColumnsMap().putAll(formulas.getFormulasColumnMap()));
	}
    }
    
    protected Optional<Formulas> getFormulas() {
	// This stays empty when no component is set or the attribute is missing or empty, and a new
	// Formulas object is parsed on every call.
	Optional<Formulas> formulas = Optional.ofNullable(null);
        if (null != getComponent() && getComponent().existsAndNotEmptyAttribute("Formulas")) {
            formulas = Optional.of(new Formulas(getComponent().getAttributeValue("Formulas")));
        }
        return formulas;
    }
    
    private Optional<String> getOverridenColumns(){
        Optional<String> cols = Optional.ofNullable(null);
        // The component is not checked for null here, so it must already be set.
        if (getComponent().existsAndNotEmptyAttribute("Columns")) {
            cols = Optional.of(getComponent().getResolvedAttributeValue("Columns"));
        }
        return cols;
    }

    @Override
    public List<Map<String, TelbetixObject>> getRows() {
	return getWrapped().getRows();
    }

    public Map<String, TelbetixObject> getDataRow(Integer iRow) {
	// An index outside the row range returns null instead of throwing.
	return 0 <= iRow && iRow < getRows().size() ? getRows().get(iRow) : null;
    }

    @Override
    public Column getColumnByName(String name) {
	return getColumnsMap().get(name);
    }

    private void applyFormulas() {
	if (null != getWrapped() && null != getWrapped().getRows()) {
	    getWrapped().getRows().forEach(map -> applyFormulas(map));
	}
    }

    public void applyFormulas(Map<String, TelbetixObject> map) {
	RowVariableContext rowVariableContext = new RowVariableContext();
	// Null cells are skipped, and numeric literals are wrapped in parentheses, so a value of -5 is
	// stored as "(-5)".
	rowVariableContext
		.putAll(map.entrySet().stream().filter(e -> e.getValue() != null).collect(Collectors.toMap(e -> e.getKey(), e -> {
        		    if(e.getValue().isNumber()) {
        			return "(" + e.getValue().getAsPrimitiveLiteral() + ")";
        		    }
        		    return e.getValue().getAsPrimitiveLiteral();
        		})));
	// The context was filled before this loop, so every formula sees the row's original literals
	// and never the objects that replace them.
	map.entrySet().forEach(e -> {
	    if (null != e.getValue() && null != e.getValue().getFormula()
		    && !e.getValue().getFormula().trim().isEmpty()) {
		e.setValue(createCellTelbetixObject(rowVariableContext, getColumnByName(e.getKey())));
	    }
	});
	// A cell keyed by each formula column's code is put into the row, overwriting any existing
	// cell with that code.
	getFormulas().ifPresent(formulas -> {
	    map.putAll(formulas.getFormulasColumnMap().values().stream().collect(
		    Collectors.toMap(e -> e.getCode(), e -> createCellTelbetixObject(rowVariableContext, e))));
	});
    }
    
    public String getVisibleColumnName(int visibleColumnIndex) {
	return getVisibleColumns().get(visibleColumnIndex).getCode();
    }
    
    @Override
    public List<Column> getVisibleColumns() {
	List<Column> result = new LinkedList<>();
	// MAT and EXU components in debug mode show every column, hidden ones included.
	if((getComponent().getComponentType().equals(ComponentType.MAT) || 
		getComponent().getComponentType().equals(ComponentType.EXU)) && getComponent().getWebup().isDebug()) {
	    result.addAll(getColumnsMap().values());
	}else {
	    result.addAll(getVisibleColumnsFromComp());
	}
	return result;
    }
    
    public List<Column> getVisibleColumnsFromComp(){
	List<Column> result = new LinkedList<>();
	Optional<String> overridenCols = getOverridenColumns();
	if(overridenCols.isPresent()) {
	    // The codes are pipe-separated, so "A|B|X" where X is unknown gives the columns A and B in
	    // that order.
	    String[] cols = overridenCols.get().split("\\|");
	    for (String columnsCode : cols) {
		Column c = getColumnByName(columnsCode);
		if(c != null) {
		    result.add(c);
		}
	    }
	}else {
	    // Without an override, the result is the non-hidden columns in the map's iteration order.
	    result.addAll(getColumnsMap().values().stream().filter(c -> !c.isHidden()).collect(Collectors.toList()));
	}
	return result;
    }
    
    public List<ExtraColumn> getExtraColumns(){
	// This returns null unless the wrapped table is an ExtendedTable.
	return getWrapped() instanceof ExtendedTable ?  ((ExtendedTable) getWrapped()).getExtraColumns() : null;
    }
}
