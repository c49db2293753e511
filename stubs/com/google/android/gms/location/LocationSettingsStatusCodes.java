/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes (Play services do not run on these machines): the
 * common status codes (served CommonStatusCodes) and the settings one.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

	public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

	private LocationSettingsStatusCodes() {
	}
}
