package com.telbetix.comp.treemap.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.treemap.TreeMap;

/**
 * Builds and loads the {@link TreeMap} components.
 */
public interface TreeMapDAO extends ComponentDAO<TreeMap> {
}
