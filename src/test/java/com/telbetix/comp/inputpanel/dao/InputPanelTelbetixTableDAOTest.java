/*
 * Loads input panels from recorded replies and checks both the FUNs the panel DAO sends and how
 * the replies change the form. Each test reads the FUNs recorded by the shared loocup connector.
 * Loading sends *SETUP then *INIT to the service; submit and check send the edited field as a
 * Request block; decoding asks MULTIPLE_DEC for descriptions; and a fired ConfiguratorField event
 * loads a child panel. Every FUN to the service carries a SETUP block with the panel's service
 * instance id, so the expected text is built from getServiceInstanceId().
 */
package com.telbetix.comp.inputpanel.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.inputpanel.ConfiguratorField;
import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.loocup.connector.reader.TelbeTixMessage;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.InputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class InputPanelTelbetixTableDAOTest extends BackEndTestBase {

	private static InputPanel load(String fun) {
		return (InputPanel) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	private static InputPanelDAO dao() {
		return bean(InputPanelDAO.class);
	}

	/**
	 * Returns the newest recorded FUN that starts with prefix. If none matches, get(-1) throws
	 * IndexOutOfBoundsException, so a missing FUN fails the test right there.
	 */
	private static String last(String prefix) {
		List<String> funs = loocup.getReceivedFuns().stream().filter(f -> f.startsWith(prefix)).collect(Collectors.toList());
		return funs.get(funs.size() - 1);
	}

	@Test
	void loadAppliesSetupThenInitsAnEmptyPanel() {
		InputPanel inp = load("F(INP;INP_NEW;LOAD)");
		TelbetixForm form = inp.getTelbetixForm();
		// The *SETUP FUN sends a V request whose Before block holds CUST with an empty value.
		String setup = last("F(EXB;INP_SVC;*SETUP)");
		assertTrue(setup.contains("INPUT(<Requests><Request Rid=\"1\" OpIndex=\"0\" Operation=\"V\"><Before><Fld Nam=\"CUST\" Val=\"\""), setup);
		assertTrue(setup.contains("SETUP(ID(" + inp.getServiceInstanceId() + ") EXT() FLD() CGR(INP) RID())"), setup);
		// *INIT goes out with empty P and INPUT and with the same SETUP block as *SETUP, so both
		// calls address one service instance.
		assertEquals("F(EXB;INP_SVC;*INIT) P() INPUT() SETUP(ID(" + inp.getServiceInstanceId()
				+ ") EXT() FLD() CGR(INP) RID())", last("F(EXB;INP_SVC;*INIT)"));
		// EXU setup block, then *SETUP, then *INIT
		assertEquals("O", form.getInputFieldByName("CUST").getIO());
		assertEquals("F(EXB;INP_CMB;CITIES)", form.getInputFieldByName("CITY").getComboFun());
		assertTrue(form.isInInsertMode());
		assertEquals("100.00", form.getInputFieldByName("CREDIT").getValue());
		// The panel itself reports the same CREDIT value as the form field.
		assertEquals("100.00", inp.get("CREDIT"));
		assertEquals(Set.of("*UPDATE", "*INSERT"), form.getCommands().stream()
				.map(b -> b.getTelbetixObject().getCodice()).collect(Collectors.toSet()));
		// the layout of the *SETUP reply
		assertEquals(List.of(List.of("CUST", "CREDIT"), List.of("CITY")), form.getLayouts().get(0).getLeaves().stream()
				.map(l -> l.getContent().getFields().stream().map(InputField::getName).collect(Collectors.toList()))
				.collect(Collectors.toList()));
	}

	@Test
	void submitReadsFieldMessageAndKeepsUnreadableReplyError() {
		InputPanel inp = load("F(INP;INP_CUST;LOAD)");
		InputField credit = inp.getTelbetixForm().getInputFieldByName("CREDIT");
		credit.setValue("2000.00");
		// A null second argument submits with no command object; the changed CREDIT field goes
		// into the *UPDATE FUN.
		InputPanelResponse response = dao().submit(inp, null);
		String fun = last("F(EXB;INP_SVC;*UPDATE)");
		assertTrue(fun.contains("<After><Fld Nam=\"CREDIT\" Val=\"2000.00\" AutoEnter=\"Yes\"/></After>"), fun);
		assertTrue(fun.endsWith("RID(1))"), fun);
		// This reply is not an update: it puts a level-60 message on CREDIT, and the old value
		// does not move to 2000.00.
		assertFalse(response.isUpdate());
		assertEquals("Credit over the limit", credit.getMessage().getMessage());
		assertEquals(60, credit.getMessage().getLivello());
		assertEquals("1500.00", credit.getOldValue());

		// a reply that cannot be read: the error comes back in the response
		response = dao().submit(inp, new TelbetixObject("J1", "KEY", "*DELETE"));
		TelbeTixMessage error = response.getMessages().get(0);
		assertTrue(error.isClientError());
		assertFalse(error.getMessage().isEmpty());
	}

	@Test
	void submitSendsAnEmptiedFieldUndecodedAndStopsOnAClientError() {
		InputPanel inp = load("F(INP;INP_CUST;LOAD)");
		InputField cust = inp.getTelbetixForm().getInputFieldByName("CUST");
		cust.setValue("");
		// Counting the FUNs first lets funsSince return only those this submit sent.
		int from = loocup.getReceivedFuns().size();
		dao().submit(inp, null);
		List<String> funs = funsSince(from);
		assertTrue(funs.get(0).contains("<After><Fld Nam=\"CUST\" Val=\"\" AutoEnter=\"No\"/></After>"), funs.get(0));
		// The emptied field goes out with AutoEnter No and causes no decode FUN, so exactly one
		// FUN is sent.
		assertEquals(1, funs.size(), funs.toString()); // no decode of an empty value

		TelbeTixMessage clientError = new TelbeTixMessage();
		clientError.setLivello(TelbeTixMessage.CLIENT_ERROR);
		clientError.setMessage("Required");
		cust.setMessage(clientError);
		// Once a field holds a client-error message, submit returns null and sends no FUN, as the
		// unchanged count since from shows.
		assertNull(dao().submit(inp, null));
		assertEquals(1, funsSince(from).size());
	}

	@Test
	void checkSendsTheFieldAndAppliesTheReply() {
		InputPanel inp = load("F(INP;INP_CUST;LOAD)");
		InputField credit = inp.getTelbetixForm().getInputFieldByName("CREDIT");
		assertNull(dao().check(inp, credit)); // nothing changed
		credit.setValue("(1800");
		dao().check(inp, credit);
		String fun = last("F(EXB;INP_SVC;*CHECK)");
		// The parenthesis in "(1800" is sent as *{*, and FLD names the field being checked.
		assertTrue(fun.contains("Val=\"*{*1800\"") && fun.contains("FLD(CREDIT)"), fun);
		// The *CHECK reply sets CITY to MI in both the form and the panel, and puts a message on
		// CREDIT.
		assertEquals("MI", inp.getTelbetixForm().getInputFieldByName("CITY").getValue());
		assertEquals("MI", inp.get("CITY"));
		assertEquals("Credit raised", credit.getMessage().getMessage());
	}

	@Test
	void decodeGivesDescriptionsOfTheFieldsToDecode() {
		InputPanel inp = load("F(INP;INP_CUST;LOAD)");
		// The exact match shows the decode INPUT holds only the CUST object, so the combo field
		// CITY is left without a description.
		assertEquals("F(TRE;WEBUP;MULTIPLE_DEC) INPUT(CN;CLI;ERB)", last("F(TRE;WEBUP;MULTIPLE_DEC)"));
		assertEquals("Erbusco Spa", inp.getTelbetixForm().getInputFieldByName("CUST").getTelbetixObject().getTesto());
		// a combo field is decoded only when the panel asks for AutoDecode
		assertNull(inp.getTelbetixForm().getInputFieldByName("CITY").getTelbetixObject().getTesto());
		InputPanel auto = load("F(INP;INP_AUTO;LOAD)");
		assertEquals("Brescia", auto.getTelbetixForm().getInputFieldByName("CITY").getTelbetixObject().getTesto());
		// each object of a multi-value field
		assertEquals(List.of("Bolt", "Nut"), auto.getTelbetixForm().getInputFieldByName("ITEMS").getTelbetixObjectList()
				.stream().map(TelbetixObject::getTesto).collect(Collectors.toList()));
		// a list of a class without parameter
		assertEquals("North", auto.getTelbetixForm().getInputFieldByName("AREAS").getTelbetixObjectList().get(0).getTesto());
	}

	@Test
	void configuratorLoadsItsPanelWithTheValues() {
		InputPanel father = load("F(INP;INP_CUST;LOAD)");
		ConfiguratorField cfg = new ConfiguratorField();
		cfg.setTelbetixObject(new TelbetixObject("CN", "CLI", ""));
		cfg.setFather(father);
		cfg.setValue("CUST(ERB) QTY(3)");
		// Firing the CDI event lets its observer load the configurator panel and store it on the
		// field, where getConfPanel reads it.
		container.event().select(ConfiguratorField.class).fire(cfg);
		InputPanel conf = cfg.getConfPanel();
		// The CONF FUN carries the father's service instance id in braces, and the new panel takes
		// LOA32_SE as its update service.
		assertTrue(last("F(INP;LOA32_SE;CONF) 1(CN;CLI;)").contains("ID({" + father.getServiceInstanceId() + "})"));
		assertEquals("LOA32_SE", conf.getUpdSvc());
		// QTY(3) from the field value becomes the child's QTY, and CUST(ERB) is decoded to its
		// description.
		assertEquals("3", conf.getTelbetixForm().getInputFieldByName("QTY").getValue());
		assertEquals("Erbusco Spa", conf.getTelbetixForm().getInputFieldByName("CUST").getTelbetixObject().getTesto());
	}
}
