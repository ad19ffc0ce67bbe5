package com.telbetix.comp.tree.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.tree.Tree;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TreeDAOTelbetixTest extends BackEndTestBase {

	/**
	 * Texts of the node's direct children only, in their order; grandchildren are not listed.
	 */
	private static List<String> texts(TelbetixTreeNode n) {
		return n.getChildren().stream().map(TelbetixTreeNode::getText).collect(Collectors.toList());
	}

	@Test
	void loadAndExpand() {
		Tree t = (Tree) bean(TelbetixFacade.class).load(bean(Webup.class), "F(TRE;MAT_TRE;ROOT)").get();

		assertEquals("F(TRE;MAT_TRE;ROOT)", t.getFun());
		assertTrue(t.isDynExpand());
		// the node text: its text, or its code when it has none
		assertEquals(List.of("Erbusco", "ROMA"), texts(t.getRoot()));

		// lazy expand with the node's FUN: the reply's first node stands for the node, its children become the node's
		TelbetixTreeNode erb = t.getRoot().getChildren().get(0);
		TreeDAO dao = bean(TreeDAO.class);
		dao.expand(erb, t);
		// A second expand of an already expanded node sends nothing, so exactly one CHILDREN fun
		// is received for the two calls.
		dao.expand(erb, t);
		assertEquals(List.of("Erbusco 01", "Erbusco 02"), texts(erb));
		assertEquals(1, loocup.getReceivedFuns().stream().filter(f -> f.startsWith("F(TRE;MAT_TRE;CHILDREN)")).count());

		// a new setup takes the root's attributes that it lacks
		t.setSetup(new Setup());
		// The new Setup sets no dynamic expand of its own, so the true here comes from the root's
		// attributes.
		assertTrue(t.isDynExpand());

		// an accordion loads the same way
		Tree acc = (Tree) bean(TelbetixFacade.class).load(bean(Webup.class), "F(ACC;MAT_TRE;ROOT)").get();
		assertEquals(List.of("Erbusco", "ROMA"), texts(acc.getRoot()));
	}
}
