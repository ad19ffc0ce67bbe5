/*
 * Builds SVF components and fills them with content produced by transforming a FUN string over a
 * connection from the base DAO. A reload mutates the given SVF in place, returns that same
 * instance, and fires an SVFEvent to CDI observers.
 */
package com.telbetix.comp.svf.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.event.SVFEvent;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.svf.SVF;
import it.zenviro.transformer.svf.FUNToSVFContent;
import it.zenviro.transformer.svf.TelbetixSVF;
import it.zenviro.util.TelbetixID;

import javax.enterprise.event.Event;
import javax.inject.Inject;

public class SVFDAOTelbetix extends AbstractComponentDAO<SVF> implements SVFDAO {

    private static final long serialVersionUID = 1L;
    @Inject    
    private Event<SVFEvent> svfEventEmitter;
    

    @Override
    public SVF buildComponent(String f) {
        SVF svf = new SVF();
        // Every built component gets a fresh UUID key, and its content stays empty until a reload.
        svf.setKey(TelbetixID.nextUUID());
        svf.setFun(f);
        return svf;
    }

    public Event<SVFEvent> getSvfEventEmitter() {
        return svfEventEmitter;
    }

    
    public void setSvfEventEmitter(Event<SVFEvent> svfEventEmitter) {
        this.svfEventEmitter = svfEventEmitter;
    }

    private SVF loadContent(SVF svf, String funToLaunch) {
            FUNToSVFContent funToContent = new FUNToSVFContent();
            Connection conn = null;
            try {
                conn = getConnection();
                funToContent.setConnection(conn);
                TelbetixSVF telbetixSVF = funToContent.transform(funToLaunch);
                svf.setData(telbetixSVF);
                svf.setDebugInfo(telbetixSVF.getDebugInfo());
                svf.setSetup((telbetixSVF.getSetup()));
                
                
                // The event fires only after data, debug info and setup are set, so observers
                // receive a fully loaded SVF.
                SVFEvent event=new SVFEvent();
                event.setSVF(svf);
                getSvfEventEmitter().fire(event);
            } finally {
                if(null != conn) {conn.close();}
                sendMessages(svf);
            }
        return svf;
    }   

    @Override
    public SVF reload(SVF component, String funToLaunch, Webup webup) {
       return loadContent(component, funToLaunch);
    }
}
