/*
 * Drives the booking screen for a single reservation offer: it shows the offer's details, price
 * and map position, collects booking parameters, and then posts the reservation. On create it
 * reads the offer and a BookDataWrapper from the intent and renders them through showOffer, while
 * onBaseInitialized loads drivers and builds the parameter fields. The Book, Start-direct,
 * insurance, driver, refresh and time-change actions all re-request the offer through the
 * inherited makeReservation, and the inherited callbacks openOffers, openOffer and onOffersEmpty
 * bring the result back. openOffer checks the pending bookClicked and startDirectClicked flags to
 * choose the next step: the confirmation dialog, the start-direct flow or a price refresh. A
 * confirmed booking goes through field validation, the optional call-center comment,
 * PostReservation and GetReservation, and ends on a cleared MainActivity task.
 */
package com.zendavio.basebookingapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.analytics.AnalyticsReservationAction;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.custom_fields.AbstractFieldView;
import com.zendavio.basebookingapp.custom_fields.CheckParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.CustomFieldView;
import com.zendavio.basebookingapp.custom_fields.FieldViewHolder;
import com.zendavio.basebookingapp.custom_fields.ListParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.ParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.TextParameterFieldView;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.basebookingapp.enums.ParameterFieldType;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.BookDataWrapper;
import com.zendavio.basebookingapp.tools.BookResult;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.views.ReservationTimeView;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;
import com.zendavio.cocosoftrestapi.entities.Driver;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.PostReservationData;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.InsuranceType;
import com.zendavio.cocosoftrestapi.enums.RidesharingDestinationFieldBehaviour;
import com.zendavio.cocosoftrestapi.requests.GetCostEstimates;
import com.zendavio.cocosoftrestapi.requests.GetDrivers;
import com.zendavio.cocosoftrestapi.requests.GetReservation;
import com.zendavio.cocosoftrestapi.requests.PostReservation;
import com.zendavio.cocosoftrestapi.requests.c2_25.GetEstimates;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class BookActivity extends AbstractMakeReservationActivity implements OnMapReadyCallback,
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * Request code that onTimesClicked uses to start BookingParametersActivity; onActivityResult
     * matches it so that only that result applies new times.
     */
    public static final int REQUEST_CODE_TIMES = 4435;
    /**
     * Result code that finishBecauseOfferNotAvailableAnymore sets, together with EXTRA_ITEM_ID
     * holding the offer item's id, when a reload finds no offer.
     */
    public static final int RESULT_CODE_ITEM_NOT_AVAILABLE_ANYMORE = 1211;
    public static final int RESULT_RESERVATION_CREATED = 5555;


    /**
     * Extra key under which finishBecauseOfferNotAvailableAnymore returns the id of the item that
     * can no longer be booked.
     */
    public static final String EXTRA_ITEM_ID = "item_id";

    /**
     * Menu item id for the navigate action; onCreateOptionsMenu adds it only when getPosition
     * returns a position.
     */
    private static final int NAVIGATE_ID = 1;

    public static final String EXTRA_RESERVATION_OFFER = "reservationOffer";
    public static final String EXTRA_BOOK_RESULT = "bookResult";
    public static final String EXTRA_BOOK_DATA_WRAPPER = "bookDataWrapper";
    /**
     * Intent extra that onTimesClicked reads as a fallback distance, defaulting to 0, when
     * lastUsedKM is still at its -1 sentinel.
     */
    public static final String EXTRA_KM = "km";
    /**
     * Holds the do-not-show-again checkbox state, shared by the book confirmation dialog and the
     * start-direct dialog; each dialog resets it to false before it is shown.
     */
    boolean alertIsChecked = false;


    private SwipeRefreshLayout swipeContainer;
    private ScrollView scrollView;

    private ReservationOffer offer;
    private TextView tv_category_remark;
    private TextView tv_location_remark;
    private AlertDialog alert;
    /**
     * Set to true only after a successful distance check and reset to false by confirmReservation;
     * it ends up in the BookResult and in the analytics string.
     */
    private boolean startDirect = false;
    private TextView tv_addInfo;
    /**
     * Default label color, taken from tv_addInfo, that onBookClicked uses to restore labels a
     * previous validation turned red.
     */
    private ColorStateList labelColor;
    private BookDataWrapper bookDataWrapper;
    private ListParameterFieldView<Driver> driverField;
    private FieldViewHolder fieldsHolder;
    /**
     * -1 means no distance has been chosen yet. It is set from the BookDataWrapper or from the
     * times screen result, and it feeds the price requests.
     */
    private int lastUsedKM = -1;
    private CostEstimateResult costEstimateResult;
    private MapView mapView;
    private EstimateResult estimateResult;
    private GoogleMap googleMap;
    private Marker marker;
    /**
     * True only while an updateOffer round trip is pending. When it is set, an empty result
     * finishes the activity instead of just showing an error.
     */
    private boolean reloading = false;
    /**
     * Mirrors the insurance checkbox so that getInsuranceValue can pass it to the estimate
     * requests in openOffer.
     */
    private boolean insuranceValue = false;
    private boolean newTimeRequest = false;


    /**
     * Turning loading off also hides the progress dialog, so each callback that ends a request can
     * simply call setLoading(false); the swipe indicator follows the flag in both directions.
     */
    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            hideProgressDialog();
        }
        // The null check covers calls made before onCreate has looked up the swipe container.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(loading);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.book_swipeContainer);

        swipeContainer.setOnRefreshListener(this);
        Tools.initializeSwipeRefreshLayout(this, swipeContainer);

        // Tapping the scroll area moves focus onto the scroll view itself (it takes focus before
        // its descendants), which takes focus away from any text field. Returning false lets the
        // touch go on to scroll.
        ScrollView view = (ScrollView) findViewById(R.id.base_layout);
        view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        offer = (ReservationOffer) getIntent().getSerializableExtra(EXTRA_RESERVATION_OFFER);
        // Records the offer id as a crash report key so that a crash can be linked to the offer
        // being booked.
        enrichCrashlytics("lastUsedOfferId", offer.getId());

        bookDataWrapper = getIntent().getParcelableExtra(EXTRA_BOOK_DATA_WRAPPER);

        // The km value from the wrapper replaces the -1 sentinel; the price estimates passed in
        // the wrapper let showOffer display a price before any new request is made.
        if(bookDataWrapper != null) {
            lastUsedKM = bookDataWrapper.getKm();
        }
        costEstimateResult = bookDataWrapper.getCostEstimateResult();
        estimateResult = bookDataWrapper.getEstimateResult();

        mapView = (MapView) findViewById(R.id.book_mapView_map);
        // The MapView must receive the activity lifecycle calls (here, onResume and onPause)
        // itself; getMapAsync leads to onMapReady later, once the map can be used.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapView.setClickable(false);

        showOffer();

        // Marks the current time as the last reload, measured from when the offer was shown.
        setLastReloadDateTime(DateTime.now());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The navigate action appears only when getPosition finds a target. Example: a
        // free-floating item without a last trip end position gives null, so there is no menu
        // item.
        if (getPosition() != null) {
            Drawable tintedDrawable = ViewTools.getTintedDrawable(this, R.drawable.ic_action_directions,
                    R.color.actionbar_text);
            menu.add(0, NAVIGATE_ID, 0, R.string.reservation_detail_navigate)
                    .setIcon(tintedDrawable)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        super.onOptionsItemSelected(item);
        // The navigate item opens walking directions to the same position that onMapReady used for
        // the marker.
        if (item.getItemId() == NAVIGATE_ID) {
            LatLng position = getPosition();
            if (position != null) {
                startDirectionsViaIntent(position, DirectionsMode.walking);
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Renders the current offer into the views. openOffer calls it again after each price request,
     * so every view is looked up and set again each time and the price click listeners are
     * replaced.
     */
    private void showOffer() {
        hideProgressDialog();
        setLoading(false);

        TextView tv_title = (TextView) findViewById(R.id.book_textView_title);
        tv_addInfo = (TextView) findViewById(R.id.book_textView_add_info);
        TextView tv_category = (TextView) findViewById(R.id.book_textView_category);
        tv_category_remark = (TextView) findViewById(R.id.book_textView_category_remark);
        tv_location_remark = (TextView) findViewById(R.id.book_textView_location_remark);
        ReservationTimeView reservationTimeView = (ReservationTimeView) findViewById(R.id.book_reservation_time);

        TextView textViewStartUserTimezone = (TextView) findViewById(R.id.book_textView_start_user_timezone_value);
        TextView textViewEndUserTimezone = (TextView) findViewById(R.id.book_textView_end_user_timezone_value);

        TextView textViewLocation = (TextView) findViewById(R.id.book_textView_location);

        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);

        Button startDirectButton = (Button)findViewById(R.id.book_button_start_direct);

        // Free-floating bookings have no location or time selection; the book button instead shows
        // the offer's end time, for example a booking until 14:30 puts 14:30 into the button text
        // pattern.
        if (isFreeFloatingOnly()) {
            findViewById(R.id.book_layout_location).setVisibility(View.GONE);
            findViewById(R.id.book_layout_times).setVisibility(View.GONE);

            Button bookButton = (Button) findViewById(R.id.book_button_book);
            bookButton.setText(Tools.messageFormat(getString(R.string.book_freefloating_book_button_text),
                    timeFormat.format(offer.getUntil())));

            // Start-direct needs the configuration switch, the VCS right and the item's last trip
            // end position; if any is missing, the button is hidden.
            if (!getRuntimeConfiguration().getGeneralConfiguration().getEnableStartDirectly() ||
                    !hasVCSRight() || offer.getItem().getLatestTripEndPosition() == null) {
                startDirectButton.setVisibility(View.GONE);
            }

            findViewById(R.id.book_layout_times_user_timezone).setVisibility(View.GONE);

        } else {
            startDirectButton.setVisibility(View.GONE);

            if (Tools.isUserInSameTimezoneAsItem(offer)) {
                findViewById(R.id.book_layout_times_user_timezone).setVisibility(View.GONE);
            } else {
                findViewById(R.id.book_layout_times_user_timezone).setVisibility(View.VISIBLE);
            }
            View infoView = findViewById(R.id.book_imageView_location_info);
            // A location remark starts hidden behind an info icon; onLocationClicked later swaps
            // the two.
            if (offer.getLocation().hasRemark()) {
                tv_location_remark.setText(offer.getLocation().getRemark());
                paintInfoBubble(infoView);
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.GONE);
            }
        }


        String title = offer.getTitle();

        Item item = offer.getItem();

        // Tools decides whether the license plate is shown. When it is, it is appended in
        // parentheses, for example "Compact (AB-123)".
        if (Tools.shouldLicensePlateBeVisible(item)) {
            title += " (" + item.getLicencePlate() + ")";
        }

        tv_title.setText(title);
        if (offer.hasDescription()) {
            tv_addInfo.setText(offer.getDescription());
        } else {
            tv_addInfo.setVisibility(View.GONE);
        }
        // The category row is shown only for item bookings when the configuration enables it;
        // class bookings hide it because the category is the booking itself.
        if (!isClassbooked() && getRuntimeConfiguration().getReservationConfiguration().getShowCategory()) {
            tv_category.setText(offer.getCategory().getName());

            View infoView = findViewById(R.id.book_imageView_category_info);
            if (offer.getCategory().hasRemark()) {
                paintInfoBubble(infoView);
                tv_category_remark.setText(offer.getCategory().getRemark());
                infoView.setVisibility(View.VISIBLE);
            } else {
                infoView.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.book_layout_category).setVisibility(View.GONE);
        }

        textViewLocation.setText(offer.getLocation().getName() + "\n" + offer.getCity().getName());

        reservationTimeView.setFrom(new DateTime(offer.getFrom()));
        reservationTimeView.setUntil(new DateTime(offer.getUntil()));
        reservationTimeView.setDistance("");

        textViewStartUserTimezone.setText(formatDateOnly(offer.getFromUtc()) + " " + timeFormat.format(offer.getFromUtc().toDate()));
        textViewEndUserTimezone.setText(formatDateOnly(offer.getUntilUtc()) + " " + timeFormat.format(offer.getUntilUtc().toDate()));

        // The newer estimate result takes priority over the older cost estimate; the price row is
        // hidden unless the one in use has an entry for this offer's category.
        if (estimateResult != null) {
            final PriceInfo priceInfo = estimateResult.getPriceInfoForCategoryId(offer.getCategory().getId());
            if (priceInfo != null) {
                findViewById(R.id.book_layout_price).setVisibility(View.VISIBLE);
                TextView tv_price = (TextView) findViewById(R.id.book_textView_price_value);
                tv_price.setText(priceInfo.getPreferredTotalText());
                if (getRuntimeConfiguration().getGeneralConfiguration().getEnablePriceDetailDialog()) {
                    // The trailing superscript marks the price as tappable for details, and it is
                    // added only when the detail dialog is enabled.
                    tv_price.setText(tv_price.getText() + "¹");
                    findViewById(R.id.book_layout_price).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackUXEvent(AnalyticsUXAction.price_details_clicked, "estimate");
                            // The dialog receives the km value scaled by 1000, the same figure
                            // that openOffer passes to GetEstimates; for example 25 becomes 25000.
                            showPriceInfoDialog(priceInfo, lastUsedKM * 1000);
                        }
                    });
                }
            } else {
                findViewById(R.id.book_layout_price).setVisibility(View.GONE);
            }
        } else if (costEstimateResult != null) {
            final CostEstimate costEstimate = costEstimateResult.getEstimateForCategoryId(offer.getCategory().getId());
            if (costEstimate != null) {
                findViewById(R.id.book_layout_price).setVisibility(View.VISIBLE);
                TextView tv_price = (TextView) findViewById(R.id.book_textView_price_value);
                tv_price.setText(formatMoneyAmount(costEstimate.getTotal()));
                if (getRuntimeConfiguration().getGeneralConfiguration().getEnablePriceDetailDialog()) {
                    tv_price.setText(tv_price.getText() + "¹");
                    findViewById(R.id.book_layout_price).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEstimateDialog(costEstimate);
                        }
                    });
                }
            } else {
                findViewById(R.id.book_layout_price).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.book_layout_price).setVisibility(View.GONE);
        }
        // The fuel level applies only to item bookings with an interpretable level; electric items
        // get the EV label for the same value row.
        String fuelLevelString = Tools.interpretFuelLevel(this, item);
        if (!isClassbooked() && fuelLevelString != null) {
            TextView tv_fuelLevel = (TextView) findViewById(R.id.book_textView_fuel_level_value);
            TextView tv_fuelLevelDesc = (TextView) findViewById(R.id.book_textView_fuel_level_desc);
            if (item.getElectric()) {
                tv_fuelLevelDesc.setText(R.string.general_fuel_level_ev);
            }
            tv_fuelLevel.setText(fuelLevelString);
        } else {
            findViewById(R.id.book_layout_fuel_level).setVisibility(View.GONE);
        }
        ImageView iv = (ImageView) findViewById(R.id.book_icon_imageView);
        ImageLoaderTools.loadImageForReservationOffer(this, offer, iv, true, ImageSize.fabThumbnail);
    }

    @Override
    protected void onUpdateLocation(Location lastLocation) {
    }

    /**
     * Builds the booking parameter fields in a fixed order: driver, ride sharing, destination,
     * remark and insurance. FieldViewHolder then places them before the provider's custom fields
     * in the book_additional_fields layout, and the after-list stays empty.
     */
    private void initializeParameterViews(List<Driver> drivers) {
        ArrayList<ParameterFieldView> fieldsBeforeCustomFields = new ArrayList<ParameterFieldView>();


        // Ride sharing starts from the provider's accept default, while destination, remark and
        // insurance start empty or unchecked.
        boolean rideSharing = getProviderConfiguration().getReservationDetails().isRidesharingAcceptDefault();
        String destination = "";
        String remark = "";

        boolean insurance = false;

        Driver preSelectedDriver = getMainDriver(drivers);

        // Picking a driver immediately requests the offer again for that driver, using the offer's
        // own times and the wrapper's default booking type.
        driverField = new ListParameterFieldView<>(drivers, this, preSelectedDriver, getString(R.string.driver_desc), ParameterFieldType.driver,
                getRuntimeConfiguration().getReservationConfiguration().getReservationShowDriver(), true, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                makeReservation(offer, offer.getFrom(), offer.getUntil(), bookDataWrapper.getDefaultBookingTypeId(), driverField.getValue().getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fieldsBeforeCustomFields.add(driverField);

        RidesharingDestinationFieldBehaviour ridesharingDestinationFieldBehaviour = getProviderConfiguration().getReservationDetails().getRidesharingDestinationFieldBehaviour();

        final CheckParameterFieldView rideSharingField = new CheckParameterFieldView(this,
                getString(R.string.rideshare_desc),
                getString(R.string.rideshare_value),
                ParameterFieldType.availableForRideSharing,
                rideSharing,
                ridesharingDestinationFieldBehaviour.isRideSharingVisible(),
                true);
        // Lets fieldsHolder re-evaluate the fields that depend on ride sharing. The null check
        // covers changes that arrive before fieldsHolder is assigned further down in this method.
        rideSharingField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (fieldsHolder != null) {
                    fieldsHolder.notifyDependencyChange(rideSharingField);
                }
            }
        });
        fieldsBeforeCustomFields.add(rideSharingField);

        // For these two behaviours the destination field is not tied to ride sharing (its parent
        // is null). All other behaviours pass rideSharingField as its parent, so that toggling
        // ride sharing reaches it through notifyDependencyChange.
        if (ridesharingDestinationFieldBehaviour == RidesharingDestinationFieldBehaviour.RidesharingDestinationFieldAlwaysMandatory ||
                ridesharingDestinationFieldBehaviour == RidesharingDestinationFieldBehaviour.NoRidesharingDestinationFieldMandatory) {
            TextParameterFieldView destinationField = new TextParameterFieldView(this,
                    getString(R.string.destination_desc),
                    null,
                    getString(R.string.destination_error),
                    true,
                    ParameterFieldType.destination,
                    destination,
                    "",
                    false,
                    ridesharingDestinationFieldBehaviour.isDestinationFieldVisible(),
                    true, ridesharingDestinationFieldBehaviour.isDestinationFieldMandatory());
            fieldsBeforeCustomFields.add(destinationField);
        } else {
            TextParameterFieldView destinationField = new TextParameterFieldView(this,
                    getString(R.string.destination_desc),
                    rideSharingField,
                    getString(R.string.destination_error),
                    true,
                    ParameterFieldType.destination,
                    destination,
                    "",
                    true,
                    ridesharingDestinationFieldBehaviour.isDestinationFieldVisible(),
                    true, ridesharingDestinationFieldBehaviour.isDestinationFieldMandatory());
            fieldsBeforeCustomFields.add(destinationField);
        }


        TextParameterFieldView remarkField = new TextParameterFieldView(this,
                getString(R.string.remark_desc),
                null, null,
                false,
                ParameterFieldType.externalRemark,
                remark,
                getString(R.string.remark_hint),
                true,
                getRuntimeConfiguration().getReservationConfiguration().getReservationShowRemark(),
                true,
                false);
        fieldsBeforeCustomFields.add(remarkField);

        boolean insuranceFieldVisible = getProviderConfiguration().getReservationDetails().isInsuranceFieldVisible();
        CheckParameterFieldView insuranceField = new CheckParameterFieldView(this, getString(R.string.insurance_desc),
                getString(R.string.insurance_value), ParameterFieldType.insuranceType, insurance, insuranceFieldVisible,true);
        // Changing insurance re-requests the offer through updateOffer, which sets reloading. If
        // no offer comes back, the activity finishes with the not-available result, and otherwise
        // openOffer fetches prices that include the new insurance value.
        insuranceField.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                insuranceValue = isChecked;
                showProgressDialog(R.string.general_please_wait);
                updateOffer();
            }
        });
        fieldsBeforeCustomFields.add(insuranceField);

        ArrayList<ParameterFieldView> fieldsAfterCustomFields = new ArrayList<>();

        LinearLayout ll = (LinearLayout) findViewById(R.id.book_additional_fields);
        // Clears fields from any earlier call so that the parameter views are not added twice to
        // the layout.
        ll.removeAllViews();
        fieldsHolder = new FieldViewHolder(fieldsBeforeCustomFields, getProviderConfiguration().getCustomFields(), fieldsAfterCustomFields, null, this, ll, true, false);

        labelColor = tv_addInfo.getTextColors();

        // The note explaining mandatory markers appears only when at least one field can become
        // mandatory.
        if (fieldsHolder.anyFieldIsConditionallyMandatory()) {
            findViewById(R.id.book_mandatory_description).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.book_mandatory_description).setVisibility(View.GONE);
        }
        setLoading(false);
    }

    @Nullable
    private Driver getMainDriver(List<Driver> drivers) {
        Driver preSelectedDriver = null;
        if (getSelectedCustomer().getMainDriverId() != null) {
            for (Driver d : drivers) {
                if (d.getId().equals(getSelectedCustomer().getMainDriverId())) {
                    preSelectedDriver = d;
                    break;
                }
            }
        }
        return preSelectedDriver;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void reload() {

    }



    /**
     * Re-requests the current offer using the current driver and records that this is a reload.
     * Free-floating offers use a window from now to now plus the hands-on time, for example 10:00
     * to 10:15 for 15 minutes, while other offers keep their own from and until.
     */
    private void updateOffer() {
        reloading = true;
        String driverId = driverField.getValue() != null ? driverField.getValue().getId() : null;
        if (isFreeFloatingOnly()) {
            makeReservation(offer, new Date(), DateTime.now().plusMinutes(getProviderConfiguration().getReservationParameter().getHandsOnTimeInMinutes()).toDate(), bookDataWrapper.getDefaultBookingTypeId(), driverId);
        } else {
            makeReservation(offer, offer.getFrom(), offer.getUntil(), bookDataWrapper.getDefaultBookingTypeId(), driverId);
        }
    }

    @Override
    public boolean shouldShowProgressDialogOnMakeReservation() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    protected void onBaseInitialized() {
        if (getSelectedCustomer().getDrivers() != null) {
            initializeParameterViews(getSelectedCustomer().getDrivers());
        } else {
            if (CacheAdapter.getDrivers(this) == null) {
                setLoading(true);
                GetDrivers getDrivers = new GetDrivers(this, getSelectedCustomer().getId()) {
                    @Override
                    protected void deliverResponse(ListResponse<Driver> response) {
                        setLoading(false);
                        CacheAdapter.setDrivers(BookActivity.this, response.getListData());
                        initializeParameterViews(response.getListData());
                    }

                    @Override
                    public void deliverRequestError(RequestError error) {
                        onError(error);
                    }
                };
                addRequestToQueue(getDrivers);
            } else {
                initializeParameterViews(CacheAdapter.getDrivers(this));
            }
        }
    }

    /**
     * Does not book straight away: it sets the pending flag and refreshes the offer, and openOffer
     * then sees bookClicked and continues with doConfirm.
     */
    public void onConfirmReservationClicked(View v) {
        bookClicked = true;
        updateOffer();
    }

    /**
     * Shows the yes/no confirmation unless the configuration disables it or the user has ticked
     * do-not-show-again before. Yes stores that choice and books, while No closes the dialog and
     * the progress dialog.
     */
    private void doConfirm() {
        setLastUIAction("onConfirmReservationClicked");
        if (getRuntimeConfiguration().getGeneralConfiguration().getShowBookConfirmation() && getSecurePreferences()
                .getBoolean("showBookConfirm", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());
            alertIsChecked = false;
            builder.setTitle(getString(R.string.book_book_confirm_dialog_title));
            builder.setMultiChoiceItems(R.array.do_not_show_again_array, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    try {
                        alertIsChecked = isChecked;
                        // Ticking do-not-show-again disables No, so the only way to save the tick
                        // is to confirm with Yes.
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(!isChecked);
                    } catch (Exception ex) {

                    }
                }

            });
            builder.setPositiveButton(R.string.general_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getSecurePreferences().edit()
                                    .putBoolean("showBookConfirm", !alertIsChecked).apply();
                            dialog.dismiss();
                            confirmReservation();
                        }
                    });
            builder.setNegativeButton(R.string.general_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            hideProgressDialog();
                        }
                    });

            alert = builder.create();
            alert.show();
        } else {
            confirmReservation();
        }
    }

    /**
     * Clears startDirect so that an earlier start-direct attempt does not mark this normal
     * booking.
     */
    private void confirmReservation() {
        startDirect = false;
        onBookClicked();
        log("Confirmed reservation");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        useBackTransition();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        // The my-location layer needs the permission; if it is granted later,
        // onLocationPermissionGranted turns the layer on.
        if (hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }
        applyStyleToGoogleMapIfPresent(googleMap);

        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // The map is a static preview: gestures, toolbar and the my-location button are all off.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        LatLng position = getPosition();

        if (position != null) {
            // Zoom level 14 centered on the same position that getPosition gives the navigate
            // action.
            marker = googleMap.addMarker(new MarkerOptions().position(position).icon(Tools.getDescriptorForItem(true)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14.0F));

        }

        // load the geo fence once the map view has been laid out
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener on its first call so that the geo fence is loaded once per
                // onMapReady; the method name differs below API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                if (offer.getLocation().hasGeoFence()) {
                    loadGeoFence(offer.getLocation().getId());
                }
            }
        });
    }

    /**
     * Chooses the map and navigation target. It uses the item's last trip end position only for
     * item bookings whose item is not in use and has a fresh GPS fix, and in every other case it
     * uses the location's fixed position. A free-floating item that meets the first condition but
     * has no trip end position gives null.
     */
    @Nullable
    private LatLng getPosition() {
        // getPosition can be called from onCreateOptionsMenu, so it reads the offer from the
        // intent itself when the field is still null.
        if (offer == null) {
            offer = (ReservationOffer) getIntent().getSerializableExtra(EXTRA_RESERVATION_OFFER);
        }
        LatLng position = null;
        if (!isClassbooked() && offer.getItem().getIsItemNotInUseAndGpsPositionUpToDate()
                && (offer.getItem().getLatestTripEndPosition() != null || isFreeFloatingOnly())) {
            if (offer.getItem().getLatestTripEndPosition() != null) {
                position = offer.getItem().getLatestTripEndPosition().toLatLng();
            }
        } else {
            position = offer.getLocation().getPosition().toLatLng();
        }
        return position;
    }

    @Override
    public void onGeoFencesReady() {
        super.onGeoFencesReady();
        if (offer.getLocation().hasGeoFence()) {
            // Free-floating offers get the fence painted without a zoom change; otherwise the
            // camera zooms to the fence together with the marker, if there is one.
            if (isFreeFloatingOnly()) {
                paintGeoFence(offer.getLocation().getId(), googleMap);
            } else if (marker != null) {
                paintGeoFenceAndZoomToIt(offer.getLocation().getId(), googleMap, marker.getPosition());
            } else {
                paintGeoFenceAndZoomToIt(offer.getLocation().getId(), googleMap, null);
            }
        }
    }

    /**
     * Validates the fields and then either reports errors or moves on to the post. Labels of shown
     * fields are first reset to labelColor so that only fields that fail now are shown in red.
     */
    public void onBookClicked() {
        for (AbstractFieldView afv : fieldsHolder.getAllFields()) {
            if (afv.isShown()) {
                afv.getLabelView().setTextColor(labelColor);
            }
        }

        ArrayList<AbstractFieldView> checkFields = fieldsHolder.checkFields();
        if (!checkFields.isEmpty()) {
            // Builds one line per failing field, for example "- Destination required\n- Remark too
            // long", with no newline before the first line.
            String errorMessage = "";
            boolean first = true;
            for (AbstractFieldView afv : checkFields) {
                afv.getLabelView().setTextColor(getResources().getColor(android.R.color.holo_red_light));
                if (!first) {
                    errorMessage += "\n";
                }
                first = false;
                errorMessage += "- " + afv.checkValue();
            }

            if (scrollView == null) {
                scrollView = (ScrollView) findViewById(R.id.base_layout);
            }
            // Scrolls to 500 pixels below the bottom of the first failing field's row.
            scrollView.smoothScrollTo(0, checkFields.get(0).getRow(false, true, false).getBottom() + 500);
            hideProgressDialog();
            showError(errorMessage);
        } else {
            // Warnings for the offer go through the call-center comment dialog, which comes back
            // through onCallcenterCommentEntered or onCallcenterDialogCancelled.
            String warnings = getWarningsForReservationOffer(offer);
            if (warnings != null) {
                showCallcenterCommentDialog(offer, warnings, null);
            } else {
                startPostReservationDataRequest(null);
            }
        }
    }

    @Override
    public void onCallcenterDialogCancelled(ReservationOffer reservationOffer) {
        super.onCallcenterDialogCancelled(reservationOffer);
        setLoading(false);
    }

    @Override
    public void onCallcenterCommentEntered(ReservationOffer reservationOffer, String callcenterComment, ReservationRequest request) {
        startPostReservationDataRequest(callcenterComment);
    }

    /**
     * Collects every field value into PostReservationData and posts it. Custom fields are keyed by
     * field number, and parameter fields are matched by type; any other type is skipped.
     */
    private void startPostReservationDataRequest(String callcenterComment) {
        showProgressDialog(R.string.general_please_wait);
        log("startPostReservationDataRequest (" + callcenterComment + ")");
        PostReservationData postReservationData = new PostReservationData();

        HashMap<Integer, CustomFieldValue> customFieldValues = new HashMap<>();
        for (AbstractFieldView cfv : fieldsHolder.getAllFields()) {

            if (cfv instanceof CustomFieldView) {
                customFieldValues.put(((CustomFieldView) cfv).getCustomField().getFieldNumber(), ((CustomFieldView) cfv).getValue());
            }

            if (cfv instanceof ParameterFieldView) {
                ParameterFieldType type = ((ParameterFieldView) cfv).getType();
                switch (type) {
                    case availableForRideSharing:
                        postReservationData.setAvailableForRideSharing((Boolean) cfv.getValue());
                        break;
                    case destination:
                        postReservationData.setDestination((String) cfv.getValue());
                        break;
                    case driver:
                        postReservationData.setDriver((Driver) cfv.getValue());
                        break;
                    case externalRemark:
                        postReservationData.setExternalRemark((String) cfv.getValue());
                        break;
                    case insuranceType:
                        // The checkbox value becomes an insurance type: true gives TripInsurance
                        // and false gives NoInsurance.
                        postReservationData.setInsuranceType((boolean) cfv.getValue() ? InsuranceType.TripInsurance : InsuranceType.NoInsurance);
                        break;
                    default:
                        break;
                }
            }
        }

        if (callcenterComment != null) {
            postReservationData.setCallcenterComment(callcenterComment);
        }

        postReservationData.setCustomFieldValues(customFieldValues);
        setLoading(true);
        postReservationData.setOfferId(offer.getId());
        PostReservation postReservation = new PostReservation(this, postReservationData) {
            @Override
            protected void deliverResponse(int response) {
                // The post returns only the new reservation id, so the full reservation is fetched
                // next.
                onReservationPosted(response);
            }

            @Override
            public void deliverRequestError(RequestError error) {
                onError(error);
            }
        };
        addRequestToQueue(postReservation);
    }

    @Override
    public void onError(RequestError requestError) {
        log("onError: " + requestError);
        // Tries to log the server's Request-Id header. Exceptions thrown while reading it, for
        // example when there is no network response, are ignored so that the error handling below
        // still runs.
        if (requestError.getVolleyError() != null) {
            try {
                log(requestError.getVolleyError().networkResponse.headers.get("Request-Id"));
            } catch (Exception e) {
                // do nothing
            }
        }
        hideProgressDialog();
        setLoading(false);
        super.onError(requestError);
    }

    private void onReservationPosted(int id) {
        GetReservation getReservation = new GetReservation(this, id) {
            @Override
            public void deliverRequestError(RequestError error) {
                onError(error);
            }

            @Override
            protected void deliverResponse(Reservation response) {
                backToStartWithReservation(response);
            }
        };
        addRequestToQueue(getReservation);
    }

    /**
     * Builds a semicolon-separated record: reservation id, "Class" or "Item", category or item id
     * and name, and the trip end latitude and longitude. These are followed by the location id,
     * name, latitude and longitude, the startDirect flag and the stored provider shortcut.
     */
    private String getAnalyticsStringForReservation(Reservation response) {
        String result = "";

        result += response.getId() + ";";

        if (response.getClassBooked()) {
            result += "Class;";
            result += response.getCategory().getId() + ";";
            result += response.getCategory().getName() + ";";
            // Class bookings have no item position, so two empty slots keep the later columns in
            // the same place as for item bookings.
            result += ";;";
        } else {
            result += "Item;";
            result += response.getItem().getId() + ";";
            result += response.getItem().getName() + ";";
            if (response.getItem().getLatestTripEndPosition() != null) {
                result += response.getItem().getLatestTripEndPosition().getLatitude() + ";";
                result += response.getItem().getLatestTripEndPosition().getLongitude() + ";";
            } else {
                result += ";;";
            }
        }

        result += response.getLocation().getId() + ";";
        result += response.getLocation().getName() + ";";
        result += response.getLocation().getPosition().getLatitude() + ";";
        result += response.getLocation().getPosition().getLongitude() + ";";
        result += startDirect + ";";

        String shortcut = getSecurePreferences().getString("providerShortCut_key", null);

        result += shortcut;

        return result;
    }

    /**
     * Tracks the booking and stores it, then restarts MainActivity as a new task with a cleared
     * back stack. The BookResult tells MainActivity whether the booking was started directly.
     */
    private void backToStartWithReservation(Reservation response) {
        trackReservationEvent(AnalyticsReservationAction.placed, getAnalyticsStringForReservation(response));

        BookResult bookResult = new BookResult(response, startDirect);

        hideProgressDialog();

        addReservation(response);

        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(EXTRA_BOOK_RESULT, bookResult);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

        useBackTransition();
    }

    /**
     * Like the book button, this sets a pending flag and refreshes the offer; openOffer then
     * continues with startDirectly.
     */
    public void onStartDirectClicked(View v) {
        startDirectClicked = true;
        updateOffer();
    }

    /**
     * Confirms start-direct in the same way as doConfirm, using its own preference key, and then
     * runs a distance check against the item's last trip end position.
     */
    private void startDirectly() {
        if (getRuntimeConfiguration().getGeneralConfiguration().getShowStartDirectlyConfirmation()
                && getSecurePreferences().getBoolean("showStartDirectConfirm", true)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());
            alertIsChecked = false;
            builder.setTitle(getString(R.string.book_start_directly_confirm_dialog_title));
            builder.setMultiChoiceItems(R.array.do_not_show_again_array, null, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    try {
                        alertIsChecked = isChecked;
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(!isChecked);
                    } catch (Exception ex) {

                    }
                }
            });
            builder.setPositiveButton(R.string.general_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getSecurePreferences().edit()
                                    .putBoolean("showStartDirectConfirm", !alertIsChecked).apply();
                            dialog.dismiss();

                            doDistanceCheck(DeviceType.Standalone, offer.getItem().getLatestTripEndPosition().toLatLng());
                        }
                    });
            builder.setNegativeButton(R.string.general_no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            alert = builder.create();
            alert.show();
        } else {
            doDistanceCheck(DeviceType.Standalone, offer.getItem().getLatestTripEndPosition().toLatLng());
        }
    }

    @Override
    public void onDistanceCheckSuccessful() {
        super.onDistanceCheckSuccessful();
        // Sets startDirect before onBookClicked so that the BookResult and the analytics string
        // built after posting carry it.
        startDirect = true;
        onBookClicked();
    }

    /**
     * Switches between the category remark and its info icon, so that exactly one of them is
     * visible; it does nothing when the category has no remark.
     */
    public void onCategoryClicked(View v) {
        try {
            if (tv_category_remark != null && offer.getCategory().hasRemark()) {
                View infoView = findViewById(R.id.book_imageView_category_info);
                if (tv_category_remark.getVisibility() == View.VISIBLE) {
                    tv_category_remark.setVisibility(View.GONE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    tv_category_remark.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        if(googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }


    /**
     * Same switch for the location remark and its info icon.
     */
    public void onLocationClicked(View v) {
        try {
            if (tv_location_remark != null && offer.getLocation().hasRemark()) {
                View infoView = findViewById(R.id.book_imageView_location_info);
                if (tv_location_remark.getVisibility() == View.VISIBLE) {
                    tv_location_remark.setVisibility(View.GONE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    tv_location_remark.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void loadImage(ImageView imageView) {
        ImageLoaderTools.loadImageForReservationOffer(this, offer, imageView, false, ImageSize.full);
    }

    @Override
    protected CostEstimateResult getCostEstimateResult() {
        return null;
    }


    /**
     * Opens the time and distance picker for station-based offers only; customer selection is
     * turned off there.
     */
    public void onTimesClicked(View view) {
        if (!isFreeFloatingOnly()) {
            Intent i = new Intent(this, BookingParametersActivity.class);
            i.putExtra(BookingParametersActivity.EXTRA_DATE_START, offer.getFrom());
            i.putExtra(BookingParametersActivity.EXTRA_DATE_END, offer.getUntil());
            i.putExtra(BookingParametersActivity.EXTRA_SHOW_CUSTOMER_SELECTION, false);
            // Passes the distance chosen on this screen when there is one, and otherwise the
            // intent's km extra, which defaults to 0.
            if (lastUsedKM != -1) {
                i.putExtra(BookingParametersActivity.EXTRA_KM, lastUsedKM);
            } else {
                i.putExtra(BookingParametersActivity.EXTRA_KM, getIntent().getIntExtra(EXTRA_KM, 0));
            }
            startActivityForResult(i, REQUEST_CODE_TIMES);
            useSlideUpTransition();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // New times re-request the offer directly without setting reloading. If no offer comes
        // back, an error is shown and the activity stays open.
        if (requestCode == REQUEST_CODE_TIMES && resultCode == RESULT_OK) {
            Date dateStart = (Date) data.getSerializableExtra(BookingParametersActivity.EXTRA_DATE_START);
            Date dateEnd = (Date) data.getSerializableExtra(BookingParametersActivity.EXTRA_DATE_END);
            lastUsedKM = data.getIntExtra(BookingParametersActivity.EXTRA_KM, 0);
            if (dateStart != null && dateEnd != null) {
                setLoading(true);
                makeReservation(offer, dateStart, dateEnd, bookDataWrapper.getDefaultBookingTypeId(), driverField.getValue() != null ? driverField.getValue().getId() : null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onOffersEmpty() {
        if (reloading) {
            finishBecauseOfferNotAvailableAnymore();
        } else {
            showError(R.string.edit_reservation_changes_not_possible);
            setLoading(false);
            hideProgressDialog();
        }
        reloading = false;
    }

    private void finishBecauseOfferNotAvailableAnymore() {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_ITEM_ID, offer.getItem().getId());
        setResult(RESULT_CODE_ITEM_NOT_AVAILABLE_ANYMORE, intent);
        finish();
    }

    /**
     * For a class-booked offer with several results, the first class-booked one is used; otherwise
     * exactly one result is required. Example: an empty list, or three results for an item
     * booking, gives null and follows the same path as onOffersEmpty.
     */
    @Override
    public void openOffers(ArrayList<ReservationOffer> offersToOpen) {
        ReservationOffer offer = null;
        if (this.offer.isClassbooked() && offersToOpen.size() > 1) {
            offer = findFirstClassbookedOffer(offersToOpen);
        } else if (offersToOpen.size() == 1) {
            offer = offersToOpen.get(0);
        }
        if (offer != null) {
            openOffer(offer);
        } else {
            if (!reloading) {
                showError(R.string.edit_reservation_changes_not_possible);
                hideProgressDialog();
                setLoading(false);
            } else {
                finishBecauseOfferNotAvailableAnymore();
            }
        }
        reloading = false;
    }

    private ReservationOffer findFirstClassbookedOffer(ArrayList<ReservationOffer> offersToOpen) {
        ReservationOffer offer = null;
        for (ReservationOffer ro : offersToOpen) {
            if (ro.isClassbooked()) {
                offer = ro;
                break;
            }
        }
        return offer;
    }


    /**
     * Replaces the shown offer and acts on the pending request. Each flag is cleared before its
     * handler runs so that the next refresh does not repeat it; without a pending action, prices
     * are refreshed when prices are enabled and the offer is not free-floating.
     */
    @Override
    public void openOffer(ReservationOffer offer) {

        this.offer = offer;
        if (bookClicked) {
            bookClicked = false;
            doConfirm();
        } else if (startDirectClicked) {
            startDirectClicked = false;
            startDirectly();
        } else {
            if (getRuntimeConfiguration().getGeneralConfiguration().getUsePrices()
                    && !isFreeFloatingOnly()) {
                // Providers that support the newer resource estimate get GetEstimates with km
                // times 1000; the others get GetCostEstimates with the plain km value. Either way
                // showOffer runs, and a failed request leaves the price row hidden.
                if (getProviderConfiguration().getVersions().hasResourceEstimate()) {
                    GetEstimates getEstimates = new GetEstimates(this, getSelectedCustomer(),
                            "" + offer.getCategory().getId(), offer.getFrom(), offer.getUntil(),
                            lastUsedKM * 1000, getInsuranceValue()) {
                        @Override
                        public void deliverRequestError(RequestError error) {
                            estimateResult = null;
                            showOffer();
                        }

                        @Override
                        protected void deliverResponse(EstimateResult response) {
                            estimateResult = response;
                            showOffer();
                        }
                    };
                    addRequestToQueue(getEstimates);
                } else {
                    GetCostEstimates getCostEstimates = new GetCostEstimates(this, getSelectedCustomer(),
                            "" + offer.getCategory().getId(), offer.getFrom(), offer.getUntil(),
                            lastUsedKM, getInsuranceValue()) {
                        @Override
                        public void deliverRequestError(RequestError error) {
                            costEstimateResult = null;
                            showOffer();
                        }

                        @Override
                        protected void deliverResponse(CostEstimateResult response) {
                            costEstimateResult = response;
                            showOffer();
                        }
                    };
                    addRequestToQueue(getCostEstimates);
                }
            } else {
                showOffer();
            }
        }
    }

    private boolean isClassbooked() {
        return offer.isClassbooked();
    }

    public boolean getInsuranceValue() {
        return insuranceValue;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }

    /**
     * Pull-to-refresh goes through updateOffer, so an offer that has disappeared closes the screen
     * with the not-available result.
     */
    @Override
    public void onRefresh() {
        updateOffer();
    }

    @Override
    public EstimateResult getEstimateResult() {
        return estimateResult;
    }


    @Override
    public List<PiwikVariable> getScreenVariables() {
        List<PiwikVariable> screenVariables = super.getScreenVariables();
        // Reports the offer id as screen variable slot 1, in addition to the variables from the
        // base class.
        screenVariables.add(new PiwikVariable(1, "offerId", String.valueOf(offer.getId())));
        return screenVariables;
    }

}
