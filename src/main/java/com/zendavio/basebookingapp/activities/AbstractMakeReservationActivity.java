package com.zendavio.basebookingapp.activities;

import android.text.TextUtils;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.Location;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;
import com.zendavio.cocosoftrestapi.requests.GetReservationOffers;
import com.zendavio.cocosoftrestapi.requests.PostReservationRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * Abstract implementation of an {@code Activity} subclass, which makes
 * reservations via {@code PostReservationRequest} and
 * {@code GetReservationOffers} requests and reloads periodically.
 *
 */
public abstract class AbstractMakeReservationActivity extends AbstractLocationListenerActivity {

    public static final int REQUEST_OPEN_OFFER = 9876;

    /**
     * Reload interval in milliseconds (40 s), used both as the timer period and to compute the
     * first delay.
     */
    private static final int RELOAD_TIME = 40000;

    private Timer reloadTimer;
    private TimerTask reloadTimerTask;

    private DateTime lastReloadDateTime;

    boolean startDirectClicked = false;
    boolean bookClicked = false;

    /**
     * Calls {@code makeReservation(Object, Date, Date, int, String)} if the
     * number of available items on the passed {@code MapElement} is not 0.
     *
     * @param mapElement       {@code MapElement} object.
     * @param start            request begin date.
     * @param end              request end date.
     * @param bookingTypeId    booking type ID.
     * @param selectedDriverId driver ID.
     */
    public void onMakeReservationClicked(MapElement mapElement, Date start, Date end, int bookingTypeId, String selectedDriverId) {
        setLastUIAction("onMakeReservationClicked");
        // Elements with zero available items are ignored silently; no progress dialog or error is
        // shown.
        if (mapElement.getNumberOfAvailableItems() != 0) {
            makeReservation(mapElement, start, end, bookingTypeId, selectedDriverId);
        }
    }

    public boolean shouldShowProgressDialogOnMakeReservation() {
        return true;
    }

    /**
     * Convenience method for making a reservation request with an {@code Object}
     * parameter. Supported types are {@code MapElement}, {@code Location} and
     * {@code ReservationOffer}.
     *
     * @param o                {@code MapElement}, {@code Location} or {@code ReservationOffer}
     * @param start            request begin date.
     * @param end              request end date.
     * @param bookingTypeId    booking type ID.
     * @param selectedDriverId driver ID.
     */
    public void makeReservation(Object o, Date start, Date end, int bookingTypeId, String selectedDriverId) {

        if (shouldShowProgressDialogOnMakeReservation()) {
            showProgressDialog(R.string.general_please_wait);
        }

        ReservationRequest request = new ReservationRequest();

        // Unsupported object types send a request with only customer, times, driver and type set.
        if (o instanceof MapElement) {
            MapElement mapElement = (MapElement) o;

            if (mapElement.getType() == MapElementType.Item) {
                request.setItemId(mapElement.getId());
            } else {
                request.setLocationId(mapElement.getId());
            }

            request.setCityId(mapElement.getCityId());
        } else if(o instanceof Location) {
            Location location = (Location) o;
            request.setLocationId(location.getId());
            request.setCityId(location.getCityId());
        }
        else if (o instanceof ReservationOffer) {
            ReservationOffer reservationOffer = (ReservationOffer) o;

            // Class bookings reserve a category at a location instead of a specific item.
            if (reservationOffer.isClassbooked()) {
                request.setCategoryId(reservationOffer.getCategory().getId()).
                        setLocationId(reservationOffer.getLocation().getId());
            } else {
                request.setItemId(reservationOffer.getItem().getId());
            }

            // The location is set for every offer, so the class-booking branch above sets it
            // twice.
            request.setLocationId(reservationOffer.getLocation().getId());
            request.setCityId(reservationOffer.getCity().getId());
        }

        request.setCustomerId(getSelectedCustomer().getId());

        // For freefloating only configurations: Correct booking times
        if (isFreeFloatingOnly()) {
            request.setFrom(new Date()).setUntil(DateTime.now()
                    .plusMinutes(getProviderConfiguration()
                            .getReservationParameter()
                            .getHandsOnTimeInMinutes())
                    .toDate());
        } else {
            request.setFrom(start).setUntil(end);
        }

        request.setDriverId(selectedDriverId);

        request.setReservationType(bookingTypeId);

        startReservationRequestRequest(request);
    }

    /**
     * Loads the {@code ReservationOffer}s for the given reservation request ID.
     *
     * @param requestId request ID.
     */
    public void startGetReservationOffersRequest(final int requestId) {

        GetReservationOffers getReservationOffers = new GetReservationOffers(this, requestId) {

            @Override
            protected void deliverResponse(ListResponse<ReservationOffer> response) {
                onMakeReservationSuccessful(response.getListData());
            }

            @Override
            public void deliverRequestError(RequestError error) {
                onError(error);
            }
        };

        addRequestToQueue(getReservationOffers);
    }

