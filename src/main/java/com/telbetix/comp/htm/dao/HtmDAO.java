package com.telbetix.comp.htm.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.htm.Htm;

/**
 * Builds and loads the {@link Htm} components.
 */
public interface HtmDAO extends ComponentDAO<Htm> {
}
