package com.telbetix.comp.codeeditor.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * Builds and loads the code editor components (CDE).
 */
public interface CodeEditorDAO extends ComponentDAO<TelbetixUIComponent> {
}
