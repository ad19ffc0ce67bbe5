package com.telbetix.comp.gauge.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gauge.Gauge;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupele.FUNToTelbetixElementDataContent;

/**
 * Loads a {@link Gauge}: its value, range and thresholds come from the element of the reply, as for the semaphore.
 */
public class GaugeDAOTelbetix extends AbstractComponentDAO<Gauge> implements GaugeDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Gauge reload(Gauge gauge, String funToLaunch, Webup webup) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			FUNToTelbetixElementDataContent funToElementData = new FUNToTelbetixElementDataContent();
			Connection conn = null;
			try {
				conn = getConnection();
				funToElementData.setConnection(conn);
				gauge.setTelbetixElementData(funToElementData.transform(funToLaunch));
			} finally {
				if (null != conn) {
					conn.close();
				}
			}
		}
		return gauge;
	}
}
