/*
 * Carries a reservation, a SendVCSForReservationActivity.Command and a list of question
 * definitions together as one Serializable object. Only the reservation can be replaced after
 * construction; the command and the list reference are set only by the constructor.
 */
package com.zendavio.basebookingapp.tools;

import com.zendavio.basebookingapp.activities.SendVCSForReservationActivity;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.Reservation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this object succeeds only if Reservation, the Command and
 * QuestionDefinition are serializable as well.
 */
public class QuestionActivityDataWrapper implements Serializable{

    private Reservation reservation;
    private SendVCSForReservationActivity.Command command;
    private ArrayList<QuestionDefinition> questionDefinitionArrayList;


    public QuestionActivityDataWrapper(Reservation reservation, SendVCSForReservationActivity.Command command,ArrayList<QuestionDefinition> questionDefinitionArrayList) {
        this.reservation                = reservation;
        this.command                    = command;
        this.questionDefinitionArrayList= questionDefinitionArrayList;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public ArrayList<QuestionDefinition> getQuestionDefinitionArrayList() {
        return questionDefinitionArrayList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QuestionActivityDataWrapper that = (QuestionActivityDataWrapper) o;
        // Equality and hashCode use only the reservation, which therefore must be non-null;
        // wrappers that differ only in command or questions count as equal.
        return reservation.equals(that.reservation);
    }

    @Override
    public int hashCode() {
        return reservation.hashCode();
    }

    public SendVCSForReservationActivity.Command getCommand() {
        return command;
    }
}
