/*
 * Stand-in for Google Play services' CameraUpdateFactory (Play services do not run on these machines): the camera
 * changes the app asks for, with the real rules for fitting bounds (Web Mercator, 256 dp tiles).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Centres on latLng; zoom, tilt and bearing stay. */
	public static CameraUpdate newLatLng(final LatLng latLng) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(GoogleMap map) {
				CameraPosition camera = map.getCameraPosition();
				return new CameraPosition(latLng, camera.zoom, camera.tilt, camera.bearing);
			}
		});
	}

	/** Centres on latLng at the given zoom; tilt and bearing stay. */
	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(GoogleMap map) {
				CameraPosition camera = map.getCameraPosition();
				return new CameraPosition(latLng, zoom, camera.tilt, camera.bearing);
			}
		});
	}

	/**
	 * Fits bounds into the map's padded area less padding px on each side, at the greatest zoom that shows them all.
	 * Like the real one, it fails on a map that has no size yet.
	 */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(GoogleMap map) {
				if (map.getWidth() <= 0 || map.getHeight() <= 0) {
					throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view.  Either wait until layout has occurred or use newLatLngBounds(LatLngBounds, int, int, int) which allows you to specify the map's dimensions.");
				}
				int[] mapPadding = map.getPadding();
				return Projection.fit(bounds, map.getWidth() - mapPadding[0] - mapPadding[2] - 2 * padding,
						map.getHeight() - mapPadding[1] - mapPadding[3] - 2 * padding, map.getDensity());
			}
		});
	}

	/** Fits bounds into a width x height px box less padding px on each side, at the greatest zoom that shows them all. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
		return new CameraUpdate(new CameraUpdate.Change() {
			@Override
			public CameraPosition apply(GoogleMap map) {
				return Projection.fit(bounds, width - 2 * padding, height - 2 * padding, map.getDensity());
			}
		});
	}
}
