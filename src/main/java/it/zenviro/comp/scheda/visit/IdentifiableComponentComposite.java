package it.zenviro.comp.scheda.visit;

import it.zenviro.data.IdentifiableComponent;

import java.util.List;

/**
 * A UI-tree node that contains other nodes.
 */
public interface IdentifiableComponentComposite {

	/**
	 * @return the direct children of this node
	 */
	List<IdentifiableComponent> getIdentifiableComponents();
}
