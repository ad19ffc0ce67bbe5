package com.telbetix.comp.cam.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.cam.Camera;

/**
 * Builds and loads the {@link Camera} components.
 */
public interface CameraDAO extends ComponentDAO<Camera> {
}
