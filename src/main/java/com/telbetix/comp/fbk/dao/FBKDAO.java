package com.telbetix.comp.fbk.dao;

import com.telbetix.comp.api.ComponentDAO;

import it.zenviro.comp.fbk.FBK;

/**
 * Builds and loads the {@link FBK} components.
 */
public interface FBKDAO extends ComponentDAO<FBK> {
}
