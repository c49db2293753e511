/*
 * Bundles booking data, map elements, geofence feature collections and an estimate result behind
 * getters only, and renders all four as text in toString.
 */
package com.zendavio.cocosoftrestapi.entities.c2_28;

import com.zendavio.cocosoftrestapi.entities.BookingData;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.geojson.FeatureCollection;

import java.util.ArrayList;

public class MapViewModel {

    private BookingData bookingData;
    private ArrayList<MapElement> mapElements;
    private ArrayList<FeatureCollection> geoFences;
    private EstimateResult estimateSummary;

    public BookingData getBookingData() {
        return bookingData;
    }

    /**
     * The estimate is stored in estimateSummary but is exposed here, and labelled in toString, as
     * the estimate result.
     */
    public EstimateResult getEstimateResult() {
        return estimateSummary;
    }

    public ArrayList<FeatureCollection> getGeoFences() {
        return geoFences;
    }

    public ArrayList<MapElement> getMapElements() {
        return mapElements;
    }

    @Override
    public String toString() {
        // Each field goes on its own line as name=value; a null field prints as the word null,
        // since StringBuffer.append(Object) does so.
        StringBuffer sb = new StringBuffer("");
        sb.append("bookingData=").append(bookingData);
        sb.append("\nmapElements=").append(mapElements);
        sb.append("\ngeoFences=").append(geoFences);
        sb.append("\nestimateResult=").append(estimateSummary);
        return sb.toString();
    }
}
