/*
 * Builds and runs input-panel (form updater) service calls and tracks form changes. getFun fills
 * the INPUT_PANEL template with the operation, the component's update service, parameters and
 * extension, its service instance id, the encoded form XML, the auto-enter field name, the
 * component's CGr and a row id. It gives each component a lasting instance id the first time it is
 * called. init, setup, check and exit send these calls through a connection and transformer, and
 * add debug lines when the component is a BasicTelbetixUIComponent. telbetixFormChanged compares
 * field values with their old values to build before/after lists. updateFieldValue commits the
 * current values as the old values after an update answer, which resets that comparison.
 */
package com.telbetix.updater;

import com.telbetix.comp.api.AbstractComponentDAO;
import com.telbetix.interpreter.assignments.AssigmentExecutor;
import com.telbetix.telbetix.connector.Connection;
import com.telbetix.telbetix.connector.TelbeTixException;
import com.telbetix.telbetix.connector.fun.FUN;
import com.telbetix.telbetix.connector.fun.FUNParser;
import com.telbetix.util.RemappingCharactersUtils;
import com.telbetix.util.TelbetixToXMLUtils;
import com.telbetix.webup.model.dao.impl.telbetix.conf.WebUpFUNProvider;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.UpdaterComponent;
import it.zenviro.transformer.ConversionException;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelInit;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelSetup;
import it.zenviro.transformer.smeupobj.input.FUNToInputPanelUpdate;
import it.zenviro.transformer.smeupobj.input.InputDataContext;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.smeupobj.input.InputFieldPlaceHolder;
import it.zenviro.transformer.table.form.InputPanelRequest;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;
import it.zenviro.util.TelbetixID;
import it.zenviro.webapp.telbetix.model.dao.impl.conf.FUNProvider;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Inject;

public class TelbetixUpdater {

  private static final Logger LOGGER = Logger.getLogger(TelbetixUpdater.class.toString());

  @Inject
  private FUNProvider funProvider;

  public static String adjustLoadFun(String funToLaunch, UpdaterComponent comp) {
		FUNParser fp = new FUNParser();
		FUN funToModify = fp.parse(funToLaunch);

		funToModify.setSetupSetup(funToModify.getSetupSetup());

		// add ID parameter to setupsetup
		String fun = AssigmentExecutor.addToSetupSetup(funToLaunch, "ID", "{" + comp.getServiceInstanceId() + "}");
		fun = AssigmentExecutor.addToSetupSetup(fun, "CGr", comp.getCgr());
		return fun;
	}

	/**
	 * Used to return a request when working with UpdaterBean directly
	 */
	public static InputPanelRequest getRequest(TelbetixFormChangedResponse res, Integer opIndex) {
		// Copies the changed-form response into a request: row index, operation and before/after
		// field lists, with the caller's operation index.
		InputPanelRequest req = new InputPanelRequest();
		req.setRowIndex(res.getIndex());
		req.setOpIndex(opIndex);
		req.setOperation(res.getOperation());
		req.setBefore(res.getBefore());
		req.setAfter(res.getAfter());
		return req;
	}

	public static String getXml(InputPanelRequest req) {
		String xml = null;
		// Any failure while serializing is rethrown wrapped in TelbeTixException, so callers only
		// have to handle that type.
		try {
			xml = TelbetixToXMLUtils.requestToTelbetixXML(req);
		} catch (Exception e) {
			throw new TelbeTixException(e);
		}
		LOGGER.log(Level.FINE, "*** Resulting xml is: {0}", xml);
		return xml;
	}

	public static String getXmlFromList(List<InputPanelRequest> reqs) {
		String xml = null;
		try {
			xml = TelbetixToXMLUtils.requestsToTelbetixXML(reqs);
		} catch (Exception e) {
			throw new TelbeTixException(e);
		}
		LOGGER.log(Level.FINE, "*** Resulting xml is: {0}", xml);
		return xml;
	}

	// replaces round brackets with *{* and *}*
	private static String encodeValue(String value) {
		// Example: "f(a)" becomes "f*{*a*}*". A value with no round brackets comes back as the
		// same string.
		if (value.indexOf("(") >= 0 || value.indexOf(")") >= 0) {
			return value.replace("(", "*{*").replace(")", "*}*");
		}
		return value;
	}


