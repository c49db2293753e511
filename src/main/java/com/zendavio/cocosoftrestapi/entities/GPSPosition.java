/*
 * Holds a float latitude, longitude and altitude, and converts the horizontal pair to an Android
 * Location and a Maps LatLng. Both conversions pass through isValidLatLng and replace out-of-range
 * coordinates with 0/0, and neither carries the altitude over. Equality compares all three floats
 * bit for bit.
 */
package com.zendavio.cocosoftrestapi.entities;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Description: Entity, encapsulating a position.
 */
public class GPSPosition implements Serializable {
    
    private static final long serialVersionUID = -2726329058259369491L;
    
    private float latitude;
    private float longitude;
    private float altitude;

    /**
     * Bounds are inclusive: latitude must lie in [-90, 90] and longitude in [-180, 180]. For
     * example, (90, -180) is valid and (90.5, 0) is not.
     */
    public static boolean isValidLatLng(double lat, double lng) {
        if( lat < -90 || lat > 90 ) {
            return false;
        } else if( lng < -180 || lng > 180 ) {
            return false;
        }

        return true;
    }

    public Location toLocation() {
        Location result = new Location("");
        
        if (isValidLatLng(latitude, longitude)) {
             result.setLatitude(latitude);
             result.setLongitude(longitude);
        } else {
            // Invalid coordinates fall back to 0/0
            result.setLatitude(0);
            result.setLongitude(0);
        }
        
        return result;
    }
    
    public float getLatitude() {
        return latitude;
    }
    
    public float getLongitude() {
        return longitude;
    }
    
    public float getAltitude() {
        return altitude;
    }
    
    /**
     * Uses the same fallback as toLocation, so (95, 10) becomes LatLng(0, 0). The floats widen to
     * double, so the result holds the float-rounded values.
     */
    public LatLng toLatLng() {
        if (isValidLatLng(latitude, longitude)) {
            return new LatLng(latitude, longitude);
        } else {
            return new LatLng(0, 0);
        }

    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(altitude);
        result = prime * result + Float.floatToIntBits(latitude);
        result = prime * result + Float.floatToIntBits(longitude);
        return result;
    }
    
    /**
     * Compares floatToIntBits, the same bits Float.equals uses, so 0.0f and -0.0f differ while NaN
     * equals NaN. hashCode mixes the same bit patterns, which keeps it consistent with this
     * method.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GPSPosition other = (GPSPosition) obj;
        if (Float.floatToIntBits(altitude) != Float.floatToIntBits(other.altitude))
            return false;
        if (Float.floatToIntBits(latitude) != Float.floatToIntBits(other.latitude))
            return false;
        if (Float.floatToIntBits(longitude) != Float.floatToIntBits(other.longitude))
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("GPSPosition [latitude=").append(latitude).append(", longitude=").append(longitude)
                .append(", altitude=").append(altitude).append("]");
        return sb.toString();
    }
}
