/*
 * Binds one map element into a list row and forwards taps on that row to the map fragment.
 * bindMapElement remembers the element for onClick and fills the icon, title, an info line and a
 * distance line; item elements take their title and price text from a representative item and the
 * estimate results, while other elements show how many items they hold. Tapping the row records an
 * analytics event, closes the list bottom sheet and opens the element on the map.
 */
package com.zendavio.basebookingapp.recyclerviews.map_elements;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.basebookingapp.fragments.MapFragment;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.MapFilter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.enums.MapElementType;

public class MapElementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AbstractWebserviceActivity context;

    private MapFragment mapFragment;

    private ImageView imageView;
    private TextView titleView;
    private TextView addInfoView;
    private TextView distanceView;

    /**
     * Set on every bind and read by onClick, so a tap refers to the element currently shown in
     * this reused row.
     */
    private MapElement mapElement;

    public MapElementHolder(MapFragment mapFragment, View itemView) {
        super(itemView);

        this.context = mapFragment.getParent();
        this.mapFragment = mapFragment;
        imageView = (ImageView) itemView.findViewById(R.id.map_element_list_entry_image);
        titleView = (TextView) itemView.findViewById(R.id.map_element_list_entry_textView_title);
        addInfoView = (TextView) itemView.findViewById(R.id.map_element_list_entry_textView_add_info);
        distanceView = (TextView) itemView.findViewById(R.id.map_element_list_entry_textView_distance);

        itemView.setOnClickListener(this);
    }

    public void bindMapElement(MapElement mapElement, MapFilter mapFilter, Location location, CostEstimateResult costEstimateResult, EstimateResult estimateResult, String currencySymbol) {

        this.mapElement = mapElement;

        // Load icon
        ImageLoaderTools.loadImageForMapElement(context, mapElement, imageView, true, ImageSize.smallListThumbnail);

        // Insert text informations
        PriceInfo priceInfo;
        if (mapElement.getType() == MapElementType.Item) {
            Item item = mapElement.getRepresentativeItem();

            titleView.setText(item.getName());

            // sub title
            String addInfo = "";
            // Price text is only built when at least one estimate result is present; otherwise
            // addInfo stays empty and the info line is hidden.
            if (costEstimateResult != null || estimateResult != null) {
                priceInfo = null;
                // Both lookups key on the element's first category; an absent estimate result
                // leaves its value null when passed to the formatter.
                if(estimateResult != null)
                    priceInfo = estimateResult.getPriceInfoForCategoryId(mapElement.getCategories().get(0));
                CostEstimate costEstimate = null;
                if(costEstimateResult != null)
                    costEstimate = costEstimateResult.getEstimateForCategoryId(mapElement.getCategories().get(0));
                addInfo = Tools.formatAddInfoForItem(context, item, priceInfo, currencySymbol, costEstimate);
            }

            // Visibility is set in both branches because the holder is reused and may still carry
            // the state of an earlier element.
            if (addInfo.isEmpty()) {
                addInfoView.setVisibility(View.GONE);
            } else {
                addInfoView.setText(addInfo);
                addInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setText(mapElement.getName());

            addInfoView.setVisibility(View.VISIBLE);
            // Exactly one item uses the singular text; any other count, including zero, is
            // formatted into the plural pattern, e.g. 4 yields the x_items text with 4.
            if (mapElement.getNumberOfAvailableItems() == 1) {
                addInfoView.setText(R.string.single_item);
            } else {
                addInfoView.setText(Tools.messageFormat(context.getString(R.string.x_items), mapElement.getNumberOfAvailableItems()));
            }
        }

        // Starts with the unknown-distance text and overwrites it only when the element has a
        // position, so a reused row never keeps an old distance.
        distanceView.setText(Tools.messageFormat(context.getString(R.string.distance), context.getString(R.string.distance_unknown)));
        if (mapElement.getPosition() != null)
            distanceView.setText(Tools.messageFormat(context.getString(R.string.distance),
                    Tools.formatDistance(context, context.getString(R.string.distance_unknown), location, mapElement.getGPSPosition().toLocation())));
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the sheet is hidden and the element is opened, using the element
        // from the last bind.
        mapFragment.trackClusterItemEvent(AnalyticsUXAction.map_element_list_item_clicked, mapElement);

        mapFragment.hideListBottomSheet();
        mapFragment.onMapElementClicked(mapElement);
    }
}
