/*
 * Shows a running trip on the inherited map and lets the user end, extend or inspect it; most of
 * the work is delegated to the hosting AbstractReservationDetailActivity. The reservation arrives
 * as a fragment argument. It is replaced by onReload, by the timed reload and after an extension,
 * and each time the header, usage state, times and extend button are redrawn. Once the map is
 * ready, the return place is marked and its geofence is loaded; the geofence is drawn only in
 * onGeoFencesReady. When a reload or the access screen finds the trip has ended, the finished
 * reservation's details are shown instead.
 */
package com.zendavio.basebookingapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractReservationDetailActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.basebookingapp.activities.SendVCSForReservationActivity;
import com.zendavio.basebookingapp.enums.InternalUsageState;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.views.ReservationTimeView;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationBehaviour;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.requests.GetReservation;

import org.joda.time.DateTime;

/**
 * The map of a running trip: the user, the place to return the vehicle to with its geofence, the
 * reservation's times, and the actions of the trip (end, extend, details, navigation, call centre).
 * Ending runs the parent's distance check, then its questions and the swipe or SmartAccess screen.
 */
public class DriveFragment extends AbstractMapFragment {

    /**
     * Argument key under which newInstance stores the serialized reservation and onCreateView
     * reads it back.
     */
    private static final String ARG_RESERVATION = "reservation";

    /**
     * Item ids of the bottom sheet; they come back as which in the sheet's click listener.
     */
    private static final int MENU_DETAILS = 1;
    private static final int MENU_NAVIGATE = 2;
    private static final int MENU_CALLCENTER = 3;

    /**
     * Starts as the argument and is later replaced by reload responses and by the parent's copy
     * after an extension.
     */
    private Reservation reservation;
    /**
     * Kept so the marker can be removed before it is drawn again; otherwise repeated calls would
     * stack markers.
     */
    private Marker returnMarker;

    private View view;

