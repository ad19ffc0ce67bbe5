package com.telbetix.comp.fld.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.fld.Fld;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.input.GraphComp;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class FldDAOTelbetixTest extends BackEndTestBase {

	private static Fld load(String fun) {
		return (Fld) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	@Test
	void loadReadsTheValueAsDateAsNumberAndDecodesIt() {
		Fld date = load("F(FLD;INP_FLD;DATE)"); // SelFirst: the first node
		assertEquals(GraphComp.CAL, date.getGraphComp());
		assertEquals("2024-01-15", new SimpleDateFormat("yyyy-MM-dd").format(date.getFieldAsDate()));

		Fld number = load("F(FLD;INP_FLD;NUMBER)"); // DefaultValue NR;;1500,50
		assertEquals(new BigDecimal("1500.50"), number.getFieldAsNumber());

		Fld cust = load("F(FLD;INP_FLD;CUST)"); // DefaultValue CN;CLI;ERB
		assertEquals("Erbusco Spa", cust.getTelbetixObject().getTesto());
	}
}
