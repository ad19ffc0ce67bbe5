/*
 * Checks SetupWizardUtils.getSetupTempFromInUse, which gives a setup entry marked temporary for a
 * loaded component. For a matrix the entry starts with the attributes of the EXB setup in use.
 * Once edited, set as default and applied through MatrixDAOTelbetix, the entry drives the matrix's
 * row order and grouping, while the setup in use keeps its own DftSort. The same entry comes back
 * on the next call, and a component that declares no setup still gets a temporary one.
 */
package com.telbetix.setup.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.comp.matrix.dao.MatrixDAOTelbetix;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.setup.SetupKey;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SetupWizardUtilsTest extends BackEndTestBase {

	@Test
	void temporarySetupFromTheOneInUse() {
		Matrix m = (Matrix) bean(TelbetixFacade.class).load(bean(Webup.class), "F(EXB;MAT_EXB;LIST)").get();

		SetupEntry tmp = SetupWizardUtils.getSetupTempFromInUse(m);
		assertTrue(tmp.isTempSetup());
		// Equal maps of attributes; the test then edits only the temporary entry's map.
		assertEquals(m.getSetup().getAttributes(SetupKey.EXB), tmp.getAttributes());

		// edited and applied: the matrix follows it, the entry in use stays as it was
		tmp.getAttributes().put("DftSort", "A");
		tmp.getAttributes().remove("DftGroup");
		m.setDefaultSetup(tmp);
		bean(MatrixDAOTelbetix.class).applySetup(m, m.getSetup());
		// Rows now follow the codes of column A: BRE, ERB, ROMA.
		assertEquals(List.of("BRE", "ERB", "ROMA"),
				m.getData().getRows().stream().map(r -> r.get("A").getCodice()).collect(Collectors.toList()));
		assertFalse(m.isGroupingActive());
		assertEquals("B,D", m.getSetup().getAttributes(SetupKey.EXB).get("DftSort"));
		// once in use, the temporary setup is the one the wizard goes on with
		assertSame(tmp, SetupWizardUtils.getSetupTempFromInUse(m));
	}

	@Test
	void temporarySetupOfAComponentWithoutSetup() {
		Scheda s = (Scheda) bean(TelbetixFacade.class).load(bean(Webup.class), "F(EXD;SCR_T;OPEN)").get();
		// the screen's NOTE declares no setup
		UnknownComponent note = (UnknownComponent) s.getSections().get(0).getComponents().get(1);
		assertTrue(SetupWizardUtils.getSetupTempFromInUse(note).isTempSetup());
	}
}
