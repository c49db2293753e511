/*
 * Carries no data; only whether a configuration holds an instance matters. It still implements
 * Serializable and Parcelable so that it can be written and read along with the object that
 * contains it.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Marks a runtime configuration that offers the instant trial login: only its presence is read
 * (AbstractWebserviceActivity.isInstantTrialLogin), so it carries no values.
 */
@SuppressWarnings("serial")
public class DemoCredentials implements Serializable, Parcelable {

    public DemoCredentials() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DemoCredentials(Parcel in) {
    }

    public static final Parcelable.Creator<DemoCredentials> CREATOR = new Parcelable.Creator<DemoCredentials>() {
        @Override
        public DemoCredentials createFromParcel(Parcel source) {
            return new DemoCredentials(source);
        }

        @Override
        public DemoCredentials[] newArray(int size) {
            return new DemoCredentials[size];
        }
    };
}
