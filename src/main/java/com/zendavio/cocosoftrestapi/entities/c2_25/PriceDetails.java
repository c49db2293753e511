/*
 * Can travel either way: Java serialization takes the three fields as they are. The Parcel path
 * writes each DetailedPrice with its class name and reads it back through CREATOR.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Breakdown of a price into its distance, time and fee parts.
 */
public class PriceDetails implements Parcelable, Serializable {

    private DetailedPrice distance;
    private DetailedPrice time;
    private DetailedPrice fee;

    public PriceDetails() {
    }

    protected PriceDetails(Parcel in) {
        // The class loader lets readParcelable find DetailedPrice's creator. A part written as
        // null comes back as null.
        this.distance = in.readParcelable(DetailedPrice.class.getClassLoader());
        this.time = in.readParcelable(DetailedPrice.class.getClassLoader());
        this.fee = in.readParcelable(DetailedPrice.class.getClassLoader());
    }

    public DetailedPrice getDistance() {
        return distance;
    }

    public DetailedPrice getTime() {
        return time;
    }

    public DetailedPrice getFee() {
        return fee;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them: distance, time, fee.
        dest.writeParcelable(this.distance, flags);
        dest.writeParcelable(this.time, flags);
        dest.writeParcelable(this.fee, flags);
    }

    /**
     * Android finds this creator by the name CREATOR through reflection, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<PriceDetails> CREATOR = new Parcelable.Creator<PriceDetails>() {
        @Override
        public PriceDetails createFromParcel(Parcel source) {
            return new PriceDetails(source);
        }

        @Override
        public PriceDetails[] newArray(int size) {
            return new PriceDetails[size];
        }
    };
}
