/*
 * Pairs a display text with its numeric amount and carries both through an Android parcel: the
 * text is written first, then the value, and the creator reads them back in that same order.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CurrencyValueText implements Parcelable, Serializable {

    private String text;
    private double value;

    public String getText(){
        return text;
    }

    public double getValue(){
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeDouble(this.value);
    }

    /**
     * The class has only the implicit no-argument constructor, so the creator builds an empty
     * instance and fills its private fields directly from the parcel.
     */
    public static final Parcelable.Creator<CurrencyValueText> CREATOR = new Parcelable.Creator<CurrencyValueText>() {
        @Override
        public CurrencyValueText createFromParcel(Parcel source) {
            CurrencyValueText cvt = new CurrencyValueText();
            cvt.text = source.readString();
            cvt.value = source.readDouble();
            return cvt;
        }

        @Override
        public CurrencyValueText[] newArray(int size) {
            return new CurrencyValueText[size];
        }
    };
}
