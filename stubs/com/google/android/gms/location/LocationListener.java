/*
 * Stand-in for Google Play services' location LocationListener (Play services do not run on these machines).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
