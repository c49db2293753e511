/*
 * Pages through customers with GET on the Customers path, returning a ListResponse of Customer.
 * Paging is set by limit and offset, and the second constructor narrows the results with a query
 * string.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

public abstract class GetCustomers extends GsonRequest<ListResponse<Customer>> {
	
	private static final String NAME = "Customers";

	public GetCustomers(RequestCaller callBack, boolean includeInactive, int limit, int offset) {
		// The anonymous TypeToken subclass captures the generic type ListResponse<Customer>, which
		// a plain Class object cannot express, so Gson can deserialize each element as a Customer.
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Customer>>() {
        }.getType(), Tools.newParam("limit", limit), Tools.newParam("offset", offset));
	}
	
	public GetCustomers(RequestCaller callBack, String query, boolean includeInactive, int limit, int offset) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Customer>>() {
        }.getType(), Tools.newParam("query", query), Tools.newParam("limit", limit), Tools.newParam("offset", offset));
	}
	
}
