package it.zenviro.comp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.transformer.table.TelbetixTableUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UITelbetixObjectTest {

	@Test
	void computesFormulaCellsFromTheirRow() {
		TelbetixTableImpl t = new TelbetixTableImpl();
		Column a = column(t, "A", "NR", "", null);
		Column b = column(t, "B", "NR", "", null);
		Column name = column(t, "T", "J1;TXT", "", null);
		column(t, "C", "NR", "9;2", "[A]*[B]/4");
		column(t, "D", "J1;TXT", "", "[T] + '-' + [A]");
		column(t, "E", "NR", "", "[B]/4");
		Map<Column, String> values = new LinkedHashMap<>();
		values.put(a, "2");
		values.put(b, "3");
		values.put(name, "ERB");
		t.addNewRow(values);

		UITelbetixTable table = new UITelbetixTable(t);
		Map<String, TelbetixObject> row = table.getRows().get(0);
		assertEquals("1.50", row.get("C").getCodice());
		assertEquals("ERB-2", row.get("D").getCodice());
		assertEquals("0.75", row.get("E").getCodice()); // no decimals in Lun: those of the result

		// a changed cell computes the row's formulas again
		row.get("A").setCodice("4");
		TelbetixTableUtils.addListenerIfRequired(table.getColumns(), row);
		assertEquals("3.00", row.get("C").getCodice());
		assertEquals("ERB-4", row.get("D").getCodice());
	}

	private static Column column(TelbetixTableImpl t, String code, String ogg, String lun, String formula) {
		Column c = new Column(code);
		c.setOgg(ogg);
		c.setLun(lun);
		c.setFormula(formula);
		t.getColumnsMap().put(code, c);
		return c;
	}
}
