/*
 * Checks WebupMain.run, fed with FUNs one per line, by matching the text it prints for the screens
 * it opens. The output covers indented component trees, form fields with descriptions and label
 * rows. A second test runs a lookup on another thread with its own session and expects it not to
 * see a variable set in this thread's Webup.
 */
package it.zenviro.comp.gui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;

class WebupMainTest extends BackEndTestBase {

	@Test
	void startPrintsTheScreenItOpens() {
		// The stream autoflushes in UTF-8 and is decoded with the same charset, so non-ASCII text
		// compares as written.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		String funs = "F(EXD;SCR_T;OPEN)\nF(INP;INP_CUST;LOAD)\nF(DYN;VIS_DYN;SHOW)\nF(LAB;MAT_LAB;SHOW)\n";
		bean(WebupMain.class).run(new String[0], new BufferedReader(new StringReader(funs)),
				new PrintStream(bytes, true, StandardCharsets.UTF_8));
		String out = bytes.toString(StandardCharsets.UTF_8);

		assertTrue(out.startsWith("Message 10: Welcome\nEXD "), out);
		assertTrue(out.contains("  Section 1A (tab)\n    MAT LIST Customers\n      Customer\n      ERB\n      BRE\n"), out);
		// a form's fields with their decoded descriptions; a loaded delegate's data reached through its holders
		assertTrue(out.contains(" \n  CUST = ERB Erbusco Spa\n  CITY = BS\n  CREDIT = 1500.00\n"), out);
		// \S+ matches parts whose text is not fixed, and (?s) lets .* span the lines around the
		// match.
		assertTrue(out.matches("(?s).*\nDYN \\S+ \n  GAU \\S+ \n    30\n.*"), out);
		// a label's field without a description shows its code
		assertTrue(out.contains("  CUST | QTY | ORD\n  Erbusco | 12 | O-21\n"), out);
	}

	@Test
	void eachUserHasAWebupOfItsOwn() throws Exception {
		bean(Webup.class).getVariables().put("CUSTOMER", "ERB");
		// another user's session, on a thread of its own
		FutureTask<String> other = new FutureTask<>(() -> {
			// The session is bound to an empty map and activated on this thread before the lookup,
			// so the Webup it gets belongs to that new session.
			session.associate(new HashMap<>());
			session.activate();
			return bean(Webup.class).getVariables().get("CUSTOMER");
		});
		new Thread(other).start();
		// get blocks until the other thread returns; null means its Webup has no CUSTOMER.
		assertNull(other.get());
	}
}
