/*
 * PUTs reservation data to "Reservations/{id}", taking the id from the data itself, and parses the
 * reply as a Reservation.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.PostReservationData;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PutReservation extends GsonRequest<Reservation> {

	public PutReservation(RequestCaller requestCaller, PostReservationData postReservationData) {
		super(requestCaller, Request.Method.PUT, "Reservations/" + postReservationData.getReservationId(),
				Reservation.class);
		setBodyObject(postReservationData);
	}
}