    /**
     * Posts the given {@code ReservationRequest} and loads the offers for the returned request ID.
     *
     * @param request {@code ReservationRequest} object.
     */
    public void startReservationRequestRequest(ReservationRequest request) {
        // Two-step flow: the POST returns a request id, and offers are then fetched for that id.
        final PostReservationRequest postReservationRequest = new PostReservationRequest(this, request) {

            @Override
            public void deliverRequestId(int id) {
                startGetReservationOffersRequest(id);
            }

            @Override
            public void deliverRequestError(RequestError error) {
                onError(error);
            }
        };

        addRequestToQueue(postReservationRequest);
    }

    /**
     * Do something when the {@code ListResponse} of {@code ReservationOffers} object has been loaded.
     *
     * @param offers list of {@code ReservationOffer} objects.
     */
    public void onMakeReservationSuccessful(ArrayList<ReservationOffer> offers) {
        // set reload date time to now
        lastReloadDateTime = DateTime.now();

        ArrayList<ReservationOffer> okOffers = new ArrayList<ReservationOffer>();
        ArrayList<ReservationOffer> notOkOffers = new ArrayList<ReservationOffer>();

        if (offers.isEmpty()) {
            onOffersEmpty();
        } else {
            for (ReservationOffer offer : offers) {
                // An offer counts as rejected only when its summary check is NotOk; any other
                // summary value counts as acceptable.
                if (offer.getCheckResult().get(CheckResult.summary).equals(CheckResultType.NotOk)) {
                    notOkOffers.add(offer);
                } else {
                    okOffers.add(offer);
                }
            }

            if (okOffers.isEmpty()) {
                // no okOffers --> show errors
                setLoading(false);
                hideProgressDialog();

                HashSet<CheckResult> allChecks = new HashSet<CheckResult>();
                for (ReservationOffer notOkOffer : notOkOffers) {
                    ArrayList<CheckResult> checks = notOkOffer.getCheckResultsForCheckResultType(CheckResultType.NotOk);
                    allChecks.addAll(checks);
                }
                // Summary is removed so only the individual failed checks become messages; the set
                // removes duplicates across offers.
                allChecks.remove(CheckResult.summary);

                ArrayList<String> errors = new ArrayList<String>();
                for (CheckResult checkResult : allChecks) {
                    errors.add(getString(Tools.getErrorStringRessourceIdForCheckResult(checkResult)));
                }

                // The click flags are reset so the user can retry after the errors are shown.
                bookClicked = false;
                startDirectClicked = false;

                showError(TextUtils.join("\n", errors));
            } else {
                openOffers(okOffers);
            }
        }
    }

    public void setLastReloadDateTime(DateTime lastReloadDateTime) {
        this.lastReloadDateTime = lastReloadDateTime;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer cannot be reused, so onResume always creates a new one.
        try {
            if (reloadTimer != null) {
                reloadTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // timer

        try {
            reloadTimer = new Timer();

            reloadTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Timer tasks run on a background thread; reload must run on the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            reload();
                        }
                    });
                }
            };

            // The first reload is timed from the last reload. For example, a reload 10 s ago gives
            // a delay of 30 s; one older than 40 s reloads at once. Without a previous reload, the
            // full 40 s is waited.
            long delay = RELOAD_TIME;

            if (lastReloadDateTime != null) {
                log("LastReloadTime: " + lastReloadDateTime.toString());
                DateTime assumedLastReloadDateTime = DateTime.now().minusMillis(RELOAD_TIME);
                log("assumedLastReloadDateTime: " + assumedLastReloadDateTime.toString());

                if (lastReloadDateTime.isBefore(assumedLastReloadDateTime)) {
                    delay = 0;
                } else {
                    delay = lastReloadDateTime.getMillis() - assumedLastReloadDateTime.getMillis();
                }
            }

            log("scheduled timer with delay: " + delay);
            reloadTimer.schedule(reloadTimerTask, delay, RELOAD_TIME);
        } catch (IllegalStateException e) {
            log("resume error");
        }
    }

    protected abstract void reload();

    /**
     * Do something when the {@code ListResponse} of {@code ReservationOffers} object is empty.
     */
    public void onOffersEmpty() {
        showError("No matching Item found!");
        hideProgressDialog();
    }

    /**
     * Convenience method for opening a {@code ReservationOffer} by packing it in an {@code ArrayList<ReservationOffer>}.
     *
     * @param offer {@code ReservationOffer} to open.
     */
    public void openOffer(ReservationOffer offer) {
        ArrayList<ReservationOffer> offerList = new ArrayList<ReservationOffer>();
        offerList.add(offer);
        openOffers(offerList);
    }

    /**
     * Do something when the list of {@code ReservationOffer} objects was loaded.
     *
     * @param offers {@code ReservationOffer}s to open.
     */
    public abstract void openOffers(ArrayList<ReservationOffer> offers);

    protected abstract EstimateResult getEstimateResult();

    protected abstract CostEstimateResult getCostEstimateResult();

}
