/*
 * Requests a CostEstimateResult with GET on the CostEstimates path. It sends a customer's id, a
 * categoryIds string, a from/until period, a km value and an insurance flag, and the second
 * constructor also appends a driverBirthday. The class is marked deprecated, so using it produces
 * compiler warnings.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

@Deprecated
public abstract class GetCostEstimates extends GsonRequest<CostEstimateResult> {
	
	private static final String NAME = "CostEstimates";

	// @formatter:off
	public GetCostEstimates(RequestCaller callBack, Customer customer, String categoryIds, Date from, Date until, int km, boolean insurance) {
		// customer.getId() is evaluated while the super arguments are built. A null customer
		// therefore throws NullPointerException before any request object exists.
		super(callBack, Method.GET, NAME, CostEstimateResult.class,
				Tools.newParam("customerId", customer.getId()),
				Tools.newParam("categoryIds", categoryIds),
				Tools.newParam("from", from),
				Tools.newParam("until", until),
				Tools.newParam("km", km),
				Tools.newParam("insurance", insurance));
	}
	// @formatter:on

	// @formatter:off
	public GetCostEstimates(RequestCaller callBack, Customer customer, String categoryIds, Date from, Date until, int km, boolean insurance, Date driverBirthday) {
		// Same parameter list as the first constructor, with driverBirthday added last.
		super(callBack, Method.GET, NAME, CostEstimateResult.class,
				Tools.newParam("customerId", customer.getId()),
				Tools.newParam("categoryIds", categoryIds),
				Tools.newParam("from", from),
				Tools.newParam("until", until),
				Tools.newParam("km", km),
				Tools.newParam("insurance", insurance),
				Tools.newParam("driverBirthday", driverBirthday));
	}
	// @formatter:on

}
