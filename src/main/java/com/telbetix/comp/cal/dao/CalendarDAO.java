package com.telbetix.comp.cal.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.cal.Calendar;

/**
 * Builds and loads the {@link Calendar} components.
 */
public interface CalendarDAO extends ComponentDAO<Calendar> {
}
