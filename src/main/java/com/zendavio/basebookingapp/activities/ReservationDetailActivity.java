/*
 * Shows one reservation in detail and offers its actions: start, edit, extend, revoke and
 * navigate. The reservation comes from getReservation() in onCreate, and onBaseInitialized first
 * displays the cached copy. reload() then fetches it again with GetReservation, and each
 * successful answer flows into showReservationData. That method fills the header, the map, the
 * parameter fields and the button bar. While the screen is resumed, two timers post
 * initializeButtons every 5 s and reload every 30 s to the UI thread, and onPause cancels them.
 * Every deletion path (a 404, a Cancelled state, a successful revoke, a delete result) ends in
 * onReservationDeleted, which returns RESULT_CODE_DELETED to the caller.
 */
package com.zendavio.basebookingapp.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.analytics.AnalyticsReservationAction;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.configurations.ReservationUsageStateVisibility;
import com.zendavio.basebookingapp.custom_fields.CheckParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.FieldViewHolder;
import com.zendavio.basebookingapp.custom_fields.ListParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.ParameterFieldView;
import com.zendavio.basebookingapp.custom_fields.TextParameterFieldView;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.basebookingapp.enums.InternalUsageState;
import com.zendavio.basebookingapp.enums.ParameterFieldType;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.views.ReservationTimeView;
import com.zendavio.cocosoftrestapi.entities.Driver;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationBehaviour;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.InsuranceType;
import com.zendavio.cocosoftrestapi.enums.ReservationStateType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.requests.DeleteReservation;
import com.zendavio.cocosoftrestapi.requests.GetReservation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate can hand the GoogleMap to
 * onMapReady. Reservation caching, request queueing, the distance check, question dialogs and
 * smart access retries are inherited from the superclass.
 */
public class ReservationDetailActivity extends AbstractReservationDetailActivity implements OnMapReadyCallback {

    /**
     * When this boolean extra is true, the screen was opened from a running drive. The button bar
     * is hidden, no forwarding to DriveActivity happens, back uses the slide-down transition, and
     * the map ignores the item's trip-end position.
     */
    public static final String EXTRA_IN_DRIVE = "in_drive";
    /**
     * Checked only when EXTRA_START_DIRECT is false; onCreate then shows the "reservation created"
     * info message.
     */
    public static final String EXTRA_JUST_CREATED = "just_created";
    /**
     * Makes onCreate call startReservation(true), which skips the distance check and goes straight
     * to onDistanceCheckSuccessful.
     */
    public static final String EXTRA_START_DIRECT = "startDirect";
    /**
     * onReservationDeleted sets this as the activity result. onActivityResult also matches it,
     * paired with REQUEST_DELETE_RESERVATION.
     */
    public static int RESULT_CODE_DELETED = 42;
    /**
     * Request code for EditReservationActivity. A RESULT_RESERVATION_CHANGED answer carries the
     * edited reservation under the extra "reservation".
     */
    private static final int REQUEST_EDIT_RESERVATION = 44;
    /**
     * Compared in onActivityResult together with RESULT_CODE_DELETED, and leads to
     * onReservationDeleted.
     */
    private static final int REQUEST_DELETE_RESERVATION = 55;
    /**
     * Paired with SendVCSForReservationActivity.VCS_SENT in onActivityResult. That answer opens
     * DriveActivity with the reservation returned in the result data.
     */
    public static final int REQUEST_CODE_VCS = 1234;

    /**
     * Assigned in onMapReady and null until then. showPositionOnMap and
     * onLocationPermissionGranted therefore check it before use.
     */
    private GoogleMap map;
    /**
     * The reservation being shown. It is replaced by each full reload response and by an edit
     * result, and getScreenVariables re-reads it from the intent.
     */
    private Reservation reservation;
    /**
     * Last marker added by showPositionOnMap, null until one is added. It is the walking target
     * for onNavigateClicked and the zoom anchor in onGeoFencesReady.
     */
    private Marker marker;
    /**
     * Created anew in every onResume and cancelled in onPause. A cancelled java.util.Timer cannot
     * schedule again, so a new one is needed each time.
     */
    private Timer reloadTimer, buttonTimer;
    /**
     * The periodic task that calls reload. Like the button task, a new instance is built on each
     * resume because a TimerTask can be scheduled only once.
     */
    private TimerTask reloadTimerTask;
    /**
     * Fixed fields (driver, ride sharing, destination, insurance, TAN) built by
     * initializeParameterViews. They are passed to FieldViewHolder ahead of the provider's custom
     * fields.
     */
    private ArrayList<ParameterFieldView> fieldsBeforeCustomFields;

    /**
     * Remark views, assigned only when their section is actually filled in showReservationData.
     * The click toggles null-check them, so a tap before the first display does nothing.
     */
    private TextView tv_category_remark, tv_location_remark, tv_usage_state,
            tv_usage_state_remark;
    /**
     * Hosts the map. Its lifecycle calls are forwarded by hand from the activity callbacks, and it
     * must not be null from onCreate on.
     */
    private MapView mapView;
    /**
     * Kept as a field because initializeButtons copies its text colours to restore the start
     * button after that button was painted as disabled.
     */
    private AppCompatButton deleteButton;

    /** refreshing-Layouts */
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set at the start of every showReservationData, including cached and 304 displays. onResume
     * uses it to time the first automatic reload.
     */
    private DateTime lastReloadDateTime;
    /**
     * Lazily filled by isReservationUsageStateVisible; null means the configuration has not been
     * read yet.
     */
    private Boolean reservationUsageStateVisible;

    /** Intervall in ms, in dem die Buttons erneut geprüft werden (zeitgesteuert) */
    public static final int BUTTON_RELOAD_PERIOD = 5000;

    /** Intervall in ms, in dem die Reservierung neu geladen wird */
    public static final int RESERVATION_RELOAD_TIME = 30000;

    // TimerTask, um die Buttons regelmäßig neu prüfen zu lassen, da diese
    // sich zeitabhängig ändern können
    private TimerTask buttonRefreshTimerTask;

    /**
     * Returns uncapitalized version of the {@link String} passed in.
     *
     * @param string The {@link String} which is supposed to be uncapitalized.
     *
     * @return uncapitalized version.
     */
    public static String uncapitalize(final String string) {
        // Lowercases only the first character, using the default locale, and keeps the rest. For
        // example "In 20 minutes" becomes "in 20 minutes"; null and "" are returned unchanged.
        return string == null || string.length() <= 0 ? string : string.substring(0, 1).toLowerCase() + string.substring(1);
    }

