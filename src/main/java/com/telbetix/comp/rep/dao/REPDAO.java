package com.telbetix.comp.rep.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.rep.REP;

/**
 * Builds and loads the {@link REP} components.
 */
public interface REPDAO extends ComponentDAO<REP> {
}