    public static DriveFragment newInstance(Reservation reservation) {
        DriveFragment fragment = new DriveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RESERVATION, reservation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because showReservationData looks its views up again on every refresh.
        view = inflater.inflate(R.layout.fragment_drive, container, false);
        reservation = (Reservation) getArguments().getSerializable(ARG_RESERVATION);
        initialize(view);

        Button endButton = (Button) view.findViewById(R.id.drive_button_end);
        // Key manager trips use their own end label.
        endButton.setText(isKeymanager() ? R.string.start_end_km_end_reservation_title : R.string.start_end_end_reservation_title);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndTripClicked();
            }
        });
        view.findViewById(R.id.drive_button_extend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLastUIAction("onExtendClicked");
                getParent().showExtentDialog();
            }
        });

        showReservationData();
        return view;
    }

    @Override
    public AbstractReservationDetailActivity getParent() {
        return (AbstractReservationDetailActivity) super.getParent();
    }

    @Override
    public Reservation getReservation() {
        return reservation;
    }

    private boolean isKeymanager() {
        return getParent().isKeymanager();
    }

    /**
     * The last SmartAccess command stored for this reservation feeds both the usage state and the
     * check whether the trip is over.
     */
    private SmartAccessCommandResult getLastSmartAccessCommandResult() {
        return CacheAdapter.loadLastSmartAccessCommandResult(reservation);
    }

    private void showReservationData() {
        TextView textViewTitle = (TextView) view.findViewById(R.id.drive_textView_title);
        if (com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation)) {
            String title = reservation.getItem().getName();
            // When the plate may be shown, the title becomes the name followed by the plate in
            // parentheses.
            if (Tools.shouldLicensePlateBeVisible(reservation.getItem())) {
                title = title + " (" + reservation.getItem().getLicencePlate() + ")";
            }
            textViewTitle.setText(title);
        } else {
            textViewTitle.setText(reservation.getCategory().getName());
        }

        // The state shown depends on the reservation, the current time and the last SmartAccess
        // command, so it is recomputed on each refresh.
        InternalUsageState usageState = Tools.getRealUsageStateForReservation(reservation, DateTime.now(),
                getLastSmartAccessCommandResult());
        TextView textViewUsageState = (TextView) view.findViewById(R.id.drive_textView_usage_state);
        textViewUsageState.setText(Tools.getMessageForUsageState(getParent(), usageState));
        textViewUsageState.setBackgroundColor(Tools.getBackColorForUsageState(getParent(), usageState));
        textViewUsageState.setTextColor(Tools.getFrontColorForUsageState(getParent(), usageState));

        ReservationTimeView reservationTimeView = (ReservationTimeView) view.findViewById(R.id.drive_reservation_time);
        reservationTimeView.setFrom(new DateTime(reservation.getFrom()));
        reservationTimeView.setUntil(new DateTime(reservation.getUntil()));
        if (reservation.getMilage() != null) {
            // getMilage is multiplied by 1000 before formatting, so 12.5 is passed as 12500.0;
            // without a value, the distance is cleared with an empty string.
            reservationTimeView.setDistance(Tools.formatMileage(getParent(), reservation.getMilage() * 1000.0));
        } else {
            reservationTimeView.setDistance("");
        }

        // Like in the details: free-floating reservations are not extended, others while the
        // behaviour allows it.
        ReservationBehaviour behaviour = reservation.getBehaviour();
        // Free-floating trips never show the button. Otherwise, a missing behaviour shows it, and
        // a behaviour shows it only until its UTC time for prolonging has passed.
        boolean extendable = !isFreeFloatingOnly()
                && (behaviour == null || DateTime.now().isBefore(behaviour.getUtcTimeUntilProlongingPossible()));
        view.findViewById(R.id.drive_button_extend).setVisibility(extendable ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks the place the vehicle is returned to (none for free-floating) and loads its geofence.
     */
    private void showReturnLocationOnMap() {
        // Before the map exists nothing is drawn; onMapInitReady calls this again once the map is
        // ready.
        if (getGoogleMap() == null) {
            return;
        }
        if (returnMarker != null) {
            returnMarker.remove();
            returnMarker = null;
        }
        if (!isFreeFloatingOnly() && reservation.getLocation() != null) {
            LatLng position = reservation.getLocation().getPosition().toLatLng();
            MarkerOptions markerOptions = new MarkerOptions().position(position);
            if (isKeymanager()) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.keymanager_map_marker_selected));
            } else {
                // Non key manager trips use the location icon from Tools.
                markerOptions.icon(Tools.getDescriptorForLocation(true, 1));
            }
            returnMarker = getGoogleMap().addMarker(markerOptions);
        }
        // The geofence is loaded whenever the location has one, even for free-floating trips,
        // which get no marker.
        if (reservation.getLocation() != null && reservation.getLocation().hasGeoFence()) {
            loadGeoFence(reservation.getLocation().getId());
        }
    }

    private void onEndTripClicked() {
        setLastUIAction("onEndTripClicked");
        // The key manager access message takes precedence; then free-floating or location-less
        // trips skip the distance check; every other trip is checked against the return place.
        if (getParent().shouldUseKeymanagerAccessMessage()) {
            getParent().showKeymanagerAccessMessageDialog(SendVCSForReservationActivity.Command.end);
        } else if (isFreeFloatingOnly() || reservation.getLocation() == null) {
            // Free-floating vehicles are returned anywhere, so there is no place to be near.
            getParent().onDistanceCheckSuccessful();
        } else {
            // Without device capabilities, the check uses DeviceType.Standalone.
            getParent().doDistanceCheck(reservation.getDeviceCapabilities() != null ? reservation.getDeviceCapabilities().getDeviceType() : DeviceType.Standalone,
                    reservation.getLocation().getPosition().toLatLng());
        }
    }

    /**
     * Near enough to end the trip: the questions after the trip, then the swipe or SmartAccess
     * screen.
     */
    public void onDistanceCheckSuccessful() {
        getParent().loadAndShowQuestionDefinitions(reservation, SendVCSForReservationActivity.Command.end);
    }

    public void onExtendSuccessful() {
        // The progress dialog is hidden here, after the parent's extension.
        showInfo(R.string.reservation_extended_message);
        hideProgressDialog();
        // The parent holds the extended reservation, so it replaces the local copy before the
        // screen is redrawn and a reload from the server is started.
        reservation = getParent().getReservation();
        showReservationData();
        onReloadClicked(null);
    }

    /**
     * The trip was ended by the swipe or SmartAccess screen: the finished reservation is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a sent command from the access screen is handled here; every other result goes to
        // the base fragment.
        if (requestCode == AbstractReservationDetailActivity.REQUEST_ACCESS_DEVICE
                && resultCode == SendVCSForReservationActivity.VCS_SENT) {
            Reservation endedReservation = (Reservation) data.getSerializableExtra(SendVCSForReservationActivity.EXTRA_RESERVATION);
            showReservationDetails(endedReservation, false, false, -1, true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean inDrive() {
        return true;
    }

    @Override
    public void onMenuClicked(View view) {
        setLastUIAction("onMenuClicked");
        BottomSheet.Builder builder = new BottomSheet.Builder(getParent(), R.style.BottomSheet_Style_ReservationDetails)
                .sheet(MENU_DETAILS, ViewTools.getTintedDrawable(getParent(), R.drawable.ic_notification_info, R.color.borderless_button_icon),
                        getString(R.string.drive_menu_details));
        // Navigation is offered only when there is a return place to navigate to.
        if (!isFreeFloatingOnly() && reservation.getLocation() != null) {
            builder.sheet(MENU_NAVIGATE, ViewTools.getTintedDrawable(getParent(), R.drawable.ic_action_directions, R.color.borderless_button_icon),
                    getString(R.string.reservation_detail_navigate));
        }
        // The call centre entry appears only when a number is configured.
        if (getCallcenterNumber() != null) {
            builder.sheet(MENU_CALLCENTER, ViewTools.getTintedDrawable(getParent(), R.drawable.ic_additional_content_phone, R.color.borderless_button_icon),
                    getString(R.string.menu_call_callcenter_title));
        }
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case MENU_DETAILS:
                        showDetails();
                        break;
                    case MENU_NAVIGATE:
                        startDirectionsViaIntent(reservation.getLocation().getPosition().toLatLng(), getDirectionsMode());
                        break;
                    case MENU_CALLCENTER:
                        onCallcenterButtonClicked();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * The details of the running reservation, without its buttons and without going back to the
     * trip (EXTRA_IN_DRIVE).
     */
    private void showDetails() {
        Intent intent = new Intent(getParent(), ReservationDetailActivity.class);
        intent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION, reservation);
        intent.putExtra(ReservationDetailActivity.EXTRA_IN_DRIVE, true);
        startActivity(intent);
        useSlideUpTransition();
    }

    @Override
    protected void onTimedReload() {
        // The timed reload behaves exactly like a tap on reload.
        onReloadClicked(null);
    }

    /**
     * Loads the reservation again; once it is over, its details replace the trip.
     */
    @Override
    protected void onReload() {
        setLoading(true);
        GetReservation getReservation = new GetReservation(getParent(), reservation.getId()) {

            @Override
            protected void deliverResponse(Reservation response) {
                setLoading(false);
                // 304: the reservation is unchanged
                if (getStatusCode() != 304) {
                    reservation = response;
                    getParent().setReservation(response);
                    saveReservation(response);
                }
                // An ended trip is replaced by its details; otherwise only the data on screen is
                // refreshed.
                if (Tools.isReservationOver(reservation, getLastSmartAccessCommandResult())) {
                    showReservationDetails(reservation, false, false, -1, true);
                } else {
                    showReservationData();
                }
            }

            @Override
            public void deliverRequestError(RequestError error) {
                setLoading(false);
                // On failure, loading stops and the error goes to the base fragment's onError.
                onError(error);
            }
        };
        addRequestToQueue(getReservation);
        // Every reload also asks the parent to send its SmartAccess finishes.
        getParent().sendAllSmartAccessFinishes();
    }

    @Override
    protected void onDeselectMarker(ClusterItem clusterItem) {
    }

    @Override
    protected void onMarkerSelected() {
    }

    @Override
    protected void onMapInitReady() {
        showReturnLocationOnMap();
        // The camera centres on the return place at the item zoom; free-floating trips leave the
        // camera where it is.
        if (returnMarker != null) {
            getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(returnMarker.getPosition(),
                    getResources().getInteger(R.integer.map_zoom_for_item)));
        }
    }

    @Override
    public void onGeoFencesReady() {
        // The geofence loaded in showReturnLocationOnMap is drawn only once the loaded geofences
        // are ready.
        if (reservation.getLocation() != null && reservation.getLocation().hasGeoFence()) {
            showGeoFenceForLocation(reservation.getLocation().getId());
        }
    }

    /**
     * The trip's map shows no map elements, so their button only leads there.
     */
    @Override
    protected void onMapElementFabClicked(MapElement mapElement) {
        startDirectionsViaIntent(mapElement.getPosition(), getDirectionsMode());
    }

    @Override
    protected int getFABImageResForMapElement(MapElement mapElement) {
        return R.drawable.ic_action_directions;
    }

    @Override
    protected boolean shouldDisplayMapElementsAsStation() {
        return true;
    }

    @Override
    protected DirectionsMode getDirectionsMode() {
        return DirectionsMode.driving;
    }

    @Override
    public String getName() {
        return "Drive";
    }

    /**
     * The trip is not a screen of the navigation menu.
     */
    @Override
    public int getMenuItemId() {
        // 0 here means no navigation menu item belongs to this fragment.
        return 0;
    }
}