    /**
     * The lint suppression covers the casts of findViewById results to concrete view types below.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);

        // A swipe calls reload directly. Because setLoading also drives this spinner, the
        // indicator stays in sync with requests started in other ways.
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.reservation_detail_swipeContainer);
        swipeContainer.setColorSchemeResources(R.color.accent);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Decided once per activity; the value is cached by isReservationUsageStateVisible, so
        // later configuration changes do not affect this instance.
        if (isReservationUsageStateVisible()) {
            findViewById(R.id.reservation_detail_layout_usage_state).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.reservation_detail_layout_usage_state).setVisibility(View.GONE);
        }

        // The reservation must be non-null here, since its id is read straight away for crash
        // reporting and for every later request.
        reservation = getReservation();
        enrichCrashlytics("lastUsedReservationId", reservation.getId());

        // The MapView needs the host's lifecycle. onCreate here is matched by onResume, onPause,
        // onSaveInstanceState, onLowMemory and onDestroy below, and getMapAsync answers later in
        // onMapReady.
        mapView = (MapView) findViewById(R.id.reservation_detail_mapView_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        deleteButton = (AppCompatButton) findViewById(R.id.reservation_detail_button_delete);
        // Tints the compound icons of all six bar buttons once. initializeButtons repaints only
        // the start button, because only that one can get the disabled colour.
        ViewTools.paintImageInView(deleteButton, getResources().getColor(R.color.borderless_button_icon));
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_start), getResources().getColor(R.color.borderless_button_icon));
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_edit), getResources().getColor(R.color.borderless_button_icon));
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_extend), getResources().getColor(R.color.borderless_button_icon));
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_navigate), getResources().getColor(R.color.borderless_button_icon));
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_more), getResources().getColor(R.color.borderless_button_icon));

        // Reservierung direkt starten, wenn dies angefordert wurde
        if (getIntent().getBooleanExtra(EXTRA_START_DIRECT, false)) {
            startReservation(true);
        } else if (getIntent().getBooleanExtra(EXTRA_JUST_CREATED, false)) {
            showInfo(R.string.reservation_created_message);
        }
    }

    @Override
    protected void onUpdateLocation(Location location) {
        // Intentionally left blank
    }

    @Override
    public void reload() {
        // Records the action for crash context. The loading state is set only when no swipe is in
        // progress, because a swipe already shows the spinner.
        setLastUIAction("reload");
        if (!swipeContainer.isRefreshing()) {
            setLoading(true);
        }
        // Uses the id from the superclass copy via getReservation(); the local field is synced to
        // it after every full response.
        GetReservation request = new GetReservation(this, getReservation().getId()) {

            @Override
            public void deliverRequestError(RequestError error) {
                // A 404 means the reservation no longer exists on the server. It is removed
                // locally and the activity closes as deleted. Any exception while reading the
                // status, such as a missing network response, is swallowed, and the error then
                // goes to onError.
                try {
                    if (error.getVolleyError().networkResponse.statusCode == 404) {
                        removeReservation(getReservation());
                        onReservationDeleted();
                        return;
                    }
                } catch (Exception e) {}
                onError(error);
            }

            @Override
            protected void deliverResponse(Reservation response) {
                // use cached reservation since the server returned a 304
                if (getStatusCode() == 304) {
                    showReservationData();
                }
                // Delete deleted reservation
                else if (response.getState() == ReservationStateType.Cancelled) {
                    removeReservation(response);
                    onReservationDeleted();
                } else {
                    // Stores the new copy both here and in the superclass. Remove-then-add
                    // replaces the old cached entry rather than duplicating it, and the list is
                    // re-sorted before the screen is refilled.
                    reservation = response;
                    setReservation(reservation);
                    removeReservation(reservation);
                    addReservation(reservation);
                    sortReservations();
                    showReservationData();
                }
            }
        };
        addRequestToQueue(request);
        // Each reload also retries pending smart access finish messages, which may clear the
        // transmission warning later.
        sendAllSmartAccessFinishes();

    }

    /**
     * Fills the whole screen from the field reservation and the last cached smart access result.
     * The order matters: forwarding to DriveActivity is checked first, and buttons are built last
     * so they reflect the freshly drawn state.
     */
    private void showReservationData() {
        // Stamped before anything else, so the next onResume measures its reload delay from this
        // display, whatever branch follows.
        lastReloadDateTime = DateTime.now();
        // The cached result of the last smart access command may be null. It is passed to the
        // Tools checks so that opened and over states account for commands sent from this device.
        SmartAccessCommandResult commandResult = CacheAdapter.loadLastSmartAccessCommandResult(reservation);
        // If reservation should be under way, continue in DriveActivity
        if (!getIntent().getBooleanExtra(EXTRA_IN_DRIVE, false) && Tools.isItemOpened(reservation,
                commandResult)) {
            Intent i = new Intent(this, DriveActivity.class);
            i.putExtra(DriveActivity.EXTRA_RESERVATION, reservation);
            startActivity(i);
            useNextTransition();
            // Finishing after starting DriveActivity keeps this screen off the back stack, so back
            // from the drive does not return here.
            finish();
        } else {
            // With the id option on, the title is the formatted title resource with the
            // reservation id filled in; otherwise it is the plain title.
            if (getRuntimeConfiguration().getReservationConfiguration().getShowReservationId()) {
                setTitle(Tools.messageFormat(getString(R.string.reservation_detail_title_with_id), reservation.getId().toString()));
            } else {
                setTitle(R.string.reservation_detail_title);
            }
            // Asks the framework to rebuild the options menu, since the menu may depend on the
            // reservation just loaded.
            invalidateOptionsMenu();
            final ImageView iv = (ImageView) findViewById(R.id.reservation_detail_imageView);
            // The header loads a thumbnail-size image; loadImage further below loads the full
            // size.
            ImageLoaderTools.loadImageForReservation(this, reservation, iv, true, ImageSize.fabThumbnail);

            TextView tv_title = (TextView) findViewById(R.id.reservation_detail_textView_title);
            TextView tv_category = (TextView) findViewById(R.id.reservation_detail_textView_category);
            TextView tv_add_info = (TextView) findViewById(R.id.reservation_detail_textView_add_info);

            // An item reservation uses the item name as title and shows the category in its own
            // row. A category-only reservation uses the category name as title and hides that row.
            if(com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation)) {
                String title = reservation.getItem().getName();
                // only show licence plate if it should be shown
                if (Tools.shouldLicensePlateBeVisible(reservation.getItem())) {
                    // Example: item name "Golf" with plate "AB 123" gives the title "Golf (AB
                    // 123)".
                    title = title + " (" + reservation.getItem().getLicencePlate() + ")";
                }
                tv_title.setText(title);

                if (reservation.getItem().hasRemark()) {
                    tv_add_info.setText(reservation.getItem().getRemark());
                    tv_add_info.setVisibility(View.VISIBLE);
                } else {
                    tv_add_info.setVisibility(View.GONE);
                }
                // Show Category
                if (getRuntimeConfiguration().getReservationConfiguration().getShowCategory()) {
                    findViewById(R.id.reservation_detail_layout_category).setVisibility(View.VISIBLE);
                    // The category remark text is filled in, but it stays collapsed. Only the info
                    // bubble appears, and onCategoryClicked swaps the two.
                    tv_category.setText(reservation.getCategory().getName());
                    tv_category_remark = (TextView) findViewById(R.id.reservation_detail_textView_category_remark);
                    View infoView = findViewById(R.id.reservation_detail_imageView_category_info);
                    if (reservation.getCategory().hasRemark()) {
                        tv_category_remark.setText(reservation.getCategory().getRemark());

                        paintInfoBubble(infoView);
                        infoView.setVisibility(View.VISIBLE);
                    } else {
                        infoView.setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.reservation_detail_layout_category).setVisibility(View.GONE);
                }
                //Tritt der Fall ein, wenn die Category reserviert wurde
            } else {
                // A category-only reservation shows the category remark as additional info, since
                // there is no item remark.
                tv_title.setText(reservation.getCategory().getName());
                findViewById(R.id.reservation_detail_layout_category).setVisibility(View.GONE);
                if (reservation.getCategory().hasRemark()) {
                    tv_add_info.setText(reservation.getCategory().getRemark());
                    tv_add_info.setVisibility(View.VISIBLE);
                } else {
                    tv_add_info.setVisibility(View.GONE);
                }
            }

            // Redraws the marker on every display; it does nothing until onMapReady has set map.
            showPositionOnMap();

            // Show Usage State
            if (isReservationUsageStateVisible()) {
                tv_usage_state = (TextView) findViewById(R.id.reservation_detail_textView_usage_state);
                // The shown state is derived from the reservation, the current time and the cached
                // command result, so it can differ from the server's own usage state field.
                InternalUsageState realUsageState = Tools.getRealUsageStateForReservation(reservation, DateTime.now(), commandResult);
                tv_usage_state.setText(Tools.getMessageForUsageState(this, realUsageState));
                tv_usage_state_remark = (TextView) findViewById(R.id.reservation_detail_textView_usage_state_remark);
                tv_usage_state_remark.setText(Tools.getMessageForUsageStateDesc(this, realUsageState));
                // The layout must give this view a GradientDrawable background, otherwise the cast
                // throws. Recolouring it changes the badge colour for each state.
                GradientDrawable gradientDrawable = (GradientDrawable) tv_usage_state.getBackground();
                gradientDrawable.setColor(Tools.getBackColorForUsageState(this, realUsageState));
                tv_usage_state.setTextColor(Tools.getFrontColorForUsageState(this, realUsageState));
                paintInfoBubble(findViewById(R.id.reservation_detail_imageView_usage_state_info));
            }

            // Show Location
            if (isFreeFloatingOnly()) {
                findViewById(R.id.reservation_detail_layout_location).setVisibility(View.GONE);
            } else {
                findViewById(R.id.reservation_detail_layout_location).setVisibility(View.VISIBLE);
                TextView tv_location = (TextView) findViewById(R.id.reservation_detail_textView_location);
                tv_location.setText(reservation.getLocation().getName() + "\n" + reservation.getCity().getName());
                tv_location_remark = (TextView) findViewById(R.id.reservation_detail_textView_location_remark);
                View infoView = findViewById(R.id.reservation_detail_imageView_location_info);
                if (reservation.getLocation().hasRemark()) {
                    tv_location_remark.setText(reservation.getLocation().getRemark());
                    paintInfoBubble(infoView);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    infoView.setVisibility(View.GONE);
                }
            }

            // Show Reservation Time
            final boolean userInSameTimezoneAsItem = Tools.isUserInSameTimezoneAsItem(reservation);
            final View layoutTimesUserTimezone = findViewById(R.id.reservation_detail_layout_times_user_timezone);
            if (userInSameTimezoneAsItem) {
                layoutTimesUserTimezone.setVisibility(View.GONE);
            } else {
                layoutTimesUserTimezone.setVisibility(View.VISIBLE);
            }
            ReservationTimeView reservationTimeView = (ReservationTimeView) findViewById(R.id.reservation_detail_reservation_time);

            // Both inner rows are forced visible on each call; showing or hiding them as a group
            // is left to the parent layout set above.
            View layoutStartUserTimezone = findViewById(R.id.reservation_detail_layout_start_user_timezone);
            layoutStartUserTimezone.setVisibility(View.VISIBLE);
            View layoutEndUserTimezone = findViewById(R.id.reservation_detail_layout_end_user_timezone);
            layoutEndUserTimezone.setVisibility(View.VISIBLE);
            TextView tv_start_userTimezone = (TextView) findViewById(R.id.reservation_detail_textView_start_user_timezone_value);
            TextView tv_end_userTimezone = (TextView) findViewById(R.id.reservation_detail_textView_end_user_timezone_value);
            // The distance is cleared before the branches, and the mileage block below sets it
            // again either way.
            reservationTimeView.setDistance("");
            // Show Reservation-Time and -Date only when freefloating, if trip
            // is not over
            if (isFreeFloatingOnly()
                    && !Tools.isReservationOver(reservation, commandResult)) {
                layoutTimesUserTimezone.setVisibility(View.GONE);
                reservationTimeView.setVisibility(View.GONE);
            } else {
                reservationTimeView.setVisibility(View.VISIBLE);
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
                // The time view gets the local from/until values, while the user-timezone rows are
                // built from the UTC values.
                reservationTimeView.setFrom(new DateTime(reservation.getFrom()));
                reservationTimeView.setUntil(new DateTime(reservation.getUntil()));
                // Joins the date from formatDateOnly with the device's 12- or 24-hour time format,
                // e.g. a date followed by "14:30" or "2:30 PM".
                tv_start_userTimezone.setText(formatDateOnly(reservation.getFromUtc()) + " " + timeFormat.format(reservation.getFromUtc().toDate()));
                tv_end_userTimezone.setText(formatDateOnly(reservation.getUntilUtc()) + " " + timeFormat.format(reservation.getUntilUtc().toDate()));
            }

            if (reservation.getMilage() != null) {
                // The mileage is multiplied by 1000 before formatting, so 12.5 is passed on as
                // 12500.0.
                reservationTimeView.setDistance(Tools.formatMileage(this, reservation.getMilage() * 1000.0));
            } else {
                reservationTimeView.setDistance("");
            }

            // Show PriceInfo
            if (getRuntimeConfiguration().getGeneralConfiguration().getUsePrices() && (reservation.getCostInfo() != null)) {
                TextView tv_price = (TextView) findViewById(R.id.reservation_detail_textView_price_value);
                tv_price.setText(reservation.getCostInfo().getPreferredTotalText());

                findViewById(R.id.reservation_detail_layout_price).setVisibility(View.VISIBLE);
                findViewById(R.id.reservation_detail_layout_price).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        trackUXEvent(AnalyticsUXAction.price_details_clicked, "reservation");
                        showPriceInfoDialog(reservation.getCostInfo(), null);
                    }
                });
            } else if (getRuntimeConfiguration().getGeneralConfiguration().getUsePrices() && reservation.getActualPrice() != null) {
                // CostInfo is not set. Still there is a price to be shown, use ActualPrice
                TextView tv_price = (TextView) findViewById(R.id.reservation_detail_textView_price_value);
                // Example: an actual price of 12.5 with the symbol "€" is formatted by
                // Tools.formatMoneyAmount. This row gets no click listener here, since there is no
                // cost info to show.
                tv_price.setText(Tools.formatMoneyAmount(reservation.getActualPrice().doubleValue(), getProviderConfiguration().getCurrencySymbol()));
                findViewById(R.id.reservation_detail_layout_price).setVisibility(View.VISIBLE);
            }

            else {
                findViewById(R.id.reservation_detail_layout_price).setVisibility(View.GONE);
            }

            // Show Remark
            if (getRuntimeConfiguration().getReservationConfiguration().getReservationShowRemark()
                    && (reservation.getExternalRemark() != null) && !reservation.getExternalRemark().isEmpty()) {
                TextView tv_remark = (TextView) findViewById(R.id.reservation_detail_textView_remark_value);
                GeneralTools.putTextToTextViewInclLinks(tv_remark, reservation.getExternalRemark());
                findViewById(R.id.reservation_detail_layout_remark).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.reservation_detail_layout_remark).setVisibility(View.GONE);
            }
            // Parameter fields first, then buttons. initializeParameterViews also ends the loading
            // state begun by reload.
            initializeParameterViews();
            initializeButtons();

            LinearLayout transmissionWarning = (LinearLayout) findViewById(R.id.reservation_detail_transmission_warning);
            // The warning stays visible until the pending end-trip position transmission succeeds;
            // onSmartAccessFinishSent redraws the screen to update it.
            if (showTransmissionWarning()) {
                transmissionWarning.setVisibility(View.VISIBLE);
            } else {
                transmissionWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the last cached command is EndTrip, a first GPS transmission attempt is
     * recorded and no transmitted time exists yet, that is, the end-of-trip position is still
     * pending.
     */
    private boolean showTransmissionWarning() {
        SmartAccessCommandResult result = CacheAdapter.loadLastSmartAccessCommandResult(reservation);
        return (result != null && result.getGpsPositionTransmitFirstTry() != null && result.getGpsPositionTransmittedTime() == null && result.getCommand() == SmartAccessCommand.EndTrip);
    }

    /**
     * Rebuilds the button bar from scratch. The button timer calls it every BUTTON_RELOAD_PERIOD,
     * so it resets visibility, icon and colour on each run instead of relying on earlier state.
     */
    private void initializeButtons() {
        log("initializeButtons");
        boolean showButtons = true;
        // Inside a drive the whole bar is hidden and none of the rules below are evaluated.
        if (getIntent().getBooleanExtra(EXTRA_IN_DRIVE, false)) {
            showButtons = false;
        }
        Button startReservationButton = (Button) findViewById(R.id.reservation_detail_button_start);
        View editButton = findViewById(R.id.reservation_detail_button_edit);
        View extendButton = findViewById(R.id.reservation_detail_button_extend);
        // The extend button's listener is set here in code and opens the extension dialog.
        extendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExtentDialog();
            }
        });

        DateTime reservationUntil = reservation.getUntilUtc();
        DateTime reservationFrom = reservation.getFromUtc();

        // The current time is in the default zone. Joda's isBefore and isAfter compare instants,
        // so comparing it with the UTC values below is still correct.
        DateTime now = DateTime.now();

        View navigateButton = findViewById(R.id.reservation_detail_button_navigate);

        // by default hide the more button. only if there are to much buttons
        // it should be visible
        View moreButton = findViewById(R.id.reservation_detail_button_more);
        // More starts hidden on each pass; it appears only after the count at the end.
        moreButton.setVisibility(View.GONE);

        // Delete and navigate are reset to visible, so that a previous collapse into the more
        // sheet does not stick after the state changes.
        deleteButton.setVisibility(View.VISIBLE);
        navigateButton.setVisibility(View.VISIBLE);

        // Text and icon of the start button depend on the keymanager mode
        if (isKeymanager()) {
            startReservationButton.setText(R.string.reservation_detail_km_start_reservation_button);
            startReservationButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_open_keymanager), null, null);
        }

        else {
            startReservationButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_action_start_trip), null, null);
            startReservationButton.setText(R.string.reservation_detail_start_reservation);
        }

        // Repaint the image and restore the text colour
        ViewTools.paintImageInView(findViewById(R.id.reservation_detail_button_start), getResources().getColor(R.color.borderless_button_icon));
        // Restores the enabled look before the rules run. The disabled colours below are applied
        // only while the car cannot be opened yet.
        startReservationButton.setTextColor(deleteButton.getTextColors());

        if (!showButtons) {
            findViewById(R.id.reservation_detail_layout_buttons).setVisibility(View.GONE);
        } else {
            // With a server behaviour, its UTC deadlines decide start, revoke/edit and extend.
            // Without one, the times are derived from the reservation itself.
            ReservationBehaviour behaviour = reservation.getBehaviour();
            if (behaviour != null) {
                // Start Reservation button only in case, the reservation is not
                // already used and the Car can physically be opened at the
                // current time
                if (shouldShowStartButton(now, behaviour)) {
                    // Before the open time the start button stays visible but looks disabled. A
                    // tap still reaches startReservation, which shows the "too early" message for
                    // an upcoming reservation.
                    if (now.isAfter(behaviour.getUtcTimeWhenCarCanBeOpened())) {
                        startReservationButton.setVisibility(View.VISIBLE);
                    } else {
                        startReservationButton.setVisibility(View.VISIBLE);

                        ViewTools.paintImageInView(startReservationButton, getResources().getColor(R.color.borderless_button_icon_disabled));
                        startReservationButton.setTextColor(getResources().getColor(R.color.borderless_button_text_disabled));
                    }
                } else {
                    startReservationButton.setVisibility(View.GONE);
                }

                // Check if reservation can be deleted or changed
                if (now.isBefore(behaviour.getUtcTimeUntilRevokePossible())) {
                    deleteButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                }
                // Check if reservation can be extended
                if (now.isBefore(behaviour.getUtcTimeUntilProlongingPossible())) {
                    extendButton.setVisibility(View.VISIBLE);
                } else {
                    extendButton.setVisibility(View.GONE);
                }
            }
            // No Behaviour available
            else {
                startReservationButton.setVisibility(View.GONE);
                // Without a behaviour, the start button needs a VCS right, a current time before
                // the end and a reservation that is not over by the cached command result.
                if (hasVCSRight() && now.isBefore(reservationUntil) && isReservationNotOver()) {
                    if (isFreeFloatingOnly()) {
                        // A free-floating item can be started only while it is not yet in use or
                        // was used before but is not in use now; other usage states keep the
                        // button hidden.
                        if (reservation.getUsageState() == UsageStateType.NotInUseYet || reservation.getUsageState() == UsageStateType.CurrentlyNotUsedButHasAlreadyBeenUsedBefore) {
                            startReservationButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A station-based reservation is shown as disabled until its derived open
                        // time, which is the start minus the fixed grace time.
                        if (now.isAfter(getUTCTimeWhenCarCanBeOpened(reservation))) {
                            startReservationButton.setVisibility(View.VISIBLE);
                        } else {
                            startReservationButton.setVisibility(View.VISIBLE);

                            ViewTools.paintImageInView(startReservationButton, getResources().getColor(R.color.borderless_button_icon_disabled));
                            startReservationButton.setTextColor(getResources().getColor(R.color.borderless_button_text_disabled));
                        }
                    }
                }

                // Without a behaviour, delete, edit and extend are all allowed only before the car
                // can be opened, while the reservation is not over and when it is not
                // free-floating.
                if (now.isBefore(getUTCTimeWhenCarCanBeOpened(reservation)) && isReservationNotOver() && !isFreeFloatingOnly()) {
                    deleteButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    extendButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    extendButton.setVisibility(View.GONE);
                }
            }

            // For free-floatings it is forbidden to edit or extend a
            // reservation
            if (isFreeFloatingOnly()) {
                editButton.setVisibility(View.GONE);
                extendButton.setVisibility(View.GONE);
            }

            // Navigate Button
            // The navigate button is not shown for free floatings once the
            // reservation is over
            if (isFreeFloatingOnly() && Tools.isReservationOver(reservation, CacheAdapter.loadLastSmartAccessCommandResult(reservation))) {
                navigateButton.setVisibility(View.GONE);
            } else {
                navigateButton.setVisibility(View.VISIBLE);
            }

            // Show more button instead of some buttons, if more than three buttons are visible
            int visibleButtons = 0;
            if (editButton.getVisibility() == View.VISIBLE) {
                visibleButtons++;
            }
            if (extendButton.getVisibility() == View.VISIBLE) {
                visibleButtons++;
            }
            if (startReservationButton.getVisibility() == View.VISIBLE) {
                visibleButtons++;
            }
            if (deleteButton.getVisibility() == View.VISIBLE) {
                visibleButtons++;
            }
            if (navigateButton.getVisibility() == View.VISIBLE) {
                visibleButtons++;
            }
            if (visibleButtons == 0) {
                findViewById(R.id.reservation_detail_layout_buttons).setVisibility(View.GONE);
            } else if (visibleButtons > 3) {
                deleteButton.setVisibility(View.GONE);
                navigateButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when all of these hold: the user has a VCS right, the cached command result does
     * not mark the reservation as over, and now is before its UTC end.
     */
    private boolean shouldShowStartButton(DateTime now, ReservationBehaviour behaviour) {
        boolean hasVCSRight = hasVCSRight();
        boolean isReservationNotOver = isReservationNotOver();
        boolean isReservationNotOverYet = now.isBefore(reservation.getUntilUtc());
        boolean isReservationAlreadyUsedAndShouldNotBeOpenedAgain = false;
        return hasVCSRight && isReservationNotOver && isReservationNotOverYet && !isReservationAlreadyUsedAndShouldNotBeOpenedAgain;
    }

    /**
     * Reads the cached smart access result on every call, so it reflects commands sent since the
     * last display.
     */
    private boolean isReservationNotOver() {
        return !Tools.isReservationOver(reservation, CacheAdapter.loadLastSmartAccessCommandResult(reservation));
    }

    @Override
    public void setLoading(boolean loading) {
        // Keeps the swipe spinner in step with the superclass loading state, whoever changes it.
        super.setLoading(loading);
        swipeContainer.setRefreshing(loading);
    }

    /**
     * Builds the read-only parameter rows for the current reservation. It runs on every display,
     * so it starts from a new list and clears the container before filling it.
     */
    public void initializeParameterViews() {
        fieldsBeforeCustomFields = new ArrayList<>();

        // Extract the values
        boolean rideSharing = reservation.getAvailableForRideSharing();
        String destination = reservation.getDestination();
        // The insurance checkbox is checked only when the insurance type equals TripInsurance.
        boolean insurance = reservation.getInsuranceType().equals(InsuranceType.TripInsurance);

        // Driver-Field
        ArrayList<Driver> drivers = new ArrayList<>();
        drivers.add(reservation.getDriver());

        if (getRuntimeConfiguration().getReservationConfiguration().getReservationShowDriver()) {
            ListParameterFieldView<Driver> driverField = new ListParameterFieldView<>(
                    drivers,
                    this,
                    reservation.getDriver(),
                    getString(R.string.driver_desc),
                    ParameterFieldType.driver,
                    getRuntimeConfiguration().getReservationConfiguration().getReservationShowDriver(),
                    true);
            fieldsBeforeCustomFields.add(driverField);
        }

        // Kept outside the block because the destination field takes it as a constructor argument,
        // even when it stays null because ride sharing is hidden.
        CheckParameterFieldView rideSharingField = null;
        // RideSharing-Field
        if (getProviderConfiguration().getReservationDetails().
                getRidesharingDestinationFieldBehaviour().isRideSharingVisible()) {
            rideSharingField = new CheckParameterFieldView(
                    this,
                    getString(R.string.rideshare_desc),
                    getString(R.string.rideshare_value),
                    ParameterFieldType.availableForRideSharing,
                    rideSharing,
                    getProviderConfiguration().getReservationDetails().
                            getRidesharingDestinationFieldBehaviour().isRideSharingVisible(),
                    true);
            fieldsBeforeCustomFields.add(rideSharingField);
        }

        // Destination-Field
        if (getProviderConfiguration().getReservationDetails().
                getRidesharingDestinationFieldBehaviour().isDestinationFieldVisible() &&

                (((destination != null) && !destination.isEmpty()) ||
                        getProviderConfiguration().getReservationDetails().getRidesharingDestinationCustomFieldNr()!= null)) {

            TextParameterFieldView destinationField = new TextParameterFieldView(this,
                    getString(R.string.destination_desc),
                    rideSharingField,
                    getString(R.string.destination_error),
                    true,
                    ParameterFieldType.destination,
                    destination,
                    "",
                    true,
                    getProviderConfiguration().getReservationDetails().
                            getRidesharingDestinationFieldBehaviour().isDestinationFieldVisible(),
                    true,
                    false);

            fieldsBeforeCustomFields.add(destinationField);
        }

        // Insurance field
        if (getProviderConfiguration().getReservationDetails().isInsuranceFieldVisible()) {
            CheckParameterFieldView insuranceField = new CheckParameterFieldView(
                    this,
                    getString(R.string.insurance_desc),
                    getString(R.string.insurance_value),
                    ParameterFieldType.insuranceType,
                    insurance,
                    getProviderConfiguration().getReservationDetails().isInsuranceFieldVisible(),
                    true);
            fieldsBeforeCustomFields.add(insuranceField);
        }

        // TAN field
        String tan = reservation.getTan();
        // The TAN row appears only when configuration enables it and the TAN is non-null and
        // non-empty. Its value is wrapped with the tan_format string.
        if (getRuntimeConfiguration().getReservationConfiguration().getShowTAN() && (tan != null) && !tan.isEmpty()) {
            String formattedTan = Tools.messageFormat(getString(R.string.tan_format), tan);

            TextParameterFieldView tanField = new TextParameterFieldView(this,
            getString(R.string.tan),
            null,
            "",
            true,
            null,
            formattedTan,
            "",
            false,
            true,
            false,
            false);
            fieldsBeforeCustomFields.add(tanField);
        }

        // Add the custom fields to the layout
        LinearLayout ll = (LinearLayout) findViewById(R.id.reservation_detail_additional_fields);
        // Clearing first keeps repeated calls, one per reload, from stacking duplicate rows in the
        // container.
        ll.removeAllViews();
        // Built only for its effect of filling the container with the fixed fields followed by the
        // provider custom fields; the instance itself is not kept.
        new FieldViewHolder(
                fieldsBeforeCustomFields,
                getProviderConfiguration().getCustomFields(),
                null,
                reservation.getCustomFieldValues(),
                this,
                ll,
                false,
                true);
        // This is where a successful display ends the spinner started by reload or by a swipe.
        setLoading(false);
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, then the transition is chosen: slide-down
        // when the screen came from a drive, otherwise the normal back animation.
        super.onBackPressed();
        if (getIntent().getBooleanExtra(EXTRA_IN_DRIVE, false)) {
            useSlideDownTransition();
        } else {
            useBackTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries pending smart access finishes each time the screen comes back. Errors from the
        // map's onResume are swallowed so the timers below still start.
        sendAllSmartAccessFinishes();
        try {
            mapView.onResume();
        } catch (Exception e) {
        }
        try {
            // Both timers are built fresh because onPause cancelled the previous ones, and a
            // cancelled Timer throws if asked to schedule again.
            buttonTimer = new Timer();
            // a TimerTask can only be scheduled once, so create a new one on each resume
            buttonRefreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask.run executes on the timer's background thread, so the view work is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initializeButtons();
                        }
                    });
                }
            };
            // First run after 5000 ms, then about every 5000 ms while resumed, keeping
            // time-dependent buttons current.
            buttonTimer.schedule(buttonRefreshTimerTask, BUTTON_RELOAD_PERIOD, BUTTON_RELOAD_PERIOD);
        } catch (Exception e) {
        }
        try {
            reloadTimer = new Timer();

            reloadTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            };

            // The task is scheduled with a delay between
            // RESERVATION_RELOAD_TIME and 0.
            // The reservation should be reloaded every
            // ReservationDetailActivity.RESERVATION_RELOAD_TIME. So each time,
            // the task is scheduled, the first reload is scheduled so, that it
            // happens at "lastReloadTime+RESERVATION_RELOAD_TIME". If the time
            // between now and this timepoint, is greater then
            // ReservationDetailActivity.RESERVATION_RELOAD_TIME (e.g. because
            // the activity was minimized for a while), then the reload is
            // scheduled with 0 ms delay.
            long delay = RESERVATION_RELOAD_TIME;
            // Example: if the last display was 10 s ago, the assumed time is now minus 30 s, so
            // the delay is 20000 ms. If it was 45 s ago the delay is 0, and if nothing has been
            // shown yet the full 30000 ms applies.
            if (lastReloadDateTime != null) {
                log("LastReloadTime: " + lastReloadDateTime.toString());
                DateTime assumedLastReloadDateTime = DateTime.now().minusMillis(RESERVATION_RELOAD_TIME);
                log("assumedLastReloadDateTime: " + assumedLastReloadDateTime.toString());

                if (lastReloadDateTime.isBefore(assumedLastReloadDateTime)) {
                    delay = 0;
                } else {
                    delay = lastReloadDateTime.getMillis() - assumedLastReloadDateTime.getMillis();
                }
            }
            log("scheduled timer with delay: " + delay);
            // Timer.schedule with a period repeats with a fixed delay, so later reloads follow
            // roughly every RESERVATION_RELOAD_TIME after the first one.
            reloadTimer.schedule(reloadTimerTask, delay, RESERVATION_RELOAD_TIME);
        } catch (IllegalStateException e) {
            log("resume error");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map is paused first. Then both timers are cancelled so no reloads or button
        // refreshes run while the screen is not in front; the null checks cover the time before
        // onResume has created them.
        mapView.onPause();
        try {
            if (buttonTimer != null) {
                buttonTimer.cancel();
            }
        } catch (Exception e) {
        }

        try {
            if (reloadTimer != null) {
                reloadTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle that onCreate later passes back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the low-memory signal so the MapView can release its own resources too.
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the MapView; any exception during teardown is swallowed.
            mapView.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBaseInitialized() {
        // only show the reservations-data already cached
        showReservationData();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        // The map is a static preview: the toolbar, all gestures and the my-location button are
        // off, but the blue dot is on when permission exists.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Any showPositionOnMap call before this point did nothing because map was null, so the
        // marker is drawn now.
        showPositionOnMap();

        applyStyleToGoogleMapIfPresent(googleMap);
        if (hasLocationPermission()) {
            map.setMyLocationEnabled(true);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onLocationPermissionGranted() {
        // If the permission arrives after the map is ready, the location dot is turned on here;
        // before that, onMapReady handles it.
        super.onLocationPermissionGranted();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Draws at most one marker and centres the camera on it, then loads the location geofence
     * after the next layout pass. The choice of position and icon depends on free-floating,
     * key-manager, in-drive and over states.
     */
    public void showPositionOnMap() {
        if (map != null) {
            // Clearing removes the previous marker and any painted geofence before the redraw. The
            // marker field is not cleared and is replaced only when a new marker is added.
            map.clear();
            LatLng position = null;
            // Location pos
            if ((reservation.getLocation() != null) && !isFreeFloatingOnly()) {
                position = reservation.getLocation().getPosition().toLatLng();
            }

            // If the item is not in use, its GPS position is up-to-date and
            // the reservation is not over yet, use the latest trip-end-position
            if(com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation) &&
                    (reservation.getItem().getIsItemNotInUseAndGpsPositionUpToDate()) &&
                    isReservationNotOver() &&
                    !getIntent().getBooleanExtra(EXTRA_IN_DRIVE, false)) {
                if (reservation.getItem().getLatestTripEndPosition() != null) {
                    position = reservation.getItem().getLatestTripEndPosition().toLatLng();
                }
                if (position != null) {
                    if (isFreeFloatingOnly()) {
                        marker = map.addMarker(new MarkerOptions().position(position)
                                .icon(Tools.getDescriptorForItem(true)));
                    } else {
                        marker = map.addMarker(new MarkerOptions().position(position)
                                .icon(Tools.getDescriptorForLocation(true, 1)));
                    }
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position,
                            getResources().getInteger(
                                    R.integer.map_zoom_for_item)));
                }
            } else if (isFreeFloatingOnly() && Tools
                    .isReservationOver(reservation, CacheAdapter.loadLastSmartAccessCommandResult(reservation))) {
                // no marker for a free floating reservation that is over
            } else if (position != null) {
                // Default case: the station or item position with an icon for key-manager,
                // free-floating or station mode, then a zoom using the map_zoom_for_item resource.
                if (isKeymanager()) {
                    marker = map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.keymanager_map_marker_selected)));
                } else if (isFreeFloatingOnly()) {
                    marker = map.addMarker(new MarkerOptions().position(position).icon(Tools.getDescriptorForItem(true)));
                } else {
                    marker = map.addMarker(new MarkerOptions().position(position).icon(Tools.getDescriptorForLocation(true, 1)));
                }
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, getResources().getInteger(R.integer.map_zoom_for_item)));
            }

            // Waits for the map view's next global layout, presumably so a later zoom to the fence
            // has the view's size. The listener removes itself at once, so each showPositionOnMap
            // call loads the fence only once.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // Before Jelly Bean only the older, differently named removal method exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    if (reservation.getLocation().hasGeoFence()) {
                        // The fence arrives asynchronously; drawing happens in onGeoFencesReady.
                        loadGeoFence(reservation.getLocation().getId());
                    }
                }
            });
        }
    }

    @Override
    public void onGeoFencesReady() {
        super.onGeoFencesReady();
        if (reservation.getLocation().hasGeoFence()) {
            // Paints the fence and zooms to it, passing the marker position when a marker exists
            // and null otherwise.
            paintGeoFenceAndZoomToIt(reservation.getLocation().getId(), map, ((marker != null) ? marker.getPosition() : null));
        }
    }

    /** Click-callback of the Start-Button position.
     * @param v the clicked view. */
    public void onStartReservationClicked(View v) {
        setLastUIAction("onStartReservationClicked");
        // A tap always runs the distance check, unlike a direct start from the intent.
        startReservation(false);
    }

    /**
     * Starts the reservation. In key-manager mode a message dialog is shown instead. An upcoming
     * reservation started before its open time only shows a message and returns. Otherwise the
     * position is chosen and passed to the distance check, or the check is skipped when
     * startDirect is true.
     */
    private void startReservation(boolean startDirect) {
        if (shouldUseKeymanagerAccessMessage()) {
            showKeymanagerAccessMessageDialog(SendVCSForReservationActivity.Command.start);
        } else {
            // If an upcoming reservation is started too early, a message should
            //  be popped up to hint this behaviour
            InternalUsageState usageState = Tools.getRealUsageStateForReservation(reservation,
                    DateTime.now(), CacheAdapter.loadLastSmartAccessCommandResult(reservation));
            // Only an Upcoming state triggers the early-start message; other states go straight on
            // to the distance check.
            if (usageState == InternalUsageState.Upcoming) {
                // get reservation start time
                DateTime now = DateTime.now();
                DateTime startUtcTime = getUTCTimeWhenCarCanBeOpened(reservation);
                if (now.isBefore(startUtcTime)) {
                    // The time until opening is rendered as a relative phrase in the local zone,
                    // and its first letter is lowercased so it fits inside the message sentence.
                    String durationMessage = uncapitalize(formatRelativeDateTimeSpan(
                            startUtcTime.toDateTime(DateTimeZone.getDefault()).toDate()));
                    String infoTitle = Tools.messageFormat(this.getString(
                            R.string.upcoming_reservation_start_message), durationMessage);
                    showInfo(infoTitle);
                    return;
                }
            }

            // The station position is read without a null check, so this path needs a location;
            // the trip-end position then overrides it for up-to-date items.
            LatLng position;
            // Location pos
            position = reservation.getLocation().getPosition().toLatLng();

            // For the distancecheck, the last trip ended position should be used, if not null (only for items)
            if (com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation)
                    && (reservation.getItem().getIsItemNotInUseAndGpsPositionUpToDate())
                    && (reservation.getItem().getLatestTripEndPosition() != null)) {
                position = reservation.getItem().getLatestTripEndPosition().toLatLng();
            }

            if (startDirect) {
                onDistanceCheckSuccessful();
            } else {
                // Without device capabilities the check assumes a Standalone device type.
                doDistanceCheck(reservation.getDeviceCapabilities() != null ? reservation.getDeviceCapabilities().getDeviceType() : DeviceType.Standalone, position);
            }
        }
    }

    /** return the UTC time when the car can be opened. If the existing behaviour is
     *  available, we use this value, otherwise we calculate it */
    public DateTime getUTCTimeWhenCarCanBeOpened(Reservation reservation) {
        // Prefers the behaviour's open time. Otherwise it subtracts the fixed_grace_time resource
        // in minutes from the UTC start; with 15 minutes, a start at 10:00 UTC gives 09:45 UTC.
        return reservation.getBehaviour() != null ?
                reservation.getBehaviour().getUtcTimeWhenCarCanBeOpened() :
                reservation.getFromUtc().minusMinutes(getResources().getInteger(R.integer.fixed_grace_time));
    }

    @Override
    public void onDistanceCheckSuccessful() {
        super.onDistanceCheckSuccessful();
        // Show Question-Dialogs, if necessary
        loadAndShowQuestionDefinitions(reservation, SendVCSForReservationActivity.Command.start);
    }

    @Override
    protected void onQuestionDefinitionsLoadingFailed() {
        // Call the continuing method with an empty array
        onQuestionsAnswered(new ArrayList<>());
    }

    /**
     * Click-callback of the Edit-Button position.<br/>
     *
     * @param v the clicked view.
     */
    public void onEditReservationClicked(View v) {
        setLastUIAction("onEditReservationClicked");
        // The reservation is passed under the key "reservation"; onActivityResult reads the edited
        // copy back under the same key.
        Intent i = new Intent(this, EditReservationActivity.class);
        i.putExtra("reservation", reservation);
        startActivityForResult(i, REQUEST_EDIT_RESERVATION);
        useNextTransition();
    }

    /** Click-callback of the "Revoke"-Button position.
     * @param v the clicked view. */
    public void onDeleteReservationClicked(View v) {
        setLastUIAction("onDeleteReservationClicked");
        // Show AlertBox
        AlertDialog.Builder alertDialogBuilder = createAlertDialogBuilder();
        // set dialog message
        alertDialogBuilder.setMessage(R.string.revoke_reservation_question).setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startDeleteReservationRequest();
            }
        }).setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The custom result codes must match what the started activities set. Other results go
        // to the superclass.
        if (requestCode == REQUEST_DELETE_RESERVATION && resultCode == RESULT_CODE_DELETED) {
            onReservationDeleted();
        } else if (requestCode == REQUEST_EDIT_RESERVATION && resultCode == EditReservationActivity.RESULT_RESERVATION_CHANGED) {
            showInfo(R.string.reservation_changed_message);
            // A reservation was successfully edited
            // --> a changed reservation has been returned
            reservation = (Reservation) data.getSerializableExtra("reservation");
            setReservation(reservation);
            showReservationData();
        } else if (requestCode == REQUEST_CODE_VCS && resultCode == SendVCSForReservationActivity.VCS_SENT) {
            Intent i = new Intent(this, DriveActivity.class);
            // The VCS screen returns the reservation it opened; that copy is handed to
            // DriveActivity, and this screen finishes.
            Reservation res = (Reservation) data.getSerializableExtra("reservation");
            i.putExtra(DriveActivity.EXTRA_RESERVATION, res);
            startActivity(i);
            useNextTransition();
            finish(); // to close the activity
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Common end of every deletion path. The caller gets RESULT_CODE_DELETED together with this
     * activity's original intent, and the back transition runs after finish.
     */
    private void onReservationDeleted() {
        setResult(RESULT_CODE_DELETED, getIntent());
        finish();
        useBackTransition();
    }

    /**
     * Toggles between the category remark and its info bubble. Nothing happens when the section
     * was never filled or there is no remark, and any exception is swallowed.
     */
    public void onCategoryClicked(View v) {
        setLastUIAction("onCategoryClicked");
        try {
            if (tv_category_remark != null && reservation.getCategory().hasRemark()) {
                View infoView = findViewById(R.id.reservation_detail_imageView_category_info);
                if (tv_category_remark.getVisibility() == View.VISIBLE) {
                    tv_category_remark.setVisibility(View.GONE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    tv_category_remark.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same toggle for the location remark, which stays null for free-floating reservations, so
     * there the tap does nothing.
     */
    public void onLocationClicked(View v) {
        setLastUIAction("onLocationClicked");
        try {
            if (tv_location_remark != null && reservation.getLocation().hasRemark()) {
                View infoView = findViewById(R.id.reservation_detail_imageView_location_info);
                if (tv_location_remark.getVisibility() == View.VISIBLE) {
                    tv_location_remark.setVisibility(View.GONE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    tv_location_remark.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadImage(ImageView imageView) {
        // Loads the full-size image, unlike the header's thumbnail.
        ImageLoaderTools.loadImageForReservation(this, reservation, imageView, false, ImageSize.full);
    }

    /**
     * Toggles the usage state description against its info bubble; the remark view is null when
     * the usage state section is turned off.
     */
    public void onUsageStateClicked(View v) {
        setLastUIAction("onUsageStateClicked");
        try {
            if (tv_usage_state_remark != null) {
                View infoView = findViewById(R.id.reservation_detail_imageView_usage_state_info);
                if (tv_usage_state_remark.getVisibility() == View.VISIBLE) {
                    tv_usage_state_remark.setVisibility(View.GONE);
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    tv_usage_state_remark.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the configuration once per instance. Only VisibleInBoth and VisibleInSummary count as
     * visible; any other value hides the section.
     */
    private boolean isReservationUsageStateVisible() {
        if (reservationUsageStateVisible == null) {
            ReservationUsageStateVisibility reservationUsageStateVisibility = getRuntimeConfiguration().getReservationConfiguration()
                    .getReservationUsageStateVisibility();
            reservationUsageStateVisible = (reservationUsageStateVisibility == ReservationUsageStateVisibility.VisibleInBoth)
                    || (reservationUsageStateVisibility == ReservationUsageStateVisibility.VisibleInSummary);
        }
        return reservationUsageStateVisible;
    }

    public void onNavigateClicked(View v) {
        setLastUIAction("onNavigateClicked");
        // Starts walking directions to the current marker; without a marker the tap does nothing.
        if (marker != null) {
            startDirectionsViaIntent(marker.getPosition(), DirectionsMode.walking);
        }
    }

    public void onMoreClicked(View v) {
        setLastUIAction("onMoreClicked");
        // The sheet ids 1, 2 and 3 map to edit, revoke and navigate in the switch below. Each
        // handler is called with a null view, which is fine since none of them reads it.
        new BottomSheet.Builder(this, R.style.BottomSheet_Style_ReservationDetails)
                .sheet(1, ViewTools.getTintedDrawable(this, R.drawable.ic_action_edit, R.color.borderless_button_icon), getString(R.string.reservation_detail_change_reservation))
                .sheet(2, ViewTools.getTintedDrawable(this, R.drawable.ic_action_delete, R.color.borderless_button_icon), getString(R.string.reservation_detail_revoke_reservation))
                .sheet(3, ViewTools.getTintedDrawable(this, R.drawable.ic_action_directions, R.color.borderless_button_icon), getString(R.string.reservation_detail_navigate))
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1:
                                onEditReservationClicked(null);
                                break;
                            case 2:
                                onDeleteReservationClicked(null);
                                break;
                            case 3:
                                onNavigateClicked(null);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }

    @Override
    public List<PiwikVariable> getScreenVariables() {
        List<PiwikVariable> screenVariables = super.getScreenVariables();
        // Overwrites the reservation field with the copy from the intent extra before adding its
        // id as screen variable 1.
        reservation = (Reservation) getIntent().getSerializableExtra(EXTRA_RESERVATION);
        screenVariables.add(new PiwikVariable(1, "reservationId", String.valueOf(reservation.getId())));
        return screenVariables;
    }

    @Override
    public void onExtendSuccessful() {
        // After a successful extension the progress dialog is hidden and the reservation is
        // fetched again to show the new end time.
        showInfo(R.string.reservation_extended_message);
        hideProgressDialog();
        reload();
    }

    /**
     * Sends the revoke request. Success leads through onDeleteSuccessful to closing the screen.
     * One specific server success code instead opens a dialog asking for a call-centre comment;
     * any other error goes to onError.
     */
    private void startDeleteReservationRequest() {
        setLoading(true);
        showProgressDialog(R.string.general_please_wait);
        DeleteReservation deleteReservation = new DeleteReservation(this, reservation.getId()) {
            @Override
            protected void deliverResponse(String response) {
                setLoading(false);
                onDeleteSuccessful();
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void deliverRequestError(RequestError error) {
                if (error.getCocosoftErrorResponse() != null &&
                        error.getCocosoftErrorResponse().getSuccessCode() == -10205053) {

                    // The comment dialog is built with an EditText; its view spacing uses the
                    // dialog padding dimension on the sides, with 10 pixels on top.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ReservationDetailActivity.this, getDialogStyle());
                    setLoading(false);
                    builder.setTitle(R.string.revoke_callcentercomment_dialog_title);
                    builder.setMessage(R.string.revoke_callcentercomment_dialog_message);
                    final AppCompatEditText input = new AppCompatEditText(ReservationDetailActivity.this);
                    input.setHint(R.string.revoke_callcentercomment_input_hint);
                    final int padding = getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material);
                    builder.setView(input, padding, 10, padding, 0);
                    // The OK listener is set to null here and replaced in onShow, so a tap with
                    // empty input keeps the dialog open instead of closing it.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            setLoading(false);
                        }

                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String value = input.getText().toString();
                                    // Empty input shows an error and leaves the dialog open.
                                    // Non-empty input sends the delete with that comment, then
                                    // closes the dialog.
                                    if (!value.isEmpty()) {
                                        deleteWithCallcenterComment(value);
                                        alertDialog.dismiss();
                                    } else {
                                        showError(R.string.revoke_callcenter_error_message);
                                    }
                                }
                            });
                        }
                    });
                    alertDialog.show();
                    setLoading(false);
                } else {
                    setLoading(false);
                    onError(error);
                }

            }
        };
        addRequestToQueue(deleteReservation);
    }

    /**
     * Repeats the revoke with the entered comment attached; success follows the same path as a
     * plain revoke.
     */
    private void deleteWithCallcenterComment(String callcenterComment) {
        setLastUIAction("deleteWithCallcenterComment");
        setLoading(true);
        DeleteReservation deleteReservation = new DeleteReservation(this, reservation.getId(), callcenterComment) {
            @Override
            protected void deliverResponse(String response) {
                onDeleteSuccessful();
            }

            @Override
            public void deliverRequestError(RequestError error) {
                // A failed comment delete stops the loading state and reports the error.
                setLoading(false);
                onError(error);
            }
        };
        addRequestToQueue(deleteReservation);
    }

    private void onDeleteSuccessful() {
        // Tracks the revoke with the reservation id label, ends loading, drops the reservation
        // from the local list and closes the screen.
        trackReservationEvent(AnalyticsReservationAction.revoked, AnalyticsTools.getReservationIdLabel(reservation));
        setLoading(false);
        removeReservation(reservation);
        onReservationDeleted();
    }

    public void onTransmissionWarningClicked(View button) {
        // Tapping the warning retries the pending smart access finishes; the result arrives in
        // onSmartAccessFinishSent.
        sendAllSmartAccessFinishes();
    }

    @Override
    public void onSmartAccessFinishSent(int reservationId, boolean success) {
        super.onSmartAccessFinishSent(reservationId, success);
        // Redraws the screen so the transmission warning and the buttons reflect the new cached
        // command result.
        showReservationData();
    }
}
