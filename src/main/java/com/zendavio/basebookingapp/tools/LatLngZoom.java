/*
 * Holds a map centre and zoom level and turns them back into a LatLng for the map camera.
 */
package com.zendavio.basebookingapp.tools;

import com.google.android.gms.maps.model.LatLng;

/**
 * The last map camera (centre and zoom), kept by Paper between app starts. Plain fields only, so
 * Kryo stores it as it is.
 */
public class LatLngZoom {

    private double latitude;
    private double longitude;
    private float zoom;

    public LatLngZoom(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    public LatLng getLatLng() {
        // A new LatLng is built on every call; only the two doubles are stored.
        return new LatLng(latitude, longitude);
    }

    public float getZoom() {
        return zoom;
    }
}
