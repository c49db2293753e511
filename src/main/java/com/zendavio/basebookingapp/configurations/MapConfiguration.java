/*
 * Holds map display settings (start position and zoom, cluster marker size and colors, geofence
 * styling, filter and message switches) and can travel as a Parcel or through Java serialization.
 * Fields are boxed or string types, so an unset value stays null, and getters substitute defaults
 * on read. Flag and number getters store their default back into the field. Color getters parse
 * the stored string with Color.parseColor on every call and return a fixed color on failure
 * without storing it. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, because the parcel holds only values and no field names.
 */
package com.zendavio.basebookingapp.configurations;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class MapConfiguration implements Serializable, Parcelable {
    /**
     * Defaults used by the matching getters when the field is null; the other getters hard-code
     * their defaults inline.
     */
    public static final boolean MESSAGE_OF_THE_DAY_ENABLED_DEFAULT = false;
    public static final boolean GENERAL_FILTER_ENABLED_DEFAULT = true;
    public static final boolean FUEL_LEVEL_FILTER_ENABLED_DEFAULT = true;
    public static final boolean CATEGORY_FILTER_ENABLED_DEFAULT = true;
    /**
     * Null here means not configured; each getter decides the default, so a new field needs both a
     * getter default and a matching write/read pair in the parcel code.
     */
    private Integer mapStartZoom;
    private Integer mapOffersInExtract;
    /**
     * Read by getMapStartLatLngCenter as index 0 = latitude and index 1 = longitude; any further
     * entries are ignored.
     */
    private ArrayList<Double> mapStartLatLngCenter;
    private ArrayList<LatLng> mapStartViewPort;
    private Integer clusterMarkerSize;
    private Boolean clusterMarkerShowSize;
    private Integer geoFenceStrokeWidth;
    private Boolean paintClusterMarker;
    /**
     * Color strings in a format Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
     * anything else falls back to the getter's fixed color.
     */
    private String clusterMarkerFreeOuterColor;
    private String clusterMarkerFreeInnerColor;
    private String clusterMarkerFreeTextColor;
    private String clusterMarkerQuestionOuterColor;
    private String clusterMarkerQuestionInnerColor;
    private String clusterMarkerQuestionTextColor;
    private String clusterMarkerReservedOuterColor;
    private String clusterMarkerReservedInnerColor;
    private String clusterMarkerReservedTextColor;
    private String geoFenceFillColor;
    private String geoFenceStrokeColor;
    private Boolean filterEnabled;
    private Boolean filterByFuelLevelEnabled;
    private Boolean filterByCategoriesEnabled;
    private Boolean messageOfTheDayEnabled;

    public MapConfiguration() {
    }

    /**
     * After the first call the default is stored in the field, so a later writeToParcel sends the
     * explicit value instead of null.
     */
    public Boolean getMessageOfTheDayEnabled() {
        if (messageOfTheDayEnabled == null)
            messageOfTheDayEnabled = MESSAGE_OF_THE_DAY_ENABLED_DEFAULT;
        return messageOfTheDayEnabled;
    }

    public Boolean getFilterEnabled() {
        if (filterEnabled == null)
            filterEnabled = GENERAL_FILTER_ENABLED_DEFAULT;
        return filterEnabled;
    }

    public Boolean getFilterByFuelLevelEnabled() {
        if (filterByFuelLevelEnabled == null)
            filterByFuelLevelEnabled = FUEL_LEVEL_FILTER_ENABLED_DEFAULT;
        return filterByFuelLevelEnabled;
    }

    public Boolean getFilterByCategoriesEnabled() {
        if (filterByCategoriesEnabled == null)
            filterByCategoriesEnabled = CATEGORY_FILTER_ENABLED_DEFAULT;
        return filterByCategoriesEnabled;
    }

    public Boolean getClusterMarkerShowSize() {
        if (clusterMarkerShowSize == null)
            clusterMarkerShowSize = false;
        return clusterMarkerShowSize;
    }

    /**
     * Defaults to 50 when unset.
     */
    public Integer getClusterMarkerSize() {
        if (clusterMarkerSize == null)
            clusterMarkerSize = 50;
        return clusterMarkerSize;
    }

    public Integer getGeoFenceStrokeWidth() {
        if (geoFenceStrokeWidth == null)
            geoFenceStrokeWidth = 4;
        return geoFenceStrokeWidth;
    }

    /**
     * Defaults to 5 when unset.
     */
    public Integer getMapOffersInExtract() {
        if (mapOffersInExtract == null)
            mapOffersInExtract = 5;
        return mapOffersInExtract;
    }

    /**
     * Any failure while reading the list falls back to latitude 50.0 and longitude 8.0. That
     * includes a null list or fewer than two entries. For example, [48.1, 11.6] gives LatLng(48.1,
     * 11.6), while [48.1] throws on get(1) and replaces both values, including the latitude
     * already read. The fallback is not stored.
     */
    public LatLng getMapStartLatLngCenter() {
        Double lat;
        Double lng;
        try {
            lat = mapStartLatLngCenter.get(0);
            lng = mapStartLatLngCenter.get(1);
        } catch (Exception ex) {
            // Fallback when no usable center is configured
            lat = 50.0;
            lng = 8.0;
        }
        return new LatLng(lat, lng);
    }

    /**
     * Has no default and may return null; the same list object is returned, so changes by the
     * caller alter this configuration.
     */
    public ArrayList<LatLng> getMapStartViewPort() {
        return mapStartViewPort;
    }

    /**
     * Defaults to zoom 10 when unset.
     */
    public Integer getMapStartZoom() {
        if (mapStartZoom == null)
            mapStartZoom = 10;
        return mapStartZoom;
    }

    /**
     * Free-state colors fall back to Color.GREEN when the string is missing or unparseable. The
     * string is parsed again on each call.
     */
    public int getClusterMarkerFreeInnerColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerFreeInnerColor);
        } catch (Exception ex) {
            result = Color.GREEN;
        }
        return result;
    }

    public int getClusterMarkerFreeOuterColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerFreeOuterColor);
        } catch (Exception ex) {
            result = Color.GREEN;
        }
        return result;
    }

    public int getClusterMarkerFreeTextColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerFreeTextColor);
        } catch (Exception ex) {
            result = Color.GREEN;
        }
        return result;
    }

    /**
     * Question-state colors fall back to Color.YELLOW in the same way.
     */
    public int getClusterMarkerQuestionInnerColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerQuestionInnerColor);
        } catch (Exception ex) {
            result = Color.YELLOW;
        }
        return result;
    }

    public int getClusterMarkerQuestionOuterColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerQuestionOuterColor);
        } catch (Exception ex) {
            result = Color.YELLOW;
        }
        return result;
    }

    public int getClusterMarkerQuestionTextColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerQuestionTextColor);
        } catch (Exception ex) {
            result = Color.YELLOW;
        }
        return result;
    }

    /**
     * Reserved-state colors fall back to Color.GRAY in the same way.
     */
    public int getClusterMarkerReservedInnerColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerReservedInnerColor);
        } catch (Exception ex) {
            result = Color.GRAY;
        }
        return result;
    }

    public int getClusterMarkerReservedOuterColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerReservedOuterColor);
        } catch (Exception ex) {
            result = Color.GRAY;
        }
        return result;
    }

    public int getClusterMarkerReservedTextColor() {
        int result;
        try {
            result = Color.parseColor(clusterMarkerReservedTextColor);
        } catch (Exception ex) {
            result = Color.GRAY;
        }
        return result;
    }

    public Boolean getPaintClusterMarker() {
        if (paintClusterMarker == null)
            paintClusterMarker = false;
        return paintClusterMarker;
    }

    /**
     * Falls back to opaque Color.BLUE; a semi-transparent fill needs an alpha channel in the
     * "#AARRGGBB" string.
     */
    public int getGeoFenceFillColor() {
        int result;
        try {
            result = Color.parseColor(geoFenceFillColor);
        } catch (Exception ex) {
            result = Color.BLUE;
        }
        return result;
    }

    /**
     * Falls back to Color.DKGRAY when the string is missing or unparseable.
     */
    public int getGeoFenceStrokeColor() {
        int result;
        try {
            result = Color.parseColor(geoFenceStrokeColor);
        } catch (Exception ex) {
            result = Color.DKGRAY;
        }
        return result;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null boxed fields survive the round trip
        // and still reach the getter defaults afterwards.
        dest.writeValue(this.mapStartZoom);
        dest.writeValue(this.mapOffersInExtract);
        // The Double list is written untyped, while the LatLng list uses writeTypedList and is
        // read back through LatLng.CREATOR.
        dest.writeList(this.mapStartLatLngCenter);
        dest.writeTypedList(this.mapStartViewPort);
        dest.writeValue(this.clusterMarkerSize);
        dest.writeValue(this.clusterMarkerShowSize);
        dest.writeValue(this.geoFenceStrokeWidth);
        dest.writeValue(this.paintClusterMarker);
        // writeString accepts null, so unset colors stay null and keep their getter fallbacks.
        dest.writeString(this.clusterMarkerFreeOuterColor);
        dest.writeString(this.clusterMarkerFreeInnerColor);
        dest.writeString(this.clusterMarkerFreeTextColor);
        dest.writeString(this.clusterMarkerQuestionOuterColor);
        dest.writeString(this.clusterMarkerQuestionInnerColor);
        dest.writeString(this.clusterMarkerQuestionTextColor);
        dest.writeString(this.clusterMarkerReservedOuterColor);
        dest.writeString(this.clusterMarkerReservedInnerColor);
        dest.writeString(this.clusterMarkerReservedTextColor);
        dest.writeString(this.geoFenceFillColor);
        dest.writeString(this.geoFenceStrokeColor);
        dest.writeValue(this.filterEnabled);
        dest.writeValue(this.filterByFuelLevelEnabled);
        dest.writeValue(this.filterByCategoriesEnabled);
        dest.writeValue(this.messageOfTheDayEnabled);
    }

    /**
     * Android locates this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MapConfiguration> CREATOR = new Parcelable.Creator<MapConfiguration>() {
        @Override
        public MapConfiguration createFromParcel(Parcel source) {
            return new MapConfiguration(source);
        }

        @Override
        public MapConfiguration[] newArray(int size) {
            return new MapConfiguration[size];
        }
    };

    /**
     * Must read in the same order and with the matching read call for each write in writeToParcel;
     * one swapped line shifts every later field.
     */
    protected MapConfiguration(Parcel in) {
        this.mapStartZoom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mapOffersInExtract = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so one is created first. The center is therefore
        // non-null after unparceling, and an empty list still reaches the fallback in
        // getMapStartLatLngCenter.
        this.mapStartLatLngCenter = new ArrayList<Double>();
        in.readList(this.mapStartLatLngCenter, Double.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so the viewport can
        // still be null here.
        this.mapStartViewPort = in.createTypedArrayList(LatLng.CREATOR);
        this.clusterMarkerSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.clusterMarkerShowSize = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.geoFenceStrokeWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.paintClusterMarker = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.clusterMarkerFreeOuterColor = in.readString();
        this.clusterMarkerFreeInnerColor = in.readString();
        this.clusterMarkerFreeTextColor = in.readString();
        this.clusterMarkerQuestionOuterColor = in.readString();
        this.clusterMarkerQuestionInnerColor = in.readString();
        this.clusterMarkerQuestionTextColor = in.readString();
        this.clusterMarkerReservedOuterColor = in.readString();
        this.clusterMarkerReservedInnerColor = in.readString();
        this.clusterMarkerReservedTextColor = in.readString();
        this.geoFenceFillColor = in.readString();
        this.geoFenceStrokeColor = in.readString();
        this.filterEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.filterByFuelLevelEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.filterByCategoriesEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.messageOfTheDayEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
