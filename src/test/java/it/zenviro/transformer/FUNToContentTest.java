/*
 * Loads FUNs through the TelbetixFacade bean from BackEndTestBase and checks the component each
 * one returns. The cases are an HTM document, an HTM link, an HTM reply with neither, a JSON
 * document, a report and an image link. Each load first sets the Webup variable CUSTOMER, so every
 * expected value shows it resolved. The report and image cases also check that FIRED holds exactly
 * one download event for the resolved path.
 */
package it.zenviro.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.htm.Htm;
import it.zenviro.comp.imd.IMD;
import it.zenviro.comp.json.JSON;
import it.zenviro.comp.rep.REP;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The documents (HTM, JSO) and downloads (REP, IMD), loaded as TelbetixFacade opens them. */
class FUNToContentTest extends BackEndTestBase {

	/**
	 * CUSTOMER is set to ERB before every load, so any reply that uses the variable resolves it to
	 * ERB; get() unwraps the loaded component.
	 */
	private static Object load(String fun) {
		bean(Webup.class).getVariables().put("CUSTOMER", "ERB");
		return bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	/** A document, a link with its variables resolved, a reply without either (no data), a JSON document. */
	@Test
	void loadsADocumentOrALinkWithItsVariablesResolved() {
		Htm doc = (Htm) load("F(HTM;DOC_HTM;DOCUMENT)");
		assertTrue(doc.hasDocument());
		assertFalse(doc.hasLink());
		assertEquals("<p>Hello</p>", doc.getData());

		Htm link = (Htm) load("F(HTM;DOC_HTM;LINK)");
		assertTrue(link.hasLink());
		assertEquals("https://example.com/customers/ERB", link.getData());

		// A reply with neither a document nor a link gives empty data rather than null.
		Htm empty = (Htm) load("F(HTM;DOC_HTM;EMPTY)");
		assertFalse(empty.hasDocument() || empty.hasLink());
		assertEquals("", empty.getData());

		assertEquals("{\"customer\":\"ERB\"}", ((JSON) load("F(JSO;DOC_JSO;DOCUMENT)")).getValue());
	}

	@Test
	void aReportDocumentIsWrittenToAFileAndDownloaded() throws IOException {
		// The report's text is written to a file whose path ends in report.txt; the test reads
		// that file back and expects one download event for the same path.
		REP rep = (REP) load("F(REP;DOC_REP;DOCUMENT)");
		assertTrue(rep.getData().endsWith("report.txt"));
		assertEquals("Report of ERB", Files.readString(Paths.get(rep.getData())));
		assertEquals(List.of("FileDownloaderEvent " + rep.getData()), FIRED);
	}

	@Test
	void anImageLinkIsResolvedAndDownloaded() {
		// getLink keeps the raw [CUSTOMER] placeholder while getData holds the resolved path, and
		// the download event uses the resolved path.
		IMD imd = (IMD) load("F(IMD;DOC_IMD;IMAGE)");
		assertEquals("/images/[CUSTOMER].png", imd.getLink());
		assertEquals("/images/ERB.png", imd.getData());
		assertEquals(List.of("FileDownloaderEvent /images/ERB.png"), FIRED);
	}
}
