package com.telbetix.comp.gauge.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.gauge.Gauge;

/**
 * Builds and loads the {@link Gauge} components.
 */
public interface GaugeDAO extends ComponentDAO<Gauge> {
}
