/*
 * Stand-in for Google Play services' SettingsClient (Play services do not run on these machines): checks the
 * location requests against Android's LocationManager. A request is met when one of its providers is enabled
 * (high accuracy: GPS; no power: always; else network or GPS). If one is not met the task fails
 * with a ResolvableApiException (RESOLUTION_REQUIRED, resolved by the location settings screen) when such a provider
 * exists but is off, else with an ApiException (SETTINGS_CHANGE_UNAVAILABLE). The tasks it returns are already
 * complete.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.List;

public class SettingsClient {

	private final Context context;

	SettingsClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> present = locationManager.getAllProviders();
		boolean unmet = false;
		boolean unavailable = false;
		for (LocationRequest locationRequest : request.getLocationRequests()) {
			if (locationRequest.getPriority() == LocationRequest.PRIORITY_NO_POWER) {
				continue;
			}
			List<String> providers = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
					? Arrays.asList(LocationManager.GPS_PROVIDER)
					: Arrays.asList(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER);
			boolean met = false;
			boolean fixable = false;
			for (String provider : providers) {
				if (present.contains(provider)) {
					fixable = true;
					met |= locationManager.isProviderEnabled(provider);
				}
			}
			unmet |= !met;
			unavailable |= !fixable;
		}
		if (unavailable) {
			return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
					"Location settings can't be changed to meet the requirements.")));
		}
		if (unmet) {
			PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
					PendingIntent.FLAG_IMMUTABLE);
			return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
					"Location settings are not satisfied.", resolution)));
		}
		return Tasks.forResult(new LocationSettingsResponse());
	}
}
