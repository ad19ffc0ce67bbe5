package it.zenviro.comp.rep;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.DownloadComponent;

/**
 * Non-visual report component: a link returned by the service is kept as is and
 * resolved into data, a returned document goes straight into data (the file name to download).
 */
public class REP extends DownloadComponent {

	private static final long serialVersionUID = 1L;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.REP;
	}

}
