/*
 * Loads a semaphore through the facade and checks the value it shows and the class it leaves
 * empty.
 */
package com.telbetix.comp.sem.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.sem.Semaphore;

import org.junit.jupiter.api.Test;

/** The semaphore reads the element of its reply (VIS_ELE.VALUE: value 30, thresholds 50 and 80). */
class SemaphoreDAOTelbetixTest extends BackEndTestBase {

	@Test
	void semaphoreShowsTheElement() {
		Semaphore sem = (Semaphore) bean(TelbetixFacade.class).load(bean(Webup.class), "F(SEM;VIS_ELE;VALUE)").get();
		assertEquals("30", sem.getGreenValue());
		// The red class is an empty string, not null, for this value.
		assertEquals("", sem.getRedClass());
	}
}
