/*
 * Carries a card token and the card holder's name as two strings through an Android Parcel.
 * CREATOR rebuilds the object by reading the strings in the order writeToParcel wrote them.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class StripePayload implements Parcelable {

    // "value":"<card token>","owner":"<card holder>"
    private String value;
    private String owner;

    public StripePayload(String value, String owner) {
        this.value = value;
        this.owner = owner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.owner);
    }

    /**
     * The read order must mirror writeToParcel: value first, then owner. Swapping either side
     * would put the holder's name into value.
     */
    protected StripePayload(Parcel in) {
        this.value = in.readString();
        this.owner = in.readString();
    }

    public static final Parcelable.Creator<StripePayload> CREATOR = new Parcelable.Creator<StripePayload>() {
        @Override
        public StripePayload createFromParcel(Parcel source) {
            return new StripePayload(source);
        }

        @Override
        public StripePayload[] newArray(int size) {
            return new StripePayload[size];
        }
    };
}
