/*
 * Loads an EXC FUN and checks three things: that it fetches the matrix with the EXB FUN of the
 * same service and method, writes it to an .xls workbook, and fires one local download event
 * carrying the file's path. The test reopens that file with POI and checks the header, a text
 * cell, a number cell, and a date cell with its display format.
 */
package com.telbetix.comp.exc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

class EXCDAOTelbetixTest extends BackEndTestBase {

	@Test
	void exportsTheMatrixOfTheFunToAnXlsFileAndDownloadsIt() throws IOException {
		bean(TelbetixFacade.class).load(bean(Webup.class), "F(EXC;DOC_EXC;MATRIX)");
		// Index 0 holds because this is the only test in the class, so this is the first FUN the
		// server receives.
		assertEquals("F(EXB;DOC_EXC;MATRIX)", loocup.getReceivedFuns().get(0));
		assertEquals(1, FIRED.size());
		assertTrue(FIRED.get(0).startsWith("LocalFileDownloadEvent "));
		// The path is what follows the event name and its space in the FIRED line.
		Path xls = Paths.get(FIRED.get(0).substring("LocalFileDownloadEvent ".length()));
		assertEquals("Customers.xls", xls.getFileName().toString());
		try (InputStream is = Files.newInputStream(xls); HSSFWorkbook wb = new HSSFWorkbook(is)) {
			Sheet sheet = wb.getSheetAt(0);
			Row header = sheet.getRow(0);
			Row row = sheet.getRow(1);
			// getLastCellNum is one past the last cell index, so 3 means cells 0 to 2.
			assertEquals(3, header.getLastCellNum());
			assertEquals("Customer", header.getCell(0).getStringCellValue());
			assertEquals("Since", header.getCell(2).getStringCellValue());
			assertEquals("ERB", row.getCell(0).getStringCellValue());
			assertEquals(12.5, row.getCell(1).getNumericCellValue());
			assertEquals(LocalDate.of(2024, 1, 31), row.getCell(2).getLocalDateTimeCellValue().toLocalDate());
			// The date cell keeps the d/m/yyyy display format, not just the value.
			assertEquals("d/m/yyyy", row.getCell(2).getCellStyle().getDataFormatString());
		}
	}
}
