/*
 * Stand-in for Google Play services' LocationCallback (Play services do not run on these machines): told by
 * FusedLocationProviderClient of each location.
 */
package com.google.android.gms.location;

/**
 * Unlike the real class, it has no onLocationAvailability callback.
 */
public class LocationCallback {

	public void onLocationResult(LocationResult result) {
	}
}
