package it.zenviro.comp.ifl;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

import java.util.List;

/**
 * Non-visual component holding the FUNs to launch for the new main object.
 */
public class IFL extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private List<String> funToLaunch;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.IFL;
	}

	public List<String> getFunToLaunch() {
		return funToLaunch;
	}

	public void setFunToLaunch(List<String> funToLaunch) {
		this.funToLaunch = funToLaunch;
	}

}
