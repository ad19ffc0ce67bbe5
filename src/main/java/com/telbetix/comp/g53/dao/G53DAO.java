package com.telbetix.comp.g53.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * Builds and loads the non-visual G53 components.
 */
public interface G53DAO extends ComponentDAO<TelbetixUIComponent> {
}
