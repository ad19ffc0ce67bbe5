/*
 * Checks the reading of NAME(value) pairs whose values may hold nested parentheses. BoxExbUtil
 * reads a button's text and icon from such pairs. AssigmentExecutor.compile throws SyntaxException
 * on unbalanced input, and addToSetupSetup replaces a single pair inside a FUN's SETUP section.
 */
package com.telbetix.interpreter.assignments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.interpreter.SyntaxException;
import com.telbetix.util.BoxExbUtil;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import org.junit.jupiter.api.Test;

class AssigmentExecutorTest {

	@Test
	void compilesNestedPairsAndRejectsUnbalancedOnes() {
		// a box button reads its parts from NAME(value) pairs
		TelbetixObject button = new TelbetixObject("J4;BTN;T(Save (all)) M(ico(1)) B(Yes)");
		assertEquals("Save (all)", BoxExbUtil.getBtnText(button));
		assertEquals("ico(1)", BoxExbUtil.buttonIcon(button));
		assertTrue(BoxExbUtil.renderButton(button));

		// Three rejected cases: an opening parenthesis never closed, a closing one before its
		// opening one, and a trailing name with no value.
		assertThrows(SyntaxException.class, () -> AssigmentExecutor.compile("A(1"));
		assertThrows(SyntaxException.class, () -> AssigmentExecutor.compile("A)1("));
		assertThrows(SyntaxException.class, () -> AssigmentExecutor.compile("A(1) B"));
	}

	@Test
	void replacesASetupPairInAFun() {
		// Only CONAP changes, from old to new; the nested A(x(1)) and the NOTIFY section after
		// SETUP stay as written.
		assertEquals("F(TRE;S;F) SETUP(A(x(1)) CONAP(new)) NOTIFY(c1)",
				AssigmentExecutor.addToSetupSetup("F(TRE;S;F) SETUP(A(x(1)) CONAP(old)) NOTIFY(c1)", "CONAP", "new"));
	}
}
