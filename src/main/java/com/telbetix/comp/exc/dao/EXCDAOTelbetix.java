/*
 * Creates EXC components that carry a fresh key and the given fun. On reload, it runs that fun
 * against the EXB program through the service gateway, exports the returned table to an Excel file
 * and fires a download event with the file's path. A blank fun, a null table or a failed export
 * fires no event, and the component is always returned unchanged.
 */
package com.telbetix.comp.exc.dao;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.event.LocalFileDownloadEvent;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.util.TelbetixTableExcelExporter;

import it.zenviro.comp.exc.EXC;
import it.zenviro.comp.gui.Webup;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.TelbetixObjectFormatter;

import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Implementation of the Telbetix specific {@link EXCDAO}
 */
public class EXCDAOTelbetix extends AbstractComponentDAO<EXC> implements EXCDAO {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(EXCDAOTelbetix.class.toString());

    @Inject
    private TelbetixObjectFormatter formatter;

    @Inject
    private Event<LocalFileDownloadEvent> fileEvent;

    @Override
    public void applySetup(EXC comp, Setup s) {
	throw new UnsupportedOperationException("Not implemented yet");
    }

    @Override
    public EXC buildComponent(String fun) {
	EXC ret = new EXC();
	ret.setKey(TelbetixID.nextUUID());
	ret.setFun(fun);
	return ret;
    }

    /**
     * Runs the given fun with the EXB program, turns the resulting table into
     * an Excel file and then fires an event to download it.
     * 
     * @param exc
     * @param funToLaunch
     */
    private EXC loadEXCContent(EXC exc, String funToLaunch) {
	// A null or blank fun skips all work, so the component comes back untouched.
	if (null != funToLaunch && !funToLaunch.trim().isEmpty()) {
	    FUN fun = new FUNParser().parse(funToLaunch);
	    // The parsed program is overwritten, so the fun string sent to the gateway always targets
	    // EXB.
	    fun.setProgramma("EXB");
	    TelbetixTable data = getTelbetixServiceGateway().get(TelbetixTable.class, fun.toString());
	    if (data != null) {
		Path path = TelbetixTableExcelExporter.toPath(data, formatter);
		// A null path means the export failed; it is logged with the table's debug info and no
		// event is fired.
		if (path == null) {
		    LOGGER.log(Level.SEVERE, "Cannot create excel file for: {0}", data.getDebugInfo());
		} else {
		    LOGGER.log(Level.FINE, "Absolute file path is: {0}", path.toAbsolutePath());
		    // The file reaches the user only through observers of this event; nothing is stored on
		    // the component.
		    fileEvent.fire(new LocalFileDownloadEvent(path));
		}
	    }
	}
	return exc;
    }

    @Override
    protected EXC reload(EXC component, String funToLaunch, Webup webup) {
	// The webup argument is not used here.
	return this.loadEXCContent(component, funToLaunch);
    }

}
