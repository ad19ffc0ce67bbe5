package com.telbetix.comp.gantt.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.gantt.Gantt;

/**
 * Builds and loads the {@link Gantt} components.
 */
public interface GanttDAO extends ComponentDAO<Gantt> {
}
