package com.telbetix.comp.opn.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * Builds and loads the non-visual OPN components.
 */
public interface OPNDAO extends ComponentDAO<TelbetixUIComponent> {
}
