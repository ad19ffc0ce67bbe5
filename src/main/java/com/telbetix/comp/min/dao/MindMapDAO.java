package com.telbetix.comp.min.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.min.MindMap;

/**
 * Builds and loads the {@link MindMap} components.
 */
public interface MindMapDAO extends ComponentDAO<MindMap> {
}
