/*
 * Holds one history entry that points to a map element id or an ARC suggestion, together with the
 * time it was last used. It implements Parcelable so entries can travel in Android parcels and
 * bundles. Equality, hashing and parcelling all look only at the id and the suggestion, so
 * lastUsed never affects identity and is null after an entry is rebuilt from a parcel.
 */
package com.zendavio.basebookingapp.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.basebookingapp.tools.arcgis_api.ARCSuggestion;

import org.joda.time.DateTime;

/**
 * An entry of the history, referring either to a map element or to an ARC suggestion.
 */
public class HistoryEntry implements Parcelable
{
    /**
     * Id of the map element, if the entry refers to one.
     */
    public Integer mapElementId;
    /**
     * ARC suggestion of the entry.
     */
    public ARCSuggestion arcSuggestion;

    /**
     * Time of the last use; not part of the parcel.
     */
    public DateTime lastUsed;

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("HistoryEntry{");
        sb.append("mapElementId=").append(mapElementId);
        sb.append(", arcSuggestion=").append(arcSuggestion);
        sb.append(", lastUsed=").append(lastUsed);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Two entries with the same id and suggestion are equal even when their lastUsed times differ;
     * a null field equals only another null field.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HistoryEntry that = (HistoryEntry) o;

        if (mapElementId != null ? !mapElementId.equals(that.mapElementId) : that.mapElementId != null)
            return false;
        return arcSuggestion != null ? arcSuggestion.equals(that.arcSuggestion) : that.arcSuggestion == null;

    }

    /**
     * Uses the same two fields as equals, so equal entries hash alike; for example, id 5 with no
     * suggestion gives 31 * 5 + 0 = 155.
     */
    @Override
    public int hashCode()
    {
        int result = mapElementId != null ? mapElementId.hashCode() : 0;
        result = 31 * result + (arcSuggestion != null ? arcSuggestion.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue is used because the Integer may be null, which writeInt could not carry; the
        // order of these two writes must match the reads in the parcel constructor.
        dest.writeValue(this.mapElementId);
        dest.writeParcelable(this.arcSuggestion, flags);
    }

    public HistoryEntry()
    {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; lastUsed stays null here.
     */
    protected HistoryEntry(Parcel in)
    {
        this.mapElementId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.arcSuggestion = in.readParcelable(ARCSuggestion.class.getClassLoader());
    }

    /**
     * Android looks up the creator by this exact static field name when it unparcels an entry.
     */
    public static final Parcelable.Creator<HistoryEntry> CREATOR = new Parcelable.Creator<HistoryEntry>()
    {
        @Override
        public HistoryEntry createFromParcel(Parcel source)
        {
            return new HistoryEntry(source);
        }

        @Override
        public HistoryEntry[] newArray(int size)
        {
            return new HistoryEntry[size];
        }
    };
}
