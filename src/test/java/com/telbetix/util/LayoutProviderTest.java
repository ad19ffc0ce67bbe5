/*
 * Checks the layout trees built for two boxes, a matrix shown as cards and a label by rendering
 * each tree to a compact string. The named box layout is expected to have been requested with a
 * LAYOUT FUN naming CARD. Node attributes such as Dim, Pos and Sty are read straight off the
 * nodes. The label's layout is also filled, which places row values into its leaves.
 */
package com.telbetix.util;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.box.Box;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.label.Label;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.transformer.box.BoxObject;
import it.zenviro.transformer.layout.NodeLayout;

import java.util.LinkedList;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Layouts of a box (named, inline), a matrix shown as cards (standard) and a label, opened through TelbetixFacade.
 */
class LayoutProviderTest extends BackEndTestBase {

	/**
	 * Unchecked cast to the type the caller assigns: a wrong type throws ClassCastException at
	 * that assignment, and an empty Optional throws in get.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T open(String fun) {
		return (T) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	/** Sections as Nam(side by side) or Nam{one under the other}, leaves as Nam[fields]. */
	private static String render(NodeLayout<LinkedList<BoxObject>> n) {
		// A node without Nam renders with nothing before its brackets, as the root does in the
		// expected strings.
		String nam = n.getAttributes().getOrDefault("Nam", "");
		// A leaf lists its fields' column names; a leaf SB1 holding NAME renders as SB1[NAME].
		if (!n.getHasChildren()) {
			return nam + n.getContent().stream().map(BoxObject::getColumnName).collect(joining(",", "[", "]"));
		}
		String children = n.getChildren().stream().map(LayoutProviderTest::render).collect(joining(" "));
		// Recurses into the children; horizontal nodes get round brackets and the others curly
		// ones, so (SA[COD] SB{…}) is a horizontal root with SB vertical.
		return nam + (n.isHorizontal() ? "(" + children + ")" : "{" + children + "}");
	}

	@Test
	void boxWithNamedLayout() {
		Box box = open("F(BOX;LAY_BOX;NAMED)");
		assertTrue(loocup.getReceivedFuns().contains("F(EXB;WEBUP;LAYOUT) P(NAME(CARD))"));
		assertEquals("(SA[COD] SB{SB1[NAME] SB2[CITY]})", render(box.getDefaultLayout()));
		// Dim of the first child, SA.
		assertEquals("30", box.getDefaultLayout().getChildren().get(0).getDim());
	}

	@Test
	void boxWithInlineLayout() {
		Box box = open("F(BOX;LAY_BOX;INLINE)");
		NodeLayout<LinkedList<BoxObject>> root = box.getDefaultLayout();
		// a section named after its sub-sections comes after them
		assertEquals("(SA[COD] SB{SB1[NAME] SB2[CITY]} SB[COD])", render(root));
		// Map equality, so any attribute added or missing on SA fails the test.
		assertEquals(Map.of("Nam", "SA", "Pos", "A", "Dim", "30", "Left", "30"), root.getChildren().get(0).getAttributes());
		assertEquals("H", root.getLeaves().get(2).getAttributes().get("Sty"));
		assertEquals(BoxObject.TEXT, root.getLeaves().get(2).getContent().get(0).getType());
	}

	@Test
	void matrixNotAsGridGetsStandardLayout() {
		Matrix m = open("F(EXB;LAY_MAT;CARDS)");
		assertEquals("{S1[COD,NAME]}", render(m.getDefaultLayout()));
	}

	@Test
	void labelLaidOutBySetup() {
		Label lab = open("F(LAB;LAY_LAB;INFO)");
		// a section without fields shows every column
		assertEquals("(SA[CITY] SB[PHONE] SC[CITY,PHONE])", render(lab.getDefaultLayout()));
		lab.fillLayout();
		// Leaves are counted in order, so index 1 is SB, whose only field is PHONE.
		assertEquals("030 123", lab.getDefaultLayout().getLeaves().get(1).getContent().get(0).getTelbetixObject().getCodice());
	}
}
