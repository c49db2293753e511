/*
 * Lists the drivers of one customer with GET on a nested path and deserializes the result as a
 * ListResponse of Driver.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.Driver;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class GetDrivers extends GsonRequest<ListResponse<Driver>> {

	public GetDrivers(RequestCaller callBack, int customerId) {
		// For customerId 7 the path is Customers/7/Drivers.
		super(callBack, Method.GET, "Customers/" + customerId + "/Drivers", new TypeToken<ListResponse<Driver>>() {
        }.getType());
	}
}
