package it.zenviro.comp.svf;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.svf.TelbetixSVF;

/**
 * Non-visual component whose service returns a setup; an SVFEvent carries it to the client.
 */
public class SVF extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private TelbetixSVF data;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.SVF;
	}

	public TelbetixSVF getData() {
		return data;
	}

	public void setData(TelbetixSVF data) {
		this.data = data;
	}

}
