/*
 * Holds the setup of a map component and turns its attributes into the values a map renderer
 * needs: data column names, map type, zoom, center, CSS size and map model. Every attribute getter
 * reads through the inherited existsAndNotEmptyAttribute and getResolvedAttributeValue, so a
 * missing or empty attribute falls back to null or a fixed default. When no explicit Latitude or
 * Longitude is set, the center is computed from the marker list, so setMarkers must be called
 * before getLatitude or getLongitude. The cache and the TelbetixObject are only stored and handed
 * back.
 */
package it.zenviro.comp.geo;

import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixDataComponent;
import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.util.List;

public class Geo extends TelbetixDataComponent {

	private static final long serialVersionUID = 1L;

	private static final String DRAGGABLE = "Draggable";
	private static final String HEIGHT_ATTRIBUTE = "Height";
	private static final String WIDTH_ATTRIBUTE = "Width";

	/**
	 * Values that getType produces from the Type attribute.
	 */
	public enum MapModelEnum {
		mmMarkers, mmPolyline, mmPolygon, mmCircles, mmRectangles
	}

	private TelbetixObject telbetixObject;
	private List<TelbetixGeoMarker> markers;
	/**
	 * Opaque value kept for callers; nothing in this class reads it.
	 */
	private Object cache;

	/**
	 * Like the other column getters, this returns the resolved column name, or null when the
	 * attribute is missing or empty, so callers must handle null.
	 */
	public String getAddressColumn() {
		if (existsAndNotEmptyAttribute("AddCol")) {
			return getResolvedAttributeValue("AddCol");
		} else
			return null;
	}

	public Object getCache() {
		return cache;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.GEO;
	}

	public String getFillColorColumn() {
		if (existsAndNotEmptyAttribute("ValFco")) {
			return getResolvedAttributeValue("ValFco");
		} else
			return null;
	}

	public String getFillOpacityColumn() {
		if (existsAndNotEmptyAttribute("ValFop")) {
			return getResolvedAttributeValue("ValFop");
		} else
			return null;
	}

	/**
	 * With Width "500" and Height "40%" this gives "width: 500px; height: 40%;". With neither
	 * attribute set it gives "width: 99%; height: 300px;".
	 */
	public String getStyle() {
		String w = "width: ";
		String h = "height: ";

		if (existsAndNotEmptyAttribute(WIDTH_ATTRIBUTE)) {
			w += getResolvedAttributeValue(WIDTH_ATTRIBUTE);
			// A value without a trailing percent sign is taken as pixels.
			if (!w.endsWith("%"))
				w += "px";
		} else {
			w += "99%";
		}
		w += ";";

		if (existsAndNotEmptyAttribute(HEIGHT_ATTRIBUTE)) {
			h += getResolvedAttributeValue(HEIGHT_ATTRIBUTE);
			if (!h.endsWith("%"))
				h += "px";
		} else {
			h += "300px";
		}
		h += ";";

		return w + " " + h;
	}

	public String getGroupColumn() {
		if (existsAndNotEmptyAttribute("GrpCol")) {
			return getResolvedAttributeValue("GrpCol");
		} else
			return null;
	}

	public String getIconColumn() {
		if (existsAndNotEmptyAttribute("IcoCol")) {
			return getResolvedAttributeValue("IcoCol");
		} else
			return null;
	}

	/**
	 * An explicit attribute wins, with a decimal comma turned into a dot, so "45,5" becomes
	 * "45.5". Otherwise the result is the midpoint of the lowest and highest marker latitudes:
	 * markers at 44.0 and 46.0 give "45.0".
	 */
	public String getLatitude() {
		if (existsAndNotEmptyAttribute("Latitude")) {
			return getResolvedAttributeValue("Latitude").replace(',', '.');
		}

		// The extreme start values let the first marker set both min and max.
		Double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;

		for (TelbetixGeoMarker mark : getMarkers()) {
			if (mark.getLatitude() < min)
				min = mark.getLatitude();
			if (mark.getLatitude() > max)
				max = mark.getLatitude();
		}

		// Both bounds keep their start values only when the marker list is empty, so an empty list
		// yields "0.0".
		if (min != Double.MAX_VALUE && max != -Double.MAX_VALUE) {
			return Double.toString((min + max) / 2).replace(',', '.');
		}

		return "0.0";
	}

	public String getLatitudeColumn() {
		if (existsAndNotEmptyAttribute("LatCol")) {
			return getResolvedAttributeValue("LatCol");
		} else
			return null;
	}

