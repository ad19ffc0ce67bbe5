package com.telbetix.comp.fld.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.fld.Fld;

/**
 * Builds and loads the {@link Fld} components.
 */
public interface FldDAO extends ComponentDAO<Fld> {

	void decode(Fld fld);

	void updateSelection(Fld fld);
}
