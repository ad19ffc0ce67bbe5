/*
 * Checks that FUNParser splits a FUN text into its parts: the program, service and function, the
 * numbered objects, and the P, INPUT, SETUP, GRAPHIC, MODE and NOTIFY sections. toString rebuilds
 * the text from the FUN's current state. A text starting with an asterisk gives a virtual FUN,
 * with a name and an optional parameter in parentheses. A null text gives a FUN that is not
 * virtual.
 */
package com.telbetix.telbetix.connector.fun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.telbetix.connector.fun.FUN.VirtualFUN;

import org.junit.jupiter.api.Test;

class FUNParserTest {

	@Test
	void parsesAndRebuildsFuns() {
		String text = "F(EXB;SVC;LIST) 1(CN;COL;ERB) 3(NR;;12) P(A(1) B(x(y)*{*)) INPUT(K(v)) SETUP(DftSort(A,D))"
				+ " GRAPHIC(Tit(T)) MODE(DLG) NOTIFY(c1\\c2) XYZ(kept)";
		FUN f = new FUNParser().parse(text);
		assertEquals("EXB", f.getProgramma());
		assertEquals("SVC", f.getService());
		assertEquals("LIST", f.getFunction());
		// Objects are indexed from zero: section 1 is index 0 and section 3 is index 2, so index
		// 1, with no section 2 in the text, is null.
		assertEquals("CN;COL;ERB", f.getTelbetixObjs(0).getCanonicalForm());
		assertNull(f.getTelbetixObjs(1));
		assertEquals("12", f.getTelbetixObjs(2).getCodice());
		assertEquals("K(v)", f.getInput());
		assertEquals("DftSort(A,D)", f.getSetupSetup());
		assertEquals("Tit(T)", f.getSetupGrafico());
		assertEquals("DLG", f.getGraphicMode());
		assertEquals("c1\\c2", f.getNotify());
		assertFalse(f.isVirtual());
		// the text comes back as written, nested parentheses and unknown sections included
		assertEquals(text, f.toString());
		// and follows the current state
		f.getTelbetixObjs(0).setCodice("BRE");
		f.setNotify("");
		f.setSetupSetup("X(1)");
		assertEquals("F(EXB;SVC;LIST) 1(CN;COL;BRE) 3(NR;;12) P(A(1) B(x(y)*{*)) INPUT(K(v)) SETUP(X(1))"
				+ " GRAPHIC(Tit(T)) MODE(DLG) XYZ(kept)", f.toString());

		FUN close = new FUNParser().parse("*CLOSE");
		assertEquals(VirtualFUN.CLOSE, close.getVirtualFUN());
		assertNull(close.getVirtualFUNParam());
		assertEquals("*CLOSE", close.toString());
		FUN refresh = new FUNParser().parse("*REFRESH(F(EXB;SVC;LIST) 1(CN;COL;ERB))");
		assertTrue(refresh.isVirtual());
		assertEquals(VirtualFUN.REFRESH, refresh.getVirtualFUN());
		assertEquals("F(EXB;SVC;LIST) 1(CN;COL;ERB)", refresh.getVirtualFUNParam());
		// A virtual FUN leaves the program empty instead of parsing the parameter's text.
		assertEquals("", refresh.getProgramma());
		assertEquals("*REFRESH(F(EXB;SVC;LIST) 1(CN;COL;ERB))", refresh.toString());
		assertEquals("comp1", new FUNParser().parse("*LOAD(comp1)").getVirtualFUNParam());
		assertFalse(new FUNParser().parse(null).isVirtual());
	}
}
