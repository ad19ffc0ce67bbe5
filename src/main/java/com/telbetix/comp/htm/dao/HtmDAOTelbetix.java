/*
 * Creates Htm components keyed by a new UUID and fills their data on reload. A non-blank fun is
 * transformed over a fresh connection into link, document or empty content, while a null or blank
 * fun only re-evaluates data the component already holds.
 */
package com.telbetix.comp.htm.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.htm.Htm;
import it.zenviro.transformer.htm.FUNToHtmContent;
import it.zenviro.transformer.htm.TelbetixHtm;
import it.zenviro.util.TelbetixID;

public class HtmDAOTelbetix extends AbstractComponentDAO <Htm> implements HtmDAO{

	private static final long serialVersionUID = 1L;

	@Override
	public Htm buildComponent(String f) {
		Htm h = new Htm();
		h.setKey(TelbetixID.nextUUID());
		h.setFun(f);
		return h;
	}

	private Htm loadHtmContent(Htm htm, String funToLaunch) {
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			FUNToHtmContent funToHtmContent = new FUNToHtmContent();
			Connection conn = null;
			try {
				conn = getConnection();
				funToHtmContent.setConnection(conn);
				TelbetixHtm telbetixHtm = funToHtmContent.transform(funToLaunch);
				// Link data goes through evaluateExpression, document data is stored as returned,
				// and any other result sets data to an empty string.
				if (telbetixHtm.isLink()) {
					htm.setHasLink(true);
					htm.setData(htm.evaluateExpression(telbetixHtm.getData()));
				}
				else if (telbetixHtm.isDocument()) {
					htm.setData(telbetixHtm.getData());
					htm.setHasDocument(true);
				}
				else
					htm.setData("");

				htm.setDebugInfo(telbetixHtm.getDebugInfo());
				
			} finally {
				// Runs even when the transform throws, so the connection is closed and messages
				// are sent on every path through the try.
				if (null != conn)
					conn.close();
				sendMessages(htm);
			}
		} else {
			// A modified component re-evaluates its old data instead of its current data.
			if(htm.isModified()) {
				htm.setData(htm.evaluateExpression(htm.getOldData()));
			}else {
				htm.setData(htm.evaluateExpression(htm.getData()));
			}
		}
		return htm;
	}

	@Override
	public Htm reload(Htm component, String funToLaunch, Webup webup) {
		return loadHtmContent(component, funToLaunch);	}

}
