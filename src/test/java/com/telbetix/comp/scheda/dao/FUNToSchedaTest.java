/*
 * Opens a screen FUN through the facade and checks that it becomes a Scheda with a title, styles,
 * messages and two sections laid out side by side. Each section holds components that were loaded
 * with their own FUNs.
 */
package com.telbetix.comp.scheda.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.comp.scheda.Scheda;
import it.zenviro.comp.scheda.Section;
import it.zenviro.comp.tree.Tree;
import it.zenviro.comp.unknown.UnknownComponent;

import java.util.List;

import org.junit.jupiter.api.Test;

class FUNToSchedaTest extends BackEndTestBase {

	@Test
	void screenOpensIntoSectionsWithLoadedComponents() {
		Scheda s = (Scheda) bean(TelbetixFacade.class).load(bean(Webup.class), "F(EXD;SCR_T;OPEN)").get();

		assertEquals("Customers and areas", s.getCompleteTitle());
		assertEquals("SHOP", s.getWinID());
		assertEquals("red", s.getStyles().get("hot").get("color"));
		assertEquals("Welcome", s.getMessages().get(0).getMessage());
		List<Section> sections = s.getSections();
		assertEquals(2, sections.size());
		assertEquals("1A", sections.get(0).getOID());
		assertTrue(sections.get(1).isAccordion());
		assertTrue(s.getLayout().getChildren().get(0).isHorizontal());
		// The second child of the horizontal layout node holds the accordion section itself.
		assertEquals(sections.get(1), s.getLayout().getChildren().get(0).getChildren().get(1).getContent());

		List<TelbetixUIComponent> first = sections.get(0).getComponents();
		Matrix m = (Matrix) first.get(0);
		assertEquals("LIST", m.getOid());
		assertEquals("Customers", m.getTitle());
		assertEquals(sections.get(0), m.getSection());
		assertEquals(2, m.getData().getRows().size());
		// The setup attribute is kept as the string "5", not as a number.
		assertEquals("5", m.getAttributeValue("RowsPerPage"));
		// The matrix's dynamism sends a changeRow event to the component with oid AREAS, which is
		// the tree in the second section.
		assertEquals(List.of("AREAS"), m.getDynamisms().get(0).getTargets());
		assertEquals("changeRow", m.getDynamisms().get(0).getEvent());
		// The second component comes back as an UnknownComponent that still keeps its oid and
		// title.
		UnknownComponent note = (UnknownComponent) first.get(1);
		assertEquals("NOTE", note.getOid());
		assertEquals("Note", note.getTitle());

		Tree t = (Tree) sections.get(1).getComponents().get(0);
		assertEquals("AREAS", t.getOid());
		assertTrue(t.isLoaded());
		assertEquals("N1", t.getRoot().getChildren().get(0).getChildren().get(0).getUserObject().getCodice());
		// Both child components were filled by sending their own FUNs to the connector.
		assertTrue(loocup.getReceivedFuns().containsAll(List.of("F(EXB;SCR_T;LIST)", "F(TRE;SCR_T;AREAS)")));
	}
}
