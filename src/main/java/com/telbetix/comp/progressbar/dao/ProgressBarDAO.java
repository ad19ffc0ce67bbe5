package com.telbetix.comp.progressbar.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.progressbar.ProgressBar;

/**
 * Builds and loads the {@link ProgressBar} components.
 */
public interface ProgressBarDAO extends ComponentDAO<ProgressBar> {
}
