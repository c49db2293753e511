/*
 * Holds one onboarding step and its status, and parcels both enums as ints. The writer and the
 * Parcel constructor must keep the same order: type first, then status.
 */
package com.zendavio.basebookingapp.tools.onboarding.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.basebookingapp.tools.onboarding.enums.Status;
import com.zendavio.basebookingapp.tools.onboarding.enums.StepType;

public class StepStatus implements Parcelable {

    private StepType type;
    private Status status;

    public StepType getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public StepStatus() {
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("StepStatus{");
        sb.append("type=").append(type);
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each enum is written as its ordinal, with -1 standing for null. For example, idCheck is
        // written as 1 and read back as StepType.values()[1]. Reordering or inserting constants
        // therefore changes what a parceled int means.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.status != null ? this.status.ordinal() : -1);
    }

    protected StepStatus(Parcel in) {
        int tmpType = in.readInt();
        // The -1 check must match the writer's null marker, or values()[-1] would throw.
        this.type = tmpType == -1 ? null : StepType.values()[tmpType];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<StepStatus> CREATOR = new Parcelable.Creator<StepStatus>() {
        @Override
        public StepStatus createFromParcel(Parcel source) {
            return new StepStatus(source);
        }

        @Override
        public StepStatus[] newArray(int size) {
            return new StepStatus[size];
        }
    };
}
