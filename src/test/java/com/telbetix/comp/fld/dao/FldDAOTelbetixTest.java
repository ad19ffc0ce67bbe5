/*
 * Loads input fields through the facade and checks how the value is read as a date, as a number
 * and as a decoded object. It then checks, on fields loaded or built directly, how the object list
 * follows the value or the object and how the value follows a list.
 */
package com.telbetix.comp.fld.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.fld.Fld;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.smeupobj.input.GraphComp;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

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
		// The default "1500,50" uses a decimal comma and becomes 1500.50. BigDecimal equals also
		// compares scale, so both decimals must be kept.
		assertEquals(new BigDecimal("1500.50"), number.getFieldAsNumber());

		Fld cust = load("F(FLD;INP_FLD;CUST)"); // DefaultValue CN;CLI;ERB
		// The object CN;CLI;ERB is decoded into its text.
		assertEquals("Erbusco Spa", cust.getTelbetixObject().getTesto());
	}

	@Test
	void theObjectListFollowsTheValue() {
		Fld cust = load("F(FLD;INP_FLD;CUST)"); // no Type
		assertEquals(List.of(new TelbetixObject("CN;CLI;ERB")), cust.getTelbetixObjectList());
		cust.setValue("BRE");
		// Setting the value BRE keeps the type CN;CLI and swaps only the code.
		assertEquals(List.of(new TelbetixObject("CN;CLI;BRE")), cust.getTelbetixObjectList());
		// The object is cleared before a new one is set.
		cust.clearTelbetixObject();
		cust.setTelbetixObject(new TelbetixObject("CN;CLI;ROMA"));
		assertEquals(List.of(new TelbetixObject("CN;CLI;ROMA")), cust.getTelbetixObjectList());

		// a list set on a field without an object: the value follows the list
		Fld none = new Fld();
		none.setTelbetixObjectList(List.of(new TelbetixObject("CN;CLI;ERB"), new TelbetixObject("CN;CLI;BRE")));
		// The list's codes are joined with ";" to form the value.
		assertEquals("ERB;BRE", none.getValue());

		// a list of a class without parameter: JL;CN is the type CN with no parameter
		Fld jl = new Fld();
		jl.setTelbetixObject(new TelbetixObject("JL;CN;ERB;BRE"));
		// For "JL;CN;ERB;BRE", each code after JL;CN becomes an object of type CN with an empty
		// parameter.
		assertEquals(List.of(new TelbetixObject("CN;;ERB"), new TelbetixObject("CN;;BRE")), jl.getTelbetixObjectList());
	}
}
