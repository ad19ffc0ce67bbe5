package com.telbetix.comp.api;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.loocup.connector.reader.UIPopup;

import java.io.Serializable;

/**
 * Builds and loads the components of one type.
 */
public interface ComponentDAO<T extends TelbetixUIComponent> extends Serializable {

	static void applyUIPopup(TelbetixUIComponent comp, UIPopup popup) {
		comp.setUIPopup(popup);
	}

	/**
	 * @return a new component with a new key and the FUN, not loaded yet
	 */
	T buildComponent(String fun);

	void load(T comp, Webup webup);
}
