package com.telbetix.comp.tcl.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.tcl.TagCloud;

/**
 * Builds and loads the {@link TagCloud} components.
 */
public interface TagCloudDAO extends ComponentDAO<TagCloud> {
}
