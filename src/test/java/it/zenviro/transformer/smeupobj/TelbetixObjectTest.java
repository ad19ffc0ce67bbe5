/*
 * Checks how a TelbetixObject splits its semicolon-separated form into parts and converts its code
 * into a number, a literal, a date or a time.
 */
package it.zenviro.transformer.smeupobj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

class TelbetixObjectTest {

	@Test
	void convertsTextFormNumbersDatesAndTimes() {
		// Only the first two fields are split off; the rest, semicolons included, stays in the
		// code, and the canonical form joins all three again.
		TelbetixObject img = new TelbetixObject("J4;IMG;CN;COL;ERB");
		assertEquals("J4", img.getTipo());
		assertEquals("IMG", img.getParametro());
		assertEquals("CN;COL;ERB", img.getCodice());
		assertEquals("J4;IMG;CN;COL;ERB", img.getCanonicalForm());

		// Both 1.234,5 and -12.50 parse, and the scale of 12.50 is kept because BigDecimal
		// equality compares scale; an empty code gives zero and non-numeric text gives null.
		assertEquals(new BigDecimal("1234.5"), new TelbetixObject("NR;;1.234,5").asNumber());
		assertEquals(new BigDecimal("-12.50"), new TelbetixObject("NR;;-12.50").asNumber());
		assertEquals(BigDecimal.ZERO, new TelbetixObject("NR;;").asNumber());
		assertNull(new TelbetixObject("NR;;abc").asNumber());
		assertEquals("12.5", new TelbetixObject("NR;;12.5").getAsPrimitiveLiteral());
		// A text literal is quoted with its inner quotes backslash-escaped, while a number stays
		// bare.
		assertEquals("\"say \\\"hi\\\"\"", new TelbetixObject("J1;TXT;say \"hi\"").getAsPrimitiveLiteral());

		assertEquals("2024-01-31", new SimpleDateFormat("yyyy-MM-dd").format(new TelbetixObject("D8;*YYMD;20240131").asDate()));
		// An all-zero date and month 13 both give null instead of a date.
		assertNull(new TelbetixObject("D8;*YYMD;00000000").asDate());
		assertNull(new TelbetixObject("D8;*YYMD;20241341").asDate());
		// With parameter 2 the code 93005 reads as 09:30:05; with parameter 3 the code 12:30 is
		// read with its colon.
		assertEquals(LocalTime.of(9, 30, 5), new TelbetixObject("I1;2;93005").asLocalTime());
		assertEquals(LocalTime.of(12, 30), new TelbetixObject("I1;3;12:30").asLocalTime());
	}
}
