/*
 * Stand-in for Google Play services' UiSettings (Play services do not run on these machines): keeps the flags it is
 * given; nothing is drawn and no gesture reaches the map.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mapToolbarEnabled = true;
	private boolean myLocationButtonEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean tiltGesturesEnabled = true;
	private boolean scrollGesturesEnabled = true;
	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setMapToolbarEnabled(boolean enabled) {
		mapToolbarEnabled = enabled;
	}

	public boolean isMapToolbarEnabled() {
		return mapToolbarEnabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public boolean isRotateGesturesEnabled() {
		return rotateGesturesEnabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public boolean isTiltGesturesEnabled() {
		return tiltGesturesEnabled;
	}

	/** Rotate, tilt, scroll and zoom gestures at once. */
	public void setAllGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
		tiltGesturesEnabled = enabled;
		scrollGesturesEnabled = enabled;
		zoomGesturesEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}

	public boolean isZoomGesturesEnabled() {
		return zoomGesturesEnabled;
	}
}
