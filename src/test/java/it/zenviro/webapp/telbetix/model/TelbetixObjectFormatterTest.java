/*
 * Checks that a number cell formatted for the Italian locale takes its decimals from the column's
 * Lun.
 */
package it.zenviro.webapp.telbetix.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class TelbetixObjectFormatterTest {

	@Test
	void formatsANumberWithTheDecimalsOfItsColumn() {
		TelbetixObjectFormatter formatter = new TelbetixObjectFormatter();
		Column amount = new Column("N");
		amount.setOgg("NR");
		amount.setLun("9;2");
		// With 9;2 the value gets a trailing zero and Italian separators: 1234.5 becomes 1.234,50.
		assertEquals("1.234,50", formatter.formatObjCell(amount, new TelbetixObject("NR;;1234.5"), Locale.ITALY));
		amount.setLun("9;0");
		// With zero decimals 1234.567 rounds to 1.235; the P parameter adds a spaced percent sign.
		assertEquals("1.235", formatter.formatObjCell(amount, new TelbetixObject("NR;;1234.567"), Locale.ITALY));
		assertEquals("12 %", formatter.formatObjCell(amount, new TelbetixObject("NR;P;12"), Locale.ITALY));
		// no decimals in Lun: as many as the data needs
		amount.setLun("9");
		assertEquals("10,25", formatter.formatObjCell(amount, new TelbetixObject("NR;;10.25"), Locale.ITALY));
	}
}
