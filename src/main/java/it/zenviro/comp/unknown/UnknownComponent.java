package it.zenviro.comp.unknown;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

/**
 * A component whose type is not known yet, e.g. a scheda sub-component before it is loaded.
 */
public class UnknownComponent extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.UNK;
	}
}
