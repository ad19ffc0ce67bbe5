/*
 * Checks that loading an EMU FUN through the facade gives a loaded component with the rows of its
 * reply, fires its setup change and two messages in that order, and stores the reply's screen in
 * the web-up variables.
 */
package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.emu.Emu;
import it.zenviro.comp.gui.Webup;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A component load through TelbetixFacade and an existing DAO (EmuDAOTelbetix) on AbstractComponentDAO. */
class AbstractComponentDAOTest extends BackEndTestBase {

	@Test
	void loadsAComponentAndSendsItsSetupAndMessages() {
		Webup webup = bean(Webup.class);
		Emu emu = (Emu) bean(TelbetixFacade.class).load(webup, "F(EMU;CMP_EMU;LOAD)").get();
		assertTrue(emu.isLoaded());
		assertEquals("Main menu", emu.getData().getRows().get(0).get("TXT").getCodice());
		String key = emu.getKey();
		// FIRED holds only this test's events, so comparing the exact list also checks their
		// order: the setup first, then the two messages.
		assertEquals(List.of("Setup " + key + " {Screen=S01}", "Message " + key + " Connected",
				"Message " + key + " Screen S01"), FIRED);
		assertEquals("S01", webup.getVariables().get("SCREEN"));
	}
}
