/*
 * Holds the setup of a chart component and works out, from its attributes and its data table,
 * which columns act as axes and series, which chart types to draw and how to show them. Axis and
 * series columns are chosen in order of preference: names from the setup, then columns whose fill
 * is "ASSE" or "SERIE", then the first non-numeric or numeric column. Axes and graph types are
 * computed lazily and cached in fields, and the setters replace those caches. The x range is built
 * up value by value through updateMaxAndMin, or date-and-time pair by pair through
 * updateMaxAndMinOnMultipleAxis. Ext settings are parsed as assignments with AssigmentExecutor.
 */
package it.zenviro.comp.graph;

import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.interpreter.assignments.AssignmentList;
import com.telbetix.interpreter.assignments.VariableAssignment;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class Graph extends TelbetixDataComponent {

	private static final long serialVersionUID = 1L;
	private static final String EXT = "Ext";
	private static final String AXIS_ATTRIBUTE_NAME = "Axe";
	private static final String AXIS_S_MAX = "AxisSMax";
	private static final String AXIS_X_MAX = "AxisXMax";
	private static final String SERIES_ATTRIBUTE_NAME = "Series";
	private static final String GROUP_OPERATION = "GrpOp";
	public static final String DATE_AXIS_ATTRIBUTE = "DateAxis";
	public static final String TIME_AXIS_ATTRIBUTE = "TimeAxis";
	public static final String RELOAD = "Reload";
	/**
	 * Set and read only through setSeries and getSeries; getSeriesColumns builds its own list
	 * instead.
	 */
	private List<Column> series;
	private List<GraphType> graphTypes;
	/**
	 * Filled on the first getAxes call and reused afterwards; setAxes overrides it.
	 */
	private List<Column> axes;
	/**
	 * Smallest and largest values passed to updateMaxAndMin; null until the first call.
	 */
	private TelbetixObject XMin;
	private TelbetixObject XMax;
	/**
	 * Both maps are keyed by DATE_AXIS_ATTRIBUTE and TIME_AXIS_ATTRIBUTE and hold the date and
	 * time of the earliest and the latest point.
	 */
	private Map<String, TelbetixObject> XMinOnMultipleAxes;
	private Map<String, TelbetixObject> XMaxOnMultipleAxes;
	private Object userData;
	private int selectedRowIndex;

	/**
	 * Splits on '|' and trims each piece, then matches it to a GraphType name exactly, with case
	 * counting. A piece that matches no name becomes UNK, so each piece gives one entry, and null
	 * input gives a list holding only UNK.
	 */
	private static List<GraphType> extractGraphTypeList(String types) {

		List<GraphType> graphTypeList = new ArrayList<GraphType>();

		if (types != null) {
			String[] values = types.split("\\|");

			for (String t : values) {

				graphTypeList.add(Arrays.stream(GraphType.values()).filter(g -> g.name().equals(t.trim())).findFirst().orElse(GraphType.UNK));

			}
		} else {
			graphTypeList.add(GraphType.UNK);
		}
		return graphTypeList;
	}

	/**
	 * The first call keeps the table columns whose code is among getAxesName, in table order, and
	 * caches them. Whenever that list is empty, the first non-numeric column is appended to the
	 * cached list. getData must not be null.
	 */
	public List<Column> getAxes() {
		TelbetixTable t = getData();
		if (this.axes == null) {
			List<String> axes = getAxesName();
			this.axes = t.getColumns().stream().filter(c -> axes.contains(c.getCode())).collect(Collectors.toList());
		}

		if (this.axes.isEmpty()) {
			t.getColumns().stream().filter(c -> !c.isNumber()).findFirst().ifPresent(this.axes::add);
		}

		return this.axes;
	}

	private List<String> getAxesFromData() {
		List<String> axes = new ArrayList<>();

		// At most one axis comes from the data: the first column whose fill is "ASSE".
		Optional<Column> column = getData().getColumns().stream().filter(c -> "ASSE".equals(c.getFill())).findFirst();
		if (column.isPresent()) {
			axes.add(column.get().getCode());
		}
		return axes;
	}

	/**
	 * Axis names from the setup win; the data is consulted only when the setup gives none.
	 */
	public List<String> getAxesName() {
		List<String> axes = getAxesNameFromSetup();
		if (axes.isEmpty()) {
			axes = getAxesFromData();
		}

		return axes;
	}

	private List<String> getAxesNameFromSetup() {
		List<String> axes = new ArrayList<>();
		// In date-and-time mode the date axis is listed before the time axis; otherwise the single
		// Axe attribute is used when it resolves to a non-null value.
		if (hasTimelineOnMultipleAxes()) {
			if (existsAndNotEmptyAttribute(DATE_AXIS_ATTRIBUTE))
				axes.add(getResolvedAttributeValue(DATE_AXIS_ATTRIBUTE));
			if (existsAndNotEmptyAttribute(TIME_AXIS_ATTRIBUTE))
				axes.add(getResolvedAttributeValue(TIME_AXIS_ATTRIBUTE));
		} else {
			if (null != getResolvedAttributeValue(AXIS_ATTRIBUTE_NAME))
				axes.add((getResolvedAttributeValue(AXIS_ATTRIBUTE_NAME)));
		}
		return axes;
	}

	public String getAxisXMax() {
		// AxisXMax is preferred, and AxisSMax is used when it resolves to null.
		String xmax = getResolvedAttributeValue(AXIS_X_MAX);
		if (xmax == null) {
			xmax = getResolvedAttributeValue(AXIS_S_MAX);
		}
		return xmax;
	}

	public String getAxesYMin() {
		return getResolvedAttributeValue("AxisYMin");
	}

	public String getAxisTimeName() {
		return getResolvedAttributeValue(AXIS_ATTRIBUTE_NAME);
	}

	public String getColors() {
		return getResolvedAttributeValue("Colors");
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.CHA;
	}

	/**
	 * Compiles the whole Ext text on every call and returns the value of the named variable. It
	 * returns "" when there is no Ext or no such variable.
	 */
	public String getExtAttributeByName(String attribute) {
		String value = "";
		String ext = getExtension();
		if (ext == null)
			return value;

		AssignmentList st = AssigmentExecutor.compile(ext);
		VariableAssignment va = st.getAssignment(attribute);

		if (va != null)
			value = va.getVariableValue().getValue();

		return value;
	}

	/**
	 * Looks up the variable named comp followed by attribute, so comp "Bar" and attribute "Color"
	 * read "BarColor". Unlike the one-argument form, a blank result becomes null.
	 */
	public String getExtAttributeByName(String comp, String attribute) {
		String value = null;

		String ext = getExtension();
		if (ext == null)
			return value;

		String extVal = getExtAttributeByName(comp + attribute);
		if (extVal != null && !extVal.trim().isEmpty())
			return extVal;

		return value;
	}

	public String getExtension() {
		// Reads the raw value with getAttributeValue, not the resolved one used elsewhere.
		if (existsAndNotEmptyAttribute(EXT))
			return getAttributeValue(EXT);
		else
			return null;
	}

	@Override
	public String getDebugInfo() {
		if (null != this.getData())
			return this.getData().getDebugInfo();
		return null;
	}

	public String getGraphTitle() {
		return getResolvedAttributeValue("Title");
	}

	/**
	 * Parsed from Typ once and cached. A missing Typ caches a list holding only UNK, and
	 * setGraphTypes(null) makes the next call read Typ again.
	 */
	public List<GraphType> getGraphTypes() {
		if (graphTypes == null) {
			graphTypes = existsAndNotEmptyAttribute("Typ")
					? extractGraphTypeList(getResolvedAttributeValue("Typ"))
					: null;
		}
		if (graphTypes == null) {
			graphTypes = new ArrayList<GraphType>();
			graphTypes.add(GraphType.UNK);
		}
		return graphTypes;
	}

	public String getGroupOperation() {
		return getResolvedAttributeValue(GROUP_OPERATION);
	}

	public String getHeight() {
		return getResolvedAttributeValue("ForceHeight");
	}

	public String getLabelAngle() {
		return getResolvedAttributeValue("LabelAngle");
	}

	public GraphType getMainGraphType() {
		// The first listed type counts as the main one.
		return getGraphTypes() != null && !getGraphTypes().isEmpty() ? getGraphTypes().get(0) : GraphType.UNK;
	}

	public int getSelectedRowIndex() {
		return selectedRowIndex;
	}

	public List<Column> getSeries() {
		return this.series;
	}

	/**
	 * Series names are split on '|' with surrounding spaces dropped, so "QTA | VAL" gives QTA and
	 * VAL. Visible columns that are not axes are kept if they are named there, or, when no names
	 * are given, if their fill is "SERIE". If nothing matches, the first numeric column among all
	 * columns is used. The list is rebuilt on every call.
	 */
	public List<Column> getSeriesColumns() {

		String seriesAsString = getSeriesName();
		List<String> axes = getAxesName();
		List<String> series = new ArrayList<>();
		if (null != seriesAsString)
			series.addAll(Arrays.asList(seriesAsString.split("\\s*\\|\\s*")));

		TelbetixTable t = getData();

		List<Column> ris = t.getVisibleColumns().stream().filter(c -> !axes.contains(c.getCode()) && (series.contains(c.getCode()) || (series.isEmpty() && "SERIE".equals(c.getFill())))).collect(Collectors.toList());
		if (ris.isEmpty()) {
			Optional<Column> c = t.getColumns().stream().filter(col -> col.isNumber()).findFirst();
			if (c.isPresent())
				ris.add(c.get());
		}
		return ris;
	}

	public String getSeriesName() {
		return getResolvedAttributeValue(SERIES_ATTRIBUTE_NAME);
	}

	/**
	 * Returns three states: "Yes" gives true and "No" gives false, with case counting; anything
	 * else gives null, meaning not specified.
	 */
	public Boolean getShowMarks() {
		if (existsAndNotEmptyAttribute("ShowMarks")) {
			String show = getResolvedAttributeValue("ShowMarks");
			if (null != show)
				switch (show) {
				case "Yes":
					return true;
				case "No":
					return false;
				default:
					return null;
				}
		}
		return null;
	}

	public String getSort() {
		return getResolvedAttributeValue("Sort");
	}

	public Object getUserData() {
		return userData;
	}

	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public String getWidth() {
		return getResolvedAttributeValue("ForceWidth");
	}

	public TelbetixObject getXMax() {
		return XMax;
	}

	public TelbetixObject getXMin() {
		return XMin;
	}

	public String getYAxes() {
		return getResolvedAttributeValue("YAxes");
	}

	public boolean hasAxisXMax() {
		return existsAndNotEmptyAttribute(AXIS_X_MAX) || existsAndNotEmptyAttribute(AXIS_S_MAX);
	}

	public boolean hasLabelAngle() {
		return existsAndNotEmptyAttribute("LabelAngle");
	}

	public boolean hasLegend() {
		// Unlike most flags here, "Yes" must match case exactly.
		return existsAndNotEmptyAttribute("Leg") && "Yes".equals(getResolvedAttributeValue("Leg"));
	}

	public boolean hasYAxes() {
		return existsAndNotEmptyAttribute("YAxes");
	}

	/**
	 * Gestisce la possibilità di avere un asse che gestico due concetti come data e
	 * ora
	 */
	public boolean hasTimelineOnMultipleAxes() {
		// Uses the setup's existsAttribute under SetupKey.EXA, not existsAndNotEmptyAttribute.
		return getSetup().existsAttribute(SetupKey.EXA, DATE_AXIS_ATTRIBUTE)
				|| getSetup().existsAttribute(SetupKey.EXA, TIME_AXIS_ATTRIBUTE);
	}

	public boolean hasTimeOrDateAxis() {
		// True when any axis column holds a date or time object, or when either date or time axis
		// attribute exists. It calls getAxes, so it may fill the axes cache.
		return !getAxes().stream().noneMatch(c -> c.getColumnObject().isDate() || c.getColumnObject().isTime())
				|| getSetup().existsAttribute(SetupKey.EXA, DATE_AXIS_ATTRIBUTE)
				|| getSetup().existsAttribute(SetupKey.EXA, TIME_AXIS_ATTRIBUTE);
	}

	public boolean hasTrendLine() {
		// Any Functions value that contains the text "Int" turns the trend line on.
		return existsAndNotEmptyAttribute("Functions")
				&& getResolvedAttributeValue("Functions").contains("Int");
	}

	public boolean is3D() {
		return "3D".equalsIgnoreCase(getResolvedAttributeValue("Asp"));
	}

	public boolean isExportable() {
		// Export is allowed unless Exportable is "No" or the main type is CAL or SANKEY.
		return !"No".equalsIgnoreCase(getResolvedAttributeValue("Exportable"))
				&& !GraphType.CAL.equals(getMainGraphType()) && !GraphType.SANKEY.equals(getMainGraphType());
	}

	public boolean isMarker() {
		return "Marker".equalsIgnoreCase(getResolvedAttributeValue("Asp"));
	}

	public boolean isOffline() {
		return existsAndNotEmptyAttribute("Offline") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("Offline"));
	}

	public boolean isPrintable() {
		return !"No".equalsIgnoreCase(getResolvedAttributeValue("PrintEnabled"));
	}

	public boolean isReload() {
		return existsAndNotEmptyAttribute(Graph.RELOAD);
	}

	public boolean isTextDisplay() {
		return "Text".equalsIgnoreCase(getResolvedAttributeValue("Asp"));
	}

	public boolean isSelectable() {
		// A chart counts as selectable whenever it has any dynamism.
		return !getDynamisms().isEmpty();
	}

	public boolean isStacked() {
		return existsAndNotEmptyAttribute("Stack") && "STACKED".equals(getResolvedAttributeValue("Stack"));
	}

	public void setAxes(List<Column> axes) {
		this.axes = axes;
	}

	public void setGraphTypes(List<GraphType> graphTypes) {
		this.graphTypes = graphTypes;
	}

	public void setGraphTypes(String graphTypes) {
		this.graphTypes = extractGraphTypeList(graphTypes);
	}

	public void setSelectedRowIndex(int selectedRowIndex) {
		this.selectedRowIndex = selectedRowIndex;
	}

	public void setSeries(List<Column> series) {
		this.series = series;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void setXMax(TelbetixObject maxValue) {
		XMax = maxValue;
	}

	public void setXMin(TelbetixObject minValue) {
		XMin = minValue;
	}

	/**
	 * The first call sets both bounds to the value; later calls widen them with compareTo. Feeding
	 * 5, 2 and 9 leaves XMin at 2 and XMax at 9.
	 */
	public void updateMaxAndMin(TelbetixObject value) {

		if (this.getXMin() == null || this.getXMin().compareTo(value) > 0) {
			this.setXMin(value);
		}
		if (this.getXMax() == null || this.getXMax().compareTo(value) < 0) {
			this.setXMax(value);
		}

	}

	/**
	 * The first call seeds min and max with the given pair. Later points are compared by date code
	 * first and by time code only when the dates are equal: with a stored max of (date 3, time 7),
	 * the point (3, 9) replaces it and (2, 9) does not.
	 */
	public void updateMaxAndMinOnMultipleAxis(TelbetixObject date, TelbetixObject time) {

		if (this.getXMinOnMultipleAxes() == null || this.getXMinOnMultipleAxes() == null) {
			this.setXMinOnMultipleAxes(new HashMap<>());
			this.setXMaxOnMultipleAxes(new HashMap<>());
			this.getXMinOnMultipleAxes().put(Graph.DATE_AXIS_ATTRIBUTE, date);
			this.getXMinOnMultipleAxes().put(Graph.TIME_AXIS_ATTRIBUTE, time);
			this.getXMaxOnMultipleAxes().put(Graph.DATE_AXIS_ATTRIBUTE, date);
			this.getXMaxOnMultipleAxes().put(Graph.TIME_AXIS_ATTRIBUTE, time);
		} else {
			if (this.getXMaxOnMultipleAxes().get(Graph.DATE_AXIS_ATTRIBUTE).getCodice()
					.compareTo(date.getCodice()) < 0
					|| (this.getXMaxOnMultipleAxes().get(Graph.DATE_AXIS_ATTRIBUTE).getCodice()
							.compareTo(date.getCodice()) == 0
							&& this.getXMaxOnMultipleAxes().get(Graph.TIME_AXIS_ATTRIBUTE).getCodice()
									.compareTo(time.getCodice()) < 0)) {
				// Date and time are always replaced together, so each stored pair comes from a
				// single point.
				this.getXMaxOnMultipleAxes().put(Graph.DATE_AXIS_ATTRIBUTE, date);
				this.getXMaxOnMultipleAxes().put(Graph.TIME_AXIS_ATTRIBUTE, time);
			}

			if (this.getXMinOnMultipleAxes().get(Graph.DATE_AXIS_ATTRIBUTE).getCodice()
					.compareTo(date.getCodice()) > 0
					|| this.getXMinOnMultipleAxes().get(Graph.DATE_AXIS_ATTRIBUTE).getCodice()
							.compareTo(date.getCodice()) == 0
							&& this.getXMinOnMultipleAxes().get(Graph.TIME_AXIS_ATTRIBUTE).getCodice()
									.compareTo(time.getCodice()) > 0) {
				this.getXMinOnMultipleAxes().put(Graph.DATE_AXIS_ATTRIBUTE, date);
				this.getXMinOnMultipleAxes().put(Graph.TIME_AXIS_ATTRIBUTE, time);
			}
		}
	}

	/**
	 * Converts seconds to milliseconds with a floor of 1000: "5" gives 5000 and "0" gives 1000.
	 * Non-numeric or null text makes parseInt throw NumberFormatException, which also gives 1000.
	 */
	public int getReloadTime() {
		try {
			int reloadTime = Integer.parseInt(getResolvedAttributeValue(Graph.RELOAD)) * 1000;
			return reloadTime < 1000 ? 1000 : reloadTime;
		} catch (NumberFormatException e) {
			return 1000;
		}
	}

	public Map<String, TelbetixObject> getXMinOnMultipleAxes() {
		return XMinOnMultipleAxes;
	}

	public void setXMinOnMultipleAxes(Map<String, TelbetixObject> xMinOnMultipleAxes) {
		XMinOnMultipleAxes = xMinOnMultipleAxes;
	}

	public Map<String, TelbetixObject> getXMaxOnMultipleAxes() {
		return XMaxOnMultipleAxes;
	}

	public void setXMaxOnMultipleAxes(Map<String, TelbetixObject> xMaxOnMultipleAxes) {
		XMaxOnMultipleAxes = xMaxOnMultipleAxes;
	}

}
