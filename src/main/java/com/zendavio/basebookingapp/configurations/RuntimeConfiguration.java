/*
 * Holds the app's runtime settings as five section objects plus a rejection mode, and lets the
 * whole set pass between Android components as a Parcelable. Each getter creates its section or
 * default on first access, so callers never receive null, even after unparcelling an instance
 * whose fields were null. writeToParcel and the Parcel constructor must handle the fields in the
 * same order. The rejection mode travels as its enum ordinal, with -1 standing for null.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Wrapper class for configuring the app at runtime.
 */
public class RuntimeConfiguration implements Serializable, Parcelable {
    /**
     * Each section field can stay null until its getter runs or a parcel fills it.
     */
    private GeneralConfiguration general;
    private MapConfiguration map;
    private NavigationMenuConfiguration navigationMenu;
    private ReservationConfiguration reservation;
    private AnalyticsConfiguration analytics;
    private RejectionMode rejectionMode;

    public RuntimeConfiguration() {
    }

    public GeneralConfiguration getGeneralConfiguration() {
        // Lazy creation keeps a default section here, so later changes made through the returned
        // object persist on this instance.
        if (general == null) {
            general = new GeneralConfiguration();
        }

        return general;
    }

    public RejectionMode getRejectionMode() {
        if (rejectionMode == null) {
            // An unset mode, including one read back from a parcel as -1, resolves to ok and is
            // stored, so repeated calls return the same value.
            rejectionMode = RejectionMode.ok;
        }
        return rejectionMode;
    }

    public void setRejectionMode(RejectionMode rejectionMode) {
        this.rejectionMode = rejectionMode;
    }

    public MapConfiguration getMapConfiguration() {
        if (map == null) {
            map = new MapConfiguration();
        }
        return map;
    }

    public NavigationMenuConfiguration getNavigationMenuConfiguration() {
        if (navigationMenu == null) {
            navigationMenu = new NavigationMenuConfiguration();
        }
        return navigationMenu;
    }

    public ReservationConfiguration getReservationConfiguration() {
        if (reservation == null) {
            reservation = new ReservationConfiguration();
        }
        return reservation;
    }

    public AnalyticsConfiguration getAnalyticsConfiguration() {
        if (analytics == null) {
            analytics = new AnalyticsConfiguration();
        }
        return analytics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // writeParcelable also records null entries, and those read back as null.
        dest.writeParcelable(this.general, flags);
        dest.writeParcelable(this.map, flags);
        dest.writeParcelable(this.navigationMenu, flags);
        dest.writeParcelable(this.reservation, flags);
        dest.writeParcelable(this.analytics, flags);
        // The mode is stored as its ordinal. The reader maps it back through
        // RejectionMode.values(), so both sides rely on the same constant order.
        dest.writeInt(this.rejectionMode == null ? -1 : this.rejectionMode.ordinal());
    }

    /**
     * Used only by CREATOR. It restores fields in the order writeToParcel wrote them.
     */
    protected RuntimeConfiguration(Parcel in) {
        this.general = in.readParcelable(GeneralConfiguration.class.getClassLoader());
        this.map = in.readParcelable(MapConfiguration.class.getClassLoader());
        this.navigationMenu = in.readParcelable(NavigationMenuConfiguration.class.getClassLoader());
        this.reservation = in.readParcelable(ReservationConfiguration.class.getClassLoader());
        this.analytics = in.readParcelable(AnalyticsConfiguration.class.getClassLoader());
        int tmpRejectionMode = in.readInt();
        // -1 restores null, and getRejectionMode later turns that null into ok.
        this.rejectionMode = tmpRejectionMode == -1 ? null : RejectionMode.values()[tmpRejectionMode];
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RuntimeConfiguration> CREATOR = new Parcelable.Creator<RuntimeConfiguration>() {
        public RuntimeConfiguration createFromParcel(Parcel source) {
            return new RuntimeConfiguration(source);
        }

        public RuntimeConfiguration[] newArray(int size) {
            return new RuntimeConfiguration[size];
        }
    };
}
