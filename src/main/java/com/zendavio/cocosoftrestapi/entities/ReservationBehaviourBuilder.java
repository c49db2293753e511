/*
 * Collects the six ReservationBehaviour values through chained setters that each return this;
 * createReservationBehaviour passes the current values to the constructor. Unset fields stay null
 * and the unit stays 0. For example, new
 * ReservationBehaviourBuilder().setReservationUnitInMinutes(15).createReservationBehaviour()
 * yields unit 15 with every time null. Each create call builds a new object from the current
 * state, so one builder can produce several.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.ReservationShorteningType;

import org.joda.time.DateTime;

public class ReservationBehaviourBuilder {

    private DateTime utcTimeWhenCarCanBeOpened ;
    private int reservationUnitInMinutes;
    private DateTime utcTimeUntilRevokePossible;
    private ReservationShorteningType shorteningAfterTripFinished;
    private DateTime utcTimeWhenTripWillBeShortenedIfUnused;
    private DateTime utcTimeUntilProlongingPossible;


    public ReservationBehaviourBuilder setUtcTimeWhenCarCanBeOpened(DateTime utcTimeWhenCarCanBeOpened) {
        this.utcTimeWhenCarCanBeOpened = utcTimeWhenCarCanBeOpened;
        return this;
    }

    public ReservationBehaviourBuilder setReservationUnitInMinutes(int reservationUnitInMinutes) {
        this.reservationUnitInMinutes = reservationUnitInMinutes;
        return this;
    }

    public ReservationBehaviourBuilder setUtcTimeUntilRevokePossible(DateTime utcTimeUntilRevokePossible) {
        this.utcTimeUntilRevokePossible = utcTimeUntilRevokePossible;
        return this;
    }

    public ReservationBehaviourBuilder setShorteningAfterTripFinished(ReservationShorteningType shorteningAfterTripFinished) {
        this.shorteningAfterTripFinished = shorteningAfterTripFinished;
        return this;
    }

    public ReservationBehaviourBuilder setUtcTimeWhenTripWillBeShortenedIfUnused(DateTime utcTimeWhenTripWillBeShortenedIfUnused) {
        this.utcTimeWhenTripWillBeShortenedIfUnused = utcTimeWhenTripWillBeShortenedIfUnused;
        return this;
    }

    public ReservationBehaviourBuilder setUtcTimeUntilProlongingPossible(DateTime utcTimeUntilProlongingPossible) {
        this.utcTimeUntilProlongingPossible = utcTimeUntilProlongingPossible;
        return this;
    }

    public ReservationBehaviour createReservationBehaviour() {
        // Positional call with four DateTime arguments: swapping two still compiles and puts times
        // in the wrong fields, so this order must stay in step with the constructor.
        return new ReservationBehaviour(utcTimeWhenCarCanBeOpened, reservationUnitInMinutes, utcTimeUntilRevokePossible, shorteningAfterTripFinished, utcTimeWhenTripWillBeShortenedIfUnused, utcTimeUntilProlongingPossible);
    }
}
