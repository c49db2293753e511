/*
 * Wraps a GeoJSON geometry whose coordinates stay as a raw Gson JsonArray and converts them on
 * demand into LatLng values, swapping GeoJSON's [lon, lat] order into LatLng's (lat, lon). The
 * point and polygon accessors check the type first and return null when it does not match.
 */
package com.zendavio.cocosoftrestapi.geojson;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

public class Geometry {

	private GeometryType type;
	private JsonArray coordinates;

	public JsonArray getCoordinates() {
		return coordinates;
	}
	
	public void setCoordinates(JsonArray coordinates) {
		this.coordinates = coordinates;
	}
	
	public GeometryType getType() {
		return type;
	}
	
	public void setType(GeometryType type) {
		this.type = type;
	}

	/**
	 * For a Point, the coordinates [8.5, 47.3] yield LatLng(47.3, 8.5). A null type throws
	 * NullPointerException, because equals is called on it.
	 */
	public LatLng getCoordinatesAsPoint() {
		if (!type.equals(GeometryType.Point)) {
			return null;
		} else {
			return new LatLng(coordinates.get(1).getAsDouble(), coordinates.get(0).getAsDouble());
		}
	}

	/**
	 * Returns null for a Point rather than an empty list. The ring's closing point, if present, is
	 * kept as given.
	 */
	public ArrayList<LatLng> getPolygonOuterPoints() {
		if (!isSomeKindOfPolygon()) {
			return null;
		} else {
			ArrayList<LatLng> result = new ArrayList<LatLng>();
			// Ring 0 (of the first polygon for MultiPolygon) is read as the outer boundary, with each point a [lon, lat] pair.
			JsonArray outerRing = GeometryType.MultiPolygon.equals(type)
					? coordinates.get(0).getAsJsonArray().get(0).getAsJsonArray()
					: coordinates.get(0).getAsJsonArray();
			for (JsonElement jsonElement : outerRing) {
				result.add(new LatLng(jsonElement.getAsJsonArray().get(1)
						.getAsDouble(), jsonElement.getAsJsonArray().get(0)
						.getAsDouble()));
			}
			return result;
		}
	}

	private boolean isSomeKindOfPolygon() {
		return (GeometryType.Polygon.equals(type) || GeometryType.MultiPolygon.equals(type));
	}

	/**
	 * Skips ring 0 and returns one list per later ring. A Polygon with three rings gives two
	 * lists, and one with a single ring gives an empty list.
	 */
	public ArrayList<ArrayList<LatLng>> getPolygonInnerPoints() {
		if (!isSomeKindOfPolygon()) {
			return null;
		} else {
			ArrayList<ArrayList<LatLng>> result = new ArrayList<ArrayList<LatLng>>();
			// The rings of the first polygon for MultiPolygon, as in getPolygonOuterPoints.
			JsonArray rings = GeometryType.MultiPolygon.equals(type)
					? coordinates.get(0).getAsJsonArray()
					: coordinates;
			if (rings.size() > 1) {
				for (int j = 1; j < rings.size(); j++) {
					ArrayList<LatLng> tmp = new ArrayList<LatLng>();
					for (JsonElement jsonElement : rings.get(j).getAsJsonArray()) {
						tmp.add(new LatLng(jsonElement.getAsJsonArray().get(1)
								.getAsDouble(), jsonElement.getAsJsonArray()
								.get(0).getAsDouble()));
					}
					result.add(tmp);
				}
			}
			return result;
		}
	}
}
