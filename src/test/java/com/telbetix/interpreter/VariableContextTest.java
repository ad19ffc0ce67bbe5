/*
 * Links a web-up, a screen, a section and a matrix by hand through their parent references, then
 * checks how bracketed names in an expression are replaced. A name is looked up on the component
 * first, then on its parents, then on the web-up. A name found nowhere becomes an empty string.
 */
package com.telbetix.interpreter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.Section;

import org.junit.jupiter.api.Test;

class VariableContextTest {

	@Test
	void evaluatesVariablesFromTheComponentItsParentsAndTheWebup() {
		Webup webup = new Webup();
		webup.getVariables().put("USR", "me");
		Scheda scheda = new Scheda();
		scheda.setWebup(webup);
		scheda.getVariables().put("CUST", "ERB");
		scheda.getVariables().put("COL", "FROM_SCHEDA");
		Section section = new Section();
		section.setParentComponent(scheda);
		scheda.addSection(section);
		Matrix matrix = new Matrix();
		matrix.setWebup(webup);
		matrix.setParentComponent(section);
		section.addComponent(matrix);
		matrix.getVariables().put("COL", "COL");

		// Traced: [COL] is found on the matrix itself, [CUST] on the screen two levels up, [USR]
		// on the web-up, and [NONE] nowhere, so it is left blank.
		assertEquals("F(EXB;S;F) 1(CN;COL;ERB) P(U(me) X())",
				matrix.evaluateExpression("F(EXB;S;F) 1(CN;[COL];[CUST]) P(U([USR]) X([NONE]))"));
		// The screen does not see the matrix's COL, because the lookup only goes upward.
		assertEquals("FROM_SCHEDA", scheda.evaluateExpression("[COL]"));
		assertEquals("", webup.evaluateExpression("[CUST]"));
		// the webup without a parent context
		assertNull(webup.getVariableValue("CUST"));
	}
}
