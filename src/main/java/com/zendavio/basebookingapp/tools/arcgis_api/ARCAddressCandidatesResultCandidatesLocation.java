/*
 * Gson fills x and y from a candidate's location, and toLatLng swaps them because LatLng takes the
 * latitude first.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gson model of a candidate's point in the geocoder's default WGS84 (wkid 4326): x is the
 * longitude and y the latitude.
 */
public class ARCAddressCandidatesResultCandidatesLocation {
    private double x;
    private double y;

    public LatLng toLatLng() {
        return new LatLng(y, x);
    }
}
