package it.zenviro.comp.geo;

import it.zenviro.transformer.smeupobj.TelbetixObject;

import java.io.Serializable;
import java.util.Map;

/**
 * One marker of a {@link Geo} map, built from a row of its table through the
 * columns named in the setup (LatCol, LngCol, TitCol, IcoCol).
 */
public class TelbetixGeoMarker implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String title;
	private String icon;
	private Map<String, TelbetixObject> row;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Map<String, TelbetixObject> getRow() {
		return row;
	}

	public void setRow(Map<String, TelbetixObject> row) {
		this.row = row;
	}

}
