/*
 * Builds a Matrix over a two-column table, with text in T and numbers in N. It checks that the
 * rows are sorted by the DftSort value put into the matrix's EXB setup attributes. It also checks
 * that the table wrapper's sum, count and average leave empty cells out.
 */
package it.zenviro.transformer.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.grouping.GroupHelper;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.matrix.Matrix;
import it.zenviro.loocup.connector.reader.Setup;
import it.zenviro.setup.SetupKey;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TelbetixTableWrapperTest {

	@Test
	void sortsAMatrixByItsDftSortColumns() {
		Matrix m = matrix(table("B;2", "A;10", "C;2", "A;9.5"));
		// N,D|T sorts by N descending, then by T, giving 10, 9.5, 2, 2 with B before C; 10 coming
		// before 9.5 shows N is compared as a number, not as text.
		m.getSetup().getAttributes(SetupKey.EXB).put("DftSort", "N,D|T");
		sort(m);
		assertEquals("[A 10, A 9.5, B 2, C 2]", rows(m));
		// T|N sorts by T first, so the two A rows now come as 9.5 then 10.
		m.getSetup().getAttributes(SetupKey.EXB).put("DftSort", "T|N");
		sort(m);
		assertEquals("[A 9.5, A 10, B 2, C 2]", rows(m));
	}

	/** MatrixDAOTelbetixTest checks the footers; here a row without a value counts in neither count nor average. */
	@Test
	void totalsSkipEmptyCells() {
		// Row D has an empty N, so three values are counted.
		TelbetixTableWrapper t = new TelbetixTableWrapper(table("A;10", "B;2", "C;9.5", "D;"));
		Column n = t.getColumnByName("N");
		assertEquals("21.5", t.sum(n).getCodice());
		assertEquals("3", t.count(n).getCodice());
		// The sum 21.5 over 3 values is 7.1666…, shown as 7.17 with the two decimals from the
		// column's Lun of 7;2.
		assertEquals("7.17", t.avg(n).getCodice());
	}

	/**
	 * Turns DftSort into the matrix's sort value, then reorders the matrix rows by it; the
	 * returned groups are ignored.
	 */
	private static void sort(Matrix m) {
		m.resolveColumnDftSort();
		GroupHelper.sortRowsAndReturnGroups(m, m.getColumnSortValue());
	}

	/**
	 * The matrix gets an empty Setup, so the test can put DftSort into its EXB attributes.
	 */
	private static Matrix matrix(TelbetixTable t) {
		Matrix m = new Matrix();
		m.setSetup(new Setup());
		m.setData(new UITelbetixTable(t));
		return m;
	}

	/** a table T (text), N (number, 2 decimals) with the rows "T;N" */
	private static TelbetixTable table(String... rows) {
		TelbetixTableImpl t = new TelbetixTableImpl();
		Column text = new Column("T");
		text.setOgg("CN;COL");
		Column number = new Column("N");
		number.setOgg("NR");
		number.setLun("7;2");
		t.getColumnsMap().put("T", text);
		t.getColumnsMap().put("N", number);
		for (String r : rows) {
			// The -1 limit keeps a trailing empty field, so "D;" gives an empty N instead of a
			// one-element array that v[1] would overrun.
			String[] v = r.split(";", -1);
			Map<Column, String> row = new LinkedHashMap<>();
			row.put(text, v[0]);
			row.put(number, v[1]);
			t.addNewRow(row);
		}
		return t;
	}

	/**
	 * Writes each row as "T N" codes, e.g. [A 10, B 2], so the order can be checked in one string.
	 */
	private static String rows(Matrix m) {
		return m.getData().getRows().stream().map(r -> code(r.get("T")) + " " + code(r.get("N")))
				.collect(Collectors.toList()).toString();
	}

	private static String code(TelbetixObject o) {
		return o.getCodice();
	}
}
