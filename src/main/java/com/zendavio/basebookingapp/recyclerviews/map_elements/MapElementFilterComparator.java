package com.zendavio.basebookingapp.recyclerviews.map_elements;

import android.location.Location;

import com.zendavio.basebookingapp.tools.MapFilter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.MapElement;

import java.util.Comparator;

/**
 * Compares {@link MapElement} objects.
 */
public final class MapElementFilterComparator implements Comparator<MapElement> {

    /**
     * A null location makes compare order the elements by name only.
     */
    private Location location;
    private MapFilter mapFilter;

    public MapElementFilterComparator(Location location, MapFilter mapFilter) {
        this.location = location;
        this.mapFilter = mapFilter;
    }

    /**
     * Primary constraint is FILTER, secondary is DISTANCE, tertiary is NAME.
     */
    @Override
    public int compare(MapElement lhs, MapElement rhs) {

        // Ranks elements by whether they match the filter, then by distance, then by lower-cased
        // name, and returns 0 only for equal elements.
        int result = -1;

        boolean lhs_matches = Tools.mapElementPartlyMatchesMapFilter(lhs, mapFilter);
        boolean rhs_matches = Tools.mapElementPartlyMatchesMapFilter(rhs, mapFilter);
        // Matching beats non-matching map elements. Thus map elements that match the current filter settings are ranked higher.
        if (lhs_matches && !rhs_matches) {
            result = -1;
        } else if (!lhs_matches && rhs_matches) {
            result = 1;
        }
        // Equal elements
        else if (lhs.equals(rhs)) {
            // Ties on the filter fall through to here; a mismatch is settled above and skips the
            // location and name steps, being resolved only by the name comparison below.
            return 0;
        }
        // We have no location to rank, therefore we use the name.
        else if (location == null) {
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
        // No MapElement has a location, therefore compare titles
        else if (lhs.getGPSPosition() == null && rhs.getGPSPosition() == null) {
            return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }
        // Only one has a position. The one without a position is ranked first.
        else if (lhs.getPosition() == null) {
            // Presence is checked with getPosition, but distances use getGPSPosition, so both must
            // be non-null whenever getPosition is non-null.
            return -1;
        } else if (rhs.getPosition() == null) {
            return 1;
        }
        // Both have a location, consult both locations to rank them.
        else {
            float distance_lhs = location.distanceTo(lhs.getGPSPosition().toLocation());
            float distance_rhs = location.distanceTo(rhs.getGPSPosition().toLocation());
            // Equal distances fall through to the name comparison below.
            result = Float.compare(distance_lhs, distance_rhs);
        }

        if (result == 0) {
            result = lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        }

        return result;
    }


}
