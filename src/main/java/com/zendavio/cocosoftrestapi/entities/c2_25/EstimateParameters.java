/*
 * Holds the inputs of a price estimate (insurance flag, distance, customer id and a from/until
 * time range) and writes them to a parcel. The boolean travels as a byte and each date as its
 * millisecond time, with -1 standing for a missing date; the Parcel constructor must read exactly
 * the order that writeToParcel writes.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class EstimateParameters implements Parcelable, Serializable {

    private boolean insurance;
    private int distance;
    private int customerId;
    private Date from;
    private Date until;

    public EstimateParameters() {
    }

    protected EstimateParameters(Parcel in) {
        // Any non-zero byte counts as true, matching the 1 or 0 written for insurance.
        this.insurance = in.readByte() != 0;
        this.distance = in.readInt();
        this.customerId = in.readInt();
        long tmpFrom = in.readLong();
        // -1 is the marker that writeToParcel uses for a null date, so it maps back to null here;
        // any other value, e.g. 0, becomes a Date at that many milliseconds since the epoch.
        this.from = tmpFrom == -1 ? null : new Date(tmpFrom);
        long tmpUntil = in.readLong();
        this.until = tmpUntil == -1 ? null : new Date(tmpUntil);
    }

    public int getDistance() {
        return distance;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Date getFrom() {
        return from;
    }

    public boolean isInsurance() {
        return insurance;
    }

    public Date getUntil() {
        return until;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.insurance ? (byte) 1 : (byte) 0);
        dest.writeInt(this.distance);
        dest.writeInt(this.customerId);
        dest.writeLong(this.from != null ? this.from.getTime() : -1);
        dest.writeLong(this.until != null ? this.until.getTime() : -1);
    }

    public static final Parcelable.Creator<EstimateParameters> CREATOR = new Parcelable.Creator<EstimateParameters>() {
        @Override
        public EstimateParameters createFromParcel(Parcel source) {
            return new EstimateParameters(source);
        }

        @Override
        public EstimateParameters[] newArray(int size) {
            return new EstimateParameters[size];
        }
    };
}
