package com.telbetix.comp.webup.dao;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the back end about objects and variables.
 */
public interface FunUtilityDAO extends Serializable {

	String getDec(TelbetixObject o);

	/**
	 * Sets the description (testo) of each object.
	 */
	void getMultipleDec(List<TelbetixObject> objects);

	boolean existsObject(TelbetixObject o);

	/**
	 * @return the value of a variable that is not local to the web-up
	 */
	String getVariableValue(String name);
}
