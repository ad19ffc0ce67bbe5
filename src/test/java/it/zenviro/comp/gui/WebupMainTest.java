package it.zenviro.comp.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class WebupMainTest extends BackEndTestBase {

	@Test
	void startPrintsTheScreenItOpens() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bean(WebupMain.class).run(new String[0], new BufferedReader(new StringReader("F(EXD;SCR_T;OPEN)\n")),
				new PrintStream(bytes, true, StandardCharsets.UTF_8));
		String out = bytes.toString(StandardCharsets.UTF_8);

		assertTrue(out.startsWith("Message 10: Welcome\nEXD "), out);
		assertTrue(out.contains(" Customers and areas\n"), out);
		assertTrue(out.contains("  Section 1A (tab)\n    MAT LIST Customers\n      Customer\n      ERB\n      BRE\n"), out);
		assertTrue(out.contains("    TRE AREAS Areas\n      N North\n        N1 Lombardy\n"), out);
	}
}
