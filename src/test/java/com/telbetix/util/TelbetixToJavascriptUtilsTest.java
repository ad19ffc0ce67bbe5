/*
 * Checks the javascript that TelbetixToJavascriptUtils writes for graphs by running it in Nashorn
 * on top of FAKE_GOOGLE, so each case reduces to one string: chart class, rows and options. The
 * load, draw and millis helpers are package-visible because the Gantt test uses them too. A graph
 * with no rows gives null instead of a script.
 */
package com.telbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telbetix.BackEndTestBase;
import com.telbetix.data.api.TelbetixFacade;

import it.zenviro.comp.graph.Graph;
import it.zenviro.comp.gui.Webup;

import java.util.GregorianCalendar;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.junit.jupiter.api.Test;

/**
 * Graphs loaded from the stand-in through their DAO; their javascript runs with nashorn against a fake google object
 * that records the chart class, the rows and the options drawn.
 */
class TelbetixToJavascriptUtilsTest extends BackEndTestBase {

	/**
	 * Google's loader and chart API are replaced: setOnLoadCallback calls the draw callback at
	 * once, DataTable keeps only added rows, and every chart's draw writes into the global drawn.
	 * dates reads this[key] because JSON.stringify has already turned a Date into an ISO string
	 * before calling the replacer; it returns getTime so that rows match Java's millis.
	 */
	private static final String FAKE_GOOGLE = String.join("\n",
			"var drawn = '';",
			"var document = { getElementById: function (id) { return id; } };",
			"function dates(key, value) { return this[key] instanceof Date ? this[key].getTime() : value; }",
			"var google = {",
			"  charts: { load: function () {}, setOnLoadCallback: function (draw) { draw(); } },",
			"  visualization: { events: { addListener: function () {} }, DataTable: function () {",
			"    this.rows = []; this.addColumn = function () {}; this.sort = function () {};",
			"    this.addRows = function (rows) { this.rows = this.rows.concat(rows); }; } }",
			"};",
			"['ColumnChart', 'PieChart', 'ComboChart', 'LineChart', 'CandlestickChart', 'Gantt'].forEach(function (name) {",
			"  google.visualization[name] = function () { this.draw = function (data, options) {",
			"    drawn = name + ' ' + JSON.stringify(data.rows, dates) + ' ' + JSON.stringify(options); }; };",
			"});");

	/**
	 * Optional.get throws NoSuchElementException if the facade returns no component.
	 */
	static Object load(String fun) {
		return bean(TelbetixFacade.class).load(bean(Webup.class), fun).get();
	}

	/**
	 * @return "ChartClass rows options" as the javascript draws them
	 */
	static String draw(String js) throws ScriptException {
		// A new engine on every call, so drawn and the fake objects never carry over between
		// tests; getEngineByName returns null if no Nashorn engine exists, and eval then throws
		// NullPointerException.
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("nashorn");
		// Evaluated first, so google and document are defined before the script runs.
		engine.eval(FAKE_GOOGLE);
		engine.eval(js);
		// Still the empty string if the script never reaches a chart's draw.
		return (String) engine.get("drawn");
	}

	private static String graph(String function) throws ScriptException {
		// Only the function part varies; for example graph("PIE") loads F(EXA;CHT_GRA;PIE).
		return draw(TelbetixToJavascriptUtils.graphToJavascript((Graph) load("F(EXA;CHT_GRA;" + function + ")")));
	}

	/**
	 * Midnight in the JVM's default time zone; month is zero-based as in GregorianCalendar, so 0
	 * is January.
	 */
	static long millis(int year, int month, int day) {
		return new GregorianCalendar(year, month, day).getTimeInMillis();
	}

	@Test
	void barAndPie() throws ScriptException {
		assertEquals("ColumnChart [[\"North\",1500,20],[\"South\",800,30]] {\"height\":300,\"title\":\"Vendite dell'anno\"}",
				graph("BAR"));
		// axis and series named by the columns' Fill
		assertEquals("PieChart [[\"Red\",3],[\"Blue\",5]] {\"height\":300,\"title\":\"\",\"is3D\":true}", graph("PIE"));
	}

	@Test
	void comboWithLineSeriesOnNumericAxis() throws ScriptException {
		assertEquals("ComboChart [[2023,1200.5,900],[2024,1500,1100]] "
				+ "{\"height\":300,\"series\":{\"0\":{\"type\":\"bars\"},\"1\":{\"type\":\"line\"}},\"title\":\"\"}",
				graph("COMBO"));
	}

	@Test
	void dateAxisSkipsRowsWithoutDate() throws ScriptException {
		assertEquals("LineChart [[" + millis(2024, 0, 15) + ",5],[" + millis(2024, 0, 16) + ",7]] {\"height\":300,\"title\":\"\"}",
				graph("DATE"));
	}

	@Test
	void quoteInCellStaysInItsString() throws ScriptException {
		// a text series and the marks
		assertEquals("LineChart [[\"North\",15,\"15\",\"Don't ship\",\"Don't ship\"]] {\"height\":300,\"title\":\"\"}", graph("NOTES"));
		// The quote in 1'500 stays inside its string, like the one in Don't ship above.
		assertEquals("CandlestickChart [[\"Mon\",1100,\"1100\",1200,\"1200\",null,\"1'500\",1600,\"1600\"]] "
				+ "{\"height\":300,\"title\":\"\"}", graph("CANDLE"));
	}

	@Test
	void yAxesWithMinimumAndDecimalTickInterval() throws ScriptException {
		// Each series goes to its own axis through targetAxisIndex 0 and 1, and the minimum
		// appears as minValue 0 under vAxes.
		assertEquals("LineChart [[1.5,10,3],[2.5,12,4]] {\"height\":300,"
				+ "\"hAxis\":{\"viewWindow\":{\"max\":2.5,\"min\":1.5},\"gridlines\":{\"count\":2}},"
				+ "\"vAxes\":{\"0\":{\"textPosition\":\"out\"},\"1\":{\"textPosition\":\"out\"},\"minValue\":0},"
				+ "\"series\":{\"0\":{\"targetAxisIndex\":0},\"1\":{\"targetAxisIndex\":1}},\"title\":\"\"}", graph("AXES"));
	}

	@Test
	void noRowsGivesNull() {
		// graphToJavascript returns null here instead of a script.
		assertNull(TelbetixToJavascriptUtils.graphToJavascript((Graph) load("F(EXA;CHT_GRA;EMPTY)")));
	}
}
