package com.zendavio.cocosoftrestapi.entities.c29_2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * GPS fix of a car; carried across processes through Parcelable and kept Serializable, so both
 * paths must carry the same seven fields.
 */
public class SmartAccessGpsPosition implements Serializable, Parcelable {

    public static final Creator<SmartAccessGpsPosition> CREATOR = new
            Creator<SmartAccessGpsPosition>() {
                @Override
                public SmartAccessGpsPosition createFromParcel(Parcel source) {
                    return new SmartAccessGpsPosition(source);
                }

                @Override
                public SmartAccessGpsPosition[] newArray(int size) {
                    return new SmartAccessGpsPosition[size];
                }
            };

    private int timestamp; //in s
    /**
     * Stored as a float despite the fixed-point note; a float keeps roughly seven significant
     * digits, so at 150.123456 the last decimal places may not survive.
     */
    private float lon; //in degree (Longitude decimal degrees, fixed point 6 digits behind the decimal point)
    private float lat; //in degree (Latitude decimal degrees, fixed point 6 digits behind the decimal point)
    private int quality;
    private int satellitesInUse;
    private int metersDrivenSinceLastFix;
    private float hdop; //horizontal dilution of precision (A good HDOP is below 2)

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getSatellitesInUse() {
        return satellitesInUse;
    }

    public void setSatellitesInUse(int satellitesInUse) {
        this.satellitesInUse = satellitesInUse;
    }

    public int getMetersDrivenSinceLastFix() {
        return metersDrivenSinceLastFix;
    }

    public void setMetersDrivenSinceLastFix(int metersDrivenSinceLastFix) {
        this.metersDrivenSinceLastFix = metersDrivenSinceLastFix;
    }

    public float getHdop() {
        return hdop;
    }

    public void setHdop(float hdop) {
        this.hdop = hdop;
    }

    /**
     * Creates a new position info. Use this constructor to update the position of an existing car
     * (e.g. using lat/lon, or meters driven since last fix)
     * @param timestamp The point in time the correpsonding gps position was evaluated refers to.
     * @param lon Longitude decimal degrees
     * @param lat Latitude decimal degrees
     * @param quality GPS signal quality
     * @param satellitesInUse Nr. of satellites in use to create the gps position.
     * @param metersDrivenSinceLastFix Distance in meters driven since the last GPS fix.
     * @param hdop Horizontal Dilution of Precision (HDOP), a good HDPO is below 2
     */
    public SmartAccessGpsPosition(int timestamp, float lon, float lat, int quality,
                                  int satellitesInUse, int metersDrivenSinceLastFix, float hdop) {
        this.timestamp = timestamp;
        this.lon = lon;
        this.lat = lat;
        this.quality = quality;
        this.satellitesInUse = satellitesInUse;
        this.metersDrivenSinceLastFix = metersDrivenSinceLastFix;
        this.hdop = hdop;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    protected SmartAccessGpsPosition(Parcel in) {
        timestamp = in.readInt();
        lon = in.readFloat();
        lat = in.readFloat();
        quality = in.readInt();
        satellitesInUse = in.readInt();
        metersDrivenSinceLastFix = in.readInt();
        hdop = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timestamp);
        dest.writeFloat(lon);
        dest.writeFloat(lat);
        dest.writeInt(quality);
        dest.writeInt(satellitesInUse);
        dest.writeInt(metersDrivenSinceLastFix);
        dest.writeFloat(hdop);
    }
}
