/*
 * Holds the map filter settings: a fuel level range, the ids of hidden categories and flags for
 * combustion and electric items. It implements Parcelable so the filter can pass between Android
 * components. createDefault gives the range 0 to 100, no hidden categories and both item kinds
 * shown. writeToParcel writes the max level first, then the min level, the serialized set and two
 * flag bytes, and the parcel constructor reads them back in that same order.
 */
package com.zendavio.basebookingapp.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

/**
 * Class for filtering map elements.
 * It can be specified whether map elements ought to be
 * visible, based on the fuel level, their category
 * and their electric attribute.
 *
 */
public class MapFilter implements Parcelable
{
    /**
     * The two fuel levels are stored exactly as passed to the constructor and setters.
     */
    private int minFuelLevel;
    private int maxFuelLevel;
    /**
     * MapElementRenderer hides an element when this set shares any id with the element's
     * categories, so an empty set hides nothing.
     */
    private HashSet<Integer> hiddenCategories;
    /**
     * Show combustion engine items, on default true.
     */
    private boolean showCombustors = true;
    /**
     * Show EV Items, also on default true.
     */
    private boolean showEVs = true;

    /**
     * The parameters come min before max, while the parcel stores max before min.
     */
    public MapFilter(int minFuelLevel, int maxFuelLevel, HashSet<Integer> hiddenCategories, boolean showCombustors, boolean showEvs) {
        this.minFuelLevel = minFuelLevel;
        this.maxFuelLevel = maxFuelLevel;
        this.hiddenCategories = hiddenCategories;
        this.showCombustors = showCombustors;
        this.showEVs = showEvs;
    }



    public static MapFilter createDefault() {
        return new MapFilter(0, 100 , new HashSet<Integer>(), true, true);
    }

    /**
     * The reads must mirror writeToParcel exactly; swapping the first two would exchange the
     * bounds of the fuel range.
     */
    protected MapFilter(Parcel in) {
        maxFuelLevel = in.readInt();
        minFuelLevel = in.readInt();
        // The cast matches the HashSet that writeSerializable wrote.
        hiddenCategories = (HashSet<Integer>) in.readSerializable();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for each flag.
        showCombustors = in.readByte() != 0;
        showEVs = in.readByte() != 0;
    }

    /**
     * Returns the stored set itself, so changes made by a caller change this filter.
     */
    public HashSet<Integer> getHiddenCategories()
    {
        return hiddenCategories;
    }

    public void setHiddenCategories(HashSet<Integer> hiddenCategories)
    {
        this.hiddenCategories = hiddenCategories;
    }

    /**
     * gets the upper bound of the fuel level filter
     * @return maximal fuel level
     */
    public int getMaxFuelLevel()
    {
        return maxFuelLevel;
    }

    public void setMaxFuelLevel(int maxFuelLevel)
    {
        this.maxFuelLevel = maxFuelLevel;
    }

    public int getMinFuelLevel()
    {
        return minFuelLevel;
    }

    public void setMinFuelLevel(int minFuelLevel)
    {
        this.minFuelLevel = minFuelLevel;
    }

    public boolean isShowCombustors() {
        return showCombustors;
    }

    public void setShowCombustors(boolean showCombustors) {
        this.showCombustors = showCombustors;
    }

    public boolean isShowEVs() {
        return showEVs;
    }

    public void setShowEVs(boolean showEVs) {
        this.showEVs = showEVs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxFuelLevel);
        dest.writeInt(minFuelLevel);
        dest.writeSerializable(hiddenCategories);
        dest.writeByte(showCombustors ? (byte) 1 : (byte) 0);
        dest.writeByte(showEVs ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up the creator by this exact static field name when it rebuilds a filter from
     * a parcel.
     */
    public static final Creator<MapFilter> CREATOR = new Creator<MapFilter>() {
        @Override
        public MapFilter createFromParcel(Parcel source) {
            return new MapFilter(source);
        }

        @Override
        public MapFilter[] newArray(int size) {
            return new MapFilter[size];
        }
    };
}
