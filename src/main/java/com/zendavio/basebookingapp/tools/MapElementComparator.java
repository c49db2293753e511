/*
 * Orders map elements by their distance from a reference location, nearest first, and breaks ties
 * by lowercase name. With no reference location, or when neither element has a GPS position, the
 * order is by lowercase name alone.
 */
package com.zendavio.basebookingapp.tools;

import android.location.Location;

import com.zendavio.cocosoftrestapi.entities.MapElement;

import java.util.Comparator;

public final class MapElementComparator implements Comparator<MapElement>
{
    private Location l;

    public MapElementComparator(Location l) {
        this.l = l;
    }

    @Override
    public int compare(MapElement lhs, MapElement rhs)
    {

        int compare;
        // Equal elements compare as 0 before any name or position is read.
        if (lhs.equals(rhs)) {
            compare = 0;
        } else if (l == null){

            compare = lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
        } else if (lhs.getGPSPosition() == null && rhs.getGPSPosition() == null) {
            compare = lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());

        }else if (lhs.getPosition() == null) {
            // An element without a position sorts before one that has a position.
            compare = -1;
        } else if (rhs.getPosition() == null) {
            compare = 1;
        } else{
            float distanceLhs = l.distanceTo(lhs.getGPSPosition().toLocation());
            float distanceRhs = l.distanceTo(rhs.getGPSPosition().toLocation());
            // Float.compare orders by distanceTo, which is in meters. Two elements that are both
            // 120.5 m away fall back to alphabetical order.
            compare = Float.compare(distanceLhs, distanceRhs);
            if (compare == 0) {
                compare = lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
            }
        }



        return compare;
    }
}
