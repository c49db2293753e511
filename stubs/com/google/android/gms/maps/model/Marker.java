/*
 * Stand-in for Google Play services' maps model class Marker (Play services do not run on these machines): a marker
 * made by GoogleMap.addMarker from its options; its setters change it, remove() takes it off the map.
 * getIcon and isRemoved are for tests (the real class has neither).
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private LatLng position;
	private BitmapDescriptor icon;
	private float alpha;
	private float zIndex;
	private final String title;
	private final String snippet;
	private boolean visible = true;
	private Object tag;
	private boolean removed;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		icon = options.getIcon();
		alpha = options.getAlpha();
		zIndex = options.getZIndex();
		title = options.getTitle();
		snippet = options.getSnippet();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	/** The icon last given (null: the default marker). */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void remove() {
		removed = true;
	}

	/** True once remove() has been called. */
	public boolean isRemoved() {
		return removed;
	}
}
