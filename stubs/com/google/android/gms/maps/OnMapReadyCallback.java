/*
 * Stand-in for Google Play services' OnMapReadyCallback (Play services do not run on these machines):
 * told by MapView.getMapAsync when the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
