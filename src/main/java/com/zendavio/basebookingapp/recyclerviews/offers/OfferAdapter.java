/*
 * Feeds a RecyclerView with reservation offers for one map element, listing offers that match the
 * map filter before a header row and the rest. The constructor sorts the passed list in place
 * once, putting matching offers first and otherwise ordering by Tools.compareReservationOffers,
 * then records in dividerIndex the row where the header goes. The filter is fixed for the
 * adapter's lifetime; only the estimate results can be replaced, each replacement causing a full
 * rebind. Every item row receives the same estimates, currency symbol and map element.
 */
package com.zendavio.basebookingapp.recyclerviews.offers;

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
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;

    private static final int TYPE_ITEM = 1;

    private MapFragment mapFragment;

    private int itemResource;

    private List<ReservationOffer> reservationOfferList;

    /**
     * Read by the comparator below, so it must be assigned before the sort runs.
     */
    private MapFilter mMapFilter;

    private int dividerIndex = -1;
    private CostEstimateResult costEstimateResult;
    private String currencySymbol;
    private MapElement mapElement;
    private EstimateResult estimateResult;

    public OfferAdapter(MapFragment mapFragment, int itemResource, List<ReservationOffer> reservationOfferList, MapFilter mapFilter, CostEstimateResult costEstimateResult, EstimateResult estimateResult, String currencySymbol, MapElement mapElement) {
        super();

        this.mapFragment = mapFragment;
        this.itemResource = itemResource;
        this.reservationOfferList = reservationOfferList;
        this.mMapFilter = mapFilter;
        this.costEstimateResult = costEstimateResult;
        this.estimateResult = estimateResult;
        this.currencySymbol = currencySymbol;
        this.mapElement = mapElement;

        // Give offers matching the filter a higher rank than non-matching ones.
        Collections.sort(reservationOfferList, new Comparator<ReservationOffer>() {
            @Override
            public int compare(ReservationOffer ro1, ReservationOffer ro2) {
                // Match status decides first; two matching or two non-matching offers fall through
                // to the general offer ordering.
                boolean ro1_matches = Tools.doesReservationOfferMatchFilter(mMapFilter, ro1);
                boolean ro2_matches = Tools.doesReservationOfferMatchFilter(mMapFilter, ro2);

                if (ro1_matches && !ro2_matches) {
                    return -1;
                } else if (ro2_matches && !ro1_matches) {
                    return 1;
                }
                return Tools.compareReservationOffers(ro1, ro2);
            }
        });

        // Computed from the already sorted list; -1 means no header row, otherwise the header
        // occupies this row ahead of the offer at the same list index.
        dividerIndex = Tools.getFirstNotMatchingReservationOffer(mapFilter, reservationOfferList);
    }

    @Override
    public int getItemViewType(int position) {
        return position == dividerIndex ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Any view type other than TYPE_ITEM gets the header layout and holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemResource, parent, false);
            holder = new OfferHolder(mapFragment, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_offer, parent, false);
            holder = new OfferHeaderHolder((view));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OfferHolder) {
            int dataPosition = position;
            // Rows after the header map back one list index: with dividerIndex 2, row 2 is the
            // header and row 3 shows offer 2.
            if (dividerIndex > -1 && position > dividerIndex)
                dataPosition--;
            ReservationOffer reservationOffer = reservationOfferList.get(dataPosition);

            ((OfferHolder) holder).bindOffer(reservationOffer, costEstimateResult, estimateResult, currencySymbol, mapElement);
        } else {
            if (holder instanceof OfferHeaderHolder)
                ((OfferHeaderHolder) holder).bindTitle("Nicht zu Ihrem Filter passende");
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, e.g. four offers with a divider yield five rows.
        int dataCount = reservationOfferList.size();
        // If there is a header
        if (dividerIndex > -1)
            dataCount++;

        return dataCount;
    }

    public void setCostEstimates(CostEstimateResult costEstimates) {
        this.costEstimateResult = costEstimates;
        notifyDataSetChanged();
    }

    public void setEstimateResult(EstimateResult estimateResult) {
        this.estimateResult = estimateResult;
        notifyDataSetChanged();
    }
}
