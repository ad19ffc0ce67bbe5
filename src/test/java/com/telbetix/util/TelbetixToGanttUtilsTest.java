/*
 * Turns loaded Gantt components into javascript with TelbetixToGanttUtils.ganttToJavascript. The
 * script runs through the draw helper shared with TelbetixToJavascriptUtilsTest, and the test
 * compares the chart class, rows and options it draws. Each row holds id, name, null, start and
 * end in epoch milliseconds, null, progress and the task it depends on.
 */
package com.telbetix.util;

import static com.telbetix.util.TelbetixToJavascriptUtilsTest.draw;
import static com.telbetix.util.TelbetixToJavascriptUtilsTest.load;
import static com.telbetix.util.TelbetixToJavascriptUtilsTest.millis;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;

import it.zenviro.comp.gantt.Gantt;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class TelbetixToGanttUtilsTest extends BackEndTestBase {

	@Test
	void twoTasksWithDependency() throws Exception {
		String js = TelbetixToGanttUtils.ganttToJavascript((Gantt) load("F(GNT;CHT_GNT;TASKS)"));
		// Midnight dates, so millis gives them directly; T2 lists T1 as its dependency, and T1 has
		// an empty one.
		assertEquals("Gantt [[\"T1\",\"Design\",null," + millis(2024, 0, 15) + "," + millis(2024, 0, 19) + ",null,100,\"\"],"
				+ "[\"T2\",\"Build\",null," + millis(2024, 0, 19) + "," + millis(2024, 0, 26) + ",null,40,\"T1\"]] {\"height\":134}",
				draw(js));
	}

	@Test
	void emptyCellsInATask() throws Exception {
		// without start date the task is left out; without end date it lasts a day; not a number, no progress
		String js = TelbetixToGanttUtils.ganttToJavascript((Gantt) load("F(GNT;CHT_GNT;GAPS)"));
		// The first task keeps its times, 8:30 to 17:00, so its values are built with hours
		// instead of through millis.
		assertEquals("Gantt [[\"T1\",\"Design\",null," + new GregorianCalendar(2024, 0, 15, 8, 30).getTimeInMillis() + ","
				+ new GregorianCalendar(2024, 0, 19, 17, 0).getTimeInMillis() + ",null,100,null],"
				+ "[\"T3\",\"Test\",null," + millis(2024, 0, 22) + "," + millis(2024, 0, 23) + ",null,0,null]] {\"height\":134}", draw(js));
	}
}
