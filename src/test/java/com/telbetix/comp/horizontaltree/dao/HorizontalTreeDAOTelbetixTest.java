/*
 * Loads a horizontal tree through the facade from a recorded reply. It then checks how the reply
 * becomes a root node, variables and actions, how a child is expanded with its own FUN, and that
 * the root can be cleared.
 */
package com.telbetix.comp.horizontaltree.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.horizontaltree.HorizontalTree;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class HorizontalTreeDAOTelbetixTest extends BackEndTestBase {

	@Test
	void loadAndExpand() {
		HorizontalTree h = (HorizontalTree) bean(TelbetixFacade.class).load(bean(Webup.class), "F(HTR;MAT_HTR;ROOT)").get();

		// a single top node becomes the root, with the component's setup
		TelbetixTreeNode root = h.getRoot();
		assertEquals("Italy", root.getText());
		assertNull(root.getParent());
		// assertSame compares identity, so the root must hold the component's setup object itself,
		// not an equal copy.
		assertSame(h.getSetup(), root.getSetup());
		assertTrue(h.isShowIcons());
		// the reply's variables and actions
		assertEquals("Italy", h.getVariables().get("HTRVAR"));
		assertEquals("F(EXB;MAT_HTR;LIST)", h.getActions().get(0).getFun());

		// a node with children reloads them with its FUN
		TelbetixTreeNode erb = root.getChildren().get(0);
		// Expanding fills erb's children from the reply to erb's own FUN and sets the retrieved
		// flag checked below.
		bean(HorizontalTreeDAO.class).expandTelbetixTreeNodeFromFunIfNotLeaf(erb);
		assertEquals(List.of("ERB01", "ERB02"),
				erb.getChildren().stream().map(n -> n.getUserObject().getCodice()).collect(Collectors.toList()));
		assertTrue(erb.isChildrenRetrieved());

		// the tree cleared
		h.setRoot(null);
		// Setting a null root is allowed and leaves the component with no root.
		assertNull(h.getRoot());
	}
}
