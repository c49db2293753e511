/*
 * Requests the reservation offers tied to a requestId as a ListResponse of ReservationOffer, with
 * GET on ReservationOffers and caching disabled.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

public abstract class GetReservationOffers extends GsonRequest<ListResponse<ReservationOffer>> {

	private static final String NAME = "ReservationOffers";
	
	public GetReservationOffers(RequestCaller callBack, int requestId) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<ReservationOffer>>() {
        }.getType(), Tools.newParam("requestId", requestId));
		// With caching off, a repeat call with the same requestId does not get a stored response.
		setShouldCache(false);
	}
}
