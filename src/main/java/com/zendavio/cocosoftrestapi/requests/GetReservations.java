/*
 * Lists reservations as a ListResponse of Reservation with GET on the Reservations path. They are
 * either paged by limit and offset or filtered to those changed within a number of seconds, with
 * an excludeCancelled flag. Each form can be limited to one customerId, and every constructor
 * disables caching.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.google.gson.reflect.TypeToken;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

public abstract class GetReservations extends GsonRequest<ListResponse<Reservation>> {
	
	private static final String NAME = "Reservations";

	/**
	 * The overloads are told apart by the type of the last argument. For example, (callBack, 5,
	 * 20, 40) with three ints selects this paged form for customer 5, while a trailing boolean
	 * selects a change-window form.
	 */
	public GetReservations(RequestCaller callBack, int customerId, int limit, int offset) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Reservation>>() {
        }.getType(), Tools.newParam("customerId", customerId), Tools.newParam("limit", limit), Tools.newParam("offset", offset));
		setShouldCache(false);
	}

	public GetReservations(RequestCaller callBack, int limit, int offset) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Reservation>>() {
        }.getType(), Tools.newParam("limit", limit), Tools.newParam("offset", offset));
		setShouldCache(false);
	}
	
	public GetReservations(RequestCaller callBack, int customerId, int onlyWithChangesWithinLastXSeconds, boolean excludeCancelled) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Reservation>>() {
        }.getType(), Tools.newParam("customerId", customerId), Tools.newParam("excludeCancelled", excludeCancelled),
                Tools.newParam("onlyWithChangesWithinLastXSeconds", onlyWithChangesWithinLastXSeconds));
		setShouldCache(false);
	}
	
	/**
	 * Leaves out customerId, so no customer filter is sent.
	 */
	public GetReservations(RequestCaller callBack, int onlyWithChangesWithinLastXSeconds, boolean excludeCancelled) {
		super(callBack, Method.GET, NAME, new TypeToken<ListResponse<Reservation>>() {
        }.getType(), Tools.newParam("onlyWithChangesWithinLastXSeconds", onlyWithChangesWithinLastXSeconds), 
                Tools.newParam("excludeCancelled", excludeCancelled));
		setShouldCache(false);
	}
}
