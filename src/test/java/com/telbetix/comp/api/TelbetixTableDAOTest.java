/*
 * Loads each table-backed visual component with the same reply and checks how it turns the two
 * rows into its own model. The FUN is built from the component name. TML, TCL and PGB only keep
 * the table, so one parameterized test covers them. Timeline, geo, calendar, camera and output
 * panel each get their own test for zoom limits, markers, events, setup sizes or the form. The
 * second row has no hours and no position, which is why there is one all-day event and only one
 * marker.
 */
package com.telbetix.comp.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.comp.cal.Calendar;
import it.zenviro.comp.cal.TelbetixCalendarEvent;
import it.zenviro.comp.cam.Camera;
import it.zenviro.comp.geo.Geo;
import it.zenviro.comp.geo.TelbetixGeoMarker;
import it.zenviro.comp.gui.Webup;
import it.zenviro.comp.out.OutputPanel;
import it.zenviro.comp.progressbar.ProgressBar;
import it.zenviro.comp.timeline.Timeline;
import it.zenviro.transformer.layout.NodeLayout;
import it.zenviro.transformer.smeupobj.input.InputFieldGroup;
import it.zenviro.transformer.table.TelbetixTable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The visual components loaded from a table reply (VIS_TAB.ROWS: two rows, the second without hours or position).
 */
class TelbetixTableDAOTest extends BackEndTestBase {

	/**
	 * The unchecked cast lets each test assign the result straight to its component type. A wrong
	 * type fails with ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends TelbetixUIComponent> T load(String comp) {
		// For example, "TML" gives "F(TML;VIS_TAB;ROWS)".
		return (T) bean(TelbetixFacade.class).load(bean(Webup.class), "F(" + comp + ";VIS_TAB;ROWS)").get();
	}

	@ParameterizedTest
	@ValueSource(strings = { "TML", "TCL", "PGB" })
	void dataComponentsGetTheTable(String comp) {
		TelbetixUIComponent c = load(comp);
		assertEquals(comp, c.getComponentType().getFunComponentName());
		assertTrue(c.isLoaded());
		// The ProgressBar is read through its own getData; the other components are read through
		// TelbetixDataComponent.
		TelbetixTable data = c instanceof ProgressBar ? ((ProgressBar) c).getData() : ((TelbetixDataComponent) c).getData();
		assertEquals(2, data.getRowCount());
		assertEquals("Meeting", data.getRows().get(0).get("TIT").getCodice());
	}

	@Test
	void timelineZoomLimitsAreInMilliseconds() {
		Timeline tml = load("TML");
		// Both limits are in milliseconds: 1000 is one second, and 86400000 is 24 × 60 × 60 ×
		// 1000, one day.
		assertEquals(1000L, tml.getZoomMin());
		assertEquals(86400000L, tml.getZoomMax());
	}

	@Test
	void geoMakesAMarkerOfEachRowWithAPosition() {
		Geo geo = load("GEO");
		// Only the first row has a position, so there is a single marker.
		assertEquals(1, geo.getMarkers().size());
		TelbetixGeoMarker m = geo.getMarkers().get(0);
		assertEquals(45.5, m.getLatitude());
		assertEquals(9.9, m.getLongitude());
		assertEquals("Meeting", m.getTitle());
		// The component's own latitude is a string, here "45.5", the same as the marker's.
		assertEquals("45.5", geo.getLatitude());
	}

	@Test
	void calendarMakesAnEventOfEachDatedRow() {
		Calendar cal = load("CAL");
		assertEquals(2, cal.getEvents().size());
		TelbetixCalendarEvent timed = cal.getEvents().get(0);
		assertEquals("Meeting", timed.getTitle());
		assertFalse(timed.isAllDay());
		assertEquals(date(2024, 3, 5, 9, 30), timed.getStartDate());
		assertEquals(date(2024, 3, 5, 11, 0), timed.getEndDate());
		TelbetixCalendarEvent allDay = cal.getEvents().get(1);
		// The second row has no hours, so its event is all day and starts at midnight of its date.
		assertTrue(allDay.isAllDay());
		assertEquals(date(2024, 3, 6, 0, 0), allDay.getStartDate());
		assertEquals(date(2024, 3, 1, 0, 0), cal.getInitialDate());
	}

	@Test
	void cameraTakesItsSizeAndLabelFromTheSetup() {
		Camera cam = load("CAM");
		assertEquals(320, cam.getWidth());
		// Only the width is set by the setup here, so the height keeps Camera.DEFAULT_SIZE.
		assertEquals(Camera.DEFAULT_SIZE, cam.getHeight());
		assertEquals("Shoot", cam.getBtnLabel().get());
	}

	@Test
	void outputPanelGetsTheFormOfTheFirstRowAndADefaultLayout() {
		OutputPanel op = load("OUT");
		assertEquals("ERB", op.getForm().getInputFieldByName("COD").getValue());
		// The first child of the first layout is the default field group. It holds all 7 fields in
		// two columns.
		NodeLayout<InputFieldGroup> group = op.getForm().getLayouts().get(0).getChildren().get(0);
		assertEquals(7, group.getContent().getFields().size());
		assertEquals(2, group.getColumns());
	}

	private static Date date(int y, int mo, int d, int h, int mi) {
		// The date is built in the JVM's default time zone, so the expected values use the same
		// zone as the code under test running in that JVM.
		return Date.from(LocalDateTime.of(y, mo, d, h, mi).atZone(ZoneId.systemDefault()).toInstant());
	}
}
