package com.telbetix.comp.img.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.img.Image;

/**
 * Builds and loads the {@link Image} components.
 */
public interface ImageDAO extends ComponentDAO<Image> {
}
