/*
 * Maps each chart kind to a fixed chart class name string, read back through getGoogleClass.
 */
package it.zenviro.comp.graph;

public enum GraphType {
	/**
	 * CANDLESTICK and OHLC share one class name, and UNK carries an empty one.
	 */
	AREA("AreaChart"), BUBBLE("BubbleChart"), CAL("Calendar"), CANDLESTICK("CandlestickChart"), GEO("GeoChart"), HBAR(
			"BarChart"), LINE("LineChart"), OHLC("CandlestickChart"), PIE("PieChart"), SANKEY("Sankey"), SCATTER(
					"ScatterChart"), UNK(""), VBAR("ColumnChart");
	
final	String googleClass;
	
	private GraphType (String googleClass) {
		this.googleClass = googleClass;
	}
	
	public String getGoogleClass () {
		return googleClass;
	}
	
}
