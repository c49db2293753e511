/*
 * Builds a GET request to the MapViewModel path for a customer, a time span and a distance, and
 * reads a MapViewModel from the reply. Two flags are sent as excludeGeoFences and
 * excludeCostEstimates. The second constructor also sends driverBirthday, placed between insurance
 * and those two flags. Both constructors turn off caching for the request.
 */
package com.zendavio.cocosoftrestapi.requests.c2_28;

import android.util.Pair;

import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.c2_28.MapViewModel;
import com.zendavio.cocosoftrestapi.requests.GsonRequest;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

public abstract class GetMapViewModel extends GsonRequest<MapViewModel> {

    private static final String NAME = "MapViewModel";

    public GetMapViewModel(RequestCaller caller, Customer customer, Date from, Date until, int distance,
            boolean insuranceRequest, boolean excludeGeofences, boolean excludeCostEstimates) {
        // The query name is excludeGeoFences with a capital F, even though the Java argument is
        // spelled excludeGeofences.
        super(caller, Method.GET, NAME, MapViewModel.class, new Pair[]{Tools.newParam("customerId", customer.getId()),
                Tools.newParam("from", from), Tools.newParam("until", until), Tools.newParam("distance", distance),
                Tools.newParam("insurance", insuranceRequest), Tools.newParam("excludeGeoFences", excludeGeofences),
                Tools.newParam("excludeCostEstimates", excludeCostEstimates)});
        // Turns off response caching, so a repeated call with the same parameters is not answered
        // from a stored copy.
        setShouldCache(false);
    }

    public GetMapViewModel(RequestCaller caller, Customer customer, Date from, Date until, int distance,
            boolean insuranceRequest, Date driverBirthday, boolean excludeGeofences, boolean excludeCostEstimates) {
        super(caller, Method.GET, NAME, MapViewModel.class, new Pair[]{Tools.newParam("customerId", customer.getId()),
                Tools.newParam("from", from), Tools.newParam("until", until), Tools.newParam("distance", distance),
                Tools.newParam("insurance", insuranceRequest), Tools.newParam("driverBirthday", driverBirthday),
                Tools.newParam("excludeGeoFences", excludeGeofences),
                Tools.newParam("excludeCostEstimates", excludeCostEstimates)});
        // Caching is turned off here as well, the same as in the first constructor.
        setShouldCache(false);
    }

}
