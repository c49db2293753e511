/*
 * Carries the parameters of an estimate together with one PriceInfo per category id, and moves
 * both through a parcel. The map is flattened as its size followed by key/value pairs, with keys
 * written via writeValue and values as parcelables, and the Parcel constructor rebuilds it in that
 * order. Callers look up one category through getPriceInfoForCategoryId or take the whole map.
 */
package com.zendavio.cocosoftrestapi.entities.c2_25;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EstimateResult implements Parcelable, Serializable {

    private EstimateParameters parameters;
    private Map<Integer, PriceInfo> estimatesPerCategory;

    public EstimateResult() {
    }

    protected EstimateResult(Parcel in) {
        this.parameters = in.readParcelable(EstimateParameters.class.getClassLoader());
        // The count written first drives the loop; for a map written as null it is 0, so after a
        // round trip the map is an empty HashMap rather than null.
        int estimatesPerCategorySize = in.readInt();
        this.estimatesPerCategory = new HashMap<>(estimatesPerCategorySize);
        for (int i = 0; i < estimatesPerCategorySize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            PriceInfo value = in.readParcelable(PriceInfo.class.getClassLoader());
            estimatesPerCategory.put(key, value);
        }
    }

    public Map<Integer, PriceInfo> getPriceInfosPerCategory() {
        return estimatesPerCategory;
    }

    /**
     * Returns null both when no map is set and when the id has no entry; the int is boxed to an
     * Integer key for the lookup.
     */
    public PriceInfo getPriceInfoForCategoryId(int categoryId) {
        if (estimatesPerCategory != null) {
            return estimatesPerCategory.get(categoryId);
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.parameters, flags);
        // A null map, for example when the field was never set, is written as an empty one,
        // since getPriceInfoForCategoryId tolerates a null map.
        if (this.estimatesPerCategory == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.estimatesPerCategory.size());
        for (Map.Entry<Integer, PriceInfo> entry : this.estimatesPerCategory.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public static final Parcelable.Creator<EstimateResult> CREATOR = new Parcelable.Creator<EstimateResult>() {
        @Override
        public EstimateResult createFromParcel(Parcel source) {
            return new EstimateResult(source);
        }

        @Override
        public EstimateResult[] newArray(int size) {
            return new EstimateResult[size];
        }
    };
}
