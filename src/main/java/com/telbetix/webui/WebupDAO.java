package com.telbetix.webui;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.gui.Webup;

/**
 * Builds and loads the {@link Webup} components.
 */
public interface WebupDAO extends ComponentDAO<Webup> {
}
