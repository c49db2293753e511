/*
 * Holds two optional analytics switches, one for Crashlytics and one for whether the user may
 * toggle analytics. Each is treated as true when absent. Parceling keeps a null flag null until a
 * getter has run.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AnalyticsConfiguration implements Serializable, Parcelable {

    private Boolean enableCrashlytics;
    private Boolean userCanToogleAnalytics;

    public Boolean getEnableCrashlytics() {
        // A missing value defaults to true and is stored, so later parcels carry true rather than
        // null.
        if (enableCrashlytics == null) {
            enableCrashlytics = true;
        }
        return enableCrashlytics;
    }

    public Boolean getUserCanToogleAnalytics() {
        if (userCanToogleAnalytics == null) {
            userCanToogleAnalytics = true;
        }
        return userCanToogleAnalytics;
    }

    public AnalyticsConfiguration() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null distinct from false. An unset flag therefore stays unset after a
        // round trip, as long as its getter has not run.
        dest.writeValue(this.enableCrashlytics);
        dest.writeValue(this.userCanToogleAnalytics);
    }

    protected AnalyticsConfiguration(Parcel in) {
        this.enableCrashlytics = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.userCanToogleAnalytics = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnalyticsConfiguration> CREATOR = new Parcelable.Creator<AnalyticsConfiguration>() {
        @Override
        public AnalyticsConfiguration createFromParcel(Parcel source) {
            return new AnalyticsConfiguration(source);
        }

        @Override
        public AnalyticsConfiguration[] newArray(int size) {
            return new AnalyticsConfiguration[size];
        }
    };
}
