package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.event.MessageEvent;
import com.telbetix.setup.SetupChangedEvent;

import it.zenviro.comp.emu.Emu;
import it.zenviro.comp.gui.Webup;
import it.zenviro.setup.SetupKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.enterprise.event.Observes;

import org.jboss.weld.environment.se.Weld;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A component load through TelbetixFacade and a first-commit DAO (EmuDAOTelbetix) on AbstractComponentDAO. */
class AbstractComponentDAOTest extends BackEndTestBase {

	static final List<String> SEEN = new CopyOnWriteArrayList<>();

	/** A bean that writes the events a load fires into {@link #SEEN}. */
	public static class Seen {

		void message(@Observes MessageEvent e) {
			SEEN.add("Message " + e.getComponent().getKey() + " " + e.getTelbetixMessage().getMessage());
		}

		void setupChanged(@Observes SetupChangedEvent<Emu> e) {
			SEEN.add("Setup " + e.getComp().getKey() + " " + e.getComp().getSetup().getAttributes(SetupKey.EMU));
		}
	}

	@BeforeAll
	static void addSeen() {
		container.shutdown();
		container = new Weld().addBeanClass(Seen.class).initialize();
	}

	@Test
	void loadsAComponentAndSendsItsSetupAndMessages() {
		Webup webup = bean(Webup.class);
		Emu emu = (Emu) bean(TelbetixFacade.class).load(webup, "F(EMU;CMP_EMU;LOAD)").get();
		assertTrue(emu.isLoaded());
		assertEquals("Main menu", emu.getData().getRows().get(0).get("TXT").getCodice());
		String key = emu.getKey();
		assertEquals(List.of("Setup " + key + " {Screen=S01}", "Message " + key + " Connected",
				"Message " + key + " Screen S01"), SEEN);
		assertEquals("S01", webup.getVariables().get("SCREEN"));
	}
}
