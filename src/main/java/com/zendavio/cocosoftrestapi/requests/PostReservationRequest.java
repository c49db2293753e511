/*
 * POSTs a reservation request to "ReservationRequests" and hands the reply, read as an int, to
 * deliverRequestId, which subclasses implement.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PostReservationRequest extends GsonRequest<String> {

	public PostReservationRequest(RequestCaller requestCaller,
			ReservationRequest reservationRequest) {
		super(requestCaller, Request.Method.POST, "ReservationRequests", String.class);
		setBodyObject(reservationRequest);
	}
	
	@Override
	protected void deliverResponse(String response) {
		// Same parsing as the reply text gives: a Location id "88" becomes 88, and non-numeric
		// text throws NumberFormatException.
		deliverRequestId(Integer.valueOf(response));
	}
	
	public abstract void deliverRequestId(int requestId);
}
