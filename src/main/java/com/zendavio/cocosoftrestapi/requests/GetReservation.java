/*
 * Fetches one Reservation by id with GET. For id 42 the path is Reservations/42, built from NAME
 * and a slash.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class GetReservation extends GsonRequest<Reservation> {

	private static final String NAME = "Reservations";
	
	public GetReservation(RequestCaller callBack, int id) {
		super(callBack, Method.GET, NAME + "/" + id, Reservation.class);
	}
}
