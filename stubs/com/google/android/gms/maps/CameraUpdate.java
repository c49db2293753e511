/*
 * Stand-in for Google Play services' CameraUpdate (Play services do not run on these machines): a camera change,
 * worked out against the map it is applied to (see CameraUpdateFactory).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	interface Change {
		CameraPosition apply(GoogleMap map);
	}

	final Change change;

	CameraUpdate(Change change) {
		this.change = change;
	}
}
