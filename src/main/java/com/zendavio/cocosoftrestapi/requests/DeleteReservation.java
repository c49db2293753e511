/*
 * Builds DELETE requests on the Reservations/{id} path and reads the response as a String. The two
 * constructors differ only in whether a callcenterComment parameter is attached.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

/**
 * Cancels a reservation, optionally with a callcenter comment.
 */
public abstract class DeleteReservation extends GsonRequest<String> {

	public DeleteReservation(RequestCaller callBack, int reservationId) {
		// For reservationId 42 the path is Reservations/42.
		super(callBack, Method.DELETE, "Reservations/" + reservationId, String.class);
	}

	public DeleteReservation(RequestCaller callBack, int reservationId, String callcenterComment) {
		super(callBack, Method.DELETE, "Reservations/" + reservationId, String.class, Tools.newParam("callcenterComment", callcenterComment));
		
	}
}
