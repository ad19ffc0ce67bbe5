/*
 * Loads a spreadsheet component from a service table and sends its edited forms back as update
 * requests. reload goes through reloadSpreadSheet, which fills the component's data, actions,
 * forms and setup from the table fetched for the launched function. When the sheet has an update
 * service, it then runs the updater's setup on the first form. submit turns the changed forms into
 * indexed requests, serialises them to XML for one UPDATE call, and writes the returned values
 * back into the forms. When the component is destroyed, exit hands sheets with an update service
 * to the updater.
 */
package com.telbetix.comp.she.dao;

import com.telbetix.comp.api.TelbetixTableDAO;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.updater.Operation;
import com.telbetix.updater.TelbetixFormChangedResponse;
import com.telbetix.updater.TelbetixUpdater;
import com.telbetix.webui.ComponentDestroyed;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.she.SpreadSheet;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelUpdate;
import it.zenviro.transformer.smeupobj.input.XMLToInputPanelUpdate;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.table.form.InputPanelRequest;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.transformer.table.form.TelbetixFormUtils;
import it.zenviro.util.TelbetixID;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

public class SpreadSheetDAOTelbetix extends TelbetixTableDAO<SpreadSheet> implements SpreadSheetDAO{

	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = Logger.getLogger(SpreadSheetDAOTelbetix.class.getName());
	
	/**
	 * Instance updater used for the setup, getFun and exit calls; the other updater helpers used
	 * in this class are static.
	 */
	@Inject
    private TelbetixUpdater telbetixUpdater;

    /**
     * The Webup argument is not passed on, so reloading depends only on the component and the
     * function.
     */
    @Override
    protected SpreadSheet reload(SpreadSheet component, String funToLaunch, Webup webup) {
        return reloadSpreadSheet(component, funToLaunch);
    }
    
    private SpreadSheet reloadSpreadSheet(SpreadSheet spreadSheet, String funToLaunch) {
        LOGGER.info("Reload spreadsheet in DAO");
        
        // A null or blank function skips the whole fetch, so the component keeps its current data
        // and only its cache is cleared below.
        if (null != funToLaunch && (!funToLaunch.trim().isEmpty())) {
            String instanceId = spreadSheet.getServiceInstanceId();
            // A service instance id is assigned only when missing and is stored on the component,
            // so later reloads reuse it.
            if (instanceId == null) {
                instanceId = TelbetixID.nextUUID();
                spreadSheet.setServiceInstanceId(instanceId);
            }

            String fun = TelbetixUpdater.adjustLoadFun(funToLaunch, spreadSheet);
            // The connection is used only by setup at the end; the finally block closes it even
            // when an earlier step throws.
            Connection conn = getConnection();
            try {
                TelbetixTable table = getTelbetixServiceGateway().get(TelbetixTable.class, fun);
                spreadSheet.setData(new UITelbetixTable(table));
                spreadSheet.setActions(table.getActions());
                spreadSheet.setDebugInfo(table.getDebugInfo());
                // Forms are rebuilt from the data just set, so this must follow setData; setup
                // below reads these forms.
                spreadSheet.setTelbetixForms(spreadSheet.createTelbetixFormsFromData());
                applySetup(spreadSheet, table.getSetup());
                executeAndLogAssignments(spreadSheet, spreadSheet, table.getVariables());
                sendMessages(spreadSheet, table.getMessages());
                setup(conn, spreadSheet);
            } finally {
                if (null != conn) {
                    conn.close();
                }
            }
        }
        // Runs on every call, including when no function was given.
        spreadSheet.setCache(null);
        return spreadSheet;
    }
    
    /**
     * Only acts when the sheet has an update service and at least one form. It then sends the
     * first form to the updater, records the debug info, and merges that form back into the
     * sheet's form list.
     */
    private void setup(Connection conn, SpreadSheet spreadSheet) {
        if (spreadSheet.hasUpdateService()) {
            LOGGER.log(Level.INFO, "*SETUP called on {0}", spreadSheet);
            List<TelbetixForm> telbetixForms = spreadSheet.getTelbetixForms();
            if ((telbetixForms != null) && (!telbetixForms.isEmpty())) {
                InputPanelResponse response = telbetixUpdater.setup(conn, spreadSheet, telbetixForms.get(0));
                spreadSheet.setSetupInfo(response.getDebugInfo());
                // These four flags are reset after the updater call and before the merge, so the
                // merged first form always leaves setup with insert and delete off and in neither
                // mode.
                telbetixForms.get(0).setDeleteEnabled(false);
                telbetixForms.get(0).setInsertEnabled(false);
                telbetixForms.get(0).setInInsertMode(false);
                telbetixForms.get(0).setInDeleteMode(false);
                TelbetixFormUtils.mergeForms(telbetixForms.get(0), spreadSheet.getTelbetixForms());
            }
        }
    }
    
