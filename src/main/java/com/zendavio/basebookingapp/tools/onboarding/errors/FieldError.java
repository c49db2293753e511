/*
 * One entry of a validation error's errors array: the field it concerns and the server's message.
 * The field travels through the parcel as a BasicDataPath ordinal, and the message as a string.
 */
package com.zendavio.basebookingapp.tools.onboarding.errors;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldError implements Parcelable {

    //{"path":"firstName","message":"Wert fehlt"}

    private BasicDataPath path;
    private String message;

    public BasicDataPath getPath() {
        return path;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a missing path. For example, lastName is written as 1 and read back as
        // BasicDataPath.values()[1].
        dest.writeInt(this.path == null ? -1 : this.path.ordinal());
        dest.writeString(this.message);
    }

    public FieldError() {
    }

    protected FieldError(Parcel in) {
        int tmpPath = in.readInt();
        // The reader must use the same -1 marker as the writer.
        this.path = tmpPath == -1 ? null : BasicDataPath.values()[tmpPath];
        this.message = in.readString();
    }

    public static final Parcelable.Creator<FieldError> CREATOR = new Parcelable.Creator<FieldError>() {
        @Override
        public FieldError createFromParcel(Parcel source) {
            return new FieldError(source);
        }

        @Override
        public FieldError[] newArray(int size) {
            return new FieldError[size];
        }
    };
}
