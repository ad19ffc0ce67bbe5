package com.telbetix.comp.label.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.label.Label;

import java.util.List;

import org.junit.jupiter.api.Test;

class LabelDAOTelbetixTest extends BackEndTestBase {

	@Test
	void loadObjectsTableAndLayout() {
		Label l = (Label) bean(TelbetixFacade.class).load(bean(Webup.class), "F(LAB;MAT_LAB;SHOW)").get();

		// one object per node, one column per object name in a one-row table
		assertEquals(3, l.getObjects().size());
		// Column names keep the order of the nodes.
		assertEquals(List.of("CUST", "QTY", "ORD"), l.getData().getColumnNames());
		assertEquals("ERB", l.getData().getRows().get(0).get("CUST").getCodice());
		// the text, or the code when there is none
		assertEquals("Erbusco", l.getTesto(l.getObjects().get(0)));
		// A node with no text shows its code, here 12.
		assertEquals("12", l.getTesto(l.getObjects().get(1)));
		assertEquals("red", l.getLabelStyle().get("Color"));
	}
}
