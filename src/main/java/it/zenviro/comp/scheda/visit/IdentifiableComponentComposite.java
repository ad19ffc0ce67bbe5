package it.zenviro.comp.scheda.visit;

import it.zenviro.data.IdentifiableComponent;

import java.util.List;

/**
 * A UI-tree node that contains other nodes.
 */
public interface IdentifiableComponentComposite {

	List<IdentifiableComponent> getIdentifiableComponents();
}
