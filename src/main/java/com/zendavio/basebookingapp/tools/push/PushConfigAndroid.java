/*
 * Parcelable carrier for the Android push credentials: a sender id plus the variant id and secret
 * that the request classes join into their Basic authentication header. In this code the fields
 * are set only through CREATOR, and writeToParcel and createFromParcel must keep the same
 * three-string order.
 */
package com.zendavio.basebookingapp.tools.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Android specific configuration objects to setup push notifications
 */
public class PushConfigAndroid implements Parcelable {

    private String senderID;
    private String variantID;
    private String variantSecret;

    public String getSenderID() {
        return senderID;
    }

    public String getVariantID() {
        return variantID;
    }

    public String getVariantSecret() {
        return variantSecret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderID);
        dest.writeString(variantID);
        dest.writeString(variantSecret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PushConfigAndroid> CREATOR
                = new Parcelable.Creator<PushConfigAndroid>() {
            public PushConfigAndroid createFromParcel(Parcel in) {
                PushConfigAndroid var = new PushConfigAndroid();
                // Order must match writeToParcel; because all three are strings, swapping two
                // reads would silently put the secret into the id field.
                var.senderID = in.readString();
                var.variantID = in.readString();
                var.variantSecret = in.readString();

                return var;
            }

            @Override
            public PushConfigAndroid[] newArray(int size) {
                return new PushConfigAndroid[size];
            }
        };
}
