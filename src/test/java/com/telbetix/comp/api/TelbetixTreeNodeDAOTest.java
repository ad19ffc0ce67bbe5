/*
 * Loads each tree-backed visual component through the facade and checks how it maps the reply's
 * nodes onto its model: a root, the first node, or one row or entry per node. The ONE reply has a
 * single top node and TWO has two, and that decides between a real root and a fake one. DYN is
 * checked by the second component it loads as its delegate. UNK is checked by sending nothing to
 * the server. The popup is filled by firing it as a CDI event, not through the facade.
 */
package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.button.ButtonList;
import it.zenviro.comp.dyn.Dyn;
import it.zenviro.comp.gauge.Gauge;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.img.Image;
import it.zenviro.comp.iml.ImageList;
import it.zenviro.comp.min.MindMap;
import it.zenviro.comp.organigram.Organigram;
import it.zenviro.comp.pdf.PDF;
import it.zenviro.comp.popup.PopupNode;
import it.zenviro.comp.treemap.TreeMap;
import it.zenviro.comp.unknown.UnknownComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The visual components loaded from a tree reply: VIS_TRE.ONE has one top node (North, with two children),
 * VIS_TRE.TWO two top nodes.
 */
class TelbetixTreeNodeDAOTest extends BackEndTestBase {

	/**
	 * The unchecked cast lets each test assign the result to the component type it expects.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends TelbetixUIComponent> T load(String fun) {
		return (T) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	/** The single top node is the root (an organigram reads its flags from the setup); else a fake root. */
	@Test
	void mindMapAndOrganigramHaveTheSingleTopNodeAsRootElseAFakeOne() {
		MindMap one = load("F(MIN;VIS_TRE;ONE)");
		assertEquals("North", one.getTelbetixTreeNode().getUserObject().getTesto());
		// The root is the top node North itself, so its two children are the root's children.
		assertEquals(2, one.getTelbetixTreeNode().getChildCount());
		Organigram ogn = load("F(OGN;VIS_TRE;ONE)");
		assertEquals("North", ogn.getTelbetixTreeNode().getUserObject().getTesto());
		// These two flags come from the organigram's setup.
		assertFalse(ogn.isShowIcon());
		assertTrue(ogn.isCollapsible());
		MindMap two = load("F(MIN;VIS_TRE;TWO)");
		// With two top nodes, a root is made with FAKE_ROOT_CODE and the text Italy, and both top
		// nodes become its children.
		assertEquals(MindMap.FAKE_ROOT_CODE, two.getTelbetixTreeNode().getUserObject().getCodice());
		assertEquals("Italy", two.getTelbetixTreeNode().getUserObject().getTesto());
		assertEquals(2, two.getTelbetixTreeNode().getChildCount());
	}

	@Test
	void imageIsTheFirstNode() {
		Image img = load("F(IMG;VIS_TRE;ONE)");
		// The URI, text and action all come from the first node, North.
		assertEquals("http://host/north.pdf", img.getTelbetixImageURI());
		assertEquals("North", img.getText());
		assertEquals("F(EXB;VIS_TAB;ROWS)", img.getAction());
	}

	@Test
	void pdfIsTheFirstNodeSizedByTheSetup() {
		PDF pdf = load("F(PDF;VIS_TRE;ONE)");
		assertTrue(pdf.isFile());
		assertEquals("600", pdf.getWidth());
		// The width comes from the setup; the height falls back to PDF.DEFAULT_HEIGHT.
		assertEquals(PDF.DEFAULT_HEIGHT, pdf.getHeight());
	}

	/** One row per node, with its parent and the value column of the reply's tree. */
	@Test
	void treeMapTurnsTheNodesIntoATable() {
		TreeMap tmp = load("F(TMP;VIS_TRE;ONE)");
		assertEquals("North", tmp.getRoot().getUserObject().getTesto());
		// There are three rows, one each for North and its two children. Row 1 is ERB, the first
		// child, and its parent column holds North's text.
		assertEquals(3, tmp.getData().getRowCount());
		assertEquals(3, tmp.getData().getVisibleColumns().size());
		Map<String, TelbetixObject> erb = tmp.getData().getRows().get(1);
		assertEquals("ERB", erb.get(TreeMap.ID_COL_CODE).getCodice());
		assertEquals("North", erb.get(TreeMap.PARENT_COL_CODE).getTesto());
		// V is the reply's value column, copied as the code "4".
		assertEquals("4", erb.get("V").getCodice());
	}

	@Test
	void buttonListAndImageListHaveOneEntryPerNode() {
		ButtonList btn = load("F(BTN;VIS_TRE;ONE)");
		// One button per node of the top level: only North, with its FUN as the exec.
		assertEquals(1, btn.getButtons().size());
		assertEquals("North", btn.getButtons().get(0).getDesc());
		assertEquals("F(EXB;VIS_TAB;ROWS)", btn.getButtons().get(0).getExec());
		ImageList iml = load("F(IML;VIS_TRE;ONE)");
		assertEquals(1, iml.getImages().size());
		assertEquals("North", iml.getImages().get(0).getTesto());
	}

	@Test
	void dynLoadsTheComponentOfItsFirstNodeAsDelegate() {
		Dyn dyn = load("F(DYN;VIS_DYN;SHOW)");
		// The delegate is the component named by DYN's first node, loaded from its own reply, here
		// a gauge with value "30".
		Gauge gauge = (Gauge) dyn.getDelegate();
		assertTrue(gauge.isLoaded());
		assertEquals("30", gauge.getValue());
		// The delegate refers back to the same DYN instance.
		assertSame(dyn, gauge.getDelegator());
	}

	@Test
	void unknownComponentLoadsNothing() {
		TelbetixUIComponent unk = load("F(UNK;VIS_UNK;ANY)");
		assertTrue(unk instanceof UnknownComponent);
		assertTrue(unk.isLoaded());
		// The check covers every FUN the server received in the whole class, so no test here may
		// send a VIS_UNK FUN.
		assertTrue(loocup.getReceivedFuns().stream().noneMatch(f -> f.contains("VIS_UNK")));
	}

	/** A single non-leaf entry of the popup becomes its root. */
	@Test
	void popupLoadsItsEntriesWhenOpened() {
		PopupNode popup = new PopupNode("F(TRE;VIS_POP;MENU)");
		// Firing the popup as an event is what loads its entries; select(PopupNode.class) picks
		// the observers of that type.
		container.event().select(PopupNode.class).fire(popup);
		TelbetixTreeNode root = popup.getRoot();
		assertEquals("Actions", root.getUserObject().getTesto());
		// The only non-leaf entry, Actions, is the root, and its two children stay under it.
		assertEquals(2, root.getChildCount());
	}
}
