/*
 * Stand-in for Google Play services' MapView (Play services do not run on these machines): a plain FrameLayout that
 * draws no tiles. It holds one GoogleMap, hands it to getMapAsync's callbacks on the main thread once onCreate has
 * run, and keeps the camera across onSaveInstanceState / onCreate.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.camera";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<OnMapReadyCallback> waiting = new ArrayList<>();
	private GoogleMap map;
	private boolean created;
	private boolean destroyed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onCreate(Bundle savedInstanceState) {
		created = true;
		double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(CAMERA_KEY) : null;
		if (camera != null) {
			getMap().setCamera(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4]));
		}
		for (OnMapReadyCallback callback : waiting) {
			deliver(callback);
		}
		waiting.clear();
	}

	/** Calls back on the main thread with the map; before onCreate the callback waits for it. */
	public void getMapAsync(OnMapReadyCallback callback) {
		// Any thread may call this here, whereas the real MapView must be called on the main
		// thread.
		if (created) {
			deliver(callback);
		} else {
			waiting.add(callback);
		}
	}

	public void onResume() {
		// nothing is drawn, so there is nothing to resume
	}

	public void onPause() {
		// nothing is drawn, so there is nothing to pause
	}

	public void onDestroy() {
		destroyed = true;
	}

	public void onLowMemory() {
		// no tiles are cached
	}

	public void onSaveInstanceState(Bundle outState) {
		if (map != null) {
			CameraPosition camera = map.getCameraPosition();
			outState.putDoubleArray(CAMERA_KEY, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
		}
	}

	private GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}

	private void deliver(final OnMapReadyCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					callback.onMapReady(getMap());
					// like a loaded map, it reports the camera idle once after it is ready
					getMap().cameraChanged();
				}
			}
		});
	}
}
