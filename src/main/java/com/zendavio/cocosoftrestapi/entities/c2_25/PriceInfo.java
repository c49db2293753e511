/*
 * Describes one price: the total as a DetailedPrice, further PriceDetails, an optional included
 * distance and a flag saying whether the after-tax amount is preferred. getPreferredTotalText uses
 * that flag to choose which total text to return. Fields go into the parcel as total, details,
 * distanceInclusive and then the flag, and are read back in that order.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PriceInfo implements Parcelable, Serializable {

    private DetailedPrice total;
    private PriceDetails details;
    private Integer distanceInclusive;
    private boolean afterTaxPreferred;

    public PriceInfo() {
    }

    protected PriceInfo(Parcel in) {
        this.total = in.readParcelable(DetailedPrice.class.getClassLoader());
        this.details = in.readParcelable(PriceDetails.class.getClassLoader());
        // distanceInclusive is written with writeValue, so a null Integer survives the round trip;
        // here it is read back and cast to Integer.
        this.distanceInclusive = (Integer) in.readValue(Integer.class.getClassLoader());
        this.afterTaxPreferred = in.readByte() != 0;
    }

    public boolean isAfterTaxPreferred() {
        return afterTaxPreferred;
    }

    public PriceDetails getDetails() {
        return details;
    }

    public Integer getDistanceInclusive() {
        return distanceInclusive;
    }

    /**
     * Requires total and the chosen CurrencyValueText to be non-null; with afterTaxPreferred true
     * it returns the after-tax text, otherwise the pre-tax text.
     */
    public String getPreferredTotalText() {
        return afterTaxPreferred? getTotal().getAfterTax().getText() :
                getTotal().getPreTax().getText();
    }

    public DetailedPrice getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.total, flags);
        dest.writeParcelable(this.details, flags);
        dest.writeValue(this.distanceInclusive);
        dest.writeByte(this.afterTaxPreferred ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel source) {
            return new PriceInfo(source);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };
}
