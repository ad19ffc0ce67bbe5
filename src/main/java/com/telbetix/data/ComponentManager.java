package com.telbetix.data;

import it.zenviro.comp.TelbetixUIComponent;

/**
 * Finds the components shown in the web-up.
 */
public interface ComponentManager {

	/**
	 * @return the component with the id, searched from the scheda of the source outwards; null if none
	 */
	TelbetixUIComponent getIdentifiableComponentById(TelbetixUIComponent source, String id);
}
