/*
 * Wraps one token string so it can travel through an Android Parcel. writeToParcel writes the
 * single string, and CREATOR rebuilds the object through the Parcel constructor, which reads that
 * string back.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class IxrerexPayload implements Parcelable {

    // {"value":"<token>"}

    private String value;

    public IxrerexPayload(String token) {
        value = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    /**
     * Leaves value null. writeString and readString carry a null through the parcel unchanged.
     */
    public IxrerexPayload() {
    }

    protected IxrerexPayload(Parcel in) {
        this.value = in.readString();
    }

    public static final Parcelable.Creator<IxrerexPayload> CREATOR = new Parcelable.Creator<IxrerexPayload>() {
        @Override
        public IxrerexPayload createFromParcel(Parcel source) {
            return new IxrerexPayload(source);
        }

        @Override
        public IxrerexPayload[] newArray(int size) {
            return new IxrerexPayload[size];
        }
    };
}
