/*
 * Reloads a Semaphore by running funToLaunch through a new FUNToTelbetixElementDataContent over a
 * connection from the base class. The resulting element data is stored on the semaphore, and the
 * connection is closed in a finally block.
 */
package com.telbetix.comp.sem.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.sem.Semaphore;
import it.zenviro.transformer.smeupele.FUNToTelbetixElementDataContent;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Default;

@Dependent
@Default
public class SemaphoreDAOTelbetix extends AbstractComponentDAO<Semaphore> implements SemaphoreDAO {
	private static final long serialVersionUID = 1L;

	@Override
	protected Semaphore reload(Semaphore sem, String funToLaunch, Webup webup) {
		// The guard checks the semaphore's own fun, not funToLaunch. A semaphore with a null fun
		// is returned unchanged.
		if (sem.getFun() != null) {

			FUNToTelbetixElementDataContent funToTelbetixElementDataContent = new FUNToTelbetixElementDataContent();
			Connection conn = null;
			try {
				conn = getConnection();
				funToTelbetixElementDataContent.setConnection(conn);
				sem.setTelbetixElementData(funToTelbetixElementDataContent.transform(funToLaunch));
			} finally {
				// conn is still null if getConnection threw, so close is called only on a
				// connection actually obtained.
				if (null != conn) {
					conn.close();
				}

			}
		}
		return sem;
	}
}
