package com.zendavio.basebookingapp.tools;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.zendavio.basebookingapp.fragments.AbstractMapFragment;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;

import java.util.Collection;
import java.util.Collections;

/**
 * Renders the map elements and their clusters as markers on the map.
 *
 */
public class MapElementRenderer extends DefaultClusterRenderer<MapElement>
{
    /**
     *  used to set how an object is layered over
     *  other objects in a map.
     *  A higher z-index means a layer is drawn above layers with lower indices.
     */
    public static final float MAP_ELEMENT_Z_INDEX = 100f;

    /**
     * The fragment to which the map elements belong.
     */
    private AbstractMapFragment abstractMapFragment;

    /**
     * True if the device of the fragment's reservation is a key manager.
     */
    private boolean showKeyManagerMarker = false;

    /**
     * True if EVs get a special icon, which is the case for mixed fleets.
     */
    private boolean showSpecialEVIcon = false;

    /**
     * Whether the map shows free floating elements only; cluster markers then get an alpha by the filter.
     */
    private final boolean freeFloatingOnly;

    /**
     * Paint cluster marker setting of the map configuration.
     */
    private final boolean paintClusterMarker;

    private MapFilter mapFilter;

    /**
     * The parent of the fragment is passed as context to the cluster renderer.
     */
    public MapElementRenderer(AbstractMapFragment abstractMapFragment, GoogleMap map, ClusterManager<MapElement> clusterManager, MapFilter mapFilter)
    {
        super(abstractMapFragment.getParent(), map, clusterManager);
        freeFloatingOnly = abstractMapFragment.isFreeFloatingOnly();
        this.abstractMapFragment = abstractMapFragment;
        this.mapFilter = mapFilter;
        Reservation reservation = this.abstractMapFragment.getReservation();
        // Reservation or its device capabilities may be null; the catch then leaves
        // showKeyManagerMarker false.
        try {
            if (reservation.getDeviceCapabilities().getDeviceType() == DeviceType.Keymanager)
            {
                showKeyManagerMarker = true;
            }
        } catch (Exception e) {
            // no reservation or device capabilities
        }
       paintClusterMarker = abstractMapFragment.getRuntimeConfiguration().getMapConfiguration().getPaintClusterMarker();
        showSpecialEVIcon = this.abstractMapFragment.getProviderConfiguration().isMixedFleet();
    }

    /**
     * Opacity of a cluster marker: fully opaque if at least one of its map elements matches the filter.
     *
     * @param mapElements the map elements of the cluster
     * @param mapFilter the filter settings
     * @return 1 if at least one map element matches the filter, 0.5 otherwise
     */
    public static float getAlphaForMapElementCluster(Collection<MapElement> mapElements, MapFilter mapFilter)
    {
       return mapElementClusterMatchesMapFilter(mapElements, mapFilter) ? 1f : 0.5f;
    }

    /**
     * Opacity of a map element marker by the filter.
     * @param mapElement the map element
     * @param mapFilter the filter settings
     * @return 1 if the element matches the filter, 0.5 otherwise
     */
    public static float getAlphaForMapElement(MapElement mapElement, MapFilter mapFilter) {
       return mapElementMatchesMapFilter(mapElement, mapFilter) ? 1f : 0.5f;
    }

    private static boolean mapElementClusterMatchesMapFilter(Collection<MapElement> mapElements, MapFilter mapFilter)
    {
        for (MapElement element : mapElements)
        {
            if (mapElementMatchesMapFilter(element, mapFilter)) return true;
        }

        return false;
    }

    /**
     * Non-item elements pass the fuel and drive type checks; every element still fails if any of
     * its categories is hidden. An item passes only if its fuel level matches and its drive type,
     * electric or combustion, is enabled.
     */
    public static boolean mapElementMatchesMapFilter(MapElement element, MapFilter mapFilter)
    {
        return (element.getType() !=  MapElementType.Item
                || (Tools.doesItemMapElementMatchFuelLevelFilter(element, mapFilter) &&
                (!element.getRepresentativeItem().getElectric() || mapFilter.isShowEVs()) &&
                (element.getRepresentativeItem().getElectric() || mapFilter.isShowCombustors())))
                && Collections.disjoint(mapFilter.getHiddenCategories(), element.getCategories());
    }

    public void setMapFilter(MapFilter mapFilter)
    {
        this.abstractMapFragment.log("setMapFilter");
        this.mapFilter = mapFilter;
    }

    /**
     * Selection changes the icon; a failure only prints the trace, so the marker may keep default
     * options.
     */
    @Override
    protected void onBeforeClusterItemRendered(MapElement item, MarkerOptions markerOptions)
    {
        // A detached fragment gets no custom marker options.
        if (abstractMapFragment != null && !abstractMapFragment.isDetached())
        {
            try
            {
                boolean selected = item.equals(abstractMapFragment.getSelectedClusterItem());
                markerOptions.zIndex(MAP_ELEMENT_Z_INDEX);
                markerOptions.icon(
                        Tools.getDescriptorForMapElement(item, mapFilter, selected, showKeyManagerMarker, showSpecialEVIcon));
                // Only items are dimmed by the filter; locations stay opaque.
                if (item.getType() == MapElementType.Item) {
                    markerOptions.alpha(getAlphaForMapElement(item, mapFilter));
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MapElement> cluster, MarkerOptions markerOptions)
    {
        try
        {
            markerOptions.zIndex(MAP_ELEMENT_Z_INDEX);
            // Clusters are dimmed only on free floating only maps.
            if (freeFloatingOnly)
            {
                markerOptions.alpha(getAlphaForMapElementCluster(cluster.getItems(), mapFilter));
            }
            markerOptions.icon(
                    Tools.getDescriptorForCluster(cluster, abstractMapFragment));

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A cluster is rendered as such only if it has more than one item, does not contain
     * the selected item and the camera is not at the maximum zoom level.
     * */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<MapElement> cluster)
    {
        // A cluster holding the selected item is drawn as single markers so the selection stays
        // visible.
        ClusterItem selectedClusterItem = abstractMapFragment.getSelectedClusterItem();

        if (selectedClusterItem != null && cluster.getItems().contains(selectedClusterItem)) return false;
       try {
            // Exact float equality with the maximum zoom; a missing camera position is ignored and
            // clustering goes on.
            if (abstractMapFragment.getLastCameraPosition().zoom == abstractMapFragment.getMaxZoomLevel()) return false;
        } catch (Exception e) {
           // do nothing
        }
       // A single item is never rendered as a cluster.
       return cluster.getSize() > 1;
    }


}
