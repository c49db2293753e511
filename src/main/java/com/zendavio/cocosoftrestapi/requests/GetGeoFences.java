/*
 * Fetches geofences for the given locationIds with GET on the GeoFences path. The result is
 * deserialized as a ListResponse of GeoJSON FeatureCollection objects.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.geojson.FeatureCollection;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

public abstract class GetGeoFences extends GsonRequest<ListResponse<FeatureCollection>> {

    // @formatter:off
	public GetGeoFences(RequestCaller callBack, String locationIds) {
		super(callBack, Method.GET, "GeoFences", new TypeToken<ListResponse<FeatureCollection>>() {
        }.getType(), Tools.newParam("locationIds", locationIds));
		// Caching is disabled, so a stored response is not reused.
		setShouldCache(false);
	}
    // @formatter:on
}
