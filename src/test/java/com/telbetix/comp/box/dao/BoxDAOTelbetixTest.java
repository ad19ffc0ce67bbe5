/*
 * Loads a box from a matrix reply and checks three things: the sorting by DftSort, the row object
 * found through its Fill K01 column, and the menus loaded for that object. The row menu and the
 * extra buttons come from the SWIPE_DEFAULT FUN, whose parameter names the row object's type. A
 * single row's swipe menu comes from a further FUN that starts with that row's object.
 */
package com.telbetix.comp.box.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.swipe.SwipeHelper;

import it.zenviro.comp.box.Box;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BoxDAOTelbetixTest extends BackEndTestBase {

	/**
	 * Returns the object codes of the nodes, in order.
	 */
	private static List<String> codes(List<TelbetixTreeNode> nodes) {
		return nodes.stream().map(n -> n.getUserObject().getCodice()).collect(Collectors.toList());
	}

	@Test
	void loadWithSortRowObjectAndMenus() {
		Box b = (Box) bean(TelbetixFacade.class).load(bean(Webup.class), "F(BOX;MAT_BOX;LIST)").get();

		// DftSort B,D
		assertEquals(List.of("ROMA", "ERB"), b.getData().getRows().stream().map(r -> r.get("A").getCodice())
				.collect(Collectors.toList()));
		assertEquals("B", b.getSortColumn());
		// the row object (column with Fill K01) loads the row menu (V2 entries dropped) and the extra buttons
		assertEquals("A", b.getRowObject());
		// The row object's type and parameter, CN and COL, are written together as CNCOL.
		assertTrue(loocup.getReceivedFuns().contains("F(TRE;WEBUP;SWIPE_DEFAULT) P(OBJ(CNCOL))"));
		assertEquals(List.of("OPEN"), codes(SwipeHelper.getObjectMenuFromTreeNode(b.getDefaultRowObjectMenu())));
		assertEquals(List.of("PRINT"), codes(b.getUiExtButtons().getChildren()));

		// the swipe menu of a row's object
		Map<String, TelbetixObject> row = b.getData().getRows().get(0);
		// The menu is asked for the row's A object, passing the box and the whole row.
		TelbetixTreeNode swipe = bean(SwipeHelper.class).getRowObjectMenu(b, row.get("A"), row);
		assertEquals(List.of("CALL"), codes(swipe.getChildren()));
		// startsWith is used because the FUN may go on after the 1() part.
		assertTrue(loocup.getReceivedFuns().stream().anyMatch(f -> f.startsWith("F(TRE;WEBUP;SWIPE) 1(CN;COL;ROMA)")));
	}
}
