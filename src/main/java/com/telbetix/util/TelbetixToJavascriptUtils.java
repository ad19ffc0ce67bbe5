/*
 * Turns a Graph and its table data into a JavaScript chart definition by filling the classpath
 * Velocity template graph.vm. graphToJavascript is the entry point: it builds column and row
 * literals, then a chain of setters puts string fragments into the context (sorting, title style,
 * size, horizontal axis, vertical axes, colors, chart class and type-specific options), and
 * finally merges the template. Values are written as JavaScript literals: text escaped and
 * single-quoted, dates as new Date(millis). extractRows updates the graph's running max and min,
 * and setTickInterval reads them, so rows must be extracted before the tick settings.
 */
package com.telbetix.util;

import it.zenviro.comp.graph.Graph;
import it.zenviro.comp.graph.GraphType;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.Column;
import it.zenviro.util.TelbetixUtils;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.velocity.Template;
import org.apache.velocity.app.VelocityEngine;

/**
 * Graph transformers
 */
public class TelbetixToJavascriptUtils {

	/*
	 * Constants
	 */
	private static final String COLORS_PATTERN = "{ colors: ['%s', '%s'] }";
	/**
	 * These defaults fill the missing end of a GEO colorAxis when only one of StartCol or EndCol
	 * is configured.
	 */
	private static final String DEFAULT_START_COLOR = "#efe6dc";
	private static final String DEFAULT_END_COLOR = "#109618";

	/*
	 * Private static methods to elaborate the various conversions
	 */
	
	private static StringBuilder appendTelbetixObjectAsNumber(TelbetixObject so, Graph g) {
		// Yields the ", value" fragment for one candlestick cell. When marks are shown, the
		// escaped code follows as a second cell, so each series keeps the annotation column that
		// extractColumns added after it.
		StringBuilder sb = new StringBuilder(", ").append(so.asNumber()).append("");
		// A null showMarks flag counts as false here and everywhere else in this class.
		if (Optional.ofNullable(g.getShowMarks()).orElse(Boolean.FALSE)) {
			sb.append(", '").append(StringEscapeUtils.escapeJavaScript(so.getCodice())).append("'");
		}
		return sb;
	}

	/**
	 * Acts only on a graph with exactly one time axis. Column object code "2" adds a seconds
	 * format and "3" an hours-and-minutes format. Any other code leaves hAxis unchanged.
	 */
	static void chooseHformat(final Graph graph, final List<String> hAxis) {
		if (graph.getAxes().size() == 1 && graph.getAxes().get(0).isTime()) {
			final var so = graph.getAxes().get(0).getColumnObject();
			if ("2".equals(so.getCodice())) {
				hAxis.add("format: 'H:mm:ss'");
			} else if ("3".equals(so.getCodice())) {
				hAxis.add("format: 'H:mm'");
			}
		}
	}

	/**
	 * Column order must match extractRows cell for cell: axis columns first, then one column per
	 * series, each followed by an annotation column when marks are shown. Example: one axis and
	 * two series with marks gives 1 + 2×2 = 5 columns.
	 */
	private static List<String> extractColumns(final Graph g, final List<Column> series) {
		final List<String> cols = new ArrayList<>();
		// DateAxis and TimeAxis are merged into one value per row by extractRows, so they get a
		// single datetime column here.
		if (g.hasTimelineOnMultipleAxes()) {
			cols.add("{ label: 'Date', type: 'datetime' } ");
		} else {
			g.getAxes().forEach(c -> {
				final StringBuilder sb = new StringBuilder(" { ").append("label: '")
						.append(StringEscapeUtils.escapeJavaScript(c.getText().replaceAll("\n", " "))).append("', ").append("type: '");
				if (c.isDate() || c.isTime()) {
					sb.append("datetime");
				} else {
					if (c.isNumber()) {
						sb.append("number");
					} else {
						sb.append("string");
					}
				}
				sb.append("' } ");
				cols.add(sb.toString());
			});
		}

		series.forEach(c -> {
			final StringBuilder sb = new StringBuilder(" { ").append("label: '")
					.append(StringEscapeUtils.escapeJavaScript(c.getText().replaceAll("\n", " "))).append("', ").append("type: '");
			// Unlike axes, a series column that is neither date, time nor text is declared as
			// number.
			if (c.isDate() || c.isTime()) {
				sb.append("datetime");
			} else {
				if (c.isTextObj()) {
					sb.append("string");
				} else {
					sb.append("number");
				}
			}
			sb.append("' } ");
			cols.add(sb.toString());

			if (Optional.ofNullable(g.getShowMarks()).orElse(Boolean.FALSE)) {
				cols.add(" {type: 'string', role: 'annotation'} ");
			}
		});
		return cols;
	}

