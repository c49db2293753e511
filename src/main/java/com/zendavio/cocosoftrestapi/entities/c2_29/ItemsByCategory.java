/*
 * Holds five integer counts for one category: the category value plus available and total counts,
 * each split into Ev and NotEv. It can be serialized or sent through an Android Parcel. The fields
 * have only getters, so within this class they get values only when read back from a Parcel.
 */
package com.zendavio.cocosoftrestapi.entities.c2_29;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ItemsByCategory implements Serializable, Parcelable {
    private int category;
    private int availableNotEv;
    private int availableEv;
    private int totalNotEv;
    private int totalEv;

    public int getCategory() {
        return category;
    }

    public int getAvailableNotEv() {
        return availableNotEv;
    }

    public int getAvailableEv() {
        return availableEv;
    }

    public int getTotalNotEv() {
        return totalNotEv;
    }

    public int getTotalEv() {
        return totalEv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so these writes must stay in the same order as the reads in
        // the Parcel constructor; swapping two writes would, for example, swap availableEv and
        // totalEv on the reading side.
        dest.writeInt(this.category);
        dest.writeInt(this.availableNotEv);
        dest.writeInt(this.availableEv);
        dest.writeInt(this.totalNotEv);
        dest.writeInt(this.totalEv);
    }

    /**
     * Leaves every count at 0.
     */
    public ItemsByCategory() {
    }

    protected ItemsByCategory(Parcel in) {
        this.category = in.readInt();
        this.availableNotEv = in.readInt();
        this.availableEv = in.readInt();
        this.totalNotEv = in.readInt();
        this.totalEv = in.readInt();
    }

    public static final Parcelable.Creator<ItemsByCategory> CREATOR = new Parcelable.Creator<ItemsByCategory>() {
        @Override
        public ItemsByCategory createFromParcel(Parcel source) {
            return new ItemsByCategory(source);
        }

        @Override
        public ItemsByCategory[] newArray(int size) {
            return new ItemsByCategory[size];
        }
    };
}
