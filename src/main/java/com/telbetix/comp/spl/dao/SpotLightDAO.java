package com.telbetix.comp.spl.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.telbetix.connector.fun.FUN;

import it.zenviro.comp.spl.SpotLight;

/**
 * Builds and loads the {@link SpotLight} components.
 */
public interface SpotLightDAO extends ComponentDAO<SpotLight> {

	String adjustFun(FUN fun, SpotLight spl);

	String execute(String fun);
}
