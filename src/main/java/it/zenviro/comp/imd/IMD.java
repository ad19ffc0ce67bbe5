package it.zenviro.comp.imd;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.DownloadComponent;

/**
 * Non-visual component that downloads a file: the link is the path returned by
 * the service, data is the link with its variables resolved (the file name).
 */
public class IMD extends DownloadComponent {

	private static final long serialVersionUID = 1L;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.IMD;
	}

}
