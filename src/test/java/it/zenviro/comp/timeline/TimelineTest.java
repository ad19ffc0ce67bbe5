package it.zenviro.comp.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.zenviro.loocup.connector.reader.SetupEntry;

import org.junit.jupiter.api.Test;

class TimelineTest {

	/** Zoom units are in milliseconds, like the start zoom. */
	@Test
	void zoomLimitsInMilliseconds() {
		Timeline tml = new Timeline();
		SetupEntry zoom = new SetupEntry("*DEFAULT");
		zoom.getAttributes().put("ZoomMin", "sec");
		zoom.getAttributes().put("ZoomMax", "day");
		tml.setDefaultSetup(zoom);
		assertEquals(1000L, tml.getZoomMin());
		assertEquals(86400000L, tml.getZoomMax());
	}
}
