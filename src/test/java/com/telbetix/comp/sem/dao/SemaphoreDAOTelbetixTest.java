package com.telbetix.comp.sem.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gauge.Gauge;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.sem.Semaphore;

import org.junit.jupiter.api.Test;

/**
 * The semaphore and the gauge read the element of their reply (VIS_ELE.VALUE: value 30, range 0-100, thresholds 50
 * and 80).
 */
class SemaphoreDAOTelbetixTest extends BackEndTestBase {

	@Test
	void semaphoreAndGaugeShowTheElement() {
		TelbetixFacade facade = bean(TelbetixFacade.class);
		Semaphore sem = (Semaphore) facade.load(bean(Webup.class), "F(SEM;VIS_ELE;VALUE)").get();
		assertEquals("30", sem.getGreenValue());
		assertEquals("", sem.getRedClass());
		Gauge gau = (Gauge) facade.load(bean(Webup.class), "F(GAU;VIS_ELE;VALUE)").get();
		assertEquals("30", gau.getValue());
		assertEquals("0", gau.getMin());
		assertEquals("100", gau.getMax());
		assertEquals("50", gau.getThreshold1());
		assertEquals("80", gau.getThreshold2());
	}
}
