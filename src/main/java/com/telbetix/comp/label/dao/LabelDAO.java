package com.telbetix.comp.label.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.label.Label;

/**
 * Builds and loads the {@link Label} components.
 */
public interface LabelDAO extends ComponentDAO<Label> {
}
