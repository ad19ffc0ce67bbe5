package it.zenviro.comp.imd;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;

/**
 * Non-visual component that downloads a file: the link is the path returned by
 * the service, data is the link with its variables resolved (the file name).
 */
public class IMD extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private String data;
	private String link;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.IMD;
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
