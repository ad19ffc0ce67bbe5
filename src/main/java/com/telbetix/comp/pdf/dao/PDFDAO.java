package com.telbetix.comp.pdf.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.pdf.PDF;

/**
 * Builds and loads the {@link PDF} components.
 */
public interface PDFDAO extends ComponentDAO<PDF> {
}
