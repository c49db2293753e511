/*
 * Stand-in for Google Play services' LocationSettingsRequest (Play services do not run on these machines): the
 * location requests whose settings SettingsClient checks.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {

	private final List<LocationRequest> locationRequests;

	private LocationSettingsRequest(List<LocationRequest> locationRequests) {
		this.locationRequests = Collections.unmodifiableList(new ArrayList<>(locationRequests));
	}

	List<LocationRequest> getLocationRequests() {
		return locationRequests;
	}

	public static final class Builder {

		private final List<LocationRequest> locationRequests = new ArrayList<>();

		public Builder() {
		}

		public Builder addLocationRequest(LocationRequest request) {
			locationRequests.add(request);
			return this;
		}

		public LocationSettingsRequest build() {
			return new LocationSettingsRequest(locationRequests);
		}
	}
}
