/*
 * Turns a timeline component's setup attributes into what a renderer needs: data column names,
 * yes/no flags, date limits, height, CSS classes and zoom bounds. Zoom settings accept unit words
 * or raw numbers. getValueFromAttribute maps the words to constants scaled to ten times a
 * millisecond, and the public zoom getters divide by 10 to yield milliseconds. Flags compare
 * case-insensitively against "Yes", so an unset flag reads as false except where a getter negates
 * or defaults the test. The cache field only holds an object a caller stores.
 */
package it.zenviro.comp.timeline;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.Date;
import java.util.List;

public class Timeline extends TelbetixDataComponent {
	private static final long serialVersionUID = 1L;
	private static final String ADJUST_EVENTS = "AdjustEvents";
	private static final String AUTO_SORT = "AutoSort";
	private static final String DATCOL = "DatCol";
	private static final String DATEND = "DatEnd";
	private static final String DISABLE_ZOOM = "DisableZoom";
	private static final String DISABLE_DRAG = "DisableDrag";
	private static final String EDITABLE = "Editable";
	private static final String EVENT_MARGIN = "EventMargin";
	private static final String FORCE_HEIGHT = "ForceHeight";
	private static final String GROUPS_POS = "GroupsPos";
	private static final String LIMIT1 = "Limit1";
	private static final String LIMIT2 = "Limit2";
	private static final String INLINE_EVENTS = "InlineEvents";
	private static final String PROGRESSCOL = "ProgressCol";
	private static final String SHOW_GROUPS = "ShowGroups";
	private static final String START_ZOOM = "StartZoom";
	private static final String STYCOL = "StyCol";
	private static final String TITCOL = "TitCol";
	private static final String ZOOM_MIN = "ZoomMin";
	private static final String ZOOM_MAX = "ZoomMax";

	/**
	 * The unit constants carry a factor of 10 so that dividing by 10 yields milliseconds: SEC is
	 * 10000 and HOUR is 36,000,000, which become 1000 and 3,600,000 ms.
	 */
	private static final Long DEFAULT_ZOOM_MIN = 10l;
	private static final Long DEFAULT_ZOOM_MAX = 31536000000000l * DEFAULT_ZOOM_MIN;

	private static final Long SEC = 1000l * DEFAULT_ZOOM_MIN;
	private static final Long MIN = SEC * 60l;
	private static final Long HOUR = MIN * 60l;

	private static final Long DAY = 24l * HOUR;
	private static final Long WEEK = 7l * DAY;
	/**
	 * MONTH counts four weeks and YEAR twelve such months, i.e. 336 days, not calendar lengths.
	 */
	private static final Long MONTH = 4l * WEEK;
	private static final Long YEAR = 12l * MONTH;
	/**
	 * Wraps the raw limit text in a TelbetixObject with the given type codes and returns its
	 * asDate conversion.
	 */
	private static java.util.Date convertStringToDate(String toConvert) {
		TelbetixObject so = new TelbetixObject("D8", "*YYMD", toConvert);
		return so.asDate();
	}

