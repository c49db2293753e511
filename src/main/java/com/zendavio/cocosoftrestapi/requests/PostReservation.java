/*
 * POSTs reservation data to "Reservations" and turns the text reply into an int reservation id for
 * the subclass's int deliverResponse.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.PostReservationData;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

public abstract class PostReservation extends GsonRequest<String> {

    public PostReservation(RequestCaller requestCaller, PostReservationData postReservationData) {
        super(requestCaller, Request.Method.POST, "Reservations", String.class);
        setBodyObject(postReservationData);
    }

    @Override
    protected void deliverResponse(String response) {
        // The text is the 201 Location id or the quote-stripped body, so "123" becomes 123; text
        // that is not a number throws NumberFormatException here.
        deliverResponse(Integer.valueOf(response));
    }

    protected abstract void deliverResponse(int reservationId);
}
