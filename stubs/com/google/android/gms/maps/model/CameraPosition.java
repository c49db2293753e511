/*
 * Stand-in for Google Play services' maps model class CameraPosition (Play services do not run on these machines):
 * where the camera looks (target), its zoom, tilt and bearing.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	/**
	 * The real constructor rejects tilt outside 0 to 90 and wraps bearing; this one does neither.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}
}
