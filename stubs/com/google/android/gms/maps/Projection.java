/*
 * Stand-in for Google Play services' Projection (Play services do not run on these machines): the map's camera,
 * size and padding at one moment, turned into the visible region by Web Mercator with 256 dp tiles (the target sits
 * in the middle of the padded area, as on the real map).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	static final float MIN_ZOOM = 2f;
	static final float MAX_ZOOM = 21f;

	private final CameraPosition camera;
	private final int width;
	private final int height;
	private final int[] padding;
	private final float density;

	Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		this.padding = padding.clone();
		this.density = density;
	}

	/**
	 * Tilt and bearing are ignored, so the corners always form a north-up rectangle; the real
	 * map's visible region follows both.
	 */
	public VisibleRegion getVisibleRegion() {
		LatLng farLeft = fromScreen(0, 0);
		LatLng farRight = fromScreen(width, 0);
		LatLng nearLeft = fromScreen(0, height);
		LatLng nearRight = fromScreen(width, height);
		LatLngBounds bounds;
		if (width >= worldSize(camera.zoom, density)) {
			// the whole world's width is on screen
			bounds = new LatLngBounds(new LatLng(nearLeft.latitude, -180), new LatLng(farLeft.latitude, Math.nextDown(180.0)));
		} else {
			bounds = new LatLngBounds(new LatLng(nearLeft.latitude, farLeft.longitude), new LatLng(farLeft.latitude, farRight.longitude));
		}
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
	}

	private LatLng fromScreen(double screenX, double screenY) {
		double worldSize = worldSize(camera.zoom, density);
		double centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
		double centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
		double x = x(camera.target.longitude) + (screenX - centreX) / worldSize;
		double y = y(camera.target.latitude) + (screenY - centreY) / worldSize;
		return new LatLng(latitude(Math.max(0, Math.min(1, y))), longitude(x));
	}

	/** The camera that shows bounds in a width x height px box at the greatest zoom (tilt and bearing 0). */
	static CameraPosition fit(LatLngBounds bounds, int width, int height, float density) {
		if (width <= 0 || height <= 0) {
			throw new IllegalStateException("View size is too small after padding is applied.");
		}
		double west = x(bounds.southwest.longitude);
		double east = x(bounds.northeast.longitude);
		if (east < west) {
			// across the 180th meridian
			east += 1;
		}
		double north = y(bounds.northeast.latitude);
		double south = y(bounds.southwest.latitude);
		double zoom = MAX_ZOOM;
		if (east > west) {
			zoom = Math.min(zoom, log2(width / (256.0 * density * (east - west))));
		}
		if (south > north) {
			zoom = Math.min(zoom, log2(height / (256.0 * density * (south - north))));
		}
		LatLng target = new LatLng(latitude((north + south) / 2), longitude((west + east) / 2));
		return new CameraPosition(target, clampZoom((float) zoom), 0, 0);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** The world's width in px at a zoom. */
	private static double worldSize(float zoom, float density) {
		return 256.0 * density * Math.pow(2, zoom);
	}

	/** Web Mercator x in [0, 1) of a longitude. */
	private static double x(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Web Mercator y of a latitude, 0 at the top (about 85.05 N) and 1 at the bottom. */
	private static double y(double latitude) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double longitude(double x) {
		return x * 360.0 - 180.0;
	}

	private static double latitude(double y) {
		return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
