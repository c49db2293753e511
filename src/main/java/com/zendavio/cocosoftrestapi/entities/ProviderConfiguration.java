/*
 * Serializable provider settings: name, currency symbol, free-floating mode, reservation
 * parameters, custom fields, versions, contact data, reservation details, global settings and
 * total item counts. Two getters create a default on first use when their value is absent and
 * store it. isMixedFleet derives a yes-or-no answer from the total item counts.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.entities.c2_29.TotalItemCount;
import com.zendavio.cocosoftrestapi.enums.FreeFloatingMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ProviderConfiguration implements Serializable {

    private static final long serialVersionUID = 4437459310745609936L;

    private String name;

    private String currencySymbol;

    private FreeFloatingMode freeFloatingMode;

    private ReservationParameter reservationParameter;

    private ArrayList<CustomField> customFields;

    private Versions versions;

    private ContactInformation contactInformation;

    private ReservationDetails reservationDetails;

    private Map<String, String> globalSettings;

    private TotalItemCount totalItemCount;

    public String getName() {
        return name;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public FreeFloatingMode getFreeFloatingMode() {
        return freeFloatingMode;
    }

    public ReservationParameter getReservationParameter() {
        return reservationParameter;
    }

    public ArrayList<CustomField> getCustomFields() {
        return customFields;
    }

    public Map<String, String> getGlobalSettings() {
        return globalSettings;
    }

    /**
     * When versions is absent, a Versions("2.23", "") default is created once and kept, so callers
     * never get null.
     */
    public Versions getVersions() {
        if (versions == null) {
            versions = new Versions("2.23", "");
        }
        return versions;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    /**
     * Creates an empty ReservationDetails on first access when none was given, and reuses it
     * afterwards.
     */
    public ReservationDetails getReservationDetails() {
        if (reservationDetails == null) {
            reservationDetails = new ReservationDetails();
        }
        return reservationDetails;
    }

    public TotalItemCount getTotalItemCount() {
        return totalItemCount;
    }

    public boolean isMixedFleet(){
        // True only when counts exist and both kinds are present; ev 3 with notEv 5 gives true,
        // while ev 0 with notEv 5, or a null totalItemCount, gives false.
        return totalItemCount != null && totalItemCount.getEv() > 0 && totalItemCount.getNotEv() > 0;
    }
}
