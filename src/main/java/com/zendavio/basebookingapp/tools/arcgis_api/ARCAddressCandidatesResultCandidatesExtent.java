/*
 * Gson fills the four bounds from a candidate's extent. isReal decides whether they can become map
 * bounds.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Gson model of a candidate's extent in WGS84: x is the longitude and y the latitude.
 */
public class ARCAddressCandidatesResultCandidatesExtent {
    private double xmin;
    private double ymin;
    private double xmax;
    private double ymax;

    /**
     * An extent that covers an area; a missing one (all zero) or a single point is not.
     */
    public boolean isReal() {
        return xmin < xmax && ymin < ymax;
    }

    /**
     * Call only when isReal holds, because LatLngBounds rejects a southwest corner whose latitude
     * lies above the northeast one.
     */
    public LatLngBounds toLatLngBounds() {
        return new LatLngBounds(new LatLng(ymin, xmin), new LatLng(ymax, xmax));
    }
}
