/*
 * Creates IMD components keyed by a new UUID and reloads them from a fun. A non-blank fun is
 * transformed over a fresh connection. The returned data is kept as the link and, once evaluated,
 * as the data. A file download event then carries that data as the file name. A null or blank fun
 * re-evaluates the stored link. applySetup always throws UnsupportedOperationException.
 */
package com.telbetix.comp.imd.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;
import com.telbetix.event.FileDownloaderEvent;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.imd.IMD;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.transformer.imd.FUNToIMDContent;
import it.zenviro.transformer.imd.TelbetixIMD;
import it.zenviro.util.TelbetixID;

import javax.enterprise.event.Event;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

public class IMDDAOTelbetix extends AbstractComponentDAO <IMD> implements IMDDAO {

	private static final long serialVersionUID = 1L;
	
	@Inject @CurrentSession private Instance<LoocupSession> loocupSessionInstance ;
	/**
	 * CDI observers of this event receive the file name of each IMD loaded from a fun.
	 */
	@Inject private Event<FileDownloaderEvent> fileEvent;
	
	
	@Override
	public void applySetup(IMD comp, Setup s) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public IMD buildComponent(String f) {
		IMD h = new IMD();
		h.setKey(TelbetixID.nextUUID());
		h.setFun(f);
		return h;
	}

	private IMD loadIMDContent(IMD imd, String funToLaunch) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			FUNToIMDContent funToIMDContent = new FUNToIMDContent();
			Connection conn = null;
			try {
				conn = getConnection();
				funToIMDContent.setConnection(conn);
				TelbetixIMD telbetixIMD = funToIMDContent.transform(funToLaunch);
				// Null data sets data to empty but keeps the previous link, so a later reload with
				// a blank fun evaluates that old link.
				if (telbetixIMD.getData() != null) {
					imd.setLink(telbetixIMD.getData());
					imd.setData(imd.evaluateExpression(telbetixIMD.getData()));
				}
				else
					imd.setData("");

				imd.setDebugInfo(telbetixIMD.getDebugInfo());
				
				// Fired even when data was set to empty, so the event can carry an empty file
				// name.
				FileDownloaderEvent fde = new FileDownloaderEvent();
				fde.setFileName(imd.getData());
				fileEvent.fire(fde);

				
			} finally {
				if (null != conn)
					conn.close();
				sendMessages(imd);
			}
		} else {
			imd.setData(imd.evaluateExpression(imd.getLink()));

		}
		return imd;
	}

	@Override
	protected IMD reload(IMD component, String funToLaunch, Webup webup) {
		return loadIMDContent(component, funToLaunch);
	}

	
}
