package com.telbetix.data.api;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.dyn.Dyn;
import it.zenviro.comp.gui.Webup;

import java.io.Serializable;
import java.util.Optional;

/**
 * Opens a FUN: builds the component it names and loads it.
 */
public interface TelbetixFacade extends Serializable {

	/**
	 * @return the component loaded in place of the dynamic component, empty when the FUN is vetoed or unknown
	 */
	Optional<TelbetixUIComponent> load(Dyn dyn, String fun);

	/**
	 * @return the component loaded in the web-up, empty when the FUN is vetoed or unknown
	 */
	Optional<TelbetixUIComponent> load(Webup wu, String fun);
}
