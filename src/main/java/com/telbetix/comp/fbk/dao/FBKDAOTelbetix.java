/*
 * Creates FBK components with a freshly generated key and loads their FBKData from a FUN through a
 * per-call FUNToFBK converter and a base-DAO connection. After loading, reload fires CDI events
 * whose choice depends on whether the component ends up with actions. When it has actions, the
 * propagation event fires and then the actions event. When it has none, a notify event for the
 * Webup's active component fires only if the FUN carries notify targets.
 */
package com.telbetix.comp.fbk.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.notify.NotifyNotVisual;
import com.telbetix.notify.PropagateNotify;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.webui.ActionsExecute;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.fbk.FBK;
import it.zenviro.comp.gui.Webup;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.fbk.FBKData;
import it.zenviro.transformer.fbk.FUNToFBK;
import it.zenviro.util.TelbetixID;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Implementation of the Telbetix specific {@link FBKDAO}
 */
public class FBKDAOTelbetix extends AbstractComponentDAO<FBK> implements FBKDAO {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(FBKDAOTelbetix.class.getName());

    /**
     * Three CDI events are told apart by their qualifiers, so observers elsewhere receive only the
     * kind of signal they registered for.
     */
    @Inject
    @NotifyNotVisual
    private Event<TelbetixUIComponent> notifyEvent;

    @Inject
    @PropagateNotify
    private Event<TelbetixUIComponent> propagateNotifyEvent;

    @Inject
    @ActionsExecute
    private Event<TelbetixUIComponent> actionsExecute;

    @Override
    public void applySetup(FBK comp, Setup s) {
	throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public FBK buildComponent(String fun) {
	FBK ret = new FBK();
	ret.setKey(TelbetixID.nextUUID());
	ret.setFun(fun);
	return ret;
    }

    /**
     * Load FBKData given a {@link FBK} and a fun
     * 
     * @param fbk
     * @param fun
     */
    private FBKData loadFBKData(FBK fbk, String fun) {
	FUNToFBK funToFBK = new FUNToFBK();
	FBKData result = null;
	Connection conn = null;
	try {
	    conn = this.getConnection();
	    funToFBK.setConnection(conn);
	    // On ConversionException, result is still null, so reload sets null data and the error is
	    // only logged.
	    result = funToFBK.transform(fun);
	    this.sendMessages(fbk, result.getMessages());
	} catch (ConversionException ce) {
	    LOGGER.log(Level.SEVERE, ce.getMessage());
	    return result;
	} finally {
	    if (null != conn) {
		conn.close();
	    }
	}
	return result;
    }

    @Override
    protected FBK reload(FBK fbk, String funToLaunch, Webup webup) {
	fbk.setData(this.loadFBKData(fbk, funToLaunch));
	// The actions are read after setData, so they are the ones present once the new data is in
	// place.
	if (null != fbk.getActions() && !fbk.getActions().isEmpty()) {
	    propagateNotifyEvent.fire(fbk);
	} else if (!new FUNParser().parse(funToLaunch).getNotify().isEmpty()) {
	    notifyEvent.fire(webup.getActiveComponent());
	}
	// Running the actions comes after the propagation event, so observers of propagateNotifyEvent
	// receive the component before its actions are executed.
	if (null != fbk.getActions() && !fbk.getActions().isEmpty()) {
	    actionsExecute.fire(fbk);
	}
	return fbk;
    }

}
