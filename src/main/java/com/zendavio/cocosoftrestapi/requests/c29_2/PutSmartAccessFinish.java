/*
 * Builds a PUT request that marks a reservation's smart access as finished. It sends the end time
 * as a parameter and the GPS position as the request body, and reads a Reservation from the reply.
 */
package com.zendavio.cocosoftrestapi.requests.c29_2;

import android.util.Pair;

import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.c29_2.SmartAccessGpsPosition;
import com.zendavio.cocosoftrestapi.requests.GsonRequest;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.util.Date;

/**
 * Sends the information that the smart access should be finished, with the GPS position as body.
 */
public abstract class PutSmartAccessFinish extends GsonRequest<Reservation> {
    public PutSmartAccessFinish(RequestCaller caller, int bookingId, Date endTime,
            SmartAccessGpsPosition smartAccessGpsPosition) {
        // The booking id goes straight into the relative path, so id 42 gives
        // Reservations/42/SmartAccessFinish.
        super(caller, Method.PUT, "Reservations/" + bookingId + "/SmartAccessFinish", Reservation.class,
                new Pair[]{Tools.newParam("endTime", endTime)});
        setBodyObject(smartAccessGpsPosition);
    }
}
