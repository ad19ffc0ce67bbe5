/*
 * Loads a spreadsheet, which builds one form per data row, then edits the first form and submits.
 * Only changed forms go out, in one *UPDATE FUN to the sheet's service, and the reply's message
 * and update flag come back on the response.
 */
package com.telbetix.comp.she.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.she.SpreadSheet;
import it.zenviro.transformer.table.form.MultiInputPanelResponse;
import it.zenviro.transformer.table.form.TelbetixForm;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SpreadSheetDAOTelbetixTest extends BackEndTestBase {

	@Test
	void loadBuildsFormsFromDataAndSubmitsTheChangedOnes() {
		SpreadSheet she = (SpreadSheet) bean(TelbetixFacade.class).load(bean(Webup.class), "F(SHE;SHE_ORD;LOAD)").get();
		List<TelbetixForm> forms = she.getTelbetixForms();
		assertEquals(2, forms.size());
		assertEquals("O", forms.get(0).getInputFieldByName("ITEM").getIO()); // EXU setup block
		assertTrue(forms.get(1).updateEnabled()); // EXU setup block, merged after *SETUP
		assertEquals("Yes", forms.get(1).getInputFieldByName("QTY").getObb()); // *SETUP, merged
		assertFalse(forms.get(1).insertEnabled()); // a spreadsheet neither inserts nor deletes
		assertTrue(she.isConfirm());

		forms.get(0).getInputFieldByName("QTY").setValue("12");
		// Only forms[0] changed, so a single *UPDATE is sent, carrying one Request with Rid 1.
		MultiInputPanelResponse response = bean(SpreadSheetDAO.class).submit(forms, she);
		List<String> funs = loocup.getReceivedFuns().stream().filter(f -> f.startsWith("F(EXB;SHE_SVC;*UPDATE)"))
				.collect(Collectors.toList());
		assertEquals(1, funs.size());
		assertTrue(funs.get(0).contains("<Request Rid=\"1\" OpIndex=\"0\" Operation=\"V\">"), funs.get(0));
		assertTrue(funs.get(0).contains("<After><Fld Nam=\"QTY\" Val=\"12\" AutoEnter=\"No\"/></After></Request></Requests>"));
		// The reply's message sits on the whole response, and the first per-form response is an
		// update.
		assertEquals("Sheet saved", response.getMessages().get(0).getMessage());
		assertTrue(response.getResponses().get(0).isUpdate());
		// After the accepted update the old value becomes 12, the value just sent.
		assertEquals("12", forms.get(0).getInputFieldByName("QTY").getOldValue());
	}
}
