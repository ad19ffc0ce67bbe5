package com.telbetix.comp.matrix.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.ComponentManagerImpl;
import com.telbetix.data.api.TelbetixFacade;
import com.telbetix.grouping.GroupHelper;
import com.telbetix.gui.PaginatorRequestEvent;

import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.enterprise.util.TypeLiteral;

import org.junit.jupiter.api.Test;

class MatrixDAOTelbetixTest extends BackEndTestBase {

	private static Matrix load(String fun) {
		return (Matrix) bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	// the codes of the column in the rows that pass the test
	private static List<String> codes(Matrix m, Predicate<Map<String, TelbetixObject>> test, String col) {
		return m.getData().getRows().stream().filter(test).map(r -> r.get(col).getCodice()).collect(Collectors.toList());
	}

	/**
	 * Header and footer rows added by grouping are not data rows.
	 */
	private static boolean isData(Map<String, TelbetixObject> r) {
		return !GroupHelper.isHeaderRow(r) && !GroupHelper.isFooterRow(r);
	}

	@Test
	void loadAppliesSetup() {
		Matrix m = load("F(EXB;MAT_EXB;LIST)");

		// DftGroup C, DftSort B descending (by value), SUM(B) per group and in the footer
		assertEquals(List.of("ROMA", "ERB", "BRE"), codes(m, MatrixDAOTelbetixTest::isData, "A"));
		assertEquals(List.of("Area = Centre", "Area = North"), codes(m, GroupHelper::isHeaderRow, "groupingRowColumnCode"));
		assertEquals(List.of("40.00", "19.50"), codes(m, GroupHelper::isFooterRow, "B"));
		assertEquals("59.50", m.footerColumnValue("B").getCodice());
		// Filter A;EQ;ro: the rows the column's filter lets through
		String filter = m.getData().getColumnByName("A").getColumnFilterValue();
		// The filter ro lets only ROMA through among ERB, BRE and ROMA.
		assertEquals(List.of("ROMA"), codes(m, r -> isData(r) && m.handleFilter(r.get("A"), filter, Locale.ITALY), "A"));
		// RowsPerPage, ColsWidth, SelectRow (the second data row)
		assertEquals(3, m.getRowsPerPage());
		assertEquals(Map.of("A", 80, "B", 60), m.getColumnColsWidth());
		assertEquals("ERB", m.getSelectedRow().get("A").getCodice());
	}

	@Test
	void theWebupSetupServesTheParentEntry() {
		Webup wu = bean(Webup.class);
		TelbetixUIComponent shown = wu.getComponent();
		wu.setFun("F(WUP;WUP_SHOP;SETUP)");
		// A WUP FUN loads the web-up's own setup instead of a component.
		bean(ComponentManagerImpl.class).onDataUpdate(wu);
		// a WUP FUN loads the web-up itself: the shown component stays
		assertSame(shown, wu.getComponent());
		// Parent SORTED: the web-up's DftSort B descending
		assertEquals(List.of("ROMA", "ERB"), codes(load("F(EXB;MAT_EXB;PARENT)"), r -> true, "A"));
	}

	@Test
	void nextPage() {
		Matrix m = load("F(EXB;MAT_EXB;LIST)");
		assertTrue(m.hasNextButton());

		// The anonymous TypeLiteral subclass keeps the generic argument, so only observers of
		// PaginatorRequestEvent<Matrix> receive the event.
		container.event().select(new TypeLiteral<PaginatorRequestEvent<Matrix>>() {
		}).fire(new PaginatorRequestEvent<>(m));

		assertTrue(loocup.getReceivedFuns().contains("F(EXB;MAT_EXB;PAGE2)"));
		// the page's row is added and the setup applied again to all the rows
		assertEquals(List.of("MIL", "ERB", "BRE", "ROMA"), codes(m, MatrixDAOTelbetixTest::isData, "A"));
		// With MIL added, the North group totals 79.50.
		assertEquals(List.of("79.50", "40.00"), codes(m, GroupHelper::isFooterRow, "B"));
		// No next button once the last page is loaded.
		assertFalse(m.hasNextButton());
	}

	@Test
	void extraColumnAndFormula() {
		Matrix m = load("F(EXB;MAT_EXB;EXTRA)");

		assertTrue(loocup.getReceivedFuns()
				.contains("F(EXB;WEBUP;EXTRA_COLUMN) 1(CN;COL;) 2(OG;LOC;) P(ATTRIBUTE(REG)) INPUT(ERB|ROMA)"));
		assertEquals("Region", m.getData().getColumnByName("A_REG").getText());
		assertEquals(List.of("Lombardia", "Lazio"), codes(m, r -> true, "A_REG"));
		// a formula column without decimals keeps those of the computed value
		assertEquals(List.of("3.125", "10"), codes(m, r -> true, "D"));
	}

	@Test
	void showFilterAndShowGroupBeforeAnyToggle() {
		Matrix m = new Matrix();
		SetupEntry show = new SetupEntry("SHOW");
		show.getAttributes().put("ShowFilter", "Yes");
		show.getAttributes().put("ShowGroup", "Yes");
		m.setDefaultSetup(show);
		assertTrue(m.hasFilters());
		assertTrue(m.hasGroups());
	}

	@Test
	void sortFilterAndTotalRules() {
		Matrix m = load("F(EXB;MAT_EXB;LIST)");
		SetupEntry rules = new SetupEntry("RULES");
		rules.getAttributes().put("DftSort", "|X,D|A");
		// X is not a column, the third entry names none and GT is not EQ, so only A;EQ;er remains.
		rules.getAttributes().put("Filter", "X;EQ;1|B;GT;5|;EQ;x|A;EQ;er");
		rules.getAttributes().put("DftTotal", "COUNT(A)|AVG(B)");
		// A value in brackets names a variable of the component: [RPP] resolves to 7.
		rules.getAttributes().put("RowsPerPage", "[RPP]");
		m.getVariables().put("RPP", "7");
		m.setDefaultSetup(rules);
		bean(MatrixDAOTelbetix.class).applySetup(m, m.getSetup());

		// an empty or unknown column in DftSort sorts nothing: the rows follow A
		assertEquals(List.of("BRE", "ERB", "ROMA"), codes(m, r -> true, "A"));
		// Filter skips an unknown or empty column and the operators other than EQ, and keeps the later filters
		assertEquals("er", m.getData().getColumnByName("A").getColumnFilterValue());
		assertNull(m.getData().getColumnByName("B").getColumnFilterValue());
		// the filter looks in code and text, in any case
		TelbetixObject erb = new TelbetixObject("CN;COL;ERB");
		erb.setTesto("Erbusco");
		assertTrue(m.handleFilter(erb, "rb", Locale.ITALY));
		assertTrue(m.handleFilter(erb, "BUS", Locale.ITALY));
		assertFalse(m.handleFilter(new TelbetixObject("CN;COL;ROMA"), "er", Locale.ITALY));
		// the sort: numbers by value, cells with a text by their text
		assertTrue(m.handleSort(new TelbetixObject("NR;;7"), new TelbetixObject("NR;;40")) < 0);
		assertTrue(m.handleSort(erb, new TelbetixObject("CN;COL;ROMA")) < 0);
		// RowsPerPage with its variable resolved
		assertEquals(7, m.getRowsPerPage());
		// COUNT and AVG footers
		assertEquals("3", m.footerColumnValue("A").getCodice());
		// AVG(B) is the 59.50 total over 3 rows, 19.833..., kept to two decimals.
		assertEquals("19.83", m.footerColumnValue("B").getCodice());
	}
}
