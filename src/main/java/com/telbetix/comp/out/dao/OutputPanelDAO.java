package com.telbetix.comp.out.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.out.OutputPanel;

/**
 * Builds and loads the {@link OutputPanel} components.
 */
public interface OutputPanelDAO extends ComponentDAO<OutputPanel> {
}
