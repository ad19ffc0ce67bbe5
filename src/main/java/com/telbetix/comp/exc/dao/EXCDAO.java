package com.telbetix.comp.exc.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.exc.EXC;

/**
 * Builds and loads the {@link EXC} components.
 */
public interface EXCDAO extends ComponentDAO<EXC> {
}
