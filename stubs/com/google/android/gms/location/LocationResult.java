/*
 * Stand-in for Google Play services' LocationResult (Play services do not run on these machines): the locations of
 * one delivery, oldest first.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {

	private final List<Location> locations;

	private LocationResult(List<Location> locations) {
		this.locations = locations;
	}

	public static LocationResult create(List<Location> locations) {
		return new LocationResult(locations == null ? Collections.<Location>emptyList() : new ArrayList<>(locations));
	}

	/** The newest location, or null if there is none. */
	public Location getLastLocation() {
		return locations.isEmpty() ? null : locations.get(locations.size() - 1);
	}
}
