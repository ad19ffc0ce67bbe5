/*
 * Builds REP components with a fresh key and reloads their content by running a fun through a
 * connection-backed transformer. The result becomes either a link whose evaluated expression is
 * the data, or the document data itself. The data is then announced as a file name through a
 * download event.
 */
package com.telbetix.comp.rep.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;
import com.telbetix.event.FileDownloaderEvent;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.rep.REP;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.transformer.rep.FUNToREPContent;
import it.zenviro.transformer.rep.TelbetixREP;
import it.zenviro.util.TelbetixID;

import javax.enterprise.context.Dependent;
import javax.enterprise.event.Event;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@Dependent
@Default
public class REPDAOTelbetix extends AbstractComponentDAO<REP> implements REPDAO {
	private static final long serialVersionUID = 1L;

	@Inject
	@CurrentSession
	private Instance<LoocupSession> loocupSessionInstance;

	@Inject
	private Event<FileDownloaderEvent> fileEvent;

	@Override
	public void applySetup(REP comp, Setup s) {
		throw new UnsupportedOperationException("Not implemented yet");
	}

	@Override
	public REP buildComponent(String fun) {
		REP rep = new REP();
		// Each built component gets a new key, so two builds with the same fun are distinct.
		rep.setKey(TelbetixID.nextUUID());
		rep.setFun(fun);
		return rep;
	}

	private REP loadREPContent(REP rep, String funToLaunch) {
		// A null or blank fun skips the transform and falls through to re-evaluating the current
		// link.
		if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
			FUNToREPContent funToREPContent = new FUNToREPContent();
			Connection conn = null;
			try {
				conn = getConnection();
				funToREPContent.setConnection(conn);
				TelbetixREP telbetixREP = funToREPContent.transform(funToLaunch);
				if (telbetixREP.isLink()) {
					rep.setLink(telbetixREP.getData());
					rep.setData(rep.evaluateExpression(telbetixREP.getData()));
				} else if (telbetixREP.isDocument()) {
					rep.setData(telbetixREP.getData());
				} else {
					// Neither a link nor a document leaves the data empty.
					rep.setData("");
				}
				rep.setDebugInfo(telbetixREP.getDebugInfo());
				// The event fires only if the transform completes without throwing.
				FileDownloaderEvent fde = new FileDownloaderEvent();
				fde.setFileName(rep.getData());
				fileEvent.fire(fde);
			} finally {
				if (null != conn) {
					conn.close();
				}
				sendMessages(rep);
			}
			return rep;
		}
		// No connection is opened and no event fires on this path.
		rep.setData(rep.evaluateExpression(rep.getLink()));
		return rep;
	}

	@Override
	public REP reload(REP component, String funToLaunch, Webup webup) {
		return loadREPContent(component, funToLaunch);
	}
}
