/*
 * Feeds a RecyclerView with map elements, ordered so that elements matching the current map filter
 * come first, with a header row inserted where Tools reports the first non-matching element. The
 * constructor, setLocation and setMapFilter each sort the shared element list in place with
 * MapElementFilterComparator and then recompute dividerIndex, the adapter row that holds the
 * header. getItemCount, getItemViewType and onBindViewHolder all translate between adapter rows
 * and list indices through that index, so it must be recomputed whenever the list order can
 * change. Item rows are bound through MapElementHolder with the current filter, location,
 * estimates and currency symbol.
 */
package com.zendavio.basebookingapp.recyclerviews.map_elements;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.fragments.MapFragment;
import com.zendavio.basebookingapp.tools.MapFilter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;

import java.util.Collections;
import java.util.List;

public class MapElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private MapFragment mapFragment;

    private int itemResource;

    private List<MapElement> mapElementList;

    private MapFilter mapFilter;

    private Location location;

    /**
     * Adapter row of the header, taken from Tools.getFirstNotMatchingMapElement; -1 means there is
     * no header row, which getItemCount and onBindViewHolder both check.
     */
    private int dividerIndex = -1;
    private CostEstimateResult costEstimateResult;
    private EstimateResult estimateResult;
    private String currencySymbol;

    public MapElementAdapter(MapFragment mapFragment, int itemResource, List<MapElement> mapElementList, MapFilter mapFilter, Location location, CostEstimateResult costEstimateResult, EstimateResult estimateResult, String currencySymbol) {
        super();

        this.mapFragment = mapFragment;
        this.itemResource = itemResource;
        this.mapElementList = mapElementList;
        this.mapFilter = mapFilter;
        this.location = location;
        this.costEstimateResult = costEstimateResult;
        this.estimateResult = estimateResult;
        this.currencySymbol = currencySymbol;

        // Sort list in dependence of location
        // and give matching mapElements a higher rank than non-matching ones.
        Collections.sort(mapElementList, new MapElementFilterComparator(location, mapFilter));

        // Must run after the sort so the index refers to the new order; the list reordered here is
        // the caller's own list object, since the field keeps the passed reference.
        dividerIndex = Tools.getFirstNotMatchingMapElement(mapElementList, mapFilter);
    }

    public void setLocation(Location location) {
        this.location = location;

        // Distance is a sort key, so a new location can reorder elements within each group and
        // shift the divider.
        Collections.sort(mapElementList, new MapElementFilterComparator(location, mapFilter));

        dividerIndex = Tools.getFirstNotMatchingMapElement(mapElementList, mapFilter);
        // A full rebind is needed because row positions can shift after re-sorting.
        notifyDataSetChanged();
    }

    public void setMapFilter(MapFilter mapFilter) {
        this.mapFilter = mapFilter;

        // A new filter changes which elements match, so both the order and the divider row can
        // move.
        Collections.sort(mapElementList, new MapElementFilterComparator(location, mapFilter));

        dividerIndex = Tools.getFirstNotMatchingMapElement(mapElementList, mapFilter);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_offer, parent, false);
            holder = new MapElementHeaderHolder((view));
        } else {
            // Item rows inflate the layout resource supplied by the caller, while the header
            // always uses the fixed header layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(itemResource, parent, false);
            holder = new MapElementHolder(mapFragment, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MapElementHolder) {
            int dataPosition = position;
            // Rows after the header are shifted by one: with dividerIndex 3 and five elements
            // there are six rows, row 3 is the header, row 4 shows element 3 and row 5 shows
            // element 4.
            if (dividerIndex > -1 && position > dividerIndex)
                dataPosition--;
            MapElement mapElement = mapElementList.get(dataPosition);
            ((MapElementHolder) holder).bindMapElement(mapElement, mapFilter, location, costEstimateResult, estimateResult, currencySymbol);
        } else {
            if (holder instanceof MapElementHeaderHolder)
                ((MapElementHeaderHolder) holder).bindTitle(mapFragment.getResources().getString(R.string.map_element_list_not_matching_filter_title));
        }
    }


    @Override
    public int getItemCount() {
        // The header adds one row, e.g. five elements with a divider give six rows.
        int dataCount = mapElementList.size();
        // If there is a header
        if (dividerIndex > -1)
            dataCount++;

        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single row at dividerIndex is a header; with -1 no row matches and every row is
        // an item.
        return position == dividerIndex ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Only swaps the stored estimates; order and divider are left as they are, since estimates
     * take no part in sorting.
     */
    public void setCostEstimates(CostEstimateResult costEstimates) {
        this.costEstimateResult = costEstimates;
        notifyDataSetChanged();
    }

    public void setEstimateResult(EstimateResult estimateResult) {
        this.estimateResult = estimateResult;
        notifyDataSetChanged();
    }
}
