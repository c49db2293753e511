/*
 * Stand-in for Google Play services' maps model class Polygon (Play services do not run on these machines): a
 * polygon made by GoogleMap.addPolygon from its options; remove() takes it off the map.
 * isRemoved is for tests (the real class has none).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

	private final List<LatLng> points;
	private final List<List<LatLng>> holes;
	private final int fillColor;
	private final int strokeColor;
	private final float strokeWidth;
	private boolean visible;
	private boolean removed;

	public Polygon(PolygonOptions options) {
		points = new ArrayList<>(options.getPoints());
		holes = new ArrayList<>();
		for (List<LatLng> hole : options.getHoles()) {
			holes.add(new ArrayList<>(hole));
		}
		fillColor = options.getFillColor();
		strokeColor = options.getStrokeColor();
		strokeWidth = options.getStrokeWidth();
		visible = options.isVisible();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public List<List<LatLng>> getHoles() {
		return holes;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		removed = true;
	}

	/** True once remove() has been called. */
	public boolean isRemoved() {
		return removed;
	}
}
