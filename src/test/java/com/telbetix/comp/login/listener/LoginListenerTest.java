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

import org.junit.jupiter.api.Test;

class LoginListenerTest extends BackEndTestBase {

	/** The start logs the configured user in while it reads the FUNs and out when it is done. */
	@Test
	void theStartLogsTheUserInThenOut() {
		LoginListener listener = bean(LoginListener.class);
		List<String> whileRunning = new ArrayList<>();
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
}
