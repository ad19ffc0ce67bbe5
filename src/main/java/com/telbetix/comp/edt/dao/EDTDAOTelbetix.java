/*
 * Creates EDT components with a freshly generated key and the FUN that feeds them, and fills their
 * data on reload. Loading gives a new FUNToEDT converter a connection from the base DAO, turns the
 * FUN into EDTData, sends that data's messages for the component, and then closes the connection.
 */
package com.telbetix.comp.edt.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.telbetix.connector.Connection;

import it.zenviro.comp.edt.EDT;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.edt.EDTData;
import it.zenviro.transformer.edt.FUNToEDT;
import it.zenviro.util.TelbetixID;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of the Telbetix specific {@link EDTDAO}
 */
public class EDTDAOTelbetix extends AbstractComponentDAO<EDT> implements EDTDAO {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(EDTDAOTelbetix.class.getName());

    @Override
    public EDT buildComponent(String fun) {
	EDT ret = new EDT();
	ret.setKey(TelbetixID.nextUUID());
	ret.setFun(fun);
	return ret;
    }

    /**
     * Load EDTData given a {@link EDT} and a fun
     * 
     * @param edt
     * @param fun
     */
    private EDTData loadEDTData(EDT edt, String fun) {
	FUNToEDT funToEDT = new FUNToEDT();
	EDTData result = null;
	Connection conn = null;
	try {
	    conn = this.getConnection();
	    funToEDT.setConnection(conn);
	    // If transform throws ConversionException, result is still null, so reload stores null
	    // data on the EDT and the error is only logged.
	    result = funToEDT.transform(fun);
	    this.sendMessages(edt, result.getMessages());
	} catch (ConversionException ce) {
	    LOGGER.log(Level.SEVERE, ce.getMessage());
	    return result;
	} finally {
	    // conn stays null when getConnection itself throws, hence the guard; otherwise the
	    // connection is closed on both the normal and the error path.
	    if (null != conn) {
		conn.close();
	    }
	}
	return result;
    }

    @Override
    protected EDT reload(EDT edt, String funToLaunch, Webup webup) {
	edt.setData(this.loadEDTData(edt, funToLaunch));
	return edt;
    }

}
