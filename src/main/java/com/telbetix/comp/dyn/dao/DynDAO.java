package com.telbetix.comp.dyn.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.dyn.Dyn;

/**
 * Builds and loads the {@link Dyn} components.
 */
public interface DynDAO extends ComponentDAO<Dyn> {
}
