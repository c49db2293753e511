/*
 * Wraps a search hit that comes from either a MapElement or an ArcGIS suggestion, so both kinds
 * fit one SearchSuggestion list, can travel through a Parcel and can be sorted. getBody supplies
 * the text that is shown. compareTo orders entries by lastUsed and falls back to that text.
 */
package com.zendavio.basebookingapp.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCSuggestion;
import com.zendavio.cocosoftrestapi.entities.MapElement;

import org.joda.time.DateTime;

public class Place implements SearchSuggestion , Comparable<Place> {
    public MapElement   mapElement;
    public ARCSuggestion suggestion;
    public boolean isHistoryEntry;
    /**
     * No constructor sets it, so it stays null until it is assigned directly; only compareTo and
     * toString read it.
     */
    public DateTime lastUsed;

    public Place() {
    }

    public Place(MapElement mapElement, ARCSuggestion suggestion, boolean isHistoryEntry) {
        this.mapElement = mapElement;
        this.suggestion = suggestion;
        this.isHistoryEntry = isHistoryEntry;
    }

    public Place(MapElement mapElement, boolean isHistoryEntry) {
        this.mapElement = mapElement;
        this.isHistoryEntry = isHistoryEntry;
    }

    public Place(ARCSuggestion suggestion, boolean isHistoryEntry) {
        this.suggestion = suggestion;
        this.isHistoryEntry = isHistoryEntry;
    }

    @Override
    public String getBody() {
        // When both sources are set, the map element's name is used; with only a suggestion, its
        // text is returned.
        return mapElement != null ? mapElement.getName() : suggestion.text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order mapElement, suggestion, isHistoryEntry; the Parcel constructor
        // below reads them back in exactly this order, so any change must be made in both places.
        dest.writeParcelable(this.mapElement, flags);
        dest.writeParcelable(this.suggestion, flags);
        dest.writeByte(this.isHistoryEntry ? (byte) 1 : (byte) 0);
    }

    protected Place(Parcel in) {
        this.mapElement = in.readParcelable(MapElement.class.getClassLoader());
        this.suggestion = in.readParcelable(ARCSuggestion.class.getClassLoader());
        this.isHistoryEntry = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    /**
     * Example: if this entry was used at 10:00 and o at 09:00, o.lastUsed.compareTo(lastUsed) is
     * negative, so this entry sorts first; with both undated, bodies "Bahnhof" and "Airport" put
     * "Airport" first.
     */
    @Override
    public int compareTo(Place o) {
        // Entries with lastUsed sort newest first, and a dated entry sorts after an undated one.
        // Undated entries fall back to alphabetical order by body. Comparing an undated entry with
        // a dated one always places the undated entry first.
        return lastUsed != null
                ? (o.lastUsed != null ? o.lastUsed.compareTo(lastUsed) : 1) // inverse sorting, most recently used first
                : (o.lastUsed != null ? -1 : getBody().compareTo(o.getBody()));
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Place{");
        sb.append("mapElement=").append(mapElement);
        sb.append(", suggestion=").append(suggestion);
        sb.append(", isHistoryEntry=").append(isHistoryEntry);
        sb.append(", lastUsed=").append(lastUsed);
        sb.append('}');
        return sb.toString();
    }
}
