package com.telbetix.comp.spl.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.spl.SpotLight;

import org.junit.jupiter.api.Test;

/**
 * VIS_SPL.INIT sets the spotlight up with hints from the service VIS_SPL and the default text "erb"; VIS_SPL.SEARCH
 * finds one object; VIS_SPL.NONE has no reply file, so it finds nothing.
 */
class SpotLightDAOTelbetixTest extends BackEndTestBase {

	@Test
	void aSpotlightLoadsItsHints() {
		// Loading INIT sends the spotlight's default text "erb" to the back end as the search
		// input, which the check on the received funs below looks for.
		SpotLight spl = (SpotLight) bean(TelbetixFacade.class).load(bean(Webup.class), "F(SPL;VIS_SPL;INIT)").get();
		assertEquals("erb", spl.getSearchValue());
		assertEquals("ERB", spl.getRowValue().get("Sug").getCodice());
		assertEquals(1, spl.getHintsTable().getRowCount());
		assertTrue(loocup.getReceivedFuns().stream().anyMatch(f -> f.contains("INPUT(SEARCH(erb))")));
	}

	@Test
	void searchRunsTheFunOfTheFirstObjectFound() {
		SpotLightDAO dao = bean(SpotLightDAO.class);
		// SEARCH gives the FUN of the first object found, with that object as its first object;
		// NONE finds nothing, so execute returns null.
		assertEquals("F(EXB;VIS_TAB;ROWS) 1(CN;COL;ERB)", dao.execute("F(TRE;VIS_SPL;SEARCH)"));
		assertNull(dao.execute("F(TRE;VIS_SPL;NONE)"));
	}
}
