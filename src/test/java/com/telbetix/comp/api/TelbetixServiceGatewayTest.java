/*
 * Calls the gateway directly, first turning a FUN into a table and then completing a tree node
 * from a FUN. The table check covers column names, row count, typed cells (object, number and
 * date), messages, setup and service title. The tree check shows that completing a node adds the
 * children from the reply, and that each child gets the parent's FUN extended with a 1() part
 * naming the child's object.
 */
package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;

import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TelbetixServiceGatewayTest extends BackEndTestBase {

	@Test
	void turnsAFunIntoATableOrATree() {
		TelbetixServiceGateway gateway = bean(TelbetixServiceGateway.class);
		TelbetixTable table = gateway.get(TelbetixTable.class, "F(EXB;GW_CUST;LIST) 1(CN;COL;ERB)");
		// The FUN reaches the server exactly as given, 1() part included.
		assertTrue(loocup.getReceivedFuns().contains("F(EXB;GW_CUST;LIST) 1(CN;COL;ERB)"));
		assertEquals("[A, B, C]", table.getColumnNames().toString());
		assertEquals(2, table.getRowCount());
		Map<String, TelbetixObject> erb = table.getRows().get(0);
		assertEquals("CN;COL;ERB", erb.get("A").getCanonicalForm());
		assertEquals(12.5, erb.get("B").asNumber().doubleValue());
		assertTrue(erb.get("C").isDate());
		assertEquals("2 customers", table.getMessages().get(0).getMessage());
		assertEquals("B,D", table.getSetup().getAttributes(SetupKey.EXB).get("DftSort"));
		assertEquals("Customers", table.getService().getTitolo1());

		// The object "CN;ARE;" has an empty code. The node's FUN is what yields its children.
		TelbetixTreeNode node = new TelbetixTreeNode(new TelbetixObject("CN;ARE;"));
		node.setFun("F(TRE;GW_CUST;TREE)");
		gateway.complete(node);
		assertEquals(2, node.getChildCount());
		TelbetixTreeNode north = node.getChildren().get(0);
		assertEquals("North", north.getUserObject().getTesto());
		TelbetixTreeNode erbusco = north.getChildren().get(0);
		assertEquals("ERB", erbusco.getUserObject().getCodice());
		// For example, the child ERB under North gets "F(TRE;GW_CUST;TREE)" plus " 1(CN;COL;ERB)".
		assertEquals("F(TRE;GW_CUST;TREE) 1(CN;COL;ERB)", erbusco.getFun());
		assertEquals("South", node.getChildren().get(1).getUserObject().getTesto());
	}
}
