/*
 * Shows reservations in a sticky-header list, loading them in pages of RESERVATIONS_LOADING_PACKET
 * through GetReservations requests and polling for changed reservations on a Timer.
 * Swipe-to-refresh and customer changes call onRefresh, which reloads from offset 0 and replaces
 * the list, while the endless scroll listener appends further pages. onResume creates
 * myReservationsAdapter, and setSelectedCustomer, onReservationsLoaded and removeReservation use
 * it without a null check, so they depend on onResume having run. The reservation list is kept
 * through the base class's getReservations and setReservations, and the adapter is filled from it.
 * After each full load the list scrolls to a current reservation, and a "url_string" intent extra
 * can open one reservation's details.
 */
package com.zendavio.basebookingapp.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.basebookingapp.adapter.MyReservationsAdapter;
import com.zendavio.basebookingapp.enums.CustomerSelectionMode;
import com.zendavio.basebookingapp.enums.InternalUsageState;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.EndlessScrollListener;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.requests.GetReservations;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyReservationsFragment extends AbstractMainFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Request code passed to showReservationDetails from onReservationClicked and matched in
	 * onActivityResult to detect a deleted reservation.
	 */
	private static final int REQUEST_OPEN_RESERVATION = 1234;
    /**
     * Page size: each paged request asks for this many reservations, starting at the offset given
     * to startGetReservationsTask.
     */
    public static final int RESERVATIONS_LOADING_PACKET = 15;
	private SwipeRefreshLayout swipeContainer;
    private SwipeRefreshLayout swipeContainerEmpty;
    private MyReservationsAdapter myReservationsAdapter;
    private StickyListHeadersListView stickyListHeadersListView;
    private View view;
    /**
     * Current polling timer; startSyncing replaces it, and in-flight polls compare against it to
     * decide whether to reschedule.
     */
    private Timer timer;
    /**
     * Delay in milliseconds before each one-shot poll, counted from when the previous poll's
     * answer or error arrived, not a fixed rate.
     */
    public static final int SYNC_INTERVAL = 20000;
    /**
     * Login captured in onCreateView and compared in onResume to detect a login change.
     */
    private Login lastUsedLogin;
    /**
     * Locally chosen customer; null until first read, when getSelectedCustomer falls back to the
     * base class value.
     */
    private Customer selectedCustomer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initializeCustomer and setSelectedCustomer look
        // up the customer controls later.
        view = inflater.inflate(R.layout.activity_my_reservations, container, false);

        lastUsedLogin = getRequestParameter().getLogin();

        stickyListHeadersListView = (StickyListHeadersListView) view.findViewById(R.id.my_reservations_listView);
        // The list shows this text view while the adapter has no items.
        stickyListHeadersListView.setEmptyView(view.findViewById(R.id.my_reservations_textView_empty));
        stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                             @Override
                                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                 onReservationClicked(
                                                                         myReservationsAdapter.getItem(position)
                                                                         , false
                                                                         , false
                                                                 );
                                                             }
                                                         }
        );
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.my_reservations_swipeContainer);
        // One container wraps the list and one wraps the empty state; both trigger onRefresh, and
        // onReservationsLoaded shows only one of them at a time.
        swipeContainerEmpty = (SwipeRefreshLayout) view.findViewById(R.id.my_reservations_swipeContainer_empty);
        swipeContainer.setOnRefreshListener(this);
        swipeContainerEmpty.setOnRefreshListener(this);
        Tools.initializeSwipeRefreshLayout(getParent(), swipeContainer);
        Tools.initializeSwipeRefreshLayout(getParent(), swipeContainerEmpty);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_reservations_toolbar);
        if (toolbar != null) {

            toolbar.setTitle(R.string.my_reservations_title);

            Drawable drawMenu = getResources().getDrawable(R.drawable.ic_action_menu);
            int actionbarTextColor = getResources().getColor(R.color.actionbar_text);
            if (drawMenu != null) {
                // The menu icon is tinted to the action bar text colour; SRC_IN keeps the icon's
                // shape and replaces its colours.
                drawMenu.setColorFilter(actionbarTextColor, PorterDuff.Mode.SRC_IN);
            }
            toolbar.setNavigationIcon(drawMenu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMenu();
                }
            });
        }

        // Show login while in trial mode
        if (isInTrialMode()) {
            showLoginDialog(new Bundle());
        }

        return view;
    }

    /**
     * Spinner and privateBusinessSwitch modes show the spinner and hide the button. Activity mode
     * hides only the spinner, so the button keeps the visibility set in the layout. Any other mode
     * hides both.
     */
    private void initializeCustomer() {

        Spinner spinner_customer = (Spinner) view.findViewById(R.id.my_reservations_spinner_customer);
        Button button_customer = (Button) view.findViewById(R.id.my_reservations_button_customer);

        if (getCustomerSelectionMode() == CustomerSelectionMode.spinner
                || getCustomerSelectionMode() == CustomerSelectionMode.privateBusinessSwitch
                ) {
            setupCustomerSpinner(spinner_customer, true, true);
            spinner_customer.setVisibility(View.VISIBLE);
            button_customer.setVisibility(View.GONE);
        } else if (getCustomerSelectionMode() == CustomerSelectionMode.activity) {
            setupCustomerButton(button_customer);
            spinner_customer.setVisibility(View.GONE);
        } else {
            button_customer.setVisibility(View.GONE);
            spinner_customer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccessful(Login login, LoginDialogFragment loginDialogFragment) {
        // After a successful login the customer controls are built again for the current selection
        // mode.
        initializeCustomer();
    }

    private void setupCustomerButton(Button button_customer) {
        // getSelectedCustomer must be non-null here, since its name is read directly.
        button_customer.setText(getSelectedCustomer().getName());
        button_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerSelectionActivity(true);
            }
        });
    }

    @Override
    public boolean setSelectedCustomer(Customer customer) {
        boolean result = false;
        if (customer.getId() != -1) {
            myReservationsAdapter.setShowCustomerBadge(false);
            selectedCustomer = customer;
            if (getCustomerSelectionMode() == CustomerSelectionMode.activity) {
                Button customerButton = (Button) view.findViewById(R.id.my_reservations_button_customer);
                customerButton.setText(selectedCustomer.getName());
            }
            result = getParent().setSelectedCustomer(customer);
        } else {
            myReservationsAdapter.setShowCustomerBadge(true);
            this.selectedCustomer = customer;
        }
        return result;
    }

    @Override
    public Customer getSelectedCustomer() {
        // Copies the base class selection once; after that the field wins, even if the base value
        // changes, until setSelectedCustomer replaces it.
        if (this.selectedCustomer == null) {
            this.selectedCustomer = super.getSelectedCustomer();
        }
        return selectedCustomer;
    }

    @Override
    public void onCustomerSelected(Customer selectedCustomer) {
        setLastUIAction("onCustomerSelected");
        log("onCustomerSelected");
        // Picking the customer already selected does nothing; any other customer is stored and the
        // list is reloaded from the start.
        if (!selectedCustomer.equals(getSelectedCustomer())) {
            setSelectedCustomer(selectedCustomer);
            onRefresh();
        }
    }

    @Override
    public String getName() {
        return "MyReservations";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                startMenu();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void startMenu() {
        getParent().openDrawer();
    }

    @Override
    public void onRefresh() {
        // Offset 0 with clearWhenReady true, so the answer replaces the list rather than appending
        // to it.
        startGetReservationsTask(0, true);
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The containers stay null until onCreateView assigns them, so a loading change before
        // then reaches only the base class.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(loading);
        }
        if (swipeContainerEmpty != null) {
            swipeContainerEmpty.setRefreshing(loading);
        }
    }

    /**
     * startAt is the offset of the first reservation to fetch, and clearWhenReady tells
     * onReservationsLoaded whether the page replaces or extends the list. A selected customer with
     * a real id adds that id to the request; with no customer or id -1 the request carries none.
     * Errors only clear the loading indicator and keep the current list. Example: after a first
     * page of 15, scrolling to the end calls this with startAt 15 and clearWhenReady false.
     */
    public void startGetReservationsTask(int startAt, final boolean clearWhenReady) {
        setLoading(true);
        if (getSelectedCustomer() != null
                && getSelectedCustomer().getId() != -1
                ) {
            GetReservations request = new GetReservations(
                    getParent()
                    , getSelectedCustomer().getId()
                    , RESERVATIONS_LOADING_PACKET
                    , startAt
            ) {

                @Override
                protected void deliverResponse(ListResponse<Reservation> response) {
                    onReservationsLoaded(response.getListData(), clearWhenReady);
                }

                @Override
                public void deliverRequestError(RequestError requestError) {
                    setLoading(false);
                }
            };
            addRequestToQueue(request);
        } else {
            GetReservations request = new GetReservations(
                    getParent()
                    , RESERVATIONS_LOADING_PACKET
                    , startAt
            ) {

                @Override
                protected void deliverResponse(ListResponse<Reservation> response) {
                    onReservationsLoaded(response.getListData(), clearWhenReady);
                }

                @Override
                public void deliverRequestError(RequestError requestError) {
                    setLoading(false);
                }
            };
            addRequestToQueue(request);
        }
    }


    @Override
    public void onResume() {
        log("MyReservationsFragment onResume()");
        super.onResume();

        initializeCustomer();
        // A new adapter is built on every resume from the stored reservations; its customer badge
        // flag is on only when the selected customer has id -1.
        myReservationsAdapter = new MyReservationsAdapter(
                getParent()
                , getRuntimeConfiguration().getGeneralConfiguration().getUseKM()
                , getRuntimeConfiguration().getGeneralConfiguration().getUsePrices()
                , getProviderConfiguration().getCurrencySymbol()
                , getSelectedCustomer() != null
                    && getSelectedCustomer().getId() == -1
                , getReservations()
        );
        stickyListHeadersListView.setAdapter(myReservationsAdapter);
        stickyListHeadersListView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // totalItemsCount is used as the offset, so the next page starts right after the
                // items already loaded.
                startGetReservationsTask(totalItemsCount, false);
            }
        });