	/**
	 * Each data row becomes a "[axis..., series...]" literal. A row whose date axis lacks a value
	 * or a valid date is dropped entirely: the early return skips adding it. Axis values also feed
	 * the graph's max and min, which the tick settings use later.
	 */
	public static List<String> extractRows(final Graph g, final List<Column> series) {
		final List<String> rows = new ArrayList<>();
		g.getData().getRows().forEach(row -> {
			final StringBuilder sb = new StringBuilder("[");

			if (!g.hasTimelineOnMultipleAxes()) {
				var success = true;
				for (final Column c : g.getAxes()) {
					final var so = row.get(c.getCode());
					if (c.isDate()) {
						if (so == null || so.asDate() == null) {
							success = false;
							break; // Skipped a row because there is no valid date
						}
						sb.append(formatDateValue(so, null));
					} else if (c.isTime()) {
						sb.append(formatDateValue(null, so));
					} else {
						if (c.isNumber()) {
							sb.append(so.asNumber());
						} else {
							// Text axes prefer the descriptive text and fall back to the code when
							// the text is null.
							final var objAsString = null == so.getTesto() ? so.getCodice() : so.getTesto();
							sb.append("'").append(StringEscapeUtils.escapeJavaScript(objAsString)).append("'");
						}
					}
					// Runs for every axis kind, date, time, number or text, as each value is
					// appended.
					g.updateMaxAndMin(so);
				}
				if (!success) {
					return;
				}
			} else {
				// The DateAxis and TimeAxis attributes hold the column codes to read, and both
				// values are combined into one timestamp.
				final var dateAxisObj = row.get(g.getAttributeValue("DateAxis"));
				final var timeAxisObj = row.get(g.getAttributeValue("TimeAxis"));
				final var axisValue = formatDateValue(dateAxisObj, timeAxisObj);
				sb.append(axisValue);
				g.updateMaxAndMinOnMultipleAxis(dateAxisObj, timeAxisObj);
			}

			// Candlestick rows need exactly four series. They are written as low, open, close,
			// high, taken from series positions 2, 0, 3, 1. Example: series [O, H, L, C] give the
			// row [x, L, O, C, H].
			if (isCandlestick(g) && (series.size() == 4)) {
				Column low, open, close, high;
				TelbetixObject so;
				low = series.get(2);
				so = row.get(low.getCode());
				sb.append(appendTelbetixObjectAsNumber(so, g));

				open = series.get(0);
				so = row.get(open.getCode());
				sb.append(appendTelbetixObjectAsNumber(so, g));

				close = series.get(3);
				so = row.get(close.getCode());
				sb.append(appendTelbetixObjectAsNumber(so, g));

				high = series.get(1);
				so = row.get(high.getCode());
				sb.append(appendTelbetixObjectAsNumber(so, g));
			} else {

				series.forEach(seriesColumn -> {
					final var seriesObject = row.get(seriesColumn.getCode());
					if (seriesColumn.isDate()) {
						sb.append(", ").append(formatDateValue(seriesObject, null));
					} else if (seriesColumn.isTime()) {
						sb.append(", ").append(formatDateValue(null, seriesObject));
					} else {
						if (seriesColumn.isTextObj()) {
							sb.append(", '").append(StringEscapeUtils.escapeJavaScript(seriesObject.getCodice())).append("'");
						} else {
							sb.append(", ").append(seriesObject.asNumber()).append("");
						}
					}

					// The annotation cell must follow its own value, matching the column order
					// built in extractColumns.
					if (Optional.ofNullable(g.getShowMarks()).orElse(Boolean.FALSE)) {
						sb.append(", '").append(StringEscapeUtils.escapeJavaScript(seriesObject.getCodice())).append("'");
					}
				});
			}
			sb.append("]");
			rows.add(sb.toString());
		});
		return rows;
	}

	/**
	 * Produces a literal such as new Date(1700000000000), built from the combined calendar's epoch
	 * milliseconds.
	 */
	private static String formatDateValue(final TelbetixObject dateAxisObj, final TelbetixObject timeAxisObj) {
		return "new Date(" + fromObjToCalendar(dateAxisObj, timeAxisObj).getTimeInMillis() + ")";
	}

