package com.telbetix.comp.graph.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.graph.Graph;

/**
 * Builds and loads the {@link Graph} components.
 */
public interface GraphDAO extends ComponentDAO<Graph> {
}
