package com.telbetix.comp.geo.dao;

import com.telbetix.comp.api.ComponentDAO;
import com.telbetix.comp.api.TelbetixTableDAO;

import it.zenviro.comp.UITelbetixTable;
import it.zenviro.comp.geo.Geo;
import it.zenviro.comp.geo.TelbetixGeoMarker;
import it.zenviro.comp.gui.Webup;
import it.zenviro.transformer.smeupobj.TelbetixObject;
import it.zenviro.transformer.table.TelbetixTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a {@link Geo} map: the table of the reply, and one marker for each row whose latitude and longitude columns
 * (LatCol, LngCol) hold numbers.
 */
public class GeoDAOTelbetix extends TelbetixTableDAO<Geo> implements GeoDAO {

	private static final long serialVersionUID = 1L;

	@Override
	protected Geo reload(Geo geo, String funToLaunch, Webup webup) {
		geo.setCache(null);
		TelbetixTable table = loadTelbetixTable(funToLaunch);
		geo.setData(new UITelbetixTable(table));
		geo.setActions(table.getActions());
		geo.setDebugInfo(table.getDebugInfo());
		applySetup(geo, table.getSetup());
		ComponentDAO.applyUIPopup(geo, table.getUIPopup());
		executeAndLogAssignments(geo, geo, table.getVariables());
		sendMessages(geo, table.getMessages());
		geo.setMarkers(createMarkers(geo));
		return geo;
	}

	private static List<TelbetixGeoMarker> createMarkers(Geo geo) {
		List<TelbetixGeoMarker> markers = new ArrayList<>();
		String latCol = geo.getLatitudeColumn();
		String lngCol = geo.getLongitudeColumn();
		// Unless both coordinate column names are known, no markers are made and the list stays
		// empty, never null.
		if (null != latCol && null != lngCol) {
			for (Map<String, TelbetixObject> row : geo.getData().getRows()) {
				Double lat = toDouble(row.get(latCol));
				Double lng = toDouble(row.get(lngCol));
				// A row lacking either number is skipped, but the title and icon may be null on a
				// kept marker.
				if (null != lat && null != lng) {
					TelbetixGeoMarker marker = new TelbetixGeoMarker();
					marker.setLatitude(lat);
					marker.setLongitude(lng);
					marker.setTitle(text(row, geo.getTitleColumn()));
					marker.setIcon(text(row, geo.getIconColumn()));
					marker.setRow(row);
					markers.add(marker);
				}
			}
		}
		return markers;
	}

	private static String text(Map<String, TelbetixObject> row, String column) {
		TelbetixObject cell = null == column ? null : row.get(column);
		return null == cell ? null : cell.getCodice();
	}

	private static Double toDouble(TelbetixObject cell) {
		// A blank code counts as no number, so asNumber is reached only for non-blank cells. For
		// example, a code of "  " gives null and the row gets no marker.
		BigDecimal n = null == cell || cell.getCodice().trim().isEmpty() ? null : cell.asNumber();
		return null == n ? null : n.doubleValue();
	}
}
