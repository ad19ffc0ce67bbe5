package com.telbetix.comp.matrix.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.matrix.Matrix;

/**
 * Builds and loads the {@link Matrix} components.
 */
public interface MatrixDAO extends ComponentDAO<Matrix> {
}
