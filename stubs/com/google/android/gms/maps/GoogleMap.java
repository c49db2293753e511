/*
 * Stand-in for Google Play services' GoogleMap (Play services do not run on these machines): draws nothing, but
 * keeps what is put on the map (markers, polygons), the camera, padding, map type, style, UI settings and the
 * listeners. Camera changes apply at once (an animation ends at once); the idle listener and an animation's
 * callback are then told on the main thread, as the real map does once it comes to rest.
 * Beside the real members it has a few for tests: getMarkers, getPolygons, getPadding, getMapStyle,
 * performMapClick and performMarkerClick (the taps the real map would pass on).
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<>();
	private final List<Polygon> polygons = new ArrayList<>();
	private final int[] padding = new int[4];
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), Projection.MIN_ZOOM, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MapStyleOptions mapStyle;
	private OnMapClickListener onMapClickListener;
	private OnCameraIdleListener onCameraIdleListener;
	private OnMarkerClickListener onMarkerClickListener;
	private boolean idlePending;

	GoogleMap(MapView mapView) {
		this.mapView = mapView;
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final Projection getProjection() {
		return new Projection(cameraPosition, getWidth(), getHeight(), padding, getDensity());
	}

	/**
	 * Always 21 here, whereas the real map's maximum zoom depends on the map type and the
	 * location.
	 */
	public final float getMaxZoomLevel() {
		return Projection.MAX_ZOOM;
	}

	public final void moveCamera(CameraUpdate update) {
		setCamera(update.change.apply(this));
	}

	public final void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
		setCamera(update.change.apply(this));
		if (callback != null) {
			final CancelableCallback finished = callback;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					finished.onFinish();
				}
			});
		}
	}

	/** The animation takes no time here, whatever durationMs says. */
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		animateCamera(update, callback);
	}

	public final void setPadding(int left, int top, int right, int bottom) {
		padding[0] = left;
		padding[1] = top;
		padding[2] = right;
		padding[3] = bottom;
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public final boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/**
	 * This stub only stores the flag: no location layer appears and no permission is checked,
	 * whereas the real map throws SecurityException without a location permission.
	 */
	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Takes the style if its JSON is an array (null clears it); false, and the old style stays, if it is not. */
	public final boolean setMapStyle(MapStyleOptions style) {
		if (style != null) {
			try {
				new JSONArray(style.getJson());
			} catch (JSONException | NullPointerException e) {
				return false;
			}
		}
		mapStyle = style;
		return true;
	}

	/**
	 * This stub accepts options with no position set, whereas the real map rejects them with
	 * IllegalArgumentException.
	 */
	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public final Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		polygons.add(polygon);
		return polygon;
	}

	/** Removes every marker and polygon. */
	public final void clear() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		for (Polygon polygon : polygons) {
			polygon.remove();
		}
		polygons.clear();
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
		onCameraIdleListener = listener;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** Test helper: the markers on the map (not removed), oldest first. */
	public final List<Marker> getMarkers() {
		for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
			if (it.next().isRemoved()) {
				it.remove();
			}
		}
		return new ArrayList<>(markers);
	}

	/** Test helper: the polygons on the map (not removed), oldest first. */
	public final List<Polygon> getPolygons() {
		for (Iterator<Polygon> it = polygons.iterator(); it.hasNext(); ) {
			if (it.next().isRemoved()) {
				it.remove();
			}
		}
		return new ArrayList<>(polygons);
	}

	/** Test helper: the padding as {left, top, right, bottom}. */
	public final int[] getPadding() {
		return padding.clone();
	}

	/** Test helper: the style last taken by setMapStyle, or null. */
	public final MapStyleOptions getMapStyle() {
		return mapStyle;
	}

	/** Test helper: a tap on the map away from any marker. */
	public final void performMapClick(LatLng latLng) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(latLng);
		}
	}

	/**
	 * Test helper: a tap on a marker. The click listener is told; if it does not take the click (returns false or is
	 * not set) the camera moves to the marker, as on the real map. Returns what the listener returned.
	 */
	public final boolean performMarkerClick(Marker marker) {
		boolean consumed = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
		// The real map's default also opens the marker's info window; no info window opens here.
		if (!consumed) {
			animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		}
		return consumed;
	}

	void setCamera(CameraPosition camera) {
		cameraPosition = new CameraPosition(camera.target, Projection.clampZoom(camera.zoom), camera.tilt, camera.bearing);
		cameraChanged();
	}

	/** Tells the idle listener on the main thread, once for all changes made before it runs. */
	void cameraChanged() {
		if (idlePending) {
			return;
		}
		idlePending = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				idlePending = false;
				if (onCameraIdleListener != null) {
					onCameraIdleListener.onCameraIdle();
				}
			}
		});
	}

	int getWidth() {
		return mapView.getWidth();
	}

	int getHeight() {
		return mapView.getHeight();
	}

	float getDensity() {
		return mapView.getResources().getDisplayMetrics().density;
	}
}
