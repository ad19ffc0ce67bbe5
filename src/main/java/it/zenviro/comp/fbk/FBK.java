package it.zenviro.comp.fbk;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.fbk.FBKData;

/**
 * Non-visual feedback component: runs a service whose reply holds messages
 * and the actions to execute.
 */
public class FBK extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private FBKData data;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.FBK;
	}

	public FBKData getData() {
		return data;
	}

	/**
	 * Sets the reply and takes its actions as the actions of this component.
	 */
	public void setData(FBKData data) {
		this.data = data;
		setActions(null == data ? null : data.getActions());
	}

}
