package it.zenviro.transformer.table.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.she.SpreadSheet;
import it.zenviro.transformer.smeupobj.input.InputField;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTableImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TelbetixFormTableTest {

	@Test
	void readsAndWritesTheFieldsOfItsRow() {
		TelbetixTableImpl table = new TelbetixTableImpl();
		Column customer = new Column("A");
		customer.setOgg("CN;COL");
		Column amount = new Column("N");
		amount.setOgg("NR");
		table.getColumnsMap().put("A", customer);
		table.getColumnsMap().put("N", amount);
		for (String[] r : new String[][] { { "ERB", "1" }, { "BRE", "2" } }) {
			Map<Column, String> row = new LinkedHashMap<>();
			row.put(customer, r[0]);
			row.put(amount, r[1]);
			table.addNewRow(row);
		}
		SpreadSheet she = new SpreadSheet();
		she.setData(new UITelbetixTable(table));

		List<TelbetixForm> forms = she.createTelbetixFormsFromData();
		assertEquals(2, forms.size());
		InputField field = forms.get(1).getInputFieldByName("A");
		assertEquals("BRE", field.getValue());
		assertTrue(forms.get(1).getInputFieldByName("N").isNumber());
		assertFalse(field.isModified());
		field.setValue("BER");
		assertEquals("BER", table.getRows().get(1).get("A").getCodice());
		assertEquals("ERB", forms.get(0).getInputFieldByName("A").getValue());
		assertTrue(field.isModified());
	}
}
