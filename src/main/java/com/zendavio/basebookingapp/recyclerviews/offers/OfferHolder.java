/*
 * Binds one reservation offer into a card and routes taps: a tap on the card opens the offer
 * through the map fragment, while a tap on an estimate price opens a price detail dialog.
 * bindOffer fills the image, title, a subtitle with either the licence plate or, for class-booked
 * offers, the available item count of the offer's category, a fuel level line, the price and a
 * warning icon. Each bind first resets the visibility and listeners it may change, because the
 * holder is reused for other offers. Offers whose summary check result is NotOk are drawn at half
 * opacity.
 */
package com.zendavio.basebookingapp.recyclerviews.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.basebookingapp.fragments.MapFragment;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;

public class OfferHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AbstractWebserviceActivity context;

    private MapFragment mapFragment;

    private ImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView fuelLevelTextView;
    private ImageView fuelLevelImageView;
    private ImageView imageViewWarning;
    private TextView priceView;

    /**
     * Offer from the latest bind, used by onClick.
     */
    private ReservationOffer reservationOffer;

    public OfferHolder(MapFragment mapFragment, View itemView) {
        super(itemView);

        this.context = mapFragment.getParent();
        this.mapFragment = mapFragment;
        imageView = (ImageView) itemView.findViewById(R.id.offer_card_image);
        titleView = (TextView) itemView.findViewById(R.id.offer_card_textView_title);
        subTitleView = (TextView) itemView.findViewById(R.id.offer_card_textView_subtitle);
        fuelLevelTextView = (TextView) itemView.findViewById(R.id.offer_card_textView_fuel_level);
        fuelLevelImageView = (ImageView) itemView.findViewById(R.id.offer_card_imageView_fuel_level);
        imageViewWarning = (ImageView) itemView.findViewById(R.id.offer_card_imageView_warning);
        priceView = (TextView) itemView.findViewById(R.id.offer_card_textView_price);

        // Tints the fuel icon once; later binds only swap its drawable.
        ViewTools.paintImageInView(fuelLevelImageView, context.getResources().getColor(R.color.info_icon));

        // The listener sits on the card layout rather than the whole item view; the price view
        // gets its own listener when an estimate price is shown.
        itemView.findViewById(R.id.offer_card_layout).setOnClickListener(this);
    }

    /**
     * Applies the same opacity to all seven content views so the card looks uniformly enabled or
     * greyed out.
     */
    private void setViewsActive(boolean activate) {
        setViewActive(priceView, activate);
        setViewActive(fuelLevelImageView, activate);
        setViewActive(fuelLevelTextView, activate);
        setViewActive(imageView, activate);
        setViewActive(imageViewWarning, activate);
        setViewActive(titleView, activate);
        setViewActive(subTitleView, activate);
    }

    public void bindOffer(ReservationOffer reservationOffer, CostEstimateResult costEstimateResult, EstimateResult estimateResult, String currencySymbol, final MapElement mapElement) {

        this.reservationOffer = reservationOffer;

        ImageLoaderTools.loadImageForReservationOffer(context, reservationOffer, imageView, false, ImageSize.listThumbnail);
        titleView.setText(reservationOffer.getTitle());

        Item item = reservationOffer.getItem();

        // The subtitle view may be missing from the inflated layout, in which case findViewById
        // returned null and the subtitle step is skipped.
        if (subTitleView != null) {
            if (!reservationOffer.isClassbooked()) {
                if (Tools.shouldLicensePlateBeVisible(item)) {
                    String licensePlate = item.getLicencePlate();
                    subTitleView.setText(licensePlate);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the subtitle's space in the layout when no
                    // plate is shown.
                    subTitleView.setVisibility(View.INVISIBLE);
                }
            } else {
                subTitleView.setVisibility(View.VISIBLE);
                int categoryId = reservationOffer.getCategory().getId();
                // Available counts are keyed by the category id as a string, e.g. category 42 is
                // looked up under "42".
                final String key = String.valueOf(categoryId);
                Integer availableItems = mapElement.getAvailableCategoryItemCounts().get(key);
                // A count of exactly one uses the singular text; any other count is formatted into
                // the plural pattern.
                if(availableItems == 1) {
                    subTitleView.setText(R.string.offer_classbooked_item_available);
                }else {
                    subTitleView.setText(Tools.messageFormat(context.getString(R.string.offer_classbooked_items_available),availableItems));
                }
            }
        }

        // Hidden up front so a class-booked offer, or one without a fuel level, never shows values
        // left from a previous bind.
        fuelLevelImageView.setVisibility(View.INVISIBLE);
        fuelLevelTextView.setVisibility(View.INVISIBLE);
        // Set fuel level. Not for ClassBooked.
        if(!reservationOffer.isClassbooked()) {
            String fuelLevelString = Tools.interpretFuelLevel(context, item);
            if (fuelLevelString != null) {
                fuelLevelImageView.setVisibility(View.VISIBLE);
                fuelLevelTextView.setVisibility(View.VISIBLE);
                // Electric items get a different fuel icon than other items.
                if (item.getElectric()) {
                    fuelLevelImageView.setImageResource(R.drawable.ic_info_fuel_level_ev);
                } else {
                    fuelLevelImageView.setImageResource(R.drawable.ic_info_gas);
                }
                fuelLevelTextView.setText(fuelLevelString);
            }
        }

        // Price text and click handler are cleared on each bind; they only come back if an
        // estimate for this offer's category is found.
        priceView.setVisibility(View.INVISIBLE);
        priceView.setOnClickListener(null);
        // Set price
        final int categoryIdReservationOffer = reservationOffer.getCategory().getId();
        if (estimateResult != null) {
            final PriceInfo priceInfoForCategoryId = estimateResult.getPriceInfoForCategoryId(categoryIdReservationOffer);
            if ( priceInfoForCategoryId != null) {
                String price = priceInfoForCategoryId.getPreferredTotalText();
                priceView.setText(price);
                priceView.setVisibility(View.VISIBLE);
                // Only a price from the estimate result is clickable and opens the detail dialog.
                priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Integer plannedDistance = mapFragment.getPlannedDistance();

                        mapFragment.trackUXEvent(AnalyticsUXAction.price_details_clicked, "estimate");

                        // The planned distance is multiplied by 1000 before it is passed, e.g. 25
                        // becomes 25000; without a planned distance the dialog gets null.
                        mapFragment.showPriceInfoDialog(priceInfoForCategoryId, plannedDistance != null ? plannedDistance * 1000 : null);
                    }
                });
            }
        }
        // Checked after the estimate result, so when both hold a price for the category the cost
        // estimate text replaces the estimate text, while the detail click handler from the
        // estimate stays attached.
        if (costEstimateResult != null) {
            CostEstimate costEstimate = costEstimateResult.getEstimateForCategoryId(categoryIdReservationOffer);
            if (costEstimate != null) {
                String price = Tools.formatMoneyAmount(costEstimate.getTotal(), currencySymbol);
                priceView.setText(price);
                priceView.setVisibility(View.VISIBLE);
            }
        }

        // Warning Icon
        CheckResultType checkResult = reservationOffer.getCheckResult().get(CheckResult.summary);
        // The summary entry of the check result drives the warning icon; any other value,
        // including none, hides it.
        if (checkResult == CheckResultType.Warning) {
            imageViewWarning.setVisibility(View.VISIBLE);
        } else {
            imageViewWarning.setVisibility(View.GONE);
        }

        // Grey out not available Offers
        if (checkResult == CheckResultType.NotOk) {
            // NotOk dims the card; every other result restores full opacity, which also undoes
            // dimming left from an earlier offer in this holder.
            setViewsActive(false);
        } else {
            setViewsActive(true);
        }
    }

    /**
     * Full opacity when active, half opacity otherwise.
     */
    private void setViewActive(View view, boolean activate) {
        if (activate) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha((float) 0.5);
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the offer from the last bind to the fragment.
        mapFragment.onReservationOfferClicked(reservationOffer);
    }
}
