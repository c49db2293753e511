package com.zendavio.basebookingapp.tools;

import com.zendavio.cocosoftrestapi.entities.ReservationOffer;

import java.util.ArrayList;

/**
 * Interface for callback methods after making a reservation
 *
 */
public interface MakeReservationCallback {
    /**
     * Called with the offers that were booked.
     */
    void onMakeReservationSuccessful (ArrayList<ReservationOffer> bookedOffers);
}