	/**
	 * Starts from the current instant. A date object replaces the whole date-time, and a time
	 * object then overrides hour, minute and second. With only a time, the date part stays
	 * today's, and the milliseconds come from the current clock.
	 */
	private static Calendar fromObjToCalendar(final TelbetixObject dateAxisObj, final TelbetixObject timeAxisObj) {
		final var cal = Calendar.getInstance();
		if (dateAxisObj != null) {
			cal.setTime(dateAxisObj.asDate());
		}
		if (timeAxisObj != null) {
			final var lt = timeAxisObj.asLocalTime();
			if (null != lt) {
				cal.set(Calendar.HOUR_OF_DAY, lt.getHour());
				cal.set(Calendar.MINUTE, lt.getMinute());
				cal.set(Calendar.SECOND, lt.getSecond());
			}
		}
		return cal;
	}

	/**
	 * Gives one entry per graph type, in order, so an entry's index is its series index. LINE and
	 * AREA keep their names, and every other type becomes bars.
	 */
	private static List<String> getSeriesFromGraph(final Graph graph) {
		final List<String> types = new ArrayList<>();
		for (final GraphType t : graph.getGraphTypes()) {
			switch (t) {
				case LINE:
					types.add("line");
					break;

				case AREA:
					types.add("area");
					break;

				default:
					types.add("bars");
			}
		}
		return types;
	}

