/*
 * Error returned by the onboarding broker: an optional numeric code, a message, and the request
 * context attached by BrokerRequest. BrokerRequest.deliverError fills the code and message from
 * the JSON error body through Gson. It then attaches AdditionalBrokerErrorData before handing the
 * error on. ValidationError extends this class and parcels these fields first.
 */
package com.zendavio.basebookingapp.tools.onboarding.errors;

import android.os.Parcel;
import android.os.Parcelable;

public class BrokerError implements Parcelable {

    private Integer code;
    private String message;

    private AdditionalBrokerErrorData additionalBrokerErrorData;

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }

    public BrokerError() {
    }

    public void setAdditionalBrokerErrorData(AdditionalBrokerErrorData additionalBrokerErrorData) {
        this.additionalBrokerErrorData = additionalBrokerErrorData;
    }

    public AdditionalBrokerErrorData getAdditionalBrokerErrorData() {
        return additionalBrokerErrorData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeInt so that a null code survives the round trip. The
        // reader casts the result back to Integer.
        dest.writeValue(this.code);
        dest.writeString(this.message);
        // The nested data is parceled with its class name, so the reader must supply a class
        // loader that can find AdditionalBrokerErrorData.
        dest.writeParcelable(this.additionalBrokerErrorData, flags);
    }

    protected BrokerError(Parcel in) {
        this.code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.additionalBrokerErrorData = in.readParcelable(AdditionalBrokerErrorData.class.getClassLoader());
    }

    public static final Parcelable.Creator<BrokerError> CREATOR = new Parcelable.Creator<BrokerError>() {
        @Override
        public BrokerError createFromParcel(Parcel source) {
            return new BrokerError(source);
        }

        @Override
        public BrokerError[] newArray(int size) {
            return new BrokerError[size];
        }
    };
}
