/*
 * BrokerError for HTTP 422 answers, adding the list of per-field errors.
 * BrokerRequest.deliverError parses the body into this class when the status is 422. Parceling
 * writes the inherited code, message and extra data first, then the typed list of FieldError.
 */
package com.zendavio.basebookingapp.tools.onboarding.errors;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ValidationError extends BrokerError implements Parcelable {

    //{"message":"Server Validation Error","errors":[{"path":"emailAddress","message":"ungültige e-mail"}],"code":422}

    private ArrayList<FieldError> errors;

    public ArrayList<FieldError> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        // Prints only the field errors, not the inherited code or message.
        final StringBuffer sb = new StringBuffer("");
        sb.append("errors=").append(errors);
        return sb.toString();
    }

    public ValidationError() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, so the Parcel constructor can call super(in) before
        // reading the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.errors);
    }

    protected ValidationError(Parcel in) {
        super(in);
        // Reads the list with FieldError.CREATOR, matching writeTypedList on the write side.
        this.errors = in.createTypedArrayList(FieldError.CREATOR);
    }

    /**
     * Hides BrokerError.CREATOR, so parcels written by this class are read back as
     * ValidationError.
     */
    public static final Parcelable.Creator<ValidationError> CREATOR = new Parcelable.Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel(Parcel source) {
            return new ValidationError(source);
        }

        @Override
        public ValidationError[] newArray(int size) {
            return new ValidationError[size];
        }
    };
}
