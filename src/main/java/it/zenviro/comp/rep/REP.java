package it.zenviro.comp.rep;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

/**
 * Non-visual report component: a link returned by the service is kept as is and
 * resolved into data, a returned document goes straight into data (the file name to download).
 */
public class REP extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private String data;
	private String link;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.REP;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