	/**
	 * Used to return a response when the form is changed
	 */
	public static TelbetixFormChangedResponse telbetixFormChanged(TelbetixForm form) {
		TelbetixFormChangedResponse resp = new TelbetixFormChangedResponse();
		resp.setForm(form);
		resp.setAfter(new LinkedList<InputField>());
		resp.setBefore(new LinkedList<InputField>());
		LOGGER.log(Level.INFO, "checking for modified fields...", form);
		// The mode checks run in this order, and each one overrides the one before, so update wins
		// over delete and delete wins over insert. With no mode set, the operation is left unset.
		if (form.isInInsertMode()) {
			resp.setOperation("I");
		}
		if (form.isInDeleteMode()) {
			resp.setOperation("A");
		}
		if (form.isInUpdateMode()) {
			resp.setOperation("V");
		}
		// Each field goes into the before list with its encoded old value. Only fields that are
		// modified and not disabled go into the after list, with the new value encoded and then
		// passed through RemappingCharactersUtils.checkString. Example: three fields with one
		// enabled field edited gives three before entries and one after entry.
		for (InputField ifi : form.getInputFieldList()) {
			InputField fieldBefore = new InputFieldPlaceHolder();
			InputField fieldAfter = new InputFieldPlaceHolder();
			// add to before cross check
			fieldBefore.setName(ifi.getName());
			String oldValue = encodeValue(ifi.getOldValue());
			fieldBefore.setValue(oldValue);
			fieldBefore.setAutoEnter(ifi.isAutoEnter());
			resp.getBefore().add(fieldBefore);
			if (ifi.isModified()) {
				if (!ifi.isDisabled()) {
					fieldAfter.setName(ifi.getName());
					String newValue = encodeValue(ifi.getValue());
					fieldAfter.setValue(RemappingCharactersUtils.checkString(newValue));
					fieldAfter.setAutoEnter(ifi.isAutoEnter());
					resp.getAfter().add(fieldAfter);
				}
				else {//field is modified but disabled, we do not report it as change
					LOGGER.log(Level.INFO, "Field " + ifi.getName() + " modified but disabled! Change is not possible!");
				}
			}
		}
		if (!resp.isChanged()) {
			LOGGER.log(Level.INFO, "...no modified fields.", form);
		}

		return resp;
	}

	public static void updateFieldValue(InputPanelResponse response, TelbetixForm form) {
		// Only update or refresh-update answers commit values. Setting each old value to the
		// current value makes a later telbetixFormChanged report no modified fields until the user
		// edits again, and the field's object text is aligned to the same value.
		if (response.isUpdate() || response.isRefreshUpdate()) {
			// update
			form.getInputFieldList().forEach(ifi -> {
				ifi.setOldValue(ifi.getValue());
				ifi.getTelbetixObject().setTesto(ifi.getValue());
			});
		}
	}

	/**
	 * Check server response when form is modified for field data.
	 */
	public InputPanelResponse check(Connection conn, String fun, TelbetixForm form, InputDataContext idc) {
		InputPanelResponse response = null;

		// The caller's function string is sent unchanged, so it is expected to come from getFun or
		// be built the same way.
		FUNToInputPanelUpdate funToInputPanelCheck = new FUNToInputPanelUpdate();
		funToInputPanelCheck.setConnection(conn);
		response = funToInputPanelCheck.transform(fun, form, idc);

		if (idc instanceof BasicTelbetixUIComponent) {
			((BasicTelbetixUIComponent)idc).addExtendedDebug("Response for *CHECK is: " + response.getDebugInfo());
			((BasicTelbetixUIComponent)idc).addExtendedDebug("Resulting component is: " + idc);
		}

		return response;
	}

