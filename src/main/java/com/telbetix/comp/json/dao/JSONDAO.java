package com.telbetix.comp.json.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.json.JSON;

/**
 * Builds and loads the {@link JSON} components.
 */
public interface JSONDAO extends ComponentDAO<JSON> {
}
