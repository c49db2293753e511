/*
 * Fetches driving credits as a ListResponse of DrivingCredit with GET on the DrivingCredits path,
 * with no query parameters.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.DrivingCredit;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class GetDrivingCredits extends GsonRequest<ListResponse<DrivingCredit>> {

	private static final String NAME = "DrivingCredits";
	
	public GetDrivingCredits (RequestCaller callBack) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<DrivingCredit>>() {
        }.getType());
		// Caching is turned off for this request, so a stored response is not reused.
		setShouldCache(false);
	}
}
