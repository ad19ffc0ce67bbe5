package com.telbetix.comp.geo.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.geo.Geo;

/**
 * Builds and loads the {@link Geo} components.
 */
public interface GeoDAO extends ComponentDAO<Geo> {
}
