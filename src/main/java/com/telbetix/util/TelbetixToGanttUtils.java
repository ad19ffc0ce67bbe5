/*
 * Generates JavaScript for a Gantt chart by merging the classpath template gantt.vm with a context
 * that holds the component and a list of prebuilt row literals. getRows picks the date and
 * description columns, using the first matching visible column when none is set. It then turns
 * each row with a start date into a JavaScript array with id, description, group, start and end
 * Date objects, progress and dependencies. Values placed in JS strings go through escapeJs.
 */
package com.telbetix.util;

import it.zenviro.comp.gantt.Gantt;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;

public class TelbetixToGanttUtils {
	
	/**
	 * Fields in order: id, description, group, start Date, end Date, null, progress, dependencies;
	 * months come from Calendar.MONTH and are 0-based, as JavaScript's Date expects.
	 */
	private static final String ROW_PATTERN = "[\"%s\", \"%s\", %s, new Date(%d, %d, %d, %d, %d, %d), new Date(%d, %d, %d, %d, %d, %d), null, %d, %s]";
	
	public static String ganttToJavascript(Gantt t) throws Exception {
		
		// Returns null, not an empty script, when there is no data or no rows.
		if(t == null || t.getData() == null || t.getData().getRows().isEmpty())
			return null;
		
		// A new engine is built and set to load templates from the classpath on each call.
		VelocityEngine ve = new VelocityEngine();
	    Properties props = new Properties();
	    props.put("resource.loader", "class");
	    props.put("class.resource.loader.class",
	    		"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.init(props);
		
		Template template = ve.getTemplate("/com/telbetix/util/gantt.vm", StandardCharsets.UTF_8.name());
		TelbetixVelocityContext context = TelbetixVelocityContext.createTelbetixTableVelocityContext(t.getData());
		context.put("comp", t);
		context.put("rows", getRows(t));

		StringWriter sw = new StringWriter();
		template.merge(context, sw);
		
		return sw.toString();
	}

	private static List<String> getRows(Gantt t) {
		
		List<String> rows = new ArrayList<String>();
		
		String dateColumn = t.getDateColumn();
		if (dateColumn == null) {
			Column col = t.getData().getVisibleColumns().stream().filter(c -> c.isDate()).findFirst().orElse(null);
			if (col != null) {
				dateColumn = col.getCode();
			}
		}
		
		String descrColumn = t.getDescriptionColumn();
		if (descrColumn == null) {
			Column col = t.getData().getVisibleColumns().stream().filter(c -> c.getColumnObject().isText()).findFirst().orElse(null);
			if (col != null) {
				descrColumn = col.getCode();
			}
		}
		
		// Without both a start-date column and a description column, no rows are produced and the
		// template gets an empty list.
		if(dateColumn == null || descrColumn == null)
			return rows;
		
		String startHourColumn = t.getStartHour();
		String endDateColumn = t.getEndDateColumn();
		String endHourColumn = t.getEndHour();
		String eventKey = t.getEventKeyColumn();
		String eventDep = t.getEventDependencies();
		
		
		String grpCol = t.getGroupColumn();
		
		for (Map<String, TelbetixObject> row : t.getData().getRows()) {

			String id;
			// The id comes from the event-key column when one is set, otherwise from the "RowId"
			// column, and the row must contain that column.
			if(eventKey != null) 
				id = row.get(eventKey).getCodice();
			else
				id = row.get("RowId").getCodice();
			
			Date startDate = row.get(dateColumn).asDate();
			// Rows without a start date are dropped, so the output can have fewer entries than the
			// table.
			if (startDate == null)
				continue; // Skipped a row because there is no valid start date
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(startDate);
			
			int startYear = cal.get(Calendar.YEAR),
				 startMonth = cal.get(Calendar.MONTH),
			     startDay = cal.get(Calendar.DAY_OF_MONTH),
			     startHour, startMinute, startSecond;
			
			// A missing or empty start time means midnight.
			if(startHourColumn != null && row.get(startHourColumn).asLocalTime() != null) {
				LocalTime lt = row.get(startHourColumn).asLocalTime();
				
				startHour = lt.getHour();
				startMinute = lt.getMinute();
				startSecond = lt.getSecond();
			} else {
				startHour = 0;
				startMinute = 0;
				startSecond = 0;
			}
			
			int  endYear, endMonth, endDay,
				  endHour, endMinute, endSecond;
			
			if(endDateColumn != null && row.get(endDateColumn) != null && row.get(endDateColumn).asDate() != null) {
				cal.setTime(row.get(endDateColumn).asDate());
				
				endYear= cal.get(Calendar.YEAR);
				endMonth = cal.get(Calendar.MONTH);
				endDay = cal.get(Calendar.DAY_OF_MONTH);
			} else {
				endYear= startYear;
				endMonth = startMonth;
				// With no end date the task spans one day; day 31 of a 31-day month becomes 32,
				// which JavaScript's Date constructor rolls over to the first of the next month.
				endDay = startDay+1;
			}
			
			// The end time also defaults to midnight, so the default span is exactly one day.
			if(endHourColumn != null && row.get(endHourColumn).asLocalTime() != null) {
				LocalTime lt = row.get(endHourColumn).asLocalTime();
				
				endHour = lt.getHour();
				endMinute = lt.getMinute();
				endSecond = lt.getSecond();
			} else {
				endHour = 0;
				endMinute = 0;
				endSecond = 0;
			}
			
			int progress = getProgress(t, row);
			
			String dependencies;
			// Dependencies are only emitted when an event key is also set; a null here is printed
			// by String.format as the JavaScript literal null.
			if(eventKey != null && eventDep != null) 
				dependencies = "'"+escapeJs(row.get(eventDep).getCodice())+"'";
			else
				dependencies = null;

			String group = getGrouping(grpCol, row);
			
			rows.add(String.format(ROW_PATTERN, 
									escapeJs(id),
									escapeJs(row.get(descrColumn).getCodice()),
									group,
									startYear, startMonth, startDay, startHour, startMinute, startSecond,
									endYear, endMonth, endDay, endHour, endMinute, endSecond,
									progress,
									dependencies));
		}
		
		return rows;
	}

	/**
	 * Yields a single-quoted JS string for the group code, or the literal text "null" when no
	 * group column is set.
	 */
	private static String getGrouping(String grpCol, Map<String, TelbetixObject> row) {
		if(grpCol != null)
			return "'"+escapeJs(row.get(grpCol).getCodice())+"'";
		else
			return "null";
	}

	// Escapes a value placed inside a JavaScript string literal
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		// Backslashes are escaped first, so the backslashes added by the later replacements are
		// not doubled again; "</" is broken up so that a value cannot end an enclosing script tag.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
	}

	/**
	 * Uses the configured progress column, else the first visible progress-bar column; with
	 * neither, progress is 0, and a found value is converted to int.
	 */
	private static int getProgress(Gantt t, Map<String, TelbetixObject> row) {
		String progressCol = t.getProgressColumn();
		if (progressCol == null) {
			Column col = t.getData().getVisibleColumns().stream().filter(c -> c.getColumnObject().isProgressBar()).findFirst()
					.orElse(null);
			if (col != null) {
				progressCol = col.getCode();
			}
		}
		
		if(progressCol != null) {
			return row.get(progressCol).getValueFromProgressBar().intValue();			
		} else {
			return 0;
		}
	}
}
