/*
 * Fetches BookingData for one customer with GET on the BookingData path. One constructor limits it
 * to a from/until date window, and the shorter one sends no date bounds.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.BookingData;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

public abstract class GetBookingData extends GsonRequest<BookingData> {

	private static final String NAME = "BookingData";

	public GetBookingData(RequestCaller callBack, int customerId, Date from, Date until) {
		super(callBack, Method.GET, NAME, BookingData.class, Tools.newParam("customerId", customerId), Tools.newParam("from", from),
				Tools.newParam("until", until));
	}

    /**
     * Sends only customerId, so no from or until parameter is added.
     */
    public GetBookingData(RequestCaller callBack, int customerId){
        super(callBack, Method.GET, NAME, BookingData.class, Tools.newParam("customerId", customerId));
    }
}
