/*
 * Exposes a calendar component's settings, read from its resolved setup attributes, together with
 * state that other code sets: the event list, the initial date, the time zone and a cache object.
 * Column getters return null when their attribute is missing or empty. The ShowAsWeek flag becomes
 * the WEEK/MONTH view type and, from that, the view name string.
 */
package it.zenviro.comp.cal;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Calendar extends TelbetixDataComponent {

	private static final long serialVersionUID = 1L;
	private static final String INITIAL_DATE = "InitialDate";
	public static final int WEEK = 1;
	public static final int MONTH = 0;
	
	private List<TelbetixCalendarEvent> events;
	private Date initialDate;
	/**
	 * Starts as the JVM default zone and changes only through setTimeZone, which stores whatever
	 * it is given, null included.
	 */
	private TimeZone timeZone = TimeZone.getDefault();
	/**
	 * This class only stores this object and returns it from getCache; it never reads it
	 * otherwise.
	 */
	private Object cache;
	
	public Object getCache() {
		return cache;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.CAL;
	}
	
	public String getDateColumn() {
		if(existsAndNotEmptyAttribute("DatCol")) {
			return getResolvedAttributeValue("DatCol");
		} else {
			return null;
		}
	}
	
	public List<TelbetixCalendarEvent> getEvents() {
		return events;
	}
	
	public String getFromHour() {
		if(existsAndNotEmptyAttribute("IniCol")) {
			return getResolvedAttributeValue("IniCol");
		} else {
			return null;
		}
	}
	
	public String getIconColumn() {
		return getResolvedAttributeValue("IcoCol");
	}
	
	public String getImageColumn() {
		return getResolvedAttributeValue("ImgCol");
	}

	public Date getInitialDate() {
		return initialDate;
	}
	
	public String getInitialDateFromSetup() {
		return getResolvedAttributeValue(INITIAL_DATE);
	}
	
	/**
	 * MONTH and any other value both fall through to "month", so only ShowAsWeek resolving to
	 * "Yes" gives "agendaWeek".
	 */
	public String getPfView() {
		switch(getViewType()) {
		case WEEK:
			return "agendaWeek";
		case MONTH:
		default:
			return "month";
		}
	}
	
	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}
	
	public String getStyleColumn() {
		if(existsAndNotEmptyAttribute("StyCol")) {
			return getResolvedAttributeValue("StyCol");
		} else {
			return null;
		}
	}
	
	public TimeZone getTimeZone() {
		return timeZone;
	}
	
	public String getTitleColumn() {
		if(existsAndNotEmptyAttribute("TitCol")) {
			return getResolvedAttributeValue("TitCol");
		} else {
			return null;
		}
	}

	public String getToHour() {
		if(existsAndNotEmptyAttribute("FinCol")) {
			return getResolvedAttributeValue("FinCol");
		} else {
			return null;
		}
	}
	
	/**
	 * WEEK only when ShowAsWeek resolves to "Yes" in any letter case; a missing attribute gives
	 * MONTH.
	 */
	public int getViewType() {
		return isShowAsWeek() ? WEEK : MONTH;
	}
	
	public boolean isShowAsWeek() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowAsWeek"));
	}
	
	public boolean hasInitialDate() {
		return existsAndNotEmptyAttribute(INITIAL_DATE);
	}
	
	public boolean isDraggable() {
		return existsAndNotEmptyAttribute("Drag") && "Yes".equalsIgnoreCase(getResolvedAttributeValue("Drag"));
	}
	
	/**
	 * The setup check comes first, so a component without setup reports false before any attribute
	 * lookup. Otherwise the result is true only when both IniCol and FinCol give non-empty values.
	 */
	public boolean isFromHourToHour() {
		if(setup == null)
			return false;
		
		String daOra = getFromHour();
		String aOra = getToHour();
		
		return daOra != null && !daOra.isEmpty() && aOra != null && !aOra.isEmpty();
	}
	

	/**
	 * Navigation is on by default: a missing or empty ShowNavigation gives true, and only a value
	 * other than "Yes" (ignoring case) turns it off.
	 */
	public boolean isShowNavigation() {
		return !existsAndNotEmptyAttribute("ShowNavigation") || "Yes".equalsIgnoreCase(getResolvedAttributeValue("ShowNavigation"));
	}
	
	public void setCache(Object cache) {
		this.cache = cache;
	}
	
	public void setEvents(List<TelbetixCalendarEvent> events) {
		this.events = events;
	}
	
	public void setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
	}
	
	public void setPfView(String pfView) {
	}
	
	public void setTimeZone(TimeZone timezone) {
		this.timeZone = timezone;
	}
	
}
