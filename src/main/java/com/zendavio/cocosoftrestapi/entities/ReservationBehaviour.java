/*
 * Carries a reservation's timing rules: when the car can be opened, the reservation unit in
 * minutes, the deadlines for revoking and prolonging, when an unused trip gets shortened, and how
 * shortening after the trip works. Values arrive only through a constructor, usually via
 * ReservationBehaviourBuilder, and are read back through getters; toString lists them one per
 * line.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.ReservationShorteningType;

import java.io.Serializable;

import org.joda.time.DateTime;

public class ReservationBehaviour implements Serializable {

    /**
     * Fixed stream version; changing it breaks deserializing instances written earlier.
     */
    private static final long serialVersionUID = -3218653466210115611L;

    private DateTime utcTimeWhenCarCanBeOpened ;
    /**
     * As a primitive int this defaults to 0 with the no-arg constructor or when the builder never
     * sets it, so an unset unit cannot be told from an explicit 0.
     */
    private int reservationUnitInMinutes;
    private DateTime utcTimeUntilRevokePossible;
    private ReservationShorteningType shorteningAfterTripFinished;
    private DateTime utcTimeWhenTripWillBeShortenedIfUnused;
    private DateTime utcTimeUntilProlongingPossible;

    /**
     * Leaves every DateTime and the enum null and the unit 0.
     */
    public ReservationBehaviour() {
        super();
    }

    public ReservationBehaviour(DateTime utcTimeWhenCarCanBeOpened, int reservationUnitInMinutes, DateTime utcTimeUntilRevokePossible, ReservationShorteningType shorteningAfterTripFinished, DateTime utcTimeWhenTripWillBeShortenedIfUnused, DateTime utcTimeUntilProlongingPossible) {
        this.utcTimeWhenCarCanBeOpened = utcTimeWhenCarCanBeOpened;
        this.reservationUnitInMinutes = reservationUnitInMinutes;
        this.utcTimeUntilRevokePossible = utcTimeUntilRevokePossible;
        this.shorteningAfterTripFinished = shorteningAfterTripFinished;
        this.utcTimeWhenTripWillBeShortenedIfUnused = utcTimeWhenTripWillBeShortenedIfUnused;
        this.utcTimeUntilProlongingPossible = utcTimeUntilProlongingPossible;
    }

    public DateTime getUtcTimeWhenCarCanBeOpened() {
        return utcTimeWhenCarCanBeOpened;
    }
    public int getReservationUnitInMinutes() {
        return reservationUnitInMinutes;
    }
    public DateTime getUtcTimeUntilRevokePossible() {
        return utcTimeUntilRevokePossible;
    }
    public ReservationShorteningType getShorteningAfterTripFinished() {
        return shorteningAfterTripFinished;
    }
    public DateTime getUtcTimeWhenTripWillBeShortenedIfUnused() {
        return utcTimeWhenTripWillBeShortenedIfUnused;
    }

    public String toString(){
        // The unit comes first, then each value on its own line after "\n"; null fields print as
        // "null".
        StringBuffer sb = new StringBuffer("");
        sb.append("reservationUnitInMinutes=" ).append(reservationUnitInMinutes);
        sb.append("\nutcTimeWhenCarCanBeOpened=" ).append(utcTimeWhenCarCanBeOpened);
        sb.append("\nutcTimeUntilRevokePossible=" ).append(utcTimeUntilRevokePossible);
        sb.append("\nshorteningAfterTripFinished=" ).append(shorteningAfterTripFinished);
        sb.append("\nutcTimeWhenTripWillBeShortenedIfUnused=" ).append(utcTimeWhenTripWillBeShortenedIfUnused);
        sb.append("\nutcTimeUntilProlongingPossible=" ).append(utcTimeUntilProlongingPossible);
        return sb.toString();
    }
    public DateTime getUtcTimeUntilProlongingPossible() {
        return utcTimeUntilProlongingPossible;
    }
}
