/*
 * Stand-in for Google Play services' LocationSettingsResponse (Play services do not run on these machines): the
 * answer of a settings check that passed; it carries nothing the app reads.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {

	LocationSettingsResponse() {
	}
}
