/*
 * Describes a Gantt chart data component through its attributes. They name the data columns that
 * hold each event's title, start and end date, progress, key, group and dependencies, plus the
 * start and end hours. The getters read values through getAttributeValue, and the has-checks test
 * the same keys for a non-empty value.
 */
package it.zenviro.comp.gantt;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;

public class Gantt extends TelbetixDataComponent{

	/**
	 * Keys used by both a getter and a has-check are kept in constants, so both read the same
	 * attribute.
	 */
	private static final String TITCOL = "TitCol";
	private static final String PROGRESSCOL = "ProgressCol";
	private static final String DATCOL = "DatCol";
	private static final String DATEND = "DatEnd";
	private static final long serialVersionUID = 1L;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.GNT;
	}
	
	public String getDateColumn() {
		return this.getAttributeValue(DATCOL);
	}
	
	public String getDescriptionColumn() {
		return this.getAttributeValue(TITCOL);
	}
	
	public String getEndDateColumn() {
		return this.getAttributeValue(DATEND);
	}
	
	public String getEndHour() {
		return this.getAttributeValue("HourEnd");
	}
	
	public String getEventDependencies() {
		return this.getAttributeValue("EvtDpd");
	}
	
	public String getEventKeyColumn() {
		return this.getAttributeValue("EvtKey");
	}
	
	public String getGroupColumn() {
		return this.getAttributeValue("EvtGrp");
	}
	
	public String getProgressColumn() {
		return this.getAttributeValue(PROGRESSCOL);
	}
	
	public String getStartHour() {
		return this.getAttributeValue("HourIni");
	}
	
	public boolean hasDateColumn() {
		return existsAndNotEmptyAttribute(DATCOL);
	}
	
	public boolean hasDescriptionColumn() {
		return existsAndNotEmptyAttribute(TITCOL);
	}
	
	/**
	 * The component is selectable exactly when it has at least one dynamism; an empty dynamism
	 * collection gives false.
	 */
	public boolean isSelectable() {
		return getDynamisms().isEmpty() ? false : true;
	}
	
	

}
