package com.telbetix.comp.imd.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.imd.IMD;

/**
 * Builds and loads the {@link IMD} components.
 */
public interface IMDDAO extends ComponentDAO<IMD> {
}
