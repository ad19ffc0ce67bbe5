package com.telbetix.util;

import static com.telbetix.util.TelbetixToJavascriptUtilsTest.draw;
import static com.telbetix.util.TelbetixToJavascriptUtilsTest.load;
import static com.telbetix.util.TelbetixToJavascriptUtilsTest.millis;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telbetix.BackEndTestBase;

import it.zenviro.comp.gantt.Gantt;

import org.junit.jupiter.api.Test;

class TelbetixToGanttUtilsTest extends BackEndTestBase {

	@Test
	void twoTasksWithDependency() throws Exception {
		String js = TelbetixToGanttUtils.ganttToJavascript((Gantt) load("F(GNT;CHT_GNT;TASKS)"));
		assertEquals("Gantt [[\"T1\",\"Design\",null," + millis(2024, 0, 15) + "," + millis(2024, 0, 19) + ",null,100,\"\"],"
				+ "[\"T2\",\"Build\",null," + millis(2024, 0, 19) + "," + millis(2024, 0, 26) + ",null,40,\"T1\"]] {\"height\":134}",
				draw(js));
	}
}
