/*
 * Records where a failed broker call went (URL and HTTP method name) together with the Volley
 * error that ended it. BrokerRequest.deliverError fills it in and attaches it to a BrokerError.
 * Parceling writes the error as a Serializable followed by the two strings, and the Parcel
 * constructor reads them back in that order.
 */
package com.zendavio.basebookingapp.tools.onboarding.errors;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;

public class AdditionalBrokerErrorData implements Parcelable {

    /**
     * After a parcel round trip this holds a copy, not the original instance, and any network
     * response is gone.
     */
    private VolleyError volleyError;
    private String url;
    private String method;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AdditionalBrokerErrorData{");
        sb.append("volleyError=").append(volleyError);
        sb.append(", url='").append(url).append('\'');
        sb.append(", method='").append(method).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public AdditionalBrokerErrorData(String url, String method, VolleyError volleyError) {
        this.url = url;
        this.method = method;
        this.volleyError = volleyError;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the Volley error without its network response; the read side casts back,
        // so it must stay serializable.
        VolleyError parceledError = this.volleyError;
        // The copy is only made when there is a network response to drop. A null error or one
        // without a response is written as it is.
        if (parceledError != null && parceledError.networkResponse != null) {
            // The replacement keeps the original message and cause.
            parceledError = new VolleyError(this.volleyError.getMessage(), this.volleyError.getCause());
            // Copies the stack trace so the rebuilt error still points at where the original
            // failure was raised.
            parceledError.setStackTrace(this.volleyError.getStackTrace());
        }
        dest.writeSerializable(parceledError);
        dest.writeString(this.url);
        dest.writeString(this.method);
    }

    protected AdditionalBrokerErrorData(Parcel in) {
        // A null written by the writer comes back as null here, and the cast is still valid for
        // it.
        this.volleyError = (VolleyError) in.readSerializable();
        this.url = in.readString();
        this.method = in.readString();
    }

    public static final Parcelable.Creator<AdditionalBrokerErrorData> CREATOR = new Parcelable.Creator<AdditionalBrokerErrorData>() {
        @Override
        public AdditionalBrokerErrorData createFromParcel(Parcel source) {
            return new AdditionalBrokerErrorData(source);
        }

        @Override
        public AdditionalBrokerErrorData[] newArray(int size) {
            return new AdditionalBrokerErrorData[size];
        }
    };
}
