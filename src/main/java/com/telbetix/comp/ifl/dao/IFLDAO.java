package com.telbetix.comp.ifl.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.ifl.IFL;

/**
 * Builds and loads the {@link IFL} components.
 */
public interface IFLDAO extends ComponentDAO<IFL> {
}
