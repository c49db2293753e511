/*
 * Holds booking settings: default booking length, allowed extension lengths as one comma-separated
 * string, show switches, usage-state visibility, per-device-type distance checks and smart access
 * switches. Boolean and Integer getters replace null with a default and store it. Extension values
 * pass through getExtensionValues (split), getExtensionValuesAsList (parse) and
 * getPossibleExtensionValuesAsList (filter by unit). The Parcel constructor reads fields in the
 * order writeToParcel writes them, with the enum as an ordinal and the map through serialization.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.cocosoftrestapi.enums.DeviceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ReservationConfiguration implements Serializable, Parcelable {

    /**
     * Package-private and not final, so code in this package can change the default that
     * getShowPlannedDistance stores on its next null read.
     */
    static boolean DEFAULT_SHOW_PLANNED_DISTANCE = true;
    /**
     * Comma-separated integers; getPossibleExtensionValuesAsList compares them with a unit in
     * minutes.
     */
    private String extensionValues;
    private Integer defaultStandardBookingLengthMinutes;
    private Boolean reservationShowDriver;
    private Boolean reservationShowRemark;
    private Boolean showCategory;
    private Boolean showCustomFields;
    private Boolean showTAN;
    private Boolean showReservationId;
    private Boolean showPlannedDistance;
    private ReservationUsageStateVisibility reservationUsageStateVisibility;
    /**
     * No default; stays null when unconfigured, which getDistanceCheckConfigForDeviceType handles.
     */
    private HashMap<DeviceType,DistanceCheckConfig> distanceChecks;
    private Boolean useSmartAccessGSM;
    private Boolean useSmartAccessBLE;

    /**
     * Both getters default to false, so with neither switch set this returns false and stores
     * false in both fields.
     */
    public Boolean shouldUseSmartAccess() {
        return (getUseSmartAccessGSM() || getUseSmartAccessBLE());
    }

    public ReservationConfiguration() {
    }

    public Integer getDefaultStandardBookingLengthMinutes() {
        if (defaultStandardBookingLengthMinutes == null) {
            defaultStandardBookingLengthMinutes = 60;
        }
        return defaultStandardBookingLengthMinutes;
    }

    /**
     * Only a null string reaches the catch, because split on a non-null string does not throw. The
     * fallback "30,60,120" is not stored and is rebuilt on each call. Parts are not trimmed: "15,
     * 45" gives "15" and " 45", and "" gives one empty part.
     */
    public String[] getExtensionValues() {
        String[] result;
        try {
            result = extensionValues.split(",");
        } catch (Exception ex) {
            result = "30,60,120".split(",");
        }
        return result;
    }

    public Boolean getShowPlannedDistance() {
        if (showPlannedDistance == null) {
            showPlannedDistance = DEFAULT_SHOW_PLANNED_DISTANCE;
        }
        return showPlannedDistance;
    }

    /**
     * Keeps input order and duplicates; parts parseInt rejects are dropped silently. For example,
     * "15, 45" yields [15], because the leading space makes " 45" unparseable.
     */
    public ArrayList<Integer> getExtensionValuesAsList() {
        ArrayList<Integer> result = new ArrayList<>();
        for (String str: getExtensionValues()) {
            try {
                Integer value = Integer.parseInt(str);
                result.add(value);
            } catch (Exception ex) {
                // skip value
            }
        }
        return result;
    }

    /**
     * Pass -1 to skip filtering; a unit of 0 makes % throw ArithmeticException, which is not
     * caught here. Example: defaults [30, 60, 120] with unit 60 give [60, 120].
     */
    public ArrayList<Integer> getPossibleExtensionValuesAsList(int reservationUnitInMinutes) {
        ArrayList<Integer> result = getExtensionValuesAsList();
        if (reservationUnitInMinutes != -1) {
            // keep only values that are a multiple of the reservation unit
            ArrayList<Integer> valuesToBeRemoved  = new ArrayList<>();

            for (Integer i: result) {
                if (i % reservationUnitInMinutes != 0)
                    valuesToBeRemoved.add(i);
            }
            result.removeAll(valuesToBeRemoved);
        }
        return result;
    }

    public Boolean getReservationShowDriver() {
        if (reservationShowDriver == null) {
            reservationShowDriver = true;
        }
        return reservationShowDriver;
    }

    public Boolean getReservationShowRemark() {
        if (reservationShowRemark == null) {
            reservationShowRemark = true;
        }
        return reservationShowRemark;
    }

    public Boolean getShowCustomFields() {
        if (showCustomFields == null) {
            showCustomFields = true;
        }
        return showCustomFields;
    }

    public Boolean getShowReservationId() {
        if (showReservationId  == null) {
            showReservationId = true;
        }
        return showReservationId;
    }

    public Boolean getShowCategory() {
        if (showCategory == null) {
            showCategory = true;
        }
        return showCategory;
    }

    public Boolean getShowTAN() {
        if (showTAN == null) {
            showTAN = true;
        }
        return showTAN;
    }

    public Boolean getUseSmartAccessBLE() {
        if (useSmartAccessBLE == null) {
            useSmartAccessBLE = false;
        }
        return useSmartAccessBLE;
    }

    public Boolean getUseSmartAccessGSM() {
        if (useSmartAccessGSM == null) {
            useSmartAccessGSM = false;
        }
        return useSmartAccessGSM;
    }
    /**
     * Defaults to VisibleInBoth when unset.
     */
    public ReservationUsageStateVisibility getReservationUsageStateVisibility() {
        if (reservationUsageStateVisibility == null) {
            reservationUsageStateVisibility = ReservationUsageStateVisibility.VisibleInBoth;
        }
        return reservationUsageStateVisibility;
    }

    public HashMap<DeviceType, DistanceCheckConfig> getDistanceChecks() {
        return distanceChecks;
    }

    /**
     * Returns null both when no map is configured and when the map has no entry for the device
     * type.
     */
    public DistanceCheckConfig getDistanceCheckConfigForDeviceType(DeviceType deviceType) {
        return distanceChecks != null ? distanceChecks.get(deviceType) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.extensionValues);
        dest.writeValue(this.defaultStandardBookingLengthMinutes);
        dest.writeValue(this.reservationShowDriver);
        dest.writeValue(this.reservationShowRemark);
        dest.writeValue(this.showCategory);
        dest.writeValue(this.showCustomFields);
        dest.writeValue(this.showTAN);
        dest.writeValue(this.showReservationId);
        dest.writeValue(this.showPlannedDistance);
        // Writes the enum as its ordinal with -1 for null. The constructor maps it back through
        // values(), so both sides need the same constant order.
        dest.writeInt(this.reservationUsageStateVisibility == null ? -1 : this.reservationUsageStateVisibility.ordinal());
        // The map goes through Java serialization, so its keys and values must be serializable at
        // runtime or writing fails.
        dest.writeSerializable(this.distanceChecks);
        dest.writeValue(this.useSmartAccessGSM);
        dest.writeValue(this.useSmartAccessBLE);
    }

    public static final Parcelable.Creator<ReservationConfiguration> CREATOR = new Parcelable.Creator<ReservationConfiguration>() {
        @Override
        public ReservationConfiguration createFromParcel(Parcel source) {
            return new ReservationConfiguration(source);
        }

        @Override
        public ReservationConfiguration[] newArray(int size) {
            return new ReservationConfiguration[size];
        }
    };

    /**
     * Reads fields in exactly writeToParcel's order; the enum and the map need the special
     * decoding below.
     */
    protected ReservationConfiguration(Parcel in) {
        this.extensionValues = in.readString();
        this.defaultStandardBookingLengthMinutes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.reservationShowDriver = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.reservationShowRemark = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showCategory = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showCustomFields = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showTAN = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showReservationId = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showPlannedDistance = (Boolean) in.readValue(Boolean.class.getClassLoader());
        int tmpReservationUsageStateVisibility = in.readInt();
        this.reservationUsageStateVisibility = tmpReservationUsageStateVisibility == -1 ? null : ReservationUsageStateVisibility.values()[tmpReservationUsageStateVisibility];
        // Unchecked raw cast; the map's element types are not verified here.
        this.distanceChecks = (HashMap) in.readSerializable();
        this.useSmartAccessGSM = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.useSmartAccessBLE = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
