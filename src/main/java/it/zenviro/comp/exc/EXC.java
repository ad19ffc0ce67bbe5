package it.zenviro.comp.exc;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

/**
 * Non-visual component that exports the table of its FUN to an Excel file
 * (the work is done by its DAO).
 */
public class EXC extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.EXC;
	}

}