	public InputPanelResponse init(Connection conn, UpdaterComponent comp, TelbetixForm form) {
		LOGGER.log(Level.INFO, "*INIT called on {0}", comp);
		// *INIT sends an empty XML with no auto-enter field and no row id. The getFun call also
		// gives the component an instance id if it has none yet.
		String fun = getFun(null, comp, "", Operation.INIT.getType(), null);
		FUNToInputPanelInit funToInputPanelInit = new FUNToInputPanelInit();
		funToInputPanelInit.setConnection(conn);
		InputPanelResponse response = funToInputPanelInit.transform(fun, form);
		if (comp instanceof BasicTelbetixUIComponent) {
			BasicTelbetixUIComponent c = (BasicTelbetixUIComponent) comp;
			c.addExtendedDebug("*INIT called on : " + c.getKey());
			c.addExtendedDebug("Using fun: " + fun);
			c.addExtendedDebug("Resolved as: " + fun);
			c.addExtendedDebug("Response from server: " + response.getDebugInfo());
			c.addExtendedDebug("Read as: " + response);
			c.addExtendedDebug("Resulting input panel is: " + comp);
		}
		return response;
	}

	public void exit(UpdaterComponent comp, AbstractComponentDAO<?> dao) {
		LOGGER.log(Level.INFO, "*EXIT called on {0}", comp);
		String fun = getFun(null, comp, "", Operation.EXIT.getType(), null);

		Connection conn = null;
		// The connection comes from the DAO and is closed in finally on both success and failure.
		// Only ConversionException is logged and swallowed, so other runtime exceptions still
		// reach the caller.
		try {
			conn = dao.getConnection();
			String xml = conn.prepareStatement(fun).executeToXMLString();
			if (comp instanceof BasicTelbetixUIComponent) {
				((BasicTelbetixUIComponent)comp).addExtendedDebug("Resolved fun: " + fun);
				((BasicTelbetixUIComponent)comp).addExtendedDebug("Response is: " + xml);
				((BasicTelbetixUIComponent)comp).addExtendedDebug("Resulting comp is: " + comp);
			}
		}
		catch (ConversionException ce) {
			LOGGER.log(Level.SEVERE, ce.getMessage());
		}
		finally {
			if (null != conn) {
				conn.close();
			}
		}
	}

	public InputPanelResponse setup(Connection conn, UpdaterComponent comp, TelbetixForm form) {
		// Unlike init and exit, setup sends the form's current XML to the service.
		String fun = getFun(null, comp, form.getXml(), Operation.SETUP.getType(), null);
		FUNToInputPanelSetup funToInputPanel = new FUNToInputPanelSetup();
		funToInputPanel.setConnection(conn);
		return funToInputPanel.transform(fun, form);
	}
	
	public String getFun(InputField inputField, UpdaterComponent comp, String xml, String operation, String rid) {
		//comp needed to get ID and RID and updpar
		String fld = null != inputField && inputField.isAutoEnter() ? inputField.getName() : "";
		String instanceId = comp.getServiceInstanceId();
		// The first call for a component creates and stores a new UUID. Later calls, and
		// adjustLoadFun, reuse that same id.
		if (instanceId == null) {
			instanceId = TelbetixID.nextUUID();
			comp.setServiceInstanceId(instanceId);
		}
		String updSvc = Optional.ofNullable(comp.getUpdSvc()).orElse("");
		String updPar = Optional.ofNullable(comp.getUpdPar()).orElse("");
		String updExt = Optional.ofNullable(comp.getUpdExt()).orElse("");
		String ridPar = Optional.ofNullable(rid).orElse("");
		// The template's arguments map by position: {0} operation, {1} update service, {2} update
		// parameters, {3} instance id, {4} encoded xml, {5} update extension, {6} field, {7} CGr,
		// {8} row id. All of these except CGr default to an empty string when null. A null CGr is
		// printed by MessageFormat as "null".
		String fun = MessageFormat.format(getFunProvider().getFUN(WebUpFUNProvider.INPUT_PANEL), operation, updSvc,
				updPar, instanceId, encodeValue(xml), updExt, fld, comp.getCgr(), ridPar);
		LOGGER.log(Level.FINE, "*** returning fun: {0}", fun);
		if (comp instanceof BasicTelbetixUIComponent) {
			((BasicTelbetixUIComponent)comp).addExtendedDebug(operation + ": Updating with FUN: " + fun );
		}
		return fun;
	}

	/**
	 * @return the funProvider
	 */
	/* package */ FUNProvider getFunProvider() {
		return funProvider;
	}

}