	/**
	 * Unit words match case-insensitively. Any other text is parsed as a number, so "5000" yields
	 * 5000, which becomes 500 ms after the caller's division. Unparsable text prints a stack trace
	 * and falls back to 1.
	 */
	private static Long getValueFromAttribute(String attr) {
		switch (attr.toLowerCase()) {
		case "millisec":
			return DEFAULT_ZOOM_MIN;
		case "sec":
			return SEC;
		case "min":
			return MIN;
		case "hour":
			return HOUR;
		case "day":
			return DAY;
		case "week":
			return WEEK;
		case "month":
			return MONTH;
		case "year":
			return YEAR;
		default:
			Long result = 1l;
			try {
				result = Long.valueOf(attr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	private Object cache;

	public Object getCache() {
		return cache;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.TML;
	}

	public String getDateColumn() {
		return getAttributeValue(DATCOL);
	}

	public String getDescriptionColumn() {
		return getAttributeValue(TITCOL);
	}

	public String getEndDateColumn() {
		return getAttributeValue(DATEND);
	}

	public String getEndHour() {
		return getAttributeValue("HourEnd");
	}

	public String getEventMargin() {
		if (existsAndNotEmptyAttribute(EVENT_MARGIN)) {
			return getResolvedAttributeValue(EVENT_MARGIN);
		}
		return "10";
	}

	public String getGroupColumn() {
		return getAttributeValue("GroupCol");
	}

	/**
	 * Falls back to 250 unless ForceHeight is set, then appends "px" when missing: "400" becomes
	 * "400px", while "400px" stays as is.
	 */
	public String getHeight() {
		String h = "250"; // DEFAULT_HEIGHT
		if (isForceHeight()) {
			h = getAttributeValue(FORCE_HEIGHT);
		}
		if (!h.endsWith("px")) {
			h += "px";
		}
		return h;
	}

	public java.util.Date getMax() {
		if (existsAndNotEmptyAttribute(LIMIT2)) {
			return convertStringToDate(getAttributeValue(LIMIT2));
		}
		return null;
	}

	public java.util.Date getMin() {
		if (existsAndNotEmptyAttribute(LIMIT1)) {
			return convertStringToDate(getAttributeValue(LIMIT1));
		}
		return null;
	}

	public String getProgressColumn() {
		return getAttributeValue(PROGRESSCOL);
	}

	public String getStartHour() {
		return getAttributeValue("HourIni");
	}

	/**
	 * Reads StartZoom without a presence check, unlike getZoomMin and getZoomMax; "day" gives
	 * 864,000,000 / 10 = 86,400,000 ms.
	 */
	public long getstartZoomValue() {
		final long v = getValueFromAttribute(getAttributeValue(START_ZOOM));
		return v / 10l;
	}

	@Override
	public String getStyleClass() {
		// Classes are joined with leading spaces and then trimmed, so with axis-on-top off and
		// groups hidden the result is "-hide-groups".
		String styleClass = "";
		if (isAxisOnTop()) {
			styleClass += "-axis-on-top";
		}
		if (!isShowGroups()) {
			styleClass += " -hide-groups";
		}
		if (isHideEventLine()) {
			styleClass += " -hideEventLine";
		}
		return styleClass.trim();
	}

	public String getStyleColumn() {
		return getAttributeValue(STYCOL);
	}

	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public boolean hasDateColumn() {
		return existsAndNotEmptyAttribute(DATCOL);
	}

	public boolean hasDescriptionColumn() {
		return existsAndNotEmptyAttribute(TITCOL);
	}

	public boolean isAdjustEvents() {
		return "Yes".equalsIgnoreCase(getAttributeValue(ADJUST_EVENTS));
	}

	public boolean isAutoSort() {
		return "Yes".equalsIgnoreCase(getAttributeValue(AUTO_SORT));
	}

	public boolean isAxisOnTop() {
		return "Yes".equalsIgnoreCase(getAttributeValue("AxisOnTop"));
	}

	public boolean isEditable() {
		return "Yes".equalsIgnoreCase(getAttributeValue(EDITABLE));
	}

	public boolean isForceHeight() {
		return existsAndNotEmptyAttribute(FORCE_HEIGHT);
	}

	public boolean isGroupsOnRight() {
		return "Right".equalsIgnoreCase(getAttributeValue(GROUPS_POS));
	}

	public boolean isHideEventLine() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("HideEventLine"));
	}

	public boolean isHideTimeLabels() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("HideTimeLabels"));
	}

	public boolean isInlineEvents() {
		return "Yes".equalsIgnoreCase(getAttributeValue(INLINE_EVENTS));
	}

	/**
	 * Inverted flag: movement stays on unless DisableDrag is "Yes". isZoomEnabled below works the
	 * same way.
	 */
	public boolean isMoveable() {
		return !"Yes".equalsIgnoreCase(getResolvedAttributeValue(DISABLE_DRAG));
	}

	public boolean isProgressCol() {
		return existsAndNotEmptyAttribute(PROGRESSCOL);
	}

	/**
	 * Selection is enabled whenever any dynamism is configured.
	 */
	public boolean isSelectable() {
		return !getDynamisms().isEmpty();
	}

	/**
	 * Groups show by default; an explicit value other than "Yes" hides them.
	 */
	public boolean isShowGroups() {
		return !existsAndNotEmptyAttribute(SHOW_GROUPS) || "Yes".equalsIgnoreCase(getAttributeValue(SHOW_GROUPS));
	}

	public boolean isShowNavigation() {
		return "Yes".equalsIgnoreCase(getAttributeValue("ShowNavigation"));
	}

	public boolean isStartZoom() {
		return existsAndNotEmptyAttribute(START_ZOOM);
	}

	public boolean isZoomEnabled() {
		return !"Yes".equalsIgnoreCase(getResolvedAttributeValue(DISABLE_ZOOM));
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}

	public Long getZoomMin() {
		if (existsAndNotEmptyAttribute(ZOOM_MIN)) {
			return getValueFromAttribute(getAttributeValue(ZOOM_MIN)) / 10l;
		}
		// The defaults are returned without the division by 10, so an unset ZoomMin yields 10 and
		// an unset ZoomMax yields 315,360,000,000,000.
		return DEFAULT_ZOOM_MIN;
	}

	public Long getZoomMax() {
		if (existsAndNotEmptyAttribute(ZOOM_MAX)) {
			return getValueFromAttribute(getAttributeValue(ZOOM_MAX)) / 10l;
		}
		return DEFAULT_ZOOM_MAX;
	}

	public boolean isAutoclear() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("Autoclear"));
	}

}
