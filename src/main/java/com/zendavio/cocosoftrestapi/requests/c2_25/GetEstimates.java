/*
 * Builds a GET request to the Estimates path for a customer, a set of categories, a time span and
 * a distance, and reads an EstimateResult from the reply. The two constructors differ only in
 * whether a driverBirthday parameter is also sent.
 */
package com.zendavio.cocosoftrestapi.requests.c2_25;

import android.util.Pair;

import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.requests.GsonRequest;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

public abstract class GetEstimates extends GsonRequest<EstimateResult> {

    private static final String NAME = "Estimates";

    public GetEstimates(RequestCaller caller, Customer customer, String categoryIds, Date from, Date until, int distance,
            boolean insuranceRequest) {
        // customer must not be null, since its id is read here. categoryIds is sent as one string,
        // and insuranceRequest goes out under the parameter name insurance.
        super(caller, Method.GET, NAME, EstimateResult.class, new Pair[]{Tools.newParam("customerId", customer.getId()),
                Tools.newParam("categoryIds", categoryIds), Tools.newParam("from", from), Tools.newParam("until", until),
                Tools.newParam("distance", distance), Tools.newParam("insurance", insuranceRequest)});
    }

    public GetEstimates(RequestCaller caller, Customer customer, String categoryIds, Date from, Date until, int distance,
            boolean insuranceRequest, Date driverBirthday) {
        // Sends the same six parameters as the first constructor, with driverBirthday added last.
        super(caller, Method.GET, NAME, EstimateResult.class, new Pair[]{Tools.newParam("customerId", customer.getId()),
                Tools.newParam("categoryIds", categoryIds), Tools.newParam("from", from), Tools.newParam("until", until),
                Tools.newParam("distance", distance), Tools.newParam("insurance", insuranceRequest),
                Tools.newParam("driverBirthday", driverBirthday)});
    }
}
