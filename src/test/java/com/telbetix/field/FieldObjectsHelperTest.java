/*
 * Checks that FieldObjectsHelper turns the rows of an input field's combo FUN into objects for the
 * CITY field of a loaded input panel. The first call reaches the back end. A second call, with the
 * flag false, sends no new FUN. A FUN whose result has a single column gives null.
 */
package com.telbetix.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.inputpanel.InputPanel;
import it.zenviro.transformer.smeupobj.TelbetixClass;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FieldObjectsHelperTest extends BackEndTestBase {

	@Test
	void comboValuesFromAMatrixFun() {
		InputPanel inp = (InputPanel) bean(TelbetixFacade.class).load(bean(Webup.class), "F(INP;INP_CUST;LOAD)").get();
		String comboFun = inp.getTelbetixForm().getInputFieldByName("CITY").getComboFun();
		FieldObjectsHelper helper = bean(FieldObjectsHelper.class);
		// code from the first visible column, text from the next one, blank rows left out
		List<TelbetixObject> cities = helper.getObjectsFromMat(comboFun, inp, true, new TelbetixClass());
		assertEquals(List.of("CN;CIT;BS Brescia", "CN;CIT;MI Milano"),
				cities.stream().map(o -> o.getCanonicalForm() + " " + o.getTesto()).collect(Collectors.toList()));
		// the second time from the panel's cache
		int funs = loocup.getReceivedFuns().size();
		// Three objects here against two above, with the flag false this time; an unchanged FUN
		// count shows that nothing was sent.
		assertEquals(3, helper.getObjectsFromMat(comboFun, inp, false, new TelbetixClass()).size());
		assertEquals(funs, loocup.getReceivedFuns().size());
		// one column only: no list
		assertNull(helper.getObjectsFromMat("F(EXB;INP_CMB;CODES)", inp, true, new TelbetixClass()));
	}
}
