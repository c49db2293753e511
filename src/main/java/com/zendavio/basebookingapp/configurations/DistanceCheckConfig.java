/*
 * Configures a location distance check. It combines a maximum distance with a map from each
 * situation (permission missing, location service off, position unknown, too far away) to a
 * consequence: none, ask a question, or deny. It is Serializable and Parcelable. The parcel holds
 * the distance as an int followed by the whole map as a Serializable.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("serial")
public class DistanceCheckConfig implements Serializable, Parcelable {

    public enum Consequence{
        None,
        Question,
        Deny
    }

    public enum Case{
        PermissionMissing,
        LocationServiceOff,
        PositionUnknown,
        PositionKnownButTooFarAway;
    }

    /**
     * Stays 0 when built with the no-argument constructor.
     */
    private int maxDistance;
    private HashMap<Case,Consequence> cases;

    public DistanceCheckConfig() {
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public HashMap<Case, Consequence> getCases() {
        return cases;
    }

    /**
     * Returns null both when no map is configured and when the case has no entry. Callers must
     * handle null separately from None.
     */
    public Consequence getConsequenceForCase(Case c) {
        if (cases != null) {
            return cases.get(c);
        }
        return null;
    }

    public DistanceCheckConfig(int maxDistance, HashMap<Case,Consequence> cases) {

        this.maxDistance = maxDistance;
        this.cases = cases;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxDistance);
        // The map is parceled as a single Serializable. The enum keys and values inside it travel
        // by their Java serialization, not by ordinal.
        dest.writeSerializable(this.cases);
    }

    protected DistanceCheckConfig(Parcel in) {
        this.maxDistance = in.readInt();
        this.cases = (HashMap<Case,Consequence>) in.readSerializable();
    }

    public static final Parcelable.Creator<DistanceCheckConfig> CREATOR = new Parcelable.Creator<DistanceCheckConfig>() {
        @Override
        public DistanceCheckConfig createFromParcel(Parcel source) {
            return new DistanceCheckConfig(source);
        }

        @Override
        public DistanceCheckConfig[] newArray(int size) {
            return new DistanceCheckConfig[size];
        }
    };
}
