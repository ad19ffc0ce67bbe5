/*
 * Loads an update matrix whose rows become forms, pages it through the paginator event, submits an
 * edited row and finally destroys it. Loading applies the EXU setup block and merges the *SETUP
 * reply into each row, including rows added by a later page. Submit sends only the changed rows to
 * EXU_SVC, and destroying the component sends *EXIT with the same service instance id.
 */
package com.telbetix.comp.updatematrix.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.gui.PaginatorRequestEvent;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.updatematrix.UpdateMatrix;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.util.TypeLiteral;

import org.junit.jupiter.api.Test;

class UpdateMatrixDAOTelbetixTest extends BackEndTestBase {

	private static UpdateMatrix load(String fun) {
		return (UpdateMatrix) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	/**
	 * Lists, for each row form, the description of the named field's object.
	 */
	private static List<String> column(UpdateMatrix exu, String name) {
		return exu.getInputRows().stream().map(f -> f.getInputFieldByName(name).getTelbetixObject().getTesto())
				.collect(Collectors.toList());
	}

	/**
	 * Returns the newest recorded FUN that starts with prefix; if none matches, get(-1) throws.
	 */
	private static String last(String prefix) {
		List<String> funs = loocup.getReceivedFuns().stream().filter(f -> f.startsWith(prefix)).collect(Collectors.toList());
		return funs.get(funs.size() - 1);
	}

	@Test
	void loadBuildsOneFormPerRowAndPagesOn() {
		UpdateMatrix exu = load("F(EXU;EXU_ORD;LOAD)");
		// Rows per page is 2, and the first page fills both rows.
		assertEquals(2, exu.getRowsPerPage());
		assertEquals(2, exu.getInputRows().size());
		TelbetixForm first = exu.getInputRows().get(0);
		assertEquals("O", first.getInputFieldByName("LINE").getIO()); // EXU setup block, kept by the *SETUP merge
		assertEquals("Yes", exu.getInputRows().get(1).getInputFieldByName("QTY").getObb()); // *SETUP, merged
		assertTrue(exu.isUpdateEnabled());
		assertEquals(List.of("Bolt", "Nut"), column(exu, "ITEM"));
		assertEquals("F(TRE;WEBUP;SWIPE_DEFAULT) P(OBJ(ARART))", last("F(TRE;WEBUP;SWIPE_DEFAULT)"));

		// the next page, as the paginator asks for it
		container.event().select(new TypeLiteral<PaginatorRequestEvent<UpdateMatrix>>() {
			// TypeLiteral is Serializable, so this anonymous subclass declares its own
			// serialVersionUID.
			private static final long serialVersionUID = 1L;
		}).fire(new PaginatorRequestEvent<>(exu));
		// The event's observer fetches the next page and appends its row after the first two.
		assertEquals(3, exu.getInputRows().size());
		assertEquals(List.of("Bolt", "Nut", "Washer"), column(exu, "ITEM"));
		assertEquals("Yes", exu.getInputRows().get(2).getInputFieldByName("QTY").getObb());
		// Every row, old or newly added, ends up with its layouts set.
		assertTrue(exu.getInputRows().stream().allMatch(f -> null != f.getLayouts()));
	}

	@Test
	void submitSendsTheChangedRowAndPutsTheReplyMessageOnIt() {
		UpdateMatrix exu = load("F(EXU;EXU_ORD;LOAD)");
		UpdateMatrixDAO dao = bean(UpdateMatrixDAO.class);
		assertNull(dao.submit(exu.getInputRows(), exu, null)); // nothing changed
		InputField qty = exu.getInputRows().get(1).getInputFieldByName("QTY");
		qty.setValue("7");
		MultiInputPanelResponse response = dao.submit(exu.getInputRows(), exu, null);
		String fun = last("F(EXB;EXU_SVC;*UPDATE)");
		assertTrue(fun.contains("<Requests><Request Rid=\"2\" OpIndex=\"0\" Operation=\"V\">"), fun);
		assertTrue(fun.contains("<After><Fld Nam=\"QTY\" Val=\"7\" AutoEnter=\"No\"/></After></Request></Requests>"), fun);
		// Only the second row changed, so Rid 2 appears both in the Request and in the RID of the
		// SETUP block.
		assertTrue(fun.endsWith("CGR(EXB) RID(2))"), fun);
		// The per-row response has id 1 and is an update. Its message goes on the edited field
		// only, and the old value becomes 7.
		assertEquals(1, response.getResponses().get(0).getId());
		assertTrue(response.getResponses().get(0).isUpdate());
		assertEquals("Quantity saved", qty.getMessage().getMessage());
		assertNull(exu.getInputRows().get(0).getInputFieldByName("QTY").getMessage());
		assertEquals("7", qty.getOldValue());
	}

	@Test
	void destroyingSendsExit() {
		UpdateMatrix exu = load("F(EXU;EXU_ORD;LOAD)");
		// Firing the Webup's component-destroyed event on this matrix leads to the *EXIT FUN
		// checked below.
		bean(Webup.class).getComponentDestroyedSource().fire(exu);
		assertEquals("F(EXB;EXU_SVC;*EXIT) P() INPUT() SETUP(ID(" + exu.getServiceInstanceId()
				+ ") EXT() FLD() CGR(EXB) RID())", last("F(EXB;EXU_SVC;*EXIT)"));
	}
}
