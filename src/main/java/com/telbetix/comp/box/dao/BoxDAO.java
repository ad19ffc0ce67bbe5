package com.telbetix.comp.box.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.box.Box;

/**
 * Builds and loads the {@link Box} components.
 */
public interface BoxDAO extends ComponentDAO<Box> {
}
