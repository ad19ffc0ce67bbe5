/*
 * Turns a FUN's table reply into a calendar and derives the calendar's events from the rows.
 * reload applies actions, debug info, setup, popup, assignments and messages before it builds the
 * events and the initial date. createEvents therefore reads the rows just set, through the column
 * names the calendar reports at that point. The text and time helpers return null for an absent
 * column or cell, so a row with no title or hours still yields an event.
 */
package com.telbetix.comp.cal.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.cal.Calendar;
import it.zenviro.comp.cal.TelbetixCalendarEvent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Loads a {@link Calendar}: the table of the reply, and one event for each row whose date column (DatCol) holds a
 * date (yyyyMMdd). With both hour columns (IniCol, FinCol) an event runs from its start to its end hour, else it
 * lasts all day.
 */
public class CalendarDAOTelbetix extends TelbetixTableDAO<Calendar> implements CalendarDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Calendar reload(Calendar cal, String funToLaunch, Webup webup) {
		cal.setCache(null);
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		cal.setData(new UITelbetixTable(table));
		cal.setActions(table.getActions());
		cal.setDebugInfo(table.getDebugInfo());
		applySetup(cal, table.getSetup());
		ComponentDAO.applyUIPopup(cal, table.getUIPopup());
		executeAndLogAssignments(cal, cal, table.getVariables());
		sendMessages(cal, table.getMessages());
		cal.setEvents(createEvents(cal));
		// The initial date is read from the setup as a D8 *YYMD object. When there is none, the
		// initial date is reset to null rather than kept from the previous load.
		cal.setInitialDate(cal.hasInitialDate()
				? new TelbetixObject("D8", "*YYMD", cal.getInitialDateFromSetup()).asDate() : null);
		return cal;
	}

	private static List<TelbetixCalendarEvent> createEvents(Calendar cal) {
		List<TelbetixCalendarEvent> events = new ArrayList<>();
		String dateCol = cal.getDateColumn();
		// With no date column the calendar gets an empty list, not null.
		if (null == dateCol) {
			return events;
		}
		boolean hours = cal.isFromHourToHour();
		ZoneId zone = cal.getTimeZone().toZoneId();
		for (Map<String, TelbetixObject> row : cal.getData().getRows()) {
			TelbetixObject dateCell = row.get(dateCol);
			// A row whose date cell is missing or does not read as a date produces no event.
			Date date = null == dateCell ? null : dateCell.asDate();
			if (null != date) {
				TelbetixCalendarEvent event = new TelbetixCalendarEvent();
				event.setTitle(text(row, cal.getTitleColumn()));
				event.setStyleClass(text(row, cal.getStyleColumn()));
				event.setRow(row);
				// Hours are read only in from-hour-to-hour mode. If either hour cell is missing,
				// the event falls back to the all-day branch.
				LocalTime from = hours ? time(row, cal.getFromHour()) : null;
				LocalTime to = hours ? time(row, cal.getToHour()) : null;
				if (null != from && null != to) {
					// The day is taken in the JVM's default zone, while the hours are placed in
					// the calendar's zone. For example, hours 09:00 and 11:00 give a start and end
					// at those times on that day, as seen in the calendar's time zone.
					LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
					event.setStartDate(Date.from(day.atTime(from).atZone(zone).toInstant()));
					event.setEndDate(Date.from(day.atTime(to).atZone(zone).toInstant()));
				} else {
					event.setAllDay(true);
					event.setStartDate(date);
					event.setEndDate(date);
				}
				events.add(event);
			}
		}
		return events;
	}

	private static LocalTime time(Map<String, TelbetixObject> row, String column) {
		TelbetixObject cell = row.get(column);
		return null == cell ? null : cell.asLocalTime();
	}

	/**
	 * Gives null for a null column name or an absent cell, otherwise the cell's code.
	 */
	private static String text(Map<String, TelbetixObject> row, String column) {
		TelbetixObject cell = null == column ? null : row.get(column);
		return null == cell ? null : cell.getCodice();
	}
}
