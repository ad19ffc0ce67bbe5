package com.telbetix.comp.svf.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.svf.SVF;

/**
 * Builds and loads the {@link SVF} components.
 */
public interface SVFDAO extends ComponentDAO<SVF> {
}
