/*
 * Holds one ArcGIS suggestion, filled by Gson from a suggest response or restored from a Parcel.
 * equals and hashCode use only text and magicKey, so suggestions that differ only in isCollection
 * are equal.
 */
package com.zendavio.basebookingapp.tools.arcgis_api;

import android.os.Parcel;
import android.os.Parcelable;

public class ARCSuggestion implements Parcelable {
    public String text;
    public String magicKey;
    public boolean isCollection;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order text, magicKey, isCollection must match the reads in the Parcel constructor.
        dest.writeString(this.text);
        dest.writeString(this.magicKey);
        dest.writeByte(this.isCollection ? (byte) 1 : (byte) 0);
    }

    public ARCSuggestion() {
    }

    protected ARCSuggestion(Parcel in) {
        this.text = in.readString();
        this.magicKey = in.readString();
        this.isCollection = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ARCSuggestion> CREATOR = new Parcelable.Creator<ARCSuggestion>() {
        @Override
        public ARCSuggestion createFromParcel(Parcel source) {
            return new ARCSuggestion(source);
        }

        @Override
        public ARCSuggestion[] newArray(int size) {
            return new ARCSuggestion[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ARCSuggestion that = (ARCSuggestion) o;

        // Two null texts match, and a null text never matches a non-null one.
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return magicKey != null ? magicKey.equals(that.magicKey) : that.magicKey == null;

    }

    @Override
    public int hashCode() {
        // Nulls count as 0: with text null and magicKey null the hash is 31*0+0 = 0.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (magicKey != null ? magicKey.hashCode() : 0);
        return result;
    }
}
