/*
 * Serializable pairing of a reservation with an openDirectly flag, both readable and replaceable
 * after construction.
 */
package com.zendavio.basebookingapp.tools;

import com.zendavio.cocosoftrestapi.entities.Reservation;

import java.io.Serializable;

public class BookResult implements Serializable {

    private Reservation reservation;
    private boolean openDirectly;

    public BookResult(Reservation reservation, boolean openDirectly) {
        this.reservation = reservation;
        this.openDirectly = openDirectly;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public boolean isOpenDirectly() {
        return openDirectly;
    }

    public void setOpenDirectly(boolean openDirectly) {
        this.openDirectly = openDirectly;
    }
}