    /**
     * Returns null when no form qualifies or the sheet has no update service, and also when the
     * reply cannot be converted.
     */
    @Override
    public MultiInputPanelResponse submit(List<TelbetixForm> forms, SpreadSheet spreadSheet) {
        MultiInputPanelResponse response = null;
        TelbetixForm referForm;
        // The first form is the reference: only it can be sent just for being alwaysUpdate without
        // changes.
        if (forms.size() > 0) {
            referForm = forms.get(0);
        } else {
            referForm = null;
        }
        
        // The first filter drops every form when the sheet has no update service. Otherwise a form
        // is kept if it is in delete mode, reports a change, or is alwaysUpdate and is the
        // reference form. Example: an unchanged alwaysUpdate form A first and a changed form B
        // both go; with A second, A would be dropped.
        List<TelbetixFormChangedResponse> modified = forms.stream()
                .filter(form -> spreadSheet.hasUpdateService())
                .map(form -> TelbetixUpdater.telbetixFormChanged(form))
                .filter(sfc -> {
                    TelbetixForm form = sfc.getForm();
                    return (form.isInDeleteMode() || (sfc.isChanged() || (form.isAlwaysUpdate() && form.equals(referForm))));
                }).collect(Collectors.toList());

        if (modified.isEmpty()) {
            LOGGER.log(Level.INFO, "Nothing to submit");
            return null;
        }
        // Each request carries its position in the filtered list, found with indexOf, so positions
        // follow the filtered order, not the original list.
        List<InputPanelRequest> requests = modified.stream()
                .map(sfcResponse -> TelbetixUpdater.getRequest(sfcResponse, modified.indexOf(sfcResponse)))
                .collect(Collectors.toList());

        String fun;
        String operation = Operation.UPDATE.getType();
        
        LOGGER.log(Level.INFO, operation + " called on {0}", spreadSheet);
        String xml;
        try {

            xml = TelbetixUpdater.getXmlFromList(requests);

            // The row of the first request is passed shifted by one: row index 0 is sent as "1".
            int selectedRowIndex = requests.get(0).getRowIndex();

            fun = telbetixUpdater.getFun(null, spreadSheet, xml, operation, String.valueOf(selectedRowIndex + 1));
            LOGGER.log(Level.INFO, "FUN: " + fun);

        } catch (Exception e) {
            // Any failure building the XML or the function is rethrown unchecked as
            // TelbeTixException, so nothing is fetched.
            throw new TelbeTixException(e);
        }
        try {
            TelbetixTable st = getTelbetixServiceGateway().get(TelbetixTable.class, fun);
            // The reply's debug info holds the XML that is parsed back against the full,
            // unfiltered forms list.
            String xmlAsString = st.getDebugInfo();
            FUNToInputPanelUpdate funToInputPanelUpdate = new FUNToInputPanelUpdate();
            response = funToInputPanelUpdate.transformFromList(xmlAsString, forms, spreadSheet);
            if (response != null) {
                spreadSheet.addExtendedDebug("Response for " + operation + " is: " + response.getDebugInfo());
                spreadSheet.addExtendedDebug("Read as: " + response);
                response.getMessages().stream().forEach(m -> sendMessage(spreadSheet,m));
                // Each returned field set is written into the form whose id matches it in the full
                // forms list.
                response.getResponses().forEach(res -> TelbetixUpdater.updateFieldValue(res, XMLToInputPanelUpdate.findForm(forms, res.getId())));
            }
            
        } catch (ConversionException ce) {
            // A conversion failure is only logged; response stays null and the caller gets null.
            LOGGER.log(Level.SEVERE, ce.getMessage());
        }

        return response;
    }
    
    /**
     * CDI observer for SpreadSheet events qualified as ComponentDestroyed, so cleanup runs without
     * an explicit exit call.
     */
    public void onComponentDestroyed(@Observes @ComponentDestroyed SpreadSheet spreadSheet) {
        exit(spreadSheet);
    }
    
    @Override
    public void exit(SpreadSheet spreadSheet) {
        // Only sheets with an update service reach the updater; others need nothing here.
        if(spreadSheet.hasUpdateService()){
            telbetixUpdater.exit(spreadSheet, this);
        }
    }
}
