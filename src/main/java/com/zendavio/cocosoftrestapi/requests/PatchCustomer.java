/*
 * PATCHes "Customers/{id}" with the given data as JSON and parses the reply as a Customer;
 * subclasses still implement delivery of the result and errors.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.PatchCustomerData;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PatchCustomer extends GsonRequest<Customer>{

	public PatchCustomer(RequestCaller requestCaller, int customerId, PatchCustomerData patchCustomerData) {
		super(requestCaller, Request.Method.PATCH, "Customers/" + customerId, Customer.class);
		setBodyObject(patchCustomerData);
	}
}