	/**
	 * Returns null when there is no graph, no data or no rows, so callers must handle a missing
	 * script.
	 */
	public static String graphToJavascript(final Graph graph) {
		if (graph == null || graph.getData() == null || graph.getData().getRows().isEmpty()) {
			return null;
		}
		// Initialize Velocity
		final var ve = new VelocityEngine();
		// The template path is resolved against the classpath, not the file system.
		final var props = new Properties();
		props.put("resource.loader", "class");
		props.put("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		ve.init(props);
		final var t = ve.getTemplate("/com/telbetix/util/graph.vm", StandardCharsets.UTF_8.name());
		final var context = TelbetixVelocityContext.createTelbetixTableVelocityContext(graph.getData());
		context.put("graph", graph);
		final var series = graph.getSeriesColumns();
		context.put("columns", extractColumns(graph, series));
		context.put("rows", extractRows(graph, series));
		setSorting(context, graph);
		final var title = graph.getGraphTitle();
		context.put("title", title == null ? "" : title);
		setTextStyle(context, graph);
		setHeight(context, graph);
		setWidth(context, graph);
		// Fragments from the angle, format, tick and max-value steps are gathered here and joined
		// with ", " into one hAxis option.
		final List<String> hAxis = new ArrayList<>();
		setLabelAngle(graph, hAxis);
		chooseHformat(graph, hAxis);
		hAxis.addAll(setTickInterval(graph));
		if(graph.hasAxisXMax()) {
			final var m = graph.getAxisXMax();
			// The same maximum is set both as maxValue and as viewWindow.max.
			hAxis.add("maxValue: "+ m + ", viewWindow:  { max: "  + m + " }");
		}
		if (!hAxis.isEmpty()) {
			context.put("hAxis", hAxis.stream().map(s -> s).collect(Collectors.joining(", ")));
		}
		setVAxis(context, graph);
		seriesColors(context, graph);
		setLastOptions(context, graph);
		// Render the template
		final var sw = new StringWriter();
		t.merge(context, sw);
		return sw.toString();
	}

	/**
	 * A graph with more than one type is drawn as a combo chart, so it never counts as
	 * candlestick, even if it includes OHLC.
	 */
	static boolean isCandlestick(final Graph g) {
		if (g.getGraphTypes().size() > 1) {
			return false;
		}
		return GraphType.OHLC.equals(g.getMainGraphType()) || GraphType.CANDLESTICK.equals(g.getMainGraphType());
	}

	/**
	 * Colors are split on "|" and resolved with getRGB. The option is set only when every entry
	 * resolves: for "red|?", if "?" yields null, no colors key is put at all.
	 */
	static void seriesColors(final TelbetixVelocityContext context, final Graph g) {
		final var colorsFromSetup = g.getColors();
		if (colorsFromSetup != null) {
			final var colors = colorsFromSetup.split("\\|");
			final List<String> formattedColors = new ArrayList<>();
			for (final String col : colors) {
				final var outcomeCol = TelbetixUtils.getRGB(col);
				if (outcomeCol != null) {
					formattedColors.add("'" + outcomeCol + "'");
				}
			}
			if (colors.length == formattedColors.size()) {
				context.put("colors",
						formattedColors.stream().map(s -> s).collect(Collectors.joining(", ")));
			}
		}
	}

	/**
	 * A missing or empty height falls back to 300. A width gets no default.
	 */
	static void setHeight(final TelbetixVelocityContext context, final Graph graph) {
		final var height = graph.getHeight();
		if (height != null && !height.isEmpty()) {
			context.put("height", height);
		} else {
			context.put("height", 300);
		}
	}

	/**
	 * Negative angles are made positive and anything above 90 becomes 0: -45 gives 45, and 120
	 * gives 0. A non-numeric angle throws NumberFormatException from Integer.valueOf.
	 */
	static void setLabelAngle(final Graph graph, final List<String> hAxis) {
		if (graph.hasLabelAngle()) {
			var labelAngle = Integer.valueOf(graph.getLabelAngle());
			if (labelAngle < 0) {
				labelAngle = labelAngle * -1;
			}
			if (labelAngle > 90) {
				labelAngle = 0;
			}
			hAxis.add("slantedText: true, slantedTextAngle: " + labelAngle);
		}
	}

	/**
	 * Picks the visualization class and fills extra options. Several types make a ComboChart with
	 * a type per series. A single type uses its own class plus type-specific options. Each entry
	 * in options is later appended as ", key:value", and HashMap iteration order is unspecified.
	 */
	static void setLastOptions(final TelbetixVelocityContext context, final Graph graph) {
		final Map<String, Object> options = new HashMap<>();
		context.put("exportable", graph.isExportable());
		String visualization;
		List<String> seriesType = null;
		if (graph.getGraphTypes().size() > 1) {
			visualization = "ComboChart";
			seriesType = getSeriesFromGraph(graph);
		} else {
			visualization = graph.getMainGraphType().getGoogleClass();
			switch (graph.getMainGraphType()) {
				case AREA:
				case SANKEY:
				case LINE:
				case SCATTER:
				case BUBBLE:
					break;
				case CAL:
					final StringBuilder _calOpts = new StringBuilder("{");
					// Extended attributes here are looked up under the type's enum name, e.g. CAL.
					final var cellSize = graph.getExtAttributeByName(graph.getMainGraphType().name(), "CellSize");
					if (cellSize != null) {
						_calOpts.append("cellSize: " + cellSize);
					}
					options.put("calendar", _calOpts.append("}").toString());
					break;
				case CANDLESTICK:
				case OHLC:
					final var waterfall= graph.getExtAttributeByName("Waterfall");
					// Only the value "Yes", compared ignoring case, turns on the waterfall flag.
					if (waterfall != null && "Yes".equalsIgnoreCase(waterfall)) {
						context.put("waterfall", true);
					}
					break;
				case GEO:
					String dspMode = graph.getExtAttributeByName(graph.getMainGraphType().name(), "DspMod");
					if (dspMode != null) {
						options.put("displayMode", "'" + dspMode + "'");
					}
					String startColor = graph.getExtAttributeByName(graph.getMainGraphType().name(), "StartCol");
					final String endColor = graph.getExtAttributeByName(graph.getMainGraphType().name(), "EndCol");
					// If both colors are missing, no colorAxis is set. If only one is given, the
					// other is taken from the default constants.
					if (startColor != null && endColor != null) {
						options.put("colorAxis", String.format(COLORS_PATTERN, startColor, endColor));
					} else if (startColor != null) {
						options.put("colorAxis", String.format(COLORS_PATTERN, startColor, DEFAULT_END_COLOR));
					} else if (endColor != null) {
						options.put("colorAxis", String.format(COLORS_PATTERN, DEFAULT_START_COLOR, endColor));
					}
					break;
				case HBAR:
					setStacked(graph, options);
					break;
				case PIE:
					if (graph.is3D()) {
						options.put("is3D", true);
					}
					break;
				case VBAR:
					setStacked(graph, options);
					break;
				// Any type not listed above is drawn with the VBAR chart class.
				default:
					visualization = GraphType.VBAR.getGoogleClass();
			}
		}

		// Builds entries such as "0: {targetAxisIndex: 1, type: 'line'}, 1: {targetAxisIndex: 2,
		// type: 'area'}" for types LINE and AREA with YAxes "Y1|Y2".
		if (seriesType != null || graph.hasYAxes()) {
			final StringBuilder sb = new StringBuilder();
			// Without a combo chart there are no series types, so count the series columns
			final int seriesCount = seriesType != null ? seriesType.size() : graph.getSeriesColumns().size();
			for (int i = 0; i < seriesCount; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(i).append(": {");
				if (graph.hasYAxes()) {
					sb.append("targetAxisIndex: ").append(getAxesNumber(i, graph));
				}
				if (seriesType != null) {
					// The comma is needed only when targetAxisIndex was already written inside the
					// braces.
					if (graph.hasYAxes()) {
						sb.append(", ");
					}
					sb.append("type: '").append(seriesType.get(i)).append("'");
				}
				sb.append("}");
			}
			context.put("series", sb.toString());
		}
		context.put("visualization", visualization);
		final StringBuilder sb = new StringBuilder();
		// The leading comma lets the template append these options after its own fixed ones.
		options.forEach((k, v) -> sb.append(", ").append(k).append(":").append(v));
		context.put("options", sb.toString());
	}

	/**
	 * DES sorts column 1 descending and ASC sorts it ascending. A date or time axis adds column 0
	 * ascending. Example: DES with a date axis yields "{column: 1,desc: true}, {column: 0}".
	 */
	static void setSorting(final TelbetixVelocityContext context, final Graph graph) {
		final List<String> sortMode = new ArrayList<>();
		if ("DES".equalsIgnoreCase(graph.getSort())) {
			// descending mode
			sortMode.add("{column: 1,desc: true}");
		} else if ("ASC".equalsIgnoreCase(graph.getSort())) {
			// ascending mode only on the measure
			sortMode.add("{column: 1}");
		}
		// && binds tighter than ||, so the first-axis check applies only when the graph reports no
		// time or date axis.
		if (graph.hasTimeOrDateAxis() || !graph.getAxes().isEmpty() && (graph.getAxes().get(0).isDate() || graph.getAxes().get(0).isTime())) {
			// ascending mode only on dates
			sortMode.add("{column: 0}");
		}
		if (!sortMode.isEmpty()) {
			context.put("sortMode", sortMode.stream().map(s -> s).collect(Collectors.joining(", ")));
		}
	}

	static void setStacked(final Graph g, final Map<String, Object> options) {
		if (g.isStacked()) {
			options.put("isStacked", true);
		}
	}

	static void setTextStyle(final TelbetixVelocityContext context, final Graph graph) {
		final List<String> titleTextStyle = new ArrayList<>();
		final var titleSize = graph.getAttributeValue("TitleSize");
		if (null != titleSize && !titleSize.isEmpty()) {
			titleTextStyle.add("fontSize: " + titleSize);
		}
		// The size is used raw, while the color is resolved first and then converted with getRGB.
		final var titleColor = graph.getResolvedAttributeValue("TitleColor");
		if (titleColor != null && !titleColor.isEmpty()) {
			final var outcomeCol = TelbetixUtils.getRGB(titleColor);
			final var colorRGB = "color: '" + outcomeCol + "'";
			titleTextStyle.add(colorRGB);
		}
		if (!titleTextStyle.isEmpty()) {
			context.put("titleTextStyle", titleTextStyle.stream().map(s -> s).collect(Collectors.joining(", ")));
		}
	}

	/**
	 * Needs the max and min recorded by extractRows. The gridline count is ceil(span / interval).
	 * Example: a numeric axis from 0 to 95 with interval 10 gives ceil(9.5), so "count:10.0". If
	 * no branch matches, max and min are written as null and the count is 0.0.
	 */
	static List<String> setTickInterval(final Graph graph) {
		final List<String> ticks = new ArrayList<>();
		final var tickInterval = graph.getAttributeValue("TickInterval");
		if (null != tickInterval && !tickInterval.isEmpty()) {
			double spanValues = 0;
			String max = null;
			String min = null;
			if (graph.hasTimeOrDateAxis()) {
				if (graph.hasTimelineOnMultipleAxes()) {
					max = formatDateValue(graph.getXMaxOnMultipleAxes().get("DateAxis"),
							graph.getXMaxOnMultipleAxes().get("TimeAxis"));
					min = formatDateValue(graph.getXMinOnMultipleAxes().get("DateAxis"),
							graph.getXMinOnMultipleAxes().get("TimeAxis"));
					spanValues = fromObjToCalendar(graph.getXMaxOnMultipleAxes().get("DateAxis"),
							graph.getXMaxOnMultipleAxes().get("TimeAxis")).getTimeInMillis()
							- fromObjToCalendar(graph.getXMinOnMultipleAxes().get("DateAxis"),
							graph.getXMinOnMultipleAxes().get("TimeAxis")).getTimeInMillis();
				} else {
					if (graph.getAxes().size() == 1 && graph.getAxes().get(0).isDate()) {
						max = formatDateValue(graph.getXMax(), null);
						min = formatDateValue(graph.getXMin(), null);
						spanValues = fromObjToCalendar(graph.getXMax(), null).getTimeInMillis()
								- fromObjToCalendar(graph.getXMin(), null).getTimeInMillis();
					}
				}
				// A single time axis compares times of day only, since both calendars share
				// today's date.
				if (graph.getAxes().size() == 1 && graph.getAxes().get(0).isTime()) {
					max = formatDateValue(null, graph.getXMax());
					min = formatDateValue(null, graph.getXMin());
					spanValues = fromObjToCalendar(null, graph.getXMax()).getTimeInMillis()
							- fromObjToCalendar(null, graph.getXMin()).getTimeInMillis();
				}
			} else if (graph.getAxes().size() == 1 && graph.getAxes().get(0).isNumber()) {
				// Numeric bounds are emitted from the code text, while the span uses their number
				// values.
				max = graph.getXMax().getCodice();
				min = graph.getXMin().getCodice();
				spanValues = graph.getXMax().asNumber().doubleValue() - graph.getXMin().asNumber().doubleValue();
			}

			ticks.add("viewWindow: { max:" + max + ", min: " + min + "}");
			ticks.add("gridlines: { count:" + Math.ceil(spanValues / Double.valueOf(tickInterval)) + "}");
		}
		return ticks;
	}

	/**
	 * With YAxes the fragment goes under vAxes, otherwise under vAxis. The comma before minValue
	 * is needed only when axis entries precede it.
	 */
	static void setVAxis(final TelbetixVelocityContext context, final Graph graph) {
		final String yAxesMin = graph.getAxesYMin();
		final var yAxis = insertYAxis(graph).append(
				yAxesMin == null || yAxesMin.trim().isEmpty() ? "" : (graph.hasYAxes() ? ", " : "") + "minValue: " + graph.getAxesYMin()).toString();
		if (!yAxis.isEmpty()) {
			context.put(graph.hasYAxes() ? "vAxes" : "vAxis", yAxis);
		}
	}

	static void setWidth(final TelbetixVelocityContext context, final Graph graph) {
		final var width= graph.getWidth();
		if (width != null && !width.isEmpty()) {
			context.put("width", width);
		}
	}

	/**
	 * "Y1|Y3" gives "1:{textPosition: 'out'},3:{textPosition: 'in'}". Axis indexes above 1 draw
	 * their labels inside the chart.
	 */
	private static StringBuilder insertYAxis(final Graph graph) {
		final var yAxes = graph.getYAxes();
		final StringBuilder axs = new StringBuilder();
		if (null != yAxes && !yAxes.isEmpty()) {
			final var strs = yAxes.split("\\|");
			for (int i = 0; strs.length > i; i++) {
				final var currentAxis = getVAxesIndex(strs[i]);
				axs.append(currentAxis + ":{" + (currentAxis > 1 ? "textPosition: 'in'" : "textPosition: 'out'") + "}");
				if (strs.length > i + 1) {
					axs.append(",");
				}
			}
		}
		return axs;
	}

	/**
	 * Removes every "Y" and parses the rest, so "Y2" gives 2. An empty entry gives 0, and any
	 * other non-numeric remainder throws NumberFormatException.
	 */
	static int getVAxesIndex(final String axes) {
		return !axes.isEmpty() ? Integer.valueOf(axes.replace("Y", "")) : 0;
	}

	/**
	 * Maps a series position to its entry in the YAxes list. Positions past the end of the list
	 * use axis 0.
	 */
	static int getAxesNumber(final int columnPosition, final Graph graph) {
		int y = 0;
		if (graph.hasYAxes()) {
			final var axes = graph.getYAxes().split("\\|");
			if (axes.length > columnPosition) {
				y = getVAxesIndex(axes[columnPosition]);
			}
		}
		return y;
	}

}
