/*
 * Groups three CurrencyValueText amounts (before tax, after tax and the tax itself) and passes
 * them through a parcel as nested parcelables. writeToParcel and the Parcel constructor walk the
 * fields in the same order, preTax, afterTax, tax, so changing one order without the other would
 * swap the amounts.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DetailedPrice implements Parcelable, Serializable {

    private CurrencyValueText preTax;
    private CurrencyValueText afterTax;
    private CurrencyValueText tax;

    public DetailedPrice() {
    }

    /**
     * Each nested value is read with the CurrencyValueText class loader so its CREATOR can be
     * found; a field written as null reads back as null.
     */
    protected DetailedPrice(Parcel in) {
        this.preTax = in.readParcelable(CurrencyValueText.class.getClassLoader());
        this.afterTax = in.readParcelable(CurrencyValueText.class.getClassLoader());
        this.tax = in.readParcelable(CurrencyValueText.class.getClassLoader());
    }

    public CurrencyValueText getAfterTax() {
        return afterTax;
    }

    public CurrencyValueText getTax() {
        return tax;
    }

    public CurrencyValueText getPreTax() {
        return preTax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.preTax, flags);
        dest.writeParcelable(this.afterTax, flags);
        dest.writeParcelable(this.tax, flags);
    }

    public static final Parcelable.Creator<DetailedPrice> CREATOR = new Parcelable.Creator<DetailedPrice>() {
        @Override
        public DetailedPrice createFromParcel(Parcel source) {
            return new DetailedPrice(source);
        }

        @Override
        public DetailedPrice[] newArray(int size) {
            return new DetailedPrice[size];
        }
    };
}
