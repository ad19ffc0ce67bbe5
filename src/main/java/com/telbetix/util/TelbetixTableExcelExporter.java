/*
 * Exports a table to an Excel .xls workbook, either as an in-memory stream or as a file in a
 * temporary directory. toExcel writes a header row from the visible columns and then one row per
 * table row, and autosizes each column. Button columns are skipped everywhere, so header cells and
 * data cells share the same column indexes. Grouping header rows get a coloured fill and only
 * their group code, while other cells are written as numbers, dates or formatter text.
 */
package com.telbetix.util;

import com.telbetix.grouping.GroupedTable;

import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.transformer.table.TelbetixTable;
import it.zenviro.webapp.telbetix.model.TelbetixObjectFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class TelbetixTableExcelExporter {
	
	/**
	 * When both titles are non-blank, titolo2 wins because it is checked second; blank or missing
	 * titles fall back to "telbetixTable".
	 */
	public static String getFilename(TelbetixTable t) {
		String filename = null;

		// Check service for title
		if (t.getService() != null) {
			if (t.getService().getTitolo1() != null && !t.getService().getTitolo1().trim().isEmpty())
				filename = sanitazeFilename(t.getService().getTitolo1());
			if (t.getService().getTitolo2() != null && !t.getService().getTitolo2().trim().isEmpty())
				filename = sanitazeFilename(t.getService().getTitolo2());
		}

		// If not exists, use default
		if (filename == null || filename.trim().isEmpty())
			filename = "telbetixTable";

		return filename;
	}

	private static String sanitazeFilename(String s) {
		// Any character that is not a letter, digit, dot, hyphen or whitespace becomes an
		// underscore, e.g. "Q1/Report?" becomes "Q1_Report_".
		return s.replaceAll("[^a-zA-Z0-9\\.\\-\\s]", "_");
	}

	/**
	 * Shared by the header and row writers so that both skip the same columns and cell indexes
	 * stay aligned.
	 */
	public static boolean isValidColumn(Column c) {
		return !c.isButton();
	}
	
	/**
	 * Returns null if writing the workbook fails; try-with-resources closes the workbook only
	 * after its bytes have been copied into the input stream.
	 */
	public static InputStream toStream(TelbetixTable table, TelbetixObjectFormatter formatter) {
		ByteArrayInputStream byteArrayInputStream = null;
		try (Workbook wb = toExcel(table, formatter)) {
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
				wb.write(byteArrayOutputStream);
				byteArrayOutputStream.flush();
				byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayInputStream;
	}
	
	private static Workbook toExcel(TelbetixTable telbetixTable, TelbetixObjectFormatter formatter) {

		// HSSF writes the binary .xls format, which matches the extension toPath uses.
		Workbook wb = new HSSFWorkbook();

		Sheet sheet = wb.createSheet();

		int rowNumber = 0;
		createHeader(sheet, rowNumber, telbetixTable.getVisibleColumns());

		rowNumber = 1;
		createRows(wb, sheet, rowNumber, telbetixTable.getVisibleColumns(), telbetixTable.getRows(), formatter);

		// The header row is always created at index 0, so this holds, and the header's cell count
		// sets how many columns are autosized.
		if(wb.getSheetAt(0).getLastRowNum() >= 0) {
			for (int i = 0; i < wb.getSheetAt(0).getRow(0).getLastCellNum(); i++) {
				wb.getSheetAt(0).autoSizeColumn(i);
			}
		}
		return wb;
	}

	public static Path toPath(TelbetixTable telbetixTable, TelbetixObjectFormatter formatter) {
		// The "webup" folder is made with createDirectory, which needs the temp directory itself
		// to exist already.
		Path rootDirPath = Paths.get(System.getProperty("java.io.tmpdir"), "webup");
		try {
			if (!Files.exists(rootDirPath))
				Files.createDirectory(rootDirPath);

			// Each call gets its own EXC_ subdirectory, so exports with the same title never
			// overwrite one another.
			Path filePath = Files.createTempDirectory(rootDirPath, "EXC_")
					.resolve(getFilename(telbetixTable) + ".xls");
			Files.createFile(filePath);
			Files.copy(toStream(telbetixTable, formatter), filePath, StandardCopyOption.REPLACE_EXISTING);

			return filePath;
		} catch (IOException e) {
			e.printStackTrace();
			// On an I/O error the caller gets null instead of a path.
			return null;
		}
	}

	private static void createRows(Workbook wb, Sheet sheet, int initialRowNumber, List<Column> columns, List<Map<String, TelbetixObject>> rows, TelbetixObjectFormatter formatter) {
		int rowNumber = initialRowNumber;
		// The styles are created once per export and shared by every row, which keeps the workbook
		// from growing one style per cell, since HSSF caps the number of cell styles.
		DataFormat dataFormat = wb.createDataFormat();
		CellStyle dateCellStyle = wb.createCellStyle();
		dateCellStyle.setDataFormat(dataFormat.getFormat("d/m/yyyy"));
		CellStyle headerStyle = wb.createCellStyle();
		headerStyle.setFillForegroundColor(IndexedColors.AQUA.getIndex());
		headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

		for (Map<String, TelbetixObject> row : rows) {
			createRow(wb, sheet, dateCellStyle, headerStyle, rowNumber, columns, row, formatter);
			rowNumber++;
		}
	}

	private static void createRow(Workbook wb, Sheet sheet, CellStyle dateCellStyle, CellStyle headerStyle, int rowNumber, List<Column> columns, Map<String, TelbetixObject> telbetixTableRow, TelbetixObjectFormatter formatter) {
		Row row = sheet.createRow(rowNumber);
		// A row counts as a group header when its grouping-code object has the canonical class
		// "JG;HEADER".
		TelbetixObject groupCode = telbetixTableRow.get(GroupedTable.GROUPING_ROW_COLUMN_CODE);
		if (groupCode != null && "JG;HEADER".equals(groupCode.getTelbetixClass().getCanonicalForm())) {
			for (int j = 0, i = 0; j < columns.size(); j++) {
				Column c = columns.get(j);
				if (isValidColumn(c)) {
					Cell cell = row.createCell(i);
					cell.setCellStyle(headerStyle);
					// Every non-button column gets the fill, but only the first, cell 0, holds the
					// group code; i only advances for non-button columns.
					if (i++ == 0) {
						cell.setCellValue(telbetixTableRow.get(GroupedTable.GROUPING_ROW_COLUMN_CODE).getCodice());
					}
				} 
			}
		} else {
			for (int j = 0, i = 0; j < columns.size(); j++) {
				Column c = columns.get(j);
				if (isValidColumn(c)) {
					// i counts only non-button columns: with columns [A, button, B], B lands in
					// cell 1.
					Cell cell = row.createCell(i++);
					TelbetixObject telbetixObject = telbetixTableRow.get(c.getCode());
					// A missing value, or a number or date that converts to null, leaves the cell
					// created but empty.
					if (null != telbetixObject) {
						if (telbetixObject.isNumber()) {
							BigDecimal n = telbetixObject.asNumber();
							if (n != null) {
								// The BigDecimal is stored as a double, because that is the
								// numeric type an Excel cell holds.
								cell.setCellValue(n.doubleValue());
							}
						} else if (telbetixObject.isDate()) {
							Date d = telbetixObject.asDate();
							if (d != null) {
								cell.setCellValue(d);
								cell.setCellStyle(dateCellStyle);
							}
						} else {
							// Any other type is stored as text, formatted with the formatter's own
							// locale.
							cell.setCellValue(formatter.format(telbetixObject, formatter.getLocale()));
						}
					}
				}
			}
		}
	}


	private static void createHeader(Sheet sheet, int rowNumber, List<Column> columns) {
		Row rowHeader = sheet.createRow(rowNumber);

		for (int j = 0, i = 0; j < columns.size(); j++) {
			Column c = columns.get(j);
			if (isValidColumn(c)) {
				Cell cell = rowHeader.createCell(i++);
				// A "|" in the column title becomes a line break inside the header cell.
				cell.setCellValue(c.getText().replace("|", "\n"));
			}
		}
	}
}