// re-initialize the customer selection if login has changed
         if (lastUsedLogin == null
                 || lastUsedLogin.equals(getRequestParameter().getLogin())
         ) {
             // With an unchanged login, an empty stored list triggers a fresh load; otherwise the
             // cached list is shown and polling starts right away.
             if (getReservations().isEmpty()) {
                 onRefresh();
             }
             myReservationsAdapter.setReservations(getReservations());
             startSyncing();
         } else {
             lastUsedLogin = getRequestParameter().getLogin();
             initializeCustomer();
             // After a login change, the new login is remembered, the customer controls are
             // rebuilt and the list is reloaded; polling starts once that load arrives.
             onRefresh();
         }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_RESERVATION) {
            // Only a deleted result for this request code is handled: the adapter is refilled from
            // getReservations and a message is shown. Other result codes for this request are
            // ignored.
            if (resultCode == ReservationDetailActivity.RESULT_CODE_DELETED) {

                myReservationsAdapter.setReservations(getReservations());
                showInfo(R.string.reservation_revoked_message);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delegates to the adapter and returns whatever its remove reports.
     */
    public boolean removeReservation(Object reservation) {
        return myReservationsAdapter.remove(reservation);
    }

    /**
     * With fillListNotAppend true, the stored list is replaced, the adapter is cleared, either the
     * list or the empty container is shown, and polling restarts. With false, the page is appended
     * to the stored list. In both cases the page is then added to the adapter, so after a refresh
     * the adapter holds exactly the new page.
     */
    private void onReservationsLoaded(ArrayList<Reservation> reservations, boolean fillListNotAppend) {
        // on response hide login dialog
        if (!isInTrialMode()) {
            hideLoginDialog();
        }

        if (fillListNotAppend) {
            // A full reload also clears the shared Volley response cache.
            VolleySingleton.getInstance().clearCache();
            setReservations(reservations);
            myReservationsAdapter.clear();
            if (reservations.isEmpty()) {
                swipeContainer.setVisibility(View.GONE);
                swipeContainerEmpty.setVisibility(View.VISIBLE);
            } else {
                swipeContainer.setVisibility(View.VISIBLE);
                swipeContainerEmpty.setVisibility(View.GONE);
            }
            // Stopping before starting leaves a single live timer after a refresh; pending polls
            // from the old timer then no longer reschedule.
            stopSyncing();
            startSyncing();
        } else {
            ArrayList<Reservation> existingReservations = getReservations();
            existingReservations.addAll(reservations);
            setReservations(existingReservations);
        }
        myReservationsAdapter.addAll(reservations);
        setLoading(false);
        if (fillListNotAppend) {
            // Only a full load jumps to a current reservation, placed 100 pixels below the top;
            // appending a page keeps the scroll position.
            Reservation r = findMostActualReservation(reservations);
            if (r != null) {
                stickyListHeadersListView.smoothScrollToPositionFromTop(reservations.indexOf(r), 100);
            }
        }
        // The "url_string" extra works as a deep link: its command must be "reservations" and its
        // query must carry an "id" that matches a loaded reservation.
        if (getParent().getIntent().hasExtra("url_string")) {
            String url = getParent().getIntent().getStringExtra("url_string");
            String fragmentName = Tools.urlQueryCommand(url);
            Map<String, String> parsedUrl = new HashMap<>();
            try {
                parsedUrl = Tools.splitQuery(url);
                if ("reservations".equals(fragmentName) && parsedUrl.containsKey("id")) {
                    if (getReservations() != null) {
                        int id = Integer.parseInt(parsedUrl.get("id"));
                        for (Reservation r : getReservations()) {
                            if (r.getId() == id) {
                                // The extra is blanked before opening so later loads do not open
                                // the same reservation again.
                                getParent().getIntent().putExtra("url_string", "");
                                showReservationDetails(r, false, false, -1, false);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Parsing errors, such as a non-numeric id, are printed and otherwise ignored.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Walks all reservations and keeps the last one whose real usage state, computed for now and
     * the cached smart access result, is one of the five listed. Other states are skipped, and an
     * empty list or no match gives null. Example: states Upcoming, some other state, then
     * CurrentlyInUse return the third reservation.
     */
    private Reservation findMostActualReservation(ArrayList<Reservation> reservations) {

        Reservation result = null;
        InternalUsageState internalUsageState;
        for (Reservation r: reservations) {
            internalUsageState = Tools.getRealUsageStateForReservation(r, DateTime.now(), CacheAdapter.loadLastSmartAccessCommandResult(r));
            switch (internalUsageState) {
                case Upcoming:
                case NotInUseYet:
                case CurrentlyInUse:
                case CurrentlyInUseAndDelayed:
                case CurrentlyNotUsedButHasAlreadyBeenUsedBefore:
                    result = r;
                    break;
                default:
            }
        }
        return result;
    }


    @Override
    public int getMenuItemId() {
        return MainActivity.MY_RESERVATIONS_ID;
    }

    /**
     * Cancels the current timer. A null timer before the first start throws, and the empty catch
     * absorbs it. The field keeps the cancelled timer.
     */
    private void stopSyncing() {
        log("stopSyncing");
        try {
            timer.cancel();
        } catch (Exception ex) {

        }
    }

    private void startSyncing() {
        log("startSyncing");
        try {
            // Polling runs only when the provider's API versions report support for fetching
            // reservations changed in the last X seconds, and only while the screen is resumed (a
            // list loaded after it was left would start a timer that nothing stops); otherwise no
            // timer is created.
            if (isResumed() && getProviderConfiguration().getVersions() != null
                    && getProviderConfiguration().getVersions().canGetReservationsWithChangesInLastXSeconds()

                    ) {
                // A fresh Timer on each start lets polls from an earlier chain see that they are
                // no longer current.
                timer = new Timer();
                scheduleTimerTask();
            }
        } catch (IllegalStateException ex) {
            log("resume error");
        }
    }

    /**
     * Queues one poll SYNC_INTERVAL ms ahead; the task runs on the timer thread and switches to
     * the UI thread before requesting. If the timer was cancelled, Timer.schedule throws
     * IllegalStateException, the empty catch absorbs it, and the chain ends.
     */
    private void scheduleTimerTask() {
        log("scheduleTimerTask");
        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    getParent().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getUpdatedReservations();
                        }
                    });
                }
            };
            timer.schedule(timerTask, SYNC_INTERVAL);
        } catch (Exception ex) {
        }
    }


    public void onReservationClicked(Reservation item, boolean justCreated, boolean openInTrunkTabDirectly) {
        // Polling stops while the detail screen is open; it starts again on the next resume or
        // full load.
        stopSyncing();
        showReservationDetails(item, justCreated, openInTrunkTabDirectly, REQUEST_OPEN_RESERVATION, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the timer so no poll runs while the screen is not in front.
        stopSyncing();
    }

    /**
     * Each poll requests changed reservations, merges the answer into the adapter and queues the
     * next poll. The parent is asked to send all smart access finishes on every tick, whatever the
     * request's outcome.
     */
    private void getUpdatedReservations() {
        log("start getUpdatedReservations");
        // Remembers which timer started this poll; if startSyncing has since replaced the timer,
        // the handlers below skip rescheduling, so two chains never run side by side.
        final Timer pollTimer = timer;
        if (getSelectedCustomer() != null
                && getSelectedCustomer().getId() != -1
                ) {
            // The boolean argument and the numbers 21 and 35 are passed as they stand. Both
            // handlers reschedule the timer while it is still the current one, so a failed poll
            // does not end the chain.
            GetReservations request = new GetReservations(
                    getParent()
                    , getSelectedCustomer().getId()
                    , 21
                    , false
            ) {
                @Override
                public void deliverRequestError(RequestError requestError) {
                    if (pollTimer == timer) {
                        scheduleTimerTask();
                    }
                }

                @Override
                protected void deliverResponse(ListResponse<Reservation> response) {
                    syncUpdatedReservations(response);
                    if (pollTimer == timer) {
                        scheduleTimerTask();
                    }
                }
            };
            addRequestToQueue(request);
        } else {
            GetReservations request = new GetReservations(
                    getParent()
                    , 35
                    , false
            ) {
                @Override
                public void deliverRequestError(RequestError requestError) {
                    if (pollTimer == timer) {
                        scheduleTimerTask();
                    }
                }

                @Override
                protected void deliverResponse(ListResponse<Reservation> response) {
                    syncUpdatedReservations(response);
                    if (pollTimer == timer) {
                        scheduleTimerTask();
                    }
                }
            };
            addRequestToQueue(request);
        }
        getParent().sendAllSmartAccessFinishes();
    }

    private void syncUpdatedReservations(ListResponse<Reservation> response) {
        log(response.toString());
        // Without an adapter the response is only logged.
        if (myReservationsAdapter != null) {
            myReservationsAdapter.syncReservations(response.getListData());
        }
    }
}
