/*
 * Holds the three Cloudinary account values with getters only and no setters, so the values arrive
 * through serialization or the Parcel constructor. The class travels both as Serializable and as
 * Parcelable. areValid tells whether all three values can be used.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Cloudinary account of the runtime configuration; the image uploads build their Cloudinary
 * client from it.
 */
@SuppressWarnings("serial")
public class CloudinaryCredentials implements Serializable, Parcelable {

    private String cloudName;
    private String apiKey;
    private String apiSecret;

    /**
     * A bare instance has all three values null and is not valid.
     */
    public CloudinaryCredentials() {
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    /**
     * All three values are needed for a signed upload; none may be null or empty.
     */
    public boolean areValid() {
        // An empty string fails just like null: a cloud name and key together with an empty secret
        // give false.
        return cloudName != null && !cloudName.isEmpty()
                && apiKey != null && !apiKey.isEmpty()
                && apiSecret != null && !apiSecret.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor; keep both in sync.
        dest.writeString(this.cloudName);
        dest.writeString(this.apiKey);
        dest.writeString(this.apiSecret);
    }

    protected CloudinaryCredentials(Parcel in) {
        // Reads in the order writeToParcel wrote; a null written by writeString comes back as null
        // from readString.
        this.cloudName = in.readString();
        this.apiKey = in.readString();
        this.apiSecret = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel uses the Parcel constructor and newArray serves
     * typed arrays.
     */
    public static final Parcelable.Creator<CloudinaryCredentials> CREATOR = new Parcelable.Creator<CloudinaryCredentials>() {
        @Override
        public CloudinaryCredentials createFromParcel(Parcel source) {
            return new CloudinaryCredentials(source);
        }

        @Override
        public CloudinaryCredentials[] newArray(int size) {
            return new CloudinaryCredentials[size];
        }
    };
}
