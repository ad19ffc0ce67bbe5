package it.zenviro.loocup.connector.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.zenviro.comp.matrix.Matrix;
import it.zenviro.setup.SetupKey;

import org.junit.jupiter.api.Test;

class SetupTest {

	@Test
	void resolvesAttributesByKeyAndEntry() {
		ReplyReader reply = new ReplyReader();
		reply.read("<UiTelbetix><Setup Context=\"CTX\">"
				+ "<EXB Name=\"*DEFAULT\" DftSort=\"A\"/><EXB Name=\"Big\" RowsPerPage=\"50\"/>"
				+ "<TRE Name=\"Other\" Ico=\"x\"/>"
				+ "<BOX Name=\"*DEFAULT\"/><BOX Name=\"B1\" Cols=\"3\"/></Setup></UiTelbetix>", (s, r) -> false);
		Setup setup = reply.getSetup();
		assertEquals("CTX", setup.getContext());

		// a matrix reads its attributes from the EXB key's default entry
		Matrix m = new Matrix();
		m.setSetup(setup);
		assertEquals("A", m.getAttributeValue("DftSort"));
		// RowsPerPage is only in the Big entry, so a matrix reading *DEFAULT does not see it.
		assertNull(m.getAttributeValue("RowsPerPage"));
		assertEquals("50", setup.getAttributes(SetupKey.EXB, "Big").get("RowsPerPage"));
		// An unknown entry name gives an empty map, not null.
		assertTrue(setup.getAttributes(SetupKey.EXB, "Nothing").isEmpty());

		// with the default entry missing or empty, the first other entry is used
		assertEquals("x", setup.getAttributes(SetupKey.TRE).get("Ico"));
		assertEquals("3", setup.getAttributes(SetupKey.BOX).get("Cols"));

		// a key without entries gives a live empty map
		assertTrue(setup.getAttributes(SetupKey.INP).isEmpty());
		// The map is kept in the setup, so a value written into it shows in later lookups.
		setup.getAttributes(SetupKey.INP).put("Layout", "L1");
		assertTrue(setup.existsAttribute(SetupKey.INP, "Layout"));
	}
}
