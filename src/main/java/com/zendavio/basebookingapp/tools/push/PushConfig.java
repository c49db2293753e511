/*
 * Holds the push server base URL and the nested Android credentials, and lets both cross component
 * boundaries as a Parcelable. The creator reads the fields back in exactly the order writeToParcel
 * writes them.
 */
package com.zendavio.basebookingapp.tools.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Configuration object to setup push notifications
 */

public class PushConfig implements Parcelable {

    /**
     * The request classes append their paths directly to this value, so it must end with a slash,
     * e.g. a base ending in "push/" plus "rest/registry/device".
     */
    private String pushServerURL;
    private PushConfigAndroid android;

    public String getPushServerURL() {
        return pushServerURL;
    }

    public PushConfigAndroid getAndroid() {
        return android;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pushServerURL);
        dest.writeParcelable(android, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PushConfig> CREATOR
                = new Parcelable.Creator<PushConfig>() {
            public PushConfig createFromParcel(Parcel in) {
                PushConfig var = new PushConfig();
                var.pushServerURL = in.readString();
                // A null android written by writeParcelable reads back as null.
                var.android = in.readParcelable(PushConfigAndroid.class.getClassLoader());

                return var;
            }

            @Override
            public PushConfig[] newArray(int size) {
                return new PushConfig[size];
            }
        };

}
