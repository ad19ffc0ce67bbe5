package com.telbetix.comp.login.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;

import it.zenviro.comp.gui.WebupMain;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class LoginListenerTest extends BackEndTestBase {

	/** The start logs the configured user in while it reads the FUNs and out when it is done. */
	@Test
	void theStartLogsTheUserInThenOut() {
		LoginListener listener = bean(LoginListener.class);
		List<String> whileRunning = new ArrayList<>();
		// readLine runs while the start reads its FUNs, so it captures the logged-in users at that
		// moment; returning null ends the input at once.
		BufferedReader in = new BufferedReader(new StringReader("")) {
			@Override
			public String readLine() {
				listener.getLoginEntries().forEach(e -> whileRunning.add(e.getUser()));
				return null;
			}
		};
		bean(WebupMain.class).run(new String[0], in, new PrintStream(new ByteArrayOutputStream()));
		assertEquals(List.of("WEBUP"), whileRunning);
		assertTrue(listener.getLoginEntries().isEmpty());
	}

	/** Users log in and out at the same time: every login is kept, then every logout removes its user. */
	@Test
	void concurrentLoginsAndLogoutsKeepEachUser() {
		LoginListener listener = new LoginListener();
		// 4000 parallel logins with distinct users check that no entry is lost to concurrent
		// updates; each logout must then remove its own entry.
		IntStream.range(0, 4000).parallel().forEach(i -> listener.login(new LoginEvent("U" + i)));
		assertEquals(4000, listener.getLoginEntries().size());
		IntStream.range(0, 4000).parallel().forEach(i -> listener.logout(new LoginEvent("U" + i)));
		assertTrue(listener.getLoginEntries().isEmpty());
	}
}
