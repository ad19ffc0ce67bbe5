/*
 * Builds JSON components with a new key and the given function, and fills them by running that
 * function through FUNToHtmContent over a connection from the base DAO. Reloading goes to
 * loadComponent, which stores the result's data only when the result is a document and an empty
 * string otherwise, then copies its debug info.
 */
package com.telbetix.comp.json.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.json.JSON;
import it.zenviro.transformer.htm.FUNToHtmContent;
import it.zenviro.transformer.htm.TelbetixHtm;
import it.zenviro.util.TelbetixID;

public class JSONDAOTelbetix extends AbstractComponentDAO<JSON> implements JSONDAO {

	private static final long serialVersionUID = 1L;

	@Override
	public JSON buildComponent(String f) {
		JSON comp = new JSON();
		comp.setKey(TelbetixID.nextUUID());
		comp.setFun(f);
		return comp;
	}

	@Override
	protected JSON reload(JSON comp, String funToLaunch, Webup webup) {
		return loadComponent(comp, funToLaunch);
	}

	private JSON loadComponent(JSON comp, String fun) {
		// A null or blank function returns the component unchanged and sends no messages.
		if (null != fun && !fun.trim().isEmpty()) {
			FUNToHtmContent funToHtmContent = new FUNToHtmContent();
			TelbetixHtm telbetixHtm = null;
			Connection conn = null;
			try {
				conn = getConnection();
				funToHtmContent.setConnection(conn);
				telbetixHtm = funToHtmContent.transform(fun);
				if (telbetixHtm.isDocument()) {
					comp.setValue(telbetixHtm.getData());
				} else {
					comp.setValue("");
				}
				comp.setDebugInfo(telbetixHtm.getDebugInfo());
			} finally {
				// These steps sit in the finally block, so the connection is closed and messages
				// are sent even when transform throws.
				if (null != conn) {
					conn.close();
				}
				sendMessages(comp);
			}
		}
		return comp;
	}

}
