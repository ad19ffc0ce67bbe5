package com.telbetix.comp.edt.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.edt.EDT;

/**
 * Builds and loads the {@link EDT} components.
 */
public interface EDTDAO extends ComponentDAO<EDT> {
}
