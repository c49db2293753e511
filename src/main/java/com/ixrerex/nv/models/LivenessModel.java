/*
 * Adds a nullable liveness flag to the parent document data and carries it through parceling:
 * writeToParcel appends the flag after the parent's fields, and the Parcel constructor reads it
 * back in the same order, so the two must stay in step.
 */
package com.ixrerex.nv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrerex.commons.PersistWith;
import com.ixrerex.core.mvp.model.StaticModel;
import com.ixrerex.nv.NetverifyDocumentData;

@PersistWith("LivenessModel")
public class LivenessModel extends NetverifyDocumentData implements StaticModel {

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<LivenessModel> CREATOR = new Parcelable.Creator<LivenessModel>() {

        @Override
        public LivenessModel[] newArray(int size) {
            return new LivenessModel[size];
        }

        @Override
        public LivenessModel createFromParcel(Parcel source) {
            return new LivenessModel(source);
        }
    };

    /**
     * Null means no result was set, which stays distinct from false because writeValue and
     * readValue carry a null Boolean through the Parcel.
     */
    private Boolean livenessDetected = null;

    public LivenessModel() {
        super();
    }

    /**
     * Reads what the parent constructor reads, then the liveness result (null if none was
     * written).
     */
    public LivenessModel(Parcel in) {
        super(in);
        livenessDetected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(livenessDetected);
    }

    public Boolean getLivenessDetected() {
        return livenessDetected;
    }

    public void setLivenessDetected(Boolean livenessDetected) {
        this.livenessDetected = livenessDetected;
    }

}
