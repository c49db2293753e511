package com.zendavio.basebookingapp.tools;

import com.google.android.gms.maps.GoogleMap;
import com.zendavio.basebookingapp.enums.MapMode;
import com.zendavio.basebookingapp.layers.Layer;

import java.util.ArrayList;

/**
 * This class manages the layout of a map, meaning which
 * layers are hidden, whether traffic is shown
 * and which map mode is used.
 *
 */
public class MapLayout {
    /**
     * Null is allowed after setMapMode(null); getMapMode turns it back to Normal.
     */
    private MapMode mapMode = MapMode.Normal;
    private boolean showTraffic = false;
    /**
     * Null means nothing stored yet, which getVisibleMapLayers treats as default layers only.
     */
    private ArrayList<Integer> hiddenMapLayers = null;


    public MapLayout() {
    }

    /**
     * The third argument is stored as the hidden layer ids despite its name.
     */
    public MapLayout(MapMode mapMode, boolean showTraffic, ArrayList<Integer> visibleMapLayers) {
        this.mapMode = mapMode;
        this.showTraffic = showTraffic;
        this.hiddenMapLayers = visibleMapLayers;
    }

    public MapMode getMapMode() {
        if (this.mapMode == null) {
            this.mapMode = MapMode.Normal;
        }
        return mapMode;
    }

    public void setMapMode(MapMode mapMode) {
        this.mapMode = mapMode;
    }

    public int getGoogleMapType() {
        int result;
        switch (getMapMode()) {

            case Normal:
                result = GoogleMap.MAP_TYPE_NORMAL;
                break;
            case Satellite:
                result = GoogleMap.MAP_TYPE_SATELLITE;
                break;
            case Hybrid:
                result = GoogleMap.MAP_TYPE_HYBRID;
                break;
            // Returns -1 for modes without a Google map type.
            default:
                result = -1;
                break;
        }
        return result;
    }



    /**
     * Returns a new list; allLayers is not changed.
     */
    public ArrayList<Layer> getVisibleMapLayers(ArrayList<Layer> allLayers)
    {
        ArrayList<Layer> result = new ArrayList<Layer> (allLayers);
        // without stored hidden layers, only layers active by default are visible
        boolean isNull = false;
        ArrayList<Integer> hidden = hiddenMapLayers;
        if (hidden == null) {
            isNull = true;
            // Uses an empty list for this call only; the stored null is kept,
            // so later calls also show default layers only.
            hidden = new ArrayList<Integer>();
        }
        for (Layer layer : allLayers)
        {
           if (hidden.contains(layer.getId())){
               result.remove(layer);
           }
            if (isNull && !layer.isDefaultActiveInNewReservation()) {
                result.remove(layer);
            }
        }
        return result;
    }


    public boolean isShowTraffic() {
        return showTraffic;
    }

    public void setShowTraffic(boolean showTraffic) {
        this.showTraffic = showTraffic;
    }

    /**
     * Stores the ids of all layers not in the visible list; layers are matched by equals.
     */
    public void setHiddenMapLayers(ArrayList<Layer> visibleLayersList, ArrayList<Layer> allMapLayers)
    {
        hiddenMapLayers = new ArrayList<>();
        for (Layer l : allMapLayers) {
            if (!visibleLayersList.contains(l)) {
                hiddenMapLayers.add(l.getId());
            }
        }
    }
}
