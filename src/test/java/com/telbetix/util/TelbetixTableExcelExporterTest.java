/*
 * Builds an in-memory table with three columns, one of them a button column, and a single
 * group-header row. The table is exported with TelbetixTableExcelExporter.toStream and the stream
 * is read back with Apache POI's HSSFWorkbook. The header cell must hold the group's text and stop
 * after the two exported columns.
 */
package com.telbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTableImpl;
import it.zenviro.webapp.telbetix.model.TelbetixObjectFormatter;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

/** The group header rows of a grouped table; EXCDAOTelbetixTest exports a plain one. */
class TelbetixTableExcelExporterTest {

	@Test
	void aGroupHeaderSpansTheExportedColumns() throws Exception {
		TelbetixTableImpl table = new TelbetixTableImpl();
		// Each entry is code, object type and text; the J4;BTN column is the one the export leaves
		// out.
		for (String[] c : new String[][] { { "BTN", "J4;BTN", "Open" }, { "A", "CN;COL", "Customer" }, { "B", "NR", "Amount" } }) {
			Column column = new Column(c[0]);
			column.setOgg(c[1]);
			column.setText(c[2]);
			table.getColumnsMap().put(c[0], column);
		}
		Map<String, TelbetixObject> group = new LinkedHashMap<>();
		// The row holds only the groupingRowColumnCode entry; North, its code, is what the sheet's
		// cell must show.
		group.put("groupingRowColumnCode", new TelbetixObject("JG;HEADER;North"));
		table.getRows().add(group);

		try (InputStream is = TelbetixTableExcelExporter.toStream(table, new TelbetixObjectFormatter());
				HSSFWorkbook wb = new HSSFWorkbook(is)) {
			// getRow is zero-based, so this is the sheet's second row, right after the header row.
			Row header = wb.getSheetAt(0).getRow(1);
			assertEquals("North", header.getCell(0).getStringCellValue());
			// getLastCellNum is one past the last cell's index, so 2 means cells 0 and 1 only.
			assertEquals(2, header.getLastCellNum()); // the button column is left out, as in the header row
		}
	}
}