	public String getLatitudeSouthWestColumn() {
		if (existsAndNotEmptyAttribute("LatSwCol")) {
			return getResolvedAttributeValue("LatSwCol");
		} else
			return null;
	}

	/**
	 * Same rule as getLatitude, applied to the marker longitudes and the Longitude attribute.
	 */
	public String getLongitude() {
		if (existsAndNotEmptyAttribute("Longitude")) {
			return getResolvedAttributeValue("Longitude").replace(',', '.');
		}

		Double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;

		for (TelbetixGeoMarker mark : getMarkers()) {
			if (mark.getLongitude() < min)
				min = mark.getLongitude();
			if (mark.getLongitude() > max)
				max = mark.getLongitude();
		}

		if (min != Double.MAX_VALUE && max != -Double.MAX_VALUE) {
			return Double.toString((min + max) / 2).replace(',', '.');
		}

		return "0.0";
	}

	public String getLongitudeColumn() {
		if (existsAndNotEmptyAttribute("LngCol")) {
			return getResolvedAttributeValue("LngCol");
		} else
			return null;
	}

	public String getLongitudeSouthWestColumn() {
		if (existsAndNotEmptyAttribute("LngSwCol")) {
			return getResolvedAttributeValue("LngSwCol");
		} else
			return null;
	}

	public String getMapType() {

		if (existsAndNotEmptyAttribute("MapType")) {
			return getResolvedAttributeValue("MapType");
		} else
			return "terrain";

	}

	/**
	 * Falls back to "1" when no Zoom is set; a decimal comma is turned into a dot.
	 */
	public String getMapZoom() {
		if (existsAndNotEmptyAttribute("Zoom")) {
			return getResolvedAttributeValue("Zoom").replace(',', '.');
		} else
			return "1";
	}

	public List<TelbetixGeoMarker> getMarkers() {
		return markers;
	}

	public TelbetixObject getTelbetixObject() {
		return telbetixObject;
	}

	public String getStrokeColorColumn() {
		if (existsAndNotEmptyAttribute("ValSco")) {
			return getResolvedAttributeValue("ValSco");
		} else
			return null;
	}

	public String getStrokeOpacityColumn() {
		if (existsAndNotEmptyAttribute("ValSop")) {
			return getResolvedAttributeValue("ValSop");
		} else
			return null;
	}

	public String getStyleColumn() {
		if (existsAndNotEmptyAttribute("StyCol")) {
			return getResolvedAttributeValue("StyCol");
		} else
			return null;
	}

	public String getTitleColumn() {
		if (existsAndNotEmptyAttribute("TitCol")) {
			return getResolvedAttributeValue("TitCol");
		} else
			return null;
	}

	/**
	 * Matching ignores case, so "Polygon" and "POLYGON" both give mmPolygon. An unknown value
	 * gives mmMarkers, the same as a missing one.
	 */
	public MapModelEnum getType() {
		if (existsAndNotEmptyAttribute("Type")) {
			String type = getResolvedAttributeValue("Type");
			switch (type.toLowerCase()) {
			case "markers":
				return MapModelEnum.mmMarkers;
			case "polyline":
				return MapModelEnum.mmPolyline;
			case "polygon":
				return MapModelEnum.mmPolygon;
			case "circles":
				return MapModelEnum.mmCircles;
			case "rectangles":
				return MapModelEnum.mmRectangles;
			}
		}

		return MapModelEnum.mmMarkers;
	}

	public String getValueColumn() {
		if (existsAndNotEmptyAttribute("ValCol")) {
			return getResolvedAttributeValue("ValCol");
		} else
			return null;
	}

	@Override
	public List<ComponentType> getViewAs() {
		return VIEWAS_TABLE;
	}

	public boolean isDisableUI() {
		// Only "Yes" in any letter case gives true; equalsIgnoreCase returns false for any other
		// value, null included.
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("DisableUI"));
	}

	/**
	 * Draggable is on by default and turns off only when the attribute is set to something other
	 * than "Yes" in any case.
	 */
	public boolean isDraggable() {
		return !existsAndNotEmptyAttribute(DRAGGABLE)
				|| "Yes".equalsIgnoreCase(getResolvedAttributeValue(DRAGGABLE));
	}

	public boolean isFitBounds() {
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("FitBounds"));
	}

	public void setCache(Object cache) {
		this.cache = cache;
	}

	public void setMarkers(List<TelbetixGeoMarker> markers) {
		this.markers = markers;
	}

	public void setTelbetixObject(TelbetixObject telbetixObject) {
		this.telbetixObject = telbetixObject;
	}
}
