/*
 * Mutable serializable holder for one calendar event: title, start and end dates, an all-day flag,
 * a style class and the source row keyed by column name. Setters store values as given and never
 * compare start with end.
 */
package it.zenviro.comp.cal;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * One event of a {@link Calendar}, built from a row of its table through the
 * columns named in the setup (DatCol, IniCol/FinCol, TitCol, StyCol).
 */
public class TelbetixCalendarEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private Date startDate;
	private Date endDate;
	/**
	 * A primitive, so it is false until set, while every other field starts null.
	 */
	private boolean allDay;
	private String styleClass;
	/**
	 * The caller's map itself is kept, not a copy, so later changes to that map show through
	 * getRow.
	 */
	private Map<String, TelbetixObject> row;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean isAllDay() {
		return allDay;
	}

	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public Map<String, TelbetixObject> getRow() {
		return row;
	}

	public void setRow(Map<String, TelbetixObject> row) {
		this.row = row;
	}

}
