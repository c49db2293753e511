/*
 * Stand-in for Google Play services' FusedLocationProviderClient (Play services do not run on these machines): fed
 * from Android's LocationManager. Updates come from every provider but the passive one; each location reaches the
 * callback as a LocationResult on the given looper. The tasks it returns are already complete.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

	private final LocationManager locationManager;
	private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

	FusedLocationProviderClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest of the providers' last known locations (null if there is none). */
	public Task<Location> getLastLocation() {
		try {
			Location last = null;
			for (String provider : locationManager.getAllProviders()) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
			return Tasks.forResult(last);
		} catch (SecurityException e) {
			return Tasks.forException(e);
		}
	}

	/** Replaces an earlier request of the same callback. A null looper means the calling thread's. */
	public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
		removeLocationUpdates(callback);
		android.location.LocationListener listener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
			}
		};
		for (String provider : locationManager.getAllProviders()) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// Only the request's interval is passed on, with a minimum distance of 0. Priority
				// and fastest interval are ignored here, whereas the real client uses them to
				// choose its sources and to throttle delivery.
				locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
			}
		}
		listeners.put(callback, listener);
		return Tasks.forResult(null);
	}

	public Task<Void> removeLocationUpdates(LocationCallback callback) {
		android.location.LocationListener listener = listeners.remove(callback);
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
		return Tasks.forResult(null);
	}
}
