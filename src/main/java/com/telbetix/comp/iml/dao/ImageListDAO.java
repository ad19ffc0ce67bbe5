package com.telbetix.comp.iml.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.iml.ImageList;

/**
 * Builds and loads the {@link ImageList} components.
 */
public interface ImageListDAO extends ComponentDAO<ImageList> {
}
