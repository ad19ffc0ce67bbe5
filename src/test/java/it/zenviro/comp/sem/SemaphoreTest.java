/*
 * Checks which of a Semaphore's three light classes is set for a value against thresholds 50 and
 * 80, in normal and inverted mode, by building one Semaphore for each case and turning its class
 * getters into a three-letter code.
 */
package it.zenviro.comp.sem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.loocup.connector.reader.SetupEntry;
import it.zenviro.transformer.smeupele.TelbetixElementData;

import org.junit.jupiter.api.Test;

class SemaphoreTest {

	/**
	 * A fresh Semaphore and data object are built on each call, so no setup carries over between
	 * cases; the result is e.g. "-Y-" when only the yellow class is non-empty.
	 */
	private static String lights(String value, boolean inverted) {
		Semaphore sem = new Semaphore();
		TelbetixElementData data = new TelbetixElementData();
		data.getElement().setValue(value);
		data.getElement().setThreshold1("50");
		data.getElement().setThreshold2("80");
		sem.setTelbetixElementData(data);
		// The inverted case adds a *DEFAULT setup entry with Inv set to Yes; the assertions show
		// it swaps green and red.
		if (inverted) {
			SetupEntry inv = new SetupEntry("*DEFAULT");
			inv.getAttributes().put("Inv", "Yes");
			sem.setDefaultSetup(inv);
		}
		return (sem.getGreenClass().isEmpty() ? "-" : "G") + (sem.getYellowClass().isEmpty() ? "-" : "Y")
				+ (sem.getRedClass().isEmpty() ? "-" : "R");
	}

	/** Below the first threshold green, above the second red, from one to the other (both included) yellow. */
	@Test
	void thresholdsChooseTheLight() {
		// 49,5 uses a comma for decimals and still reads as below 50, so it is green.
		assertEquals("G--", lights("49,5", false));
		assertEquals("-Y-", lights("50", false));
		assertEquals("-Y-", lights("80", false));
		assertEquals("--R", lights("81", false));
		assertEquals("--R", lights("10", true));
		assertEquals("G--", lights("90", true));
		// An empty value lights nothing.
		assertEquals("---", lights("", false));
	}
}
