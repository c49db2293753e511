/*
 * Drives the booking map screen. It takes the booking window (start, end, planned km) from a
 * "new_reservation" deep link or the fragment arguments, then loads map elements, booking data and
 * price estimates for the selected customer and shows them as clustered markers, a list bottom
 * sheet and a filter bottom sheet. Results flow from loadData through onMapViewModelCompleted, or
 * through onGetBookingDataCompleted plus onMapElementsReady, into the shared fields mapElements,
 * mapElementSparseArray, bookingData and the estimate results that rendering, search and booking
 * all read. Booking posts a ReservationRequest, fetches offers for the returned id and hands them
 * to a MakeReservationCallback: either this fragment or an inline one for the location sheet. The
 * search bar mixes matching map elements, ARC address suggestions and a recent-places history
 * stored in the Paper "history" book.
 */
package com.zendavio.basebookingapp.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.BookActivity;
import com.zendavio.basebookingapp.activities.BookingParametersActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.adapter.CustomerAdapter;
import com.zendavio.basebookingapp.adapter.DriverAdapter;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.configurations.MapConfiguration;
import com.zendavio.basebookingapp.enums.CustomerSelectionMode;
import com.zendavio.basebookingapp.enums.ImageSize;
import com.zendavio.basebookingapp.layers.LayerElement;
import com.zendavio.basebookingapp.recyclerviews.map_elements.MapElementAdapter;
import com.zendavio.basebookingapp.recyclerviews.offers.OfferAdapter;
import com.zendavio.basebookingapp.tools.BookDataWrapper;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.HistoryEntry;
import com.zendavio.basebookingapp.tools.ImageLoaderTools;
import com.zendavio.basebookingapp.tools.MakeReservationCallback;
import com.zendavio.basebookingapp.tools.MapElementComparator;
import com.zendavio.basebookingapp.tools.MapElementRenderer;
import com.zendavio.basebookingapp.tools.MapFilter;
import com.zendavio.basebookingapp.tools.Place;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCAddressCandidatesRequest;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCAddressCandidatesResult;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCAddressCandidatesResultCandidate;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCSuggestion;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCSuggestionsRequest;
import com.zendavio.basebookingapp.tools.arcgis_api.ARCSuggestionsResult;
import com.zendavio.basebookingapp.views.ReservationTimeView;
import com.zendavio.cocosoftrestapi.entities.BookingData;
import com.zendavio.cocosoftrestapi.entities.Category;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.Driver;
import com.zendavio.cocosoftrestapi.entities.Item;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.entities.c2_28.MapViewModel;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;
import com.zendavio.cocosoftrestapi.enums.CustomerState;
import com.zendavio.cocosoftrestapi.enums.CustomerType;
import com.zendavio.cocosoftrestapi.enums.MapElementType;
import com.zendavio.cocosoftrestapi.enums.WarningLevelEnum;
import com.zendavio.cocosoftrestapi.requests.GetBookingData;
import com.zendavio.cocosoftrestapi.requests.GetCostEstimates;
import com.zendavio.cocosoftrestapi.requests.GetMapElements;
import com.zendavio.cocosoftrestapi.requests.GetReservationOffers;
import com.zendavio.cocosoftrestapi.requests.PostReservationRequest;
import com.zendavio.cocosoftrestapi.requests.c2_25.GetEstimates;
import com.zendavio.cocosoftrestapi.requests.c2_28.GetMapViewModel;
import com.zendavio.cocosoftrestapi.session.Login;

import io.apptik.widget.MultiSlider;
import io.paperdb.Book;
import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.Period;

/**
 * Map screen that both renders bookable elements and acts as the default MakeReservationCallback,
 * so offers fetched for a tapped marker come back to onMakeReservationSuccessful unless another
 * callback is passed in.
 */
public class MapFragment extends AbstractMapFragment implements MakeReservationCallback {

	/**
	 * Request code for BookActivity; onActivityResult pairs it with
	 * RESULT_CODE_ITEM_NOT_AVAILABLE_ANYMORE to show an info message and reload the map.
	 */
	private static final int REQUEST_OPEN_OFFER = 1020;
	/**
	 * Bundle key holding the id of the element a trial user tapped; the login dialog carries it
	 * back, and onMapElementsReady uses it to reselect that element and continue booking after
	 * login.
	 */
	public static final String KEY_LAST_SELECTED_MAP_ELEMENT_ID = "lastSelectedMapElementId";
	/**
	 * Upper bound for stored history entries; addPlaceToHistory trims the newest-first list to
	 * this size, so a 31st entry pushes out the oldest.
	 */
	public static final int SUGGESTIONS_HISTORY_SIZE = 30;
	/**
	 * How many history places are offered when the query is empty; with 10 stored places only the
	 * first 4 of the sorted cache are shown, with 2 stored places both are.
	 */
	public static final int HISTORY_SUGGESTIONS_COUNT = 4;
	/**
	 * Request code for BookingParametersActivity, whose result carries a new start, end and km
	 * that trigger loadData.
	 */
	public static final int REQUEST_NEW_BOOKING_PARAMETERS = 1234;

	private View view;

	/**
	 * Booking window end; null until a deep link, the arguments, loadDataInitial or loadData sets
	 * it, and onMapInitReady treats a null start or end as "no window yet".
	 */
	private java.util.Date end;
	private java.util.Date start;
	/**
	 * Set once the first camera fit to the user and nearby elements has run, so later location
	 * fixes or reloads do not move the camera again.
	 */
	private boolean hasZoomed = false;
	/**
	 * Latest device location from onUpdateLocation; null until the first fix, and the switch from
	 * null to a value triggers the initial zoom.
	 */
	private Location lastLocation;
	private RecyclerView mapElementRecyclerView;
	private RecyclerView offersRecyclerView;
	private View bottomSheetViewFilter;
	private View bottomSheetViewList;
	private MapElementAdapter mapElementAdapter;
	private Login lastUsedLogin;
	private BottomSheetBehavior<View> mBottomSheetBehaviorFilter;
	private BottomSheetBehavior<View> mBottomSheetBehaviorList;
	/**
	 * Element id to element index rebuilt on every onMapElementsReady;
	 * generateHistorySearchSuggestions resolves stored element ids through it, so while it is null
	 * those history entries are left out.
	 */
	private SparseArray<MapElement> mapElementSparseArray;
	private ReservationTimeView reservationTimeView;
	/**
	 * Retry budget for address candidate lookups; reset to 1 on each suggestion click so one empty
	 * answer triggers exactly one more request.
	 */
	private int reloads = 1;
	private ProgressBar offersProgressBar;
	private TextView offersTextView;
	private Spinner spinnerDriver;
	private FloatingActionButton floatingActionButtonFilter;
	private FloatingActionButton floatingActionButtonMyLocation;
	private FloatingActionButton floatingActionButtonMessageOfTheDay;
	/**
	 * The two slider thumbs are kept so the change listener can tell whether the minimum or the
	 * maximum fuel level moved.
	 */
	private MultiSlider.Thumb minFuelLevelThumb;
	private MultiSlider.Thumb maxFuelLevelThumb;
	/**
	 * Arguments of the login dialog after a successful trial-mode login; read and cleared in
	 * onMapElementsReady so the saved selection is restored only once.
	 */
	private Bundle loginBundle;
	private FloatingSearchView floatingSearchView;
	/**
	 * Cached history places, built on first use and rebuilt after each load and each history
	 * write; publishPlaces skips history marking while it is still null.
	 */
	private ArrayList<Place> historySuggestions;

	private Driver selectedDriver;
	private DriverAdapter driverAdapter;

	/**
	 * Estimates from the older GetCostEstimates call, used when the provider lacks the resource
	 * estimate version; the info window and adapters read both this and estimateResult.
	 */
	private CostEstimateResult costEstimateResult;
	private BookingData bookingData;
	/**
	 * Item and location to select after the next load, taken from the deep link or the arguments;
	 * selectElementFromOpenWithParameters and checkForDeepLinkingItemId clear them once used.
	 */
	private Integer itemIdToBeSelected = null;
	private Integer locationIdToBeSelected = null;
	private EstimateResult estimateResult;
	/**
	 * Elements of the last load; null before the first response, and onMapInitReady redraws from
	 * this list instead of loading again when it is set.
	 */
	private ArrayList<MapElement> mapElements;
	private Spinner spinner_customer;
	/**
	 * Reason the warning banner currently shows; showWarningView rewrites banner text and click
	 * action only when the reason changes.
	 */
	private WarningViewReason currentWarningReason = WarningViewReason.none;

	/**
	 * The planned distance lives in CacheAdapter, not in a field, so getKm and setKm always share
	 * that one stored value; -1 is treated by onMapInitReady as "no distance known".
	 */
	private int getKm() {
		return CacheAdapter.getLastUsedKM(getParent());
	}

	private void setKm(int km) {
		CacheAdapter.setLastUsedKM(getParent(), km);
	}

	/**
	 * Reads booking parameters from two sources in order, the deep link first and then the
	 * fragment arguments, so arguments win when both carry a value. Each value is parsed in its
	 * own try, so a missing or malformed entry leaves only that field unchanged. For
	 * free-floating-only providers, times and distance are not read, because loadDataInitial and
	 * the reservation request compute them from the current time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		String urlString = getParent().getIntent().getStringExtra("url_string");
		// Parameters are UTC timestamps with a literal trailing Z; setting the UTC zone makes the
		// parsed Date the intended instant whatever the device time zone is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		// parameters of a "new_reservation" deep link
		if (urlString != null && "new_reservation".equals(Tools.urlQueryCommand(urlString))) {
			// Starts empty so that a failing splitQuery leaves every lookup below returning null;
			// each parse then throws, is logged, and its field stays as it was.
			Map<String, String> parameters = new HashMap<>();
			try {
				parameters = Tools.splitQuery(urlString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!isFreeFloatingOnly()) {
				try {
					start = dateFormat.parse(parameters.get("start"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					end = dateFormat.parse(parameters.get("end"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					setKm(Integer.parseInt(parameters.get("plannedDistance")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				itemIdToBeSelected = Integer.parseInt(parameters.get("itemId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				locationIdToBeSelected = Integer.parseInt(parameters.get("locationId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The link in the intent is replaced by an empty string so its parameters are consumed
			// once rather than reapplied when the fragment is created again from the same intent.
			getParent().getIntent().putExtra("url_string", "");
		}

		if (arguments != null) {
			if (!isFreeFloatingOnly()) {
				try {
					start = dateFormat.parse(arguments.getString("start"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					end = dateFormat.parse(arguments.getString("end"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Defaults to the currently cached km, so arguments without a plannedDistance
					// key leave the stored distance as it is.
					setKm(arguments.getInt("plannedDistance", CacheAdapter.getLastUsedKM(getParent())));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Bundle.getInt returns 0 for an absent key, so whenever arguments exist these ids
				// become 0 rather than staying null.
				itemIdToBeSelected = arguments.getInt("itemId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				locationIdToBeSelected = arguments.getInt("locationId");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the view and configures its elements' behaviour.
	 *
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any views in
	 *            the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI should
	 *            be attached to. The fragment should not add the view itself, but
	 *            this can be used to generate the LayoutParams of the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a previous
	 *            saved state as given here.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout and wires every control. initialize(view) and the bottom sheets must
		// run before anything that reads the sheet behaviours, and the warning banner, customer
		// selection and search view are set up last because they depend on the profile and the
		// inflated views.
		log("onCreateView");

		view = inflater.inflate(R.layout.fragment_map, container, false);
		// Snapshot of the login used by onResume; a different login later causes customer
		// selection to be rebuilt and the map reloaded.
		lastUsedLogin = getRequestParameter().getLogin();
		initialize(view);

		// An empty maps key in the resources only shows an error; setup continues so the rest of
		// the screen still works.
		String string = getString(R.string.maps_api_key);
		if (string.isEmpty()) {
			showError("No maps api key configured!");
		}

		view.findViewById(R.id.map_reservation_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onTimesClicked(v);
			}
		});
		view.findViewById(R.id.map_button_private).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onPrivateButtonClicked(v);
			}
		});

		view.findViewById(R.id.map_button_business).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBusinessButtonClicked(v);
			}
		});

		spinnerDriver = (Spinner) view.findViewById(R.id.map_spinner_driver);
		driverAdapter = new DriverAdapter(getParent(), new ArrayList<>());
		spinnerDriver.setAdapter(driverAdapter);
		spinnerDriver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				log("SpinnerDriver onItemSelected: " + position);

				// Choosing a driver in the spinner always clears the map and reloads with that
				// driver.
				setSelectedDriver(driverAdapter.getItem(position), true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		reservationTimeView = (ReservationTimeView) view.findViewById(R.id.map_reservation_time);

		// The filter button is hidden when neither the category filter nor the fuel filter
		// applies, since the sheet would have nothing to show.
		boolean filterViewVisible = isFilterViewVisible();


		floatingActionButtonFilter = (FloatingActionButton) view.findViewById(R.id.map_fab_filter);
		floatingActionButtonMessageOfTheDay = ((FloatingActionButton) view.findViewById(R.id.map_fab_message_of_the_day));


		floatingActionButtonMessageOfTheDay.setVisibility(shouldShowMessageOfTheDay() ? View.VISIBLE : View.GONE);

		if (!filterViewVisible) {
			floatingActionButtonFilter.setVisibility(View.GONE);
		}
		initializeFilterBottomSheet();
		initializeListBottomSheet();

		// Free-floating bookings always run from now, so the time view is hidden; with exactly one
		// customer holding exactly one driver there is nothing to choose, and the whole control
		// bar goes too.
		if (isFreeFloatingOnly()) {
			view.findViewById(R.id.map_reservation_time).setVisibility(View.GONE);
			if (getProfile().getCustomers().size() == 1 && getProfile().getCustomers().get(0).getDrivers().size() == 1) {
				view.findViewById(R.id.map_controls_layout).setVisibility(View.GONE);
			}
		}

		floatingActionButtonFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// An open marker selection is dropped first so the filter sheet does not open on
				// top of the element info panel.
				if (getSelectedClusterItem() != null) {
					deselectSelectedClusterItem(true);
				}
				trackUXEvent(AnalyticsUXAction.map_filter_clicked);
				showFilterBottomSheet();
			}
		});

		floatingActionButtonMyLocation = (FloatingActionButton) view.findViewById(R.id.map_fab_my_location);
		floatingActionButtonMyLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				onMyLocationClicked();
			}
		});

		floatingActionButtonMessageOfTheDay = ((FloatingActionButton) view.findViewById(R.id.map_fab_message_of_the_day));
		floatingActionButtonMessageOfTheDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onMessageOfTheDayClicked();
			}
		});

		this.mapElementRecyclerView = (RecyclerView) view.findViewById(R.id.map_element_list_recycler_view);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getParent());

		mapElementRecyclerView.setLayoutManager(layoutManager);
		// Rows never change the list's own size, which lets the RecyclerView skip relayout on
		// content changes.
		mapElementRecyclerView.setHasFixedSize(true);

		this.offersRecyclerView = (RecyclerView) view.findViewById(R.id.map_element_location_offers_recyclerView);
		offersTextView = (TextView) view.findViewById(R.id.map_element_location_offers_textView);
		offersProgressBar = (ProgressBar) view.findViewById(R.id.map_element_location_offers_progressBar);

		// One vertical divider decoration is shared by the element list and the offers list.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mapElementRecyclerView.getContext(),
				DividerItemDecoration.VERTICAL);
		mapElementRecyclerView.addItemDecoration(dividerItemDecoration);
		offersRecyclerView.addItemDecoration(dividerItemDecoration);

		// Maps the profile's overdue payment level to the banner: None hides it,
		// WarningOverduePaymentsExist shows the warning text and
		// ErrorOverduePaymentsExceedProviderMax the error text. The amount shown is the critical
		// overdue amount's text, or an empty string when there is none.
		if (getProfile() != null && getProfile().getOverduePaymentsSummary() != null
				&& getProfile().getOverduePaymentsSummary().getWarningLevelEnum() != null) {
			WarningLevelEnum warningLevelEnum = getProfile().getOverduePaymentsSummary().getWarningLevelEnum();
			String overdueCost = "";
			if (getProfile().getOverduePaymentsSummary().getCriticalOverdueAmount() != null) {
				overdueCost = getProfile().getOverduePaymentsSummary().getCriticalOverdueAmount().getText();
			}
			switch (warningLevelEnum) {
				case None:
					showWarningView(WarningViewReason.none, overdueCost);
					break;
				case WarningOverduePaymentsExist:
					showWarningView(WarningViewReason.overdueWarning, overdueCost);
					break;
				case ErrorOverduePaymentsExceedProviderMax:
					showWarningView(WarningViewReason.overdueError, overdueCost);
					break;
			}
		}

		// Passing false sets up the controls without reloading; the first load happens from
		// onMapInitReady once the map is ready.
		initializeCustomerSelection(false);

		initializeSearchView();

		return view;
	}

	/**
	 * Reports a tapped search result with its distance from the user in whole meters, or -1 when
	 * no location is known.
	 */
	public void trackSuggestionMapElementClicked(MapElement mapElement) {
		int distance = -1;
		if (getCurrentLocation() != null) {
			distance = (int) getCurrentLocation().distanceTo(Tools.latLngToLocation(mapElement.getPosition()));
		}
		trackUXEvent(AnalyticsUXAction.search_map_element_selected,
				getMapElementEventLabelString(mapElement, distance));
	}

	public void trackAddressSuggestionClicked(ARCSuggestion arcSuggestion){
		trackUXEvent(AnalyticsUXAction.search_address_selected, arcSuggestion.text);
	}

	/**
	 * Wires the search bar. An empty query shows history places; any other text shows a spinner
	 * and searches up to 5 places. A tapped map element moves the camera and selects the marker,
	 * while a tapped address resolves its coordinates through loadAddressCandidates; both kinds
	 * are then stored in the history.
	 */
	public void initializeSearchView() {
		floatingSearchView = (FloatingSearchView) view.findViewById(R.id.map_floating_search_view);
		floatingSearchView.attachNavigationDrawerToMenuButton(((MainActivity)getParent()).getDrawer());

		floatingSearchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
			@Override
			public void onSearchTextChanged(String oldQuery, String newQuery) {
				log("onSearchTextChanged");
				if (newQuery.length() < 1) {
					floatingSearchView.swapSuggestions(getNewSearchSuggestions());
				} else {
					floatingSearchView.showProgress();
					findPlaces(newQuery, 5);
				}
			}
		});

		floatingSearchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
			@Override
			public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
				log("onSuggestionClicked");

				if (searchSuggestion instanceof Place) {
					MapElement mapElement = ((Place) searchSuggestion).mapElement;
					if (mapElement != null){
						// The camera moves to the element at the fixed element zoom before the
						// marker is selected, so the info panel opens over the element.
						getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(mapElement.getPosition(), AbstractMapFragment.MAP_ELEMENT_ZOOM));

						trackSuggestionMapElementClicked(mapElement);
						onClusterItemClick(mapElement);
					} else {

						// Each newly clicked address gets a fresh retry budget of one.
						reloads = 1;
						loadAddressCandidates((Place) searchSuggestion);
					}
					addPlaceToHistory((Place) searchSuggestion);

				}
			}

			@Override
			public void onSearchAction(String currentQuery) {

			}
		});

		floatingSearchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
			@Override
			public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
										 SearchSuggestion item, int itemPosition) {

				// Middle ellipsis over at most two lines keeps both the start and the end of long
				// addresses readable.
				textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				textView.setMaxLines(2);
				if (item instanceof Place) {
					Place place = (Place) item;
					MapElement mapElement = place.mapElement;
					// A history entry always shows the history icon, even when it refers to a map
					// element with its own image; other address rows get no icon.
					if (place.isHistoryEntry) {
						leftIcon.setImageDrawable(
								ViewTools.getTintedDrawable(getParent(), R.drawable.ic_info_history, R.color.main_icon));
					} else {
						if (mapElement != null) {
							ImageLoaderTools.loadImageForMapElement(getParent(), mapElement, leftIcon, false, ImageSize.smallListThumbnail);
						} else {
							leftIcon.setImageBitmap(null);
						}
					}

					// The current query is highlighted inside the suggestion text.
					textView.setText(Tools.highlight(floatingSearchView.getQuery(),
							item.getBody()));
				}

			}
		});

		// On focus the message-of-the-day button and the warning banner are hidden so the
		// suggestion list is not covered. On clearing focus the banner comes back with the stored
		// reason; since that reason equals currentWarningReason, showWarningView only toggles
		// visibility and never uses the null amount.
		floatingSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
			@Override
			public void onFocus() {
				trackUXEvent(AnalyticsUXAction.map_search_clicked);
				floatingSearchView.swapSuggestions(getNewSearchSuggestions());

				deselectSelectedClusterItem(true);
				hideMessageOfTheDayFAB();
				view.findViewById(R.id.map_layout_inactive_customer).setVisibility(View.GONE);
			}

			@Override
			public void onFocusCleared() {
				showMessageOfTheDayFAB();
				floatingSearchView.setSearchBarTitle("");
				showWarningView(currentWarningReason, null);
			}
		});

		floatingSearchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
			@Override
			public void onActionMenuItemSelected(MenuItem item) {
				// Two menu items exist: one opens the element list sheet, the other the layers
				// settings.
				if (item.getItemId() == R.id.menu_map_search_list) {
					onListClicked();
				}
				if (item.getItemId() == R.id.menu_map_search_settings) {
					onLayersClicked();
				}
			}
		});
	}

	@NonNull
	public List<Place> getNewSearchSuggestions() {
		if (historySuggestions == null) {
			historySuggestions = generateHistorySearchSuggestions();
		}

		ArrayList<Place> result = new ArrayList<>();
		for (int i = 0; i < Math.min(historySuggestions.size(), HISTORY_SUGGESTIONS_COUNT); i++) {
			Place historySuggestion = historySuggestions.get(i);
			result.add(i, historySuggestion);
		}
		Collections.sort(result);
		return result;
	}

	@NonNull
	public ArrayList<Place> generateHistorySearchSuggestions() {
		ArrayList<HistoryEntry> placesHistory = getPlacesHistory();
		ArrayList<Place> historySuggestions = new ArrayList<>();
		for (HistoryEntry historyEntry : placesHistory) {
			Place place = null;
			if (historyEntry.arcSuggestion != null){
				place = new Place(historyEntry.arcSuggestion, true);
			} else if (mapElementSparseArray != null) {
				MapElement mapElement = mapElementSparseArray.get(historyEntry.mapElementId, null);
				if (mapElement != null) {
					place = new Place(mapElement, true);
				}
			}

			if (place != null) {
				place.lastUsed = historyEntry.lastUsed;
				historySuggestions.add(place);
			}
		}
		Collections.sort(historySuggestions);
		return historySuggestions;
	}

	@SuppressLint("SimpleDateFormat")
	public static MapFragment createInstance(Bundle intentParameter) {
		MapFragment mapFragment = new MapFragment();
		if (intentParameter != null){
			mapFragment.setArguments(intentParameter);
		}
		return mapFragment;
	}

	/**
	 * The list sheet starts hidden and is opened only from the search bar menu.
	 */
	private void initializeListBottomSheet() {
		bottomSheetViewList = view.findViewById(R.id.layout_list_bottom_sheet);

		mBottomSheetBehaviorList = BottomSheetBehavior.from(bottomSheetViewList);
		hideListBottomSheet();

	}

	/**
	 * If called before the list behaviour exists, the null access throws and is caught, so the
	 * call does nothing.
	 */
	public void hideListBottomSheet() {
		try {
			mBottomSheetBehaviorList.setState(BottomSheetBehavior.STATE_HIDDEN);
		} catch (Exception e) {
		}
	}

	/**
	 * Lists with more than seven elements skip the collapsed state and open fully expanded, with a
	 * close icon tinted white on dark themes and black otherwise; shorter lists open collapsed
	 * without a navigation icon.
	 */
	public void showListBottomSheet() {
		try {
			if (isCollapsedMapElementListSkipped()){
				Toolbar toolbar = (Toolbar)view.findViewById(R.id.map_element_list_toolbar);

				Drawable closeIcon;
				if (isDarkTheme()) {
					closeIcon = ViewTools.getTintedDrawable(getParent(),
							R.drawable.ic_action_close, android.R.color.white);
				} else {
					closeIcon = ViewTools.getTintedDrawable(getParent(),
							R.drawable.ic_action_close, android.R.color.black);

				}
				toolbar.setNavigationIcon(closeIcon);
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						hideListBottomSheet();
					}
				});

				mBottomSheetBehaviorList.setState(BottomSheetBehavior.STATE_EXPANDED);
			} else {
				Toolbar toolbar = (Toolbar)view.findViewById(R.id.map_element_list_toolbar);
				toolbar.setNavigationIcon(null);
				mBottomSheetBehaviorList.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The filter is offered only when the configuration enables it and at least one section,
	 * categories or fuel level, would be visible.
	 */
	public boolean isFilterViewVisible() {
		boolean filterViewVisible = getMapConfiguration().getFilterEnabled();
		filterViewVisible &= isCategoryFilterVisible() || isFilterByFuelLevelVisible();
		return filterViewVisible;
	}

	/**
	 * The message of the day counts only when enabled in the configuration and the profile carries
	 * a non-empty message.
	 */
	public boolean shouldShowMessageOfTheDay() {
		return getMapConfiguration().getMessageOfTheDayEnabled() && getProfile().getMessageOfTheDay() != null && getProfile().getMessageOfTheDay().getMessage() != null && !getProfile().getMessageOfTheDay().getMessage().isEmpty();
	}

	/**
	 * Fuel level filtering applies only to free-floating-only providers.
	 */
	public Boolean isFilterByFuelLevelVisible() {
		return isFreeFloatingOnly() && getMapConfiguration().getFilterByFuelLevelEnabled();
	}

	/**
	 * Category filtering needs more than one category; with a single category there would be
	 * nothing to toggle.
	 */
	public boolean isCategoryFilterVisible() {
		return getMapConfiguration().getFilterByCategoriesEnabled()
				&& getProfile().getCategories() != null
				&& getProfile().getCategories().size() > 1;
	}

	public MapConfiguration getMapConfiguration() {
		return getRuntimeConfiguration().getMapConfiguration();
	}

	/**
	 * Builds the filter sheet from the stored MapFilter. Each control re-reads the filter on
	 * change, updates it, stores it through CacheAdapter.setMapFilter and calls applyMapFilter, so
	 * the stored filter, the list and the markers stay in step. Sections that do not apply are
	 * hidden.
	 */
	public void initializeFilterBottomSheet() {
		bottomSheetViewFilter = view.findViewById(R.id.layout_filter_bottom_sheet);
		final MapFilter mapFilter = getMapFilter();

		if (isFilterByFuelLevelVisible()) {
			MultiSlider multiSlider = (MultiSlider) view.findViewById(R.id.map_filter_slider_fuel_level);

			// clearThumbs before adding keeps exactly two thumbs even if the sheet is initialised
			// again; values move in steps of 5.
			multiSlider.setStep(5);
			multiSlider.clearThumbs();
			int minFuelLevel = mapFilter.getMinFuelLevel();
			minFuelLevelThumb = multiSlider.addThumb(minFuelLevel);
			int maxFuelLevel = mapFilter.getMaxFuelLevel();
			maxFuelLevelThumb = multiSlider.addThumb(maxFuelLevel);
			multiSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
				@Override
				public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
					MapFilter mapFilter = getMapFilter();
					// Thumbs are matched by identity against the saved minimum and maximum thumbs;
					// any other thumb changes nothing in the filter but still stores and applies
					// it.
					if (thumb.equals(minFuelLevelThumb)) {
						mapFilter.setMinFuelLevel(value);
					} else if (thumb.equals(maxFuelLevelThumb)) {
						mapFilter.setMaxFuelLevel(value);
					}
					trackUXEvent(AnalyticsUXAction.map_filter_changed,
							"fuellevel min: " + mapFilter.getMinFuelLevel() + " max: " + mapFilter.getMaxFuelLevel());
					CacheAdapter.setMapFilter(mapFilter);
					applyMapFilter(mapFilter);
				}
			});
		} else {
			view.findViewById(R.id.map_filter_layout_fuel_level).setVisibility(View.GONE);
		}

		// The EV and combustor switches appear only for mixed fleets; tapping the whole row
		// forwards the click to its switch.
		if (getProviderConfiguration().isMixedFleet()) {
			paintIconInView(view.findViewById(R.id.map_filter_imageView_combustor));
			paintIconInView(view.findViewById(R.id.map_filter_imageView_ev));

			final LinearLayout layoutCombustors = (LinearLayout) view.findViewById(R.id.map_filter_layout_combustor);
			final SwitchCompat switchCombustors = (SwitchCompat) view.findViewById(R.id.map_filter_switch_combustor);
			layoutCombustors.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					switchCombustors.performClick();
				}
			});
			switchCombustors.setChecked(mapFilter.isShowCombustors());
			switchCombustors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					MapFilter mapFilter = getMapFilter();
					mapFilter.setShowCombustors(b);
					CacheAdapter.setMapFilter(mapFilter);
					applyMapFilter(mapFilter);
				}
			});

			LinearLayout layoutEVs = (LinearLayout) view.findViewById(R.id.map_filter_layout_ev);
			final SwitchCompat switchEVs = (SwitchCompat) view.findViewById(R.id.map_filter_switch_ev);
			layoutEVs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					switchEVs.performClick();
				}
			});
			switchEVs.setChecked(mapFilter.isShowEVs());
			switchEVs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					MapFilter mapFilter = getMapFilter();
					mapFilter.setShowEVs(b);
					CacheAdapter.setMapFilter(mapFilter);
					applyMapFilter(mapFilter);
				}
			});

		} else {
			view.findViewById(R.id.map_filter_layout_ev_combustor).setVisibility(View.GONE);
		}

		if (isCategoryFilterVisible()) {
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.map_filter_list_categories);
			linearLayout.removeAllViews();
			ArrayList<Category> categories = getProfile().getCategories();

			// Sorts the profile's own category list by name, in place, before one switch row is
			// inflated per category.
			Collections.sort(categories, new Comparator<Category>() {
				@Override
				public int compare(Category category, Category t1) {
					return category.getName().compareTo(t1.getName());
				}
			});

			LayoutInflater layoutInflater = getParent().getLayoutInflater();

			for (final Category category : categories) {
				final ViewGroup list_item_switch = (ViewGroup) layoutInflater.inflate(R.layout.list_item_category_switch, linearLayout, false);

				final ImageView imageView = (ImageView) list_item_switch.findViewById(R.id.list_item_category_imageView);
				TextView textViewName = (TextView) list_item_switch.findViewById(R.id.list_item_category_textView_name);
				ImageView imageViewInfo = (ImageView) list_item_switch.findViewById(R.id.list_item_category_imageView_info);

				final SwitchCompat switchCompat = (SwitchCompat) list_item_switch.findViewById(R.id.list_item_category_switch);
				list_item_switch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						switchCompat.performClick();
					}
				});

				ImageLoaderTools.loadImageForImageEntity(getParent(), category, imageView, false, ImageSize.smallListThumbnail);
				// Categories with a remark get an info icon that opens the remark in a dialog.
				if (category.hasRemark()) {
					imageViewInfo.setVisibility(View.VISIBLE);
					paintIconInView(imageViewInfo);

					imageViewInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showInfoDialog(category.getName(), category.getRemark());
						}
					});
				} else {
					imageViewInfo.setVisibility(View.GONE);
				}

				textViewName.setText(category.getName());
				// A switch is on when the category id is not in the hidden set; turning it off
				// adds the id, turning it on removes it.
				switchCompat.setChecked(!mapFilter.getHiddenCategories().contains(category.getId()));
				switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						MapFilter mapFilter = getMapFilter();

						if (b) {
							mapFilter.getHiddenCategories().remove(category.getId());
							trackUXEvent(AnalyticsUXAction.map_filter_changed, "show category "+category.getId()+" "+category.getName());
						} else {
							mapFilter.getHiddenCategories().add(category.getId());
							trackUXEvent(AnalyticsUXAction.map_filter_changed, "hide category "+category.getId()+" "+category.getName());
						}
						CacheAdapter.setMapFilter(mapFilter);
						applyMapFilter(mapFilter);
					}
				});
				linearLayout.addView(list_item_switch);
			}
		} else {
			view.findViewById(R.id.map_filter_layout_categories).setVisibility(View.GONE);
		}

		mBottomSheetBehaviorFilter = BottomSheetBehavior.from(bottomSheetViewFilter);
		// -1 is BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the collapsed height is derived from the
		// sheet's layout.
		mBottomSheetBehaviorFilter.setPeekHeight(-1);

		hideFilterBottomSheet();
	}

	@Override
	public MapFilter getMapFilter() {
		return CacheAdapter.getMapFilter();
	}

	/**
	 * Restyles what is already on the map instead of re-clustering. The filter goes to the list
	 * adapter and the renderer; if the renderer cannot be reached, the marker pass is skipped.
	 * Cluster markers get a filter-based alpha in free-floating mode and a new icon otherwise;
	 * single Item markers get an alpha, other single markers a new icon.
	 */
	public void applyMapFilter(MapFilter mapFilter) {
		if (mapElementAdapter != null) {
			mapElementAdapter.setMapFilter(mapFilter);
		}

		try {
			getMapElementRenderer().setMapFilter(mapFilter);
		} catch (Exception e) {
			return;
		}

		if (getMapElementClusterManager() != null) {
			for (Marker marker : getMapElementClusterManager().getClusterMarkerCollection().getMarkers()) {
				Cluster<MapElement> cluster = getMapElementRenderer().getCluster(marker);
				if (cluster != null) {

					if (isFreeFloatingOnly()){
						marker.setAlpha(MapElementRenderer.getAlphaForMapElementCluster(cluster.getItems(), mapFilter));
					} else {
						marker.setIcon(Tools.getDescriptorForCluster(cluster, this));
					}
				}
			}

			for (Marker marker : getMapElementClusterManager().getMarkerCollection().getMarkers()) {
				MapElement clusterItem = getMapElementRenderer().getClusterItem(marker);

				if (clusterItem != null) {

					if (clusterItem.getType() == MapElementType.Item){
						marker.setAlpha(MapElementRenderer.getAlphaForMapElement(clusterItem, mapFilter));
					} else {
						marker.setIcon(Tools.getDescriptorForMapElement(clusterItem, mapFilter, false, false, getProviderConfiguration().isMixedFleet()));
					}
				}
			}
		}
	}


	public void showFilterBottomSheet() {
		try {
			mBottomSheetBehaviorFilter.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} catch (Exception e) {
		}
	}

	public void hideFilterBottomSheet() {
		try {
			mBottomSheetBehaviorFilter.setState(BottomSheetBehavior.STATE_HIDDEN);
		} catch (Exception e) {
		}
	}

	/**
	 * A touch-down outside an open filter or list sheet hides that sheet and consumes the event,
	 * so the map does not also react. The filter sheet is checked first, and at most one sheet
	 * closes per touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mBottomSheetBehaviorFilter.getState() == BottomSheetBehavior.STATE_EXPANDED
					|| mBottomSheetBehaviorFilter.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				Rect outRect = new Rect();
				bottomSheetViewFilter.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					mBottomSheetBehaviorFilter.setState(BottomSheetBehavior.STATE_HIDDEN);
					return true;
				}
			}

			if (mBottomSheetBehaviorList.getState() == BottomSheetBehavior.STATE_EXPANDED
					|| mBottomSheetBehaviorList.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				Rect outRect = new Rect();
				bottomSheetViewList.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					mBottomSheetBehaviorList.setState(BottomSheetBehavior.STATE_HIDDEN);
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Shows the customer controls for the configured selection mode and works out whether a reload
	 * may run now. The privateBusinessSwitch mode always allows it; the other modes leave it to
	 * initializeDriverView. A reload actually starts only when the caller passes true.
	 */
	private void initializeCustomerSelection(boolean reloadIfNeccessary) {
		boolean reload = false;
		final View layoutCustomerSelection = view.findViewById(R.id.map_layout_customer_selection);
		final View layoutCustomerSelectionPrivate = view.findViewById(R.id.map_layout_customer_selection_private);
		final View layoutCustomerSelectionBusiness = view.findViewById(R.id.map_layout_customer_selection_business);

		spinner_customer = (Spinner) view.findViewById(R.id.map_spinner_customer);

		switch (getCustomerSelectionMode()) {
			case gone:
				layoutCustomerSelection.setVisibility(View.GONE);
				layoutCustomerSelectionPrivate.setVisibility(View.GONE);
				layoutCustomerSelectionBusiness.setVisibility(View.GONE);
				reload = initializeDriverView(getSelectedCustomer());

				break;
			case spinner:
				setupCustomerSpinner(spinner_customer, false, false);

				layoutCustomerSelection.setVisibility(View.VISIBLE);
				layoutCustomerSelectionPrivate.setVisibility(View.GONE);
				layoutCustomerSelectionBusiness.setVisibility(View.GONE);

				layoutCustomerSelection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						spinner_customer.performClick();
					}
				});
				view.findViewById(R.id.map_seperator_customer).setVisibility(View.VISIBLE);
				reload = initializeDriverView(getSelectedCustomer());
				break;
			case privateBusinessSwitch:
				layoutCustomerSelection.setVisibility(View.GONE);
				view.findViewById(R.id.map_layout_driver_selection).setVisibility(View.GONE);
				layoutCustomerSelectionPrivate.setVisibility(View.VISIBLE);
				layoutCustomerSelectionBusiness.setVisibility(View.VISIBLE);

				final AppCompatButton privateButton = (AppCompatButton) view.findViewById(R.id.map_button_private);
				final AppCompatButton businessButton = (AppCompatButton) view.findViewById(R.id.map_button_business);

				// The button matching the selected customer's type gets the accent colours and the
				// other the plain background, which shows the current choice.
				if (getSelectedCustomer().getType().equals(CustomerType.Private)) {
					getParent().colorizeButton(privateButton, getResources().getColor(R.color.accent), getResources().getColor(R.color.button_text));
					getParent().colorizeButton(businessButton, getResources().getColor(R.color.background), getParent().getTextColorPrimary());
				} else {
					getParent().colorizeButton(businessButton, getResources().getColor(R.color.accent), getResources().getColor(R.color.button_text));
					getParent().colorizeButton(privateButton, getResources().getColor(R.color.background), getParent().getTextColorPrimary());
				}
				reload = true;
				break;
			case activity:
				layoutCustomerSelectionPrivate.setVisibility(View.GONE);
				layoutCustomerSelectionBusiness.setVisibility(View.GONE);
				layoutCustomerSelection.setVisibility(View.VISIBLE);

				// In activity mode the spinner holds only the selected customer; a touch release
				// opens BookingParametersActivity instead. Returning false leaves the touch to the
				// spinner as well.
				List<Customer> singleCustomer = new ArrayList<>();
				if (getSelectedCustomer() != null) {
					singleCustomer.add(getSelectedCustomer());
					spinner_customer.setAdapter(new CustomerAdapter(getParent(), singleCustomer, false));
					spinner_customer.setSelection(0);
				}
				spinner_customer.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							showBookingParametersActivity();
						}
						return false;
					}
				});
				reload = initializeDriverView(getSelectedCustomer());
				break;
		}

		if (reload && reloadIfNeccessary) {
			onReloadClicked(null);
		}
	}

	/**
	 * Banner visibility is updated on every call, but text and click action are replaced only when
	 * the reason differs from currentWarningReason. So overdueAmount matters only on a change of
	 * reason, and callers that repeat the current reason may pass null or an empty string.
	 */
	private void showWarningView(WarningViewReason reason, String overdueAmount) {
		view.findViewById(R.id.map_layout_inactive_customer).setVisibility(
				reason != WarningViewReason.none ? View.VISIBLE : View.GONE);
		if (reason != currentWarningReason) {
			currentWarningReason = reason;
			switch (reason) {
				case inactive:
					((TextView)view.findViewById(R.id.map_textView_inactive_customer)).setText(
							Html.fromHtml(com.zendavio.cocosoftrestapi.tools.Tools.bbcode(getString(R.string.map_customer_account_inactive_message)))
					);
					view.findViewById(R.id.map_textView_inactive_customer).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onCallcenterButtonClicked();
								}
							});
					break;
				case overdueWarning: {
					String message = getString(R.string.overdue_warning);
					message = Tools.messageFormat(message, overdueAmount);
					((TextView)view.findViewById(R.id.map_textView_inactive_customer)).setText(Html.fromHtml(com.zendavio.cocosoftrestapi.tools.Tools.bbcode(message)));
					view.findViewById(R.id.map_textView_inactive_customer).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The invoice page opens only when a payment management URL is
									// configured; otherwise the tap does nothing.
									String paymentManagementUrl = getRuntimeConfiguration().getGeneralConfiguration().getProfilePaymentManagementUrl();
									if (!TextUtils.isEmpty(paymentManagementUrl)) {
										getParent().openURLInChromeCustomTab("My Invoices", paymentManagementUrl);
									}
								}
							});
				}
					break;
				case overdueError: {
					String message = getString(R.string.overdue_error);
					message = Tools.messageFormat(message, overdueAmount);
					((TextView)view.findViewById(R.id.map_textView_inactive_customer)).setText(Html.fromHtml(com.zendavio.cocosoftrestapi.tools.Tools.bbcode(message)));
					view.findViewById(R.id.map_textView_inactive_customer).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String paymentManagementUrl = getRuntimeConfiguration().getGeneralConfiguration().getProfilePaymentManagementUrl();
									if (!TextUtils.isEmpty(paymentManagementUrl)) {
										getParent().openURLInChromeCustomTab("My Invoices", paymentManagementUrl);
									}
								}
							});
				}
					break;
			}
		}
	}

	@Override
	public void onCustomerSelected(Customer customer) {
		log("onCustomerSelected: " + customer);
		setLastUIAction("onCustomerSelected");

		boolean customerChanged = setSelectedCustomer(customer);
		if (customer.getState() != CustomerState.Active) {
			showWarningView(WarningViewReason.inactive, "");
		} else {
			showWarningView(
					currentWarningReason != WarningViewReason.inactive ? currentWarningReason : WarningViewReason.none,
					"");

		}

		// Activity mode keeps a one-entry adapter, so it is rebuilt to show the newly selected
		// customer.
		if (getCustomerSelectionMode() == CustomerSelectionMode.activity) {
			List<Customer> singleCustomer = new ArrayList<>();
			if (getSelectedCustomer() != null) {
				singleCustomer.add(getSelectedCustomer());
				spinner_customer.setAdapter(new CustomerAdapter(getParent(), singleCustomer, false));
				spinner_customer.setSelection(0);
			}
		}
		initializeDriverViewAndProbablyReload(customerChanged, customer);
	}

	/**
	 * The map is cleared before reloading, so the previous customer's markers do not stay visible
	 * while the new request runs.
	 */
	private void initializeDriverViewAndProbablyReload(boolean customerChanged, Customer customer) {
		boolean reload = initializeDriverView(customer);
		if (customerChanged && reload) {
			log("initializeDriverViewAndProbablyReload");

			clearMapElements();


			onReloadClicked(null);
		}
	}

	/**
	 * Returns whether a reload can go ahead now. With no driver list, the driver row is hidden and
	 * the result is true. With exactly one driver, that driver is selected without a reload and
	 * the result is true. With several drivers, the result is true only if the adapter already
	 * holds the same list, in which case the driver is taken from the spinner position or the
	 * first entry. Otherwise the result is false and the reload waits for the spinner's selection
	 * listener. For example, three drivers shown for the first time give false.
	 */
	public boolean initializeDriverView(Customer customer) {
		log("initializeDriverView");
		boolean reload = true;
		if (customer.getDrivers() != null) {
			if (customer.getDrivers().size() == 1) {
				view.findViewById(R.id.map_layout_driver_selection).setVisibility(View.GONE);
				setSelectedDriver(customer.getDrivers().get(0), false);
			} else {
				reload = false;
				view.findViewById(R.id.map_layout_driver_selection).setVisibility(View.VISIBLE);
				view.findViewById(R.id.map_layout_driver_selection).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						spinnerDriver.performClick();
					}
				});

				if (driverAdapter.getDrivers().equals(customer.getDrivers())) {
					reload = true;
					if (spinnerDriver.getSelectedItemPosition() != Spinner.INVALID_POSITION) {

						selectedDriver = driverAdapter.getItem(spinnerDriver.getSelectedItemPosition());
					} else {
						selectedDriver = driverAdapter.getItem(0);
					}
				}

				driverAdapter.setDrivers(customer.getDrivers());
			}
		} else {
			view.findViewById(R.id.map_layout_driver_selection).setVisibility(View.GONE);
		}
		return reload;
	}

	/**
	 * With reload true the map is cleared and reloaded for the new driver; the false form only
	 * records the choice.
	 */
	private void setSelectedDriver(Driver driver, boolean reload) {
		log("setSelectedDriver (" + reload + ")");
		selectedDriver = driver;
		if (reload) {
			clearMapElements();
			onReloadClicked(null);
		}
	}

	private void printDateToTextView(Date date, TextView textView) {
		String formattedDate = formatDateOnly(date) + " " + DateFormat.getTimeFormat(
				getParent()).format(
				date);
		textView.setText(formattedDate);
	}

	/**
	 * Requests data for a booking window only when start, end and a selected customer all exist;
	 * otherwise nothing is loaded and no spinner is shown. The window and km are stored and
	 * displayed first. Providers with the combined map view model get one request; the others get
	 * separate booking data and element requests whose answers can arrive in either order.
	 */
	public void loadData(final Date start, final Date end, final int km) {
		if (start != null && end != null && getSelectedCustomer() != null) {
			java.text.DateFormat dateTimeInstance = java.text.DateFormat.getDateTimeInstance();
			log("loadData(start: " + dateTimeInstance.format(start) + ", end: " + dateTimeInstance.format(
					end) + ", km: " + km + ")");
			this.start = start;
			this.end = end;

			setKm(km);
			setLoading(true);
			showDates(start, end);

			if (getProviderConfiguration().getVersions().hasCorrectMapModelView()) {
				// Geofences already cached are not requested again. Prices are skipped for
				// free-floating-only providers or when prices are disabled.
				boolean excludeGeoFences = CacheAdapter.containsAnyGeofences() ? true : false;
				boolean withoutPrices = isFreeFloatingOnly() || !getRuntimeConfiguration().getGeneralConfiguration().getUsePrices() ? true : false;

				// The API takes the distance in meters: 25 km is sent as 25000.
				GetMapViewModel getMapViewModel = new GetMapViewModel(getParent(), getSelectedCustomer(), start, end,
						km * 1000, false, excludeGeoFences, withoutPrices) {
					@Override
					protected void deliverResponse(MapViewModel response) {
						onMapViewModelCompleted(response, start, end);
					}

					@Override
					public void deliverRequestError(RequestError requestError) {
						onError(requestError);
						setLoading(false);
					}
				};

				addRequestToQueue(getMapViewModel);
			} else {
				// Estimates for this path are requested later, from onGetBookingDataCompleted,
				// because they need the category ids in the booking data.
				GetBookingData getBookingData = new GetBookingData(getParent(), getSelectedCustomer()
						.getId(),
						start, end) {
					@Override
					protected void deliverResponse(BookingData response) {
						onGetBookingDataCompleted(response, start, end, km);
					}

					@Override
					public void deliverRequestError(RequestError error) {
						onError(error);
						setLoading(false);
					}
				};
				addRequestToQueue(getBookingData);

				// hole daten
				GetMapElements getMapElements = new GetMapElements(getParent(), getSelectedCustomer().getId(),
						start, end) {

					@Override
					protected void deliverResponse(ListResponse<MapElement> response) {
						onMapElementsReady(response.getListData(), start, end, true);
					}

					@Override
					public void deliverRequestError(RequestError error) {

						onError(error);
						setLoading(false);
					}
				};
				addRequestToQueue(getMapElements);
			}
		}
	}

	/**
	 * bookingData is stored before the estimates and elements are handled, because both handlers
	 * call selectElementFromOpenWithParameters, which needs the default booking type. Geofences
	 * are loaded separately only when the response carried none; otherwise the returned ones are
	 * cached and shown.
	 */
	private void onMapViewModelCompleted(MapViewModel response, Date start, Date end) {
		bookingData = response.getBookingData();

		onEstimatesLoaded(response.getEstimateResult());
		onMapElementsReady(response.getMapElements(), start, end,
				response.getGeoFences() == null || response.getGeoFences().isEmpty() ? true : false);
		if (response.getGeoFences() != null) {
			CacheAdapter.addGeoFences(response.getGeoFences());
			onGeoFencesReady();
		}
	}

	public void showDates(Date start, Date end) {
		reservationTimeView.setFrom(new DateTime(start));
		reservationTimeView.setUntil(new DateTime(end));

		// A null from a negative km shows no distance.
		if (getPlannedDistance() != null && getPlannedDistance() > 0) {
			reservationTimeView.setDistance(Tools.formatDistance(getParent(), getPlannedDistance() * 1000));
		} else {
			reservationTimeView.setDistance("");
		}
	}

	@Override
	public void setLoading(boolean loading) {
		View loadingView = view.findViewById(R.id.map_progress_bar);

		if (loading) {
			if (floatingSearchView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Replaces the displayed elements. The sparse index must exist before the history cache is
	 * rebuilt, and both happen before the list and markers are drawn. The initial zoom runs once a
	 * location is also known. Deep-link selection, geofence loading and dismissing the login and
	 * progress dialogs follow. A selection saved before a trial-mode login is restored last.
	 */
	private void onMapElementsReady(ArrayList<MapElement> listData, Date start, Date end,
									boolean loadGeofences) {
		clearMapElements();
		setLastReloadDateTime(DateTime.now());
		this.mapElements = new ArrayList<>();
		this.mapElements = listData;
		mapElementSparseArray = new SparseArray<>();
		for (MapElement mapElement : mapElements) {
			mapElementSparseArray.put(mapElement.getId(), mapElement);
		}
		historySuggestions = generateHistorySearchSuggestions();

		showMapElementsInRecyclerView(listData);

		doInitialZoomIfNotDoneYet();

		this.start = start;
		this.end = end;
		setLoading(false);

		showMapElementsOnMap(listData);

		selectElementFromOpenWithParameters();
		if (loadGeofences) {
			loadGeoFences(Tools.getAllLocationIdsFromMapElements(mapElements));
		}

		hideLoginDialog();
		hideProgressDialog();
		// After a trial-mode login, the tapped element is selected again and its booking action
		// runs; clearing the bundle makes this happen only once.
		if (loginBundle != null && loginBundle.containsKey(KEY_LAST_SELECTED_MAP_ELEMENT_ID)) {
			int lastSelectedMapElementId = loginBundle.getInt(KEY_LAST_SELECTED_MAP_ELEMENT_ID);
			for (MapElement mapElement : listData) {
				if (mapElement.getId() == lastSelectedMapElementId) {
					onClusterItemClick(mapElement);
					onMapElementFabClicked(mapElement);
					break;
				}
			}
			loginBundle = null;
		}
	}

	/**
	 * Applies the deep-link ids once booking data with a default type and elements are present, so
	 * it is retried from both the element and the estimate handlers. A found item is selected,
	 * booked at once, and both ids are cleared. A missing item is dropped only when no location id
	 * exists; otherwise it is kept for checkForDeepLinkingItemId. For example, item 12 with
	 * location 3, item not on the map: location 3 is selected, and item 12 opens if it appears
	 * among that location's filtered offers.
	 */
	private void selectElementFromOpenWithParameters() {
		if (bookingData != null && bookingData.getDefaultBookingType() != null
				&& mapElements != null) {
			if (itemIdToBeSelected != null) {
				MapElement mapElement = findMapElementByItemId(itemIdToBeSelected);
				if (mapElement != null) {
					onMapElementClicked(mapElement);
					onMapElementFabClicked(mapElement);
					itemIdToBeSelected = null;
					locationIdToBeSelected = null;
				}
				if (locationIdToBeSelected == null) {
					itemIdToBeSelected = null;
				}
			}
			if (locationIdToBeSelected != null) {
				MapElement mapElement = findMapElementByLocationId(locationIdToBeSelected);
				if (mapElement != null) {
					onMapElementClicked(mapElement);
				}
				locationIdToBeSelected = null;
			}
		}
	}

	/**
	 * Only Item elements are searched, matched by their representative item's id; null when none
	 * matches.
	 */
	private MapElement findMapElementByItemId(Integer itemId) {
		for (MapElement mapElement : mapElements) {
			if (mapElement.getType() == MapElementType.Item) {
				if (mapElement.getRepresentativeItem().getId() == itemId) {
					return mapElement;
				}
			}
		}
		return null;
	}

	/**
	 * Only Location elements are searched, matched by the element's own id.
	 */
	private MapElement findMapElementByLocationId(Integer locationId) {
		for (MapElement mapElement : mapElements) {
			if (mapElement.getType() == MapElementType.Location) {
				if (mapElement.getId() == locationId) {
					return mapElement;
				}
			}
		}
		return null;
	}

	/**
	 * A new adapter is built on every load with the current filter, location and estimates;
	 * skip-collapsed is refreshed because it depends on the new element count.
	 */
	private void showMapElementsInRecyclerView(ArrayList<MapElement> listData) {
		mapElementAdapter = new MapElementAdapter(this, R.layout.list_item_map_element, listData,
				getMapFilter(),
				getCurrentLocation(), getCostEstimateResult(), getEstimateResult(),
				getProviderConfiguration().getCurrencySymbol());

		mapElementRecyclerView.setAdapter(mapElementAdapter);

		mBottomSheetBehaviorList.setSkipCollapsed(isCollapsedMapElementListSkipped());
	}

	/**
	 * if more than seven mapElements are in the list, there is no intermediate state between 'hidden' and 'expanded' allowed, so the "close-button" can be shown on top of the bottomsheet
	 */
	private boolean isCollapsedMapElementListSkipped() {
		// For example, 8 elements skip the collapsed state and 7 do not.
		return mapElements.size() > 7;
	}

	/**
	 * Joins the category ids into a comma list, e.g. ids 3 and 7 become "3,7", and requests prices
	 * only for non-free-floating bookings with prices enabled. The newer estimate call takes
	 * meters and the older one km. Errors are ignored, so the map works without prices.
	 */
	private void onGetBookingDataCompleted(BookingData bookingData, Date from, Date until, int km) {
		MapFragment.this.bookingData = bookingData;

		ArrayList<Integer> categoryIds = new ArrayList<>();
		for (Category c : bookingData.getCategories()) {
			categoryIds.add(c.getId());
		}

		String categoriesString = TextUtils.join(",", categoryIds);

		if (!isFreeFloatingOnly() && getRuntimeConfiguration().getGeneralConfiguration().getUsePrices()) {
			if (getProviderConfiguration().getVersions().hasResourceEstimate()) {
				GetEstimates getEstimates = new GetEstimates(getParent(), getSelectedCustomer(),
						categoriesString,
						from, until, km * 1000, false) {
					@Override
					public void deliverRequestError(RequestError error) {
					}

					@Override
					protected void deliverResponse(EstimateResult response) {
						onEstimatesLoaded(response);
					}
				};
				addRequestToQueue(getEstimates);
			} else {
				GetCostEstimates getCostEstimates = new GetCostEstimates(getParent(), getSelectedCustomer(),
						categoriesString, from, until, km, false) {
					@Override
					protected void deliverResponse(CostEstimateResult result) {
						onCostEstimatesLoaded(result);
					}

					@Override
					public void deliverRequestError(RequestError error) {
					}
				};
				addRequestToQueue(getCostEstimates);
			}
		}
	}

	@Override
	public CostEstimateResult getCostEstimateResult() {
		return costEstimateResult;
	}

	@Deprecated
	private void onCostEstimatesLoaded(CostEstimateResult result) {
		this.costEstimateResult = result;
		updateInfoWindow();

		if (mapElementAdapter != null) {
			mapElementAdapter.setCostEstimates(result);
		}

		selectElementFromOpenWithParameters();
	}

	/**
	 * Same flow as the older estimates, for the newer estimate result.
	 */
	private void onEstimatesLoaded(EstimateResult result) {
		this.estimateResult = result;
		updateInfoWindow();

		if (mapElementAdapter != null) {
			mapElementAdapter.setEstimateResult(result);
		}

		selectElementFromOpenWithParameters();
	}

	@Override
	protected EstimateResult getEstimateResult() {
		return estimateResult;
	}

	public void onMakeReservationClicked(MapElement mapElement, Date start, Date end,
										 int bookingTypeId, String driverId,
										 MakeReservationCallback callback) {
		setLastUIAction("onMakeReservationClicked");

		makeReservation(mapElement, start, end, bookingTypeId, driverId, callback);
	}

	@Override
	public String getName() {
		return "Map";
	}

	@Override
	public void onMapElementFabClicked(MapElement mapElement) {
		if (mapElement.getType() == MapElementType.Location) {
			startDirectionsViaIntent(mapElement.getPosition(), DirectionsMode.walking);
		} else {
			if (isInTrialMode()) {
				final int lastSelectedMapElementId = mapElement.getId();
				Bundle bundle = new Bundle();
				bundle.putInt(KEY_LAST_SELECTED_MAP_ELEMENT_ID,
						lastSelectedMapElementId);
				showLoginDialog(bundle);
			} else if (bookingData != null && bookingData.getDefaultBookingType() != null) {
				showProgressDialog(R.string.general_please_wait);
				setLastUIAction("onMapElementFabClicked");

				if (selectedDriver != null) {
					onMakeReservationClicked(mapElement, start, end, bookingData.getDefaultBookingType()
							.getId(), selectedDriver.getId(), this);
				} else {
					onMakeReservationClicked(mapElement, start, end, bookingData.getDefaultBookingType()
							.getId(), null,
							this);
				}
			}
		}
	}

	@Override
	public void onLoginSuccessful(Login login, LoginDialogFragment loginDialogFragment) {

		this.loginBundle = loginDialogFragment.getArguments();

		deselectSelectedClusterItem(true);
		initializeCustomerSelection(true);
	}

	@Override
	protected void onMapInitReady() {
		if (this.mapElements != null) {
			clearMapElements();
			showDates(start, end);
			if (getActiveGeoFences().size() > 0 && isFreeFloatingOnly() && mapElements.size() > 0) {
				loadGeoFence(mapElements.get(0).getRepresentativeItem().getLocationId());
			} else {
				getActiveGeoFences().clear();
			}
			onMapElementsReady(mapElements, start, end, false);
		} else {
			if (start != null && end != null && getKm() != -1) {
				loadData(start, end, getKm());
				trackBookingParametersAnalyticsEvent(AnalyticsUXAction.booking_parameters_init, start, end, getKm() * 1000);
			} else {
				loadDataInitial();
			}
		}
	}

	/**
	 * if no start or end date exists, like after app launch, this loads data initially based on the provider defaults
	 */
	private void loadDataInitial() {
		log("loadDataInitial");

		DateTime startDateTime = DateTime.now();

		if (isFreeFloatingOnly()) {
			start = startDateTime.toDate();
			end = startDateTime.plusMinutes(getProviderConfiguration().getReservationParameter().getHandsOnTimeInMinutes()).toDate();
			setKm(0);
			loadDataForFreeFloating(true);

		} else {
			int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();

			// A zero period marks the default duration as not stored yet; it is then built from
			// the configured default length, so 120 minutes become a two-hour period added to the
			// start.
			if (CacheAdapter.getDefaultDuration() == Period.ZERO) {
				DateTime referenceDate = DateTime.now();
				CacheAdapter.setDefaultDuration(
						new Interval(referenceDate, referenceDate.withPeriodAdded(
								new Period().withMinutes(getRuntimeConfiguration().getReservationConfiguration().getDefaultStandardBookingLengthMinutes()), 1))
								.toPeriod()
				);
			}
			DateTime endDateTime = startDateTime.withPeriodAdded(CacheAdapter.getDefaultDuration(), 1);

			start = Tools.roundToQUnit(startDateTime, minutesPerUnit).toDate();
			end = Tools.roundToQUnit(endDateTime, minutesPerUnit).toDate();
			trackBookingParametersAnalyticsEvent(AnalyticsUXAction.booking_parameters_init, start, end, getKm() * 1000);

			loadData(start, end, getKm());
		}
	}

	/**
	 * loads data from now until now plus the provider's hands-on time, without a planned distance
	 *
	 * @param initial {@code true} for the initial call, {@code false} if reload is clicked
	 */
	private void loadDataForFreeFloating(boolean initial) {
		// The planned distance is always 0 here, and reloads are reported as parameter changes
		// rather than initial values.
		DateTime startDateTime = DateTime.now();
		DateTime endDateTime = startDateTime.plusMinutes(getProviderConfiguration().getReservationParameter().getHandsOnTimeInMinutes());
		int distance = 0;
		loadData(startDateTime.toDate(), endDateTime.toDate(), distance);

		AnalyticsUXAction uxAction = AnalyticsUXAction.booking_parameters_init;
		if (!initial) {
			uxAction = AnalyticsUXAction.booking_parameters_changed;
		}

		trackBookingParametersAnalyticsEvent(uxAction, startDateTime, endDateTime, 0);
	}

	/**
	 * tracks an analytics action with given DateTimes
	 *
	 * @param uxAction      action to track
	 * @param startDateTime start to include in label
	 * @param endDateTime   end to include in label
	 * @param distance      km to include in label
	 */
	private void trackBookingParametersAnalyticsEvent(AnalyticsUXAction uxAction, DateTime startDateTime, DateTime endDateTime, int distance) {
		trackUXEvent(uxAction, AnalyticsTools.formatDateForEventLabel(startDateTime)
				+ ";" + AnalyticsTools.formatDateForEventLabel(endDateTime)
				+ ";" + distance);
	}

	/**
	 * tracks an analytics action with given java Dates
	 *
	 * @param uxAction  action to track
	 * @param startDate start to include in label
	 * @param endDate   end to include in label
	 * @param distance  km to include in label
	 */
	private void trackBookingParametersAnalyticsEvent(AnalyticsUXAction uxAction, Date startDate, Date endDate, int distance) {
		trackUXEvent(uxAction, AnalyticsTools.formatDateForEventLabel(startDate)
				+ ";" + AnalyticsTools.formatDateForEventLabel(endDate)
				+ ";" + distance);
	}

	@Override
	public int getFABImageResForMapElement(MapElement mapElement) {
		// Exactly one available item after filtering gets the "book car" icon; any other count
		// gets the "choose car" icon.
		return getNumberOfAvailableItemsFiltered(mapElement) == 1 ? R.drawable.ic_floating_action_book_car : R.drawable.ic_floating_action_choose_car;
	}

	/**
	 * Passes the current window and km to the parameters screen; its result returns through
	 * onActivityResult with REQUEST_NEW_BOOKING_PARAMETERS.
	 */
	private void showBookingParametersActivity() {
		Intent i = new Intent(getParent(),
				BookingParametersActivity.class);

		i.putExtra(BookingParametersActivity.EXTRA_DATE_START, start);
		i.putExtra(BookingParametersActivity.EXTRA_DATE_END, end);
		i.putExtra(BookingParametersActivity.EXTRA_KM, getKm());
		startActivityForResult(i, REQUEST_NEW_BOOKING_PARAMETERS);
		useSlideUpTransition();
	}

	@Override
	public void onResume() {
		log("onResume");
		super.onResume();
		// reload after the login has changed
		if (lastUsedLogin != null && !lastUsedLogin.equals(getRequestParameter().getLogin())){
			lastUsedLogin = getRequestParameter().getLogin();
			deselectSelectedClusterItem(true);
			initializeCustomerSelection(true);
			getParent().onLoginChanged();
		}
	}

	@Override
	public void onReload() {
		log("onReload");
		if (GeneralTools.isOnline(getParent())) {
			if (isFreeFloatingOnly()) {
				loadDataForFreeFloating(false);
			} else {
				if (start.before(new Date())) {
					Duration duration = new Duration(new DateTime(start), new DateTime(end));
					start = Tools.roundToQUnit(DateTime.now(),
							getProviderConfiguration().getReservationParameter().getMinutesPerUnit()).toDate();
					end = new DateTime(start).withDurationAdded(duration, 1).toDate();
				}
				loadData(start, end, getKm());
			}
			getParent().sendAllSmartAccessFinishes();
		}
	}

	@Override
	public void onDeselectMarker(ClusterItem clusterItem) {
		if (!isFreeFloatingOnly()) {
			clearGeoFences();
		} else {
			showAllGeofences();
		}
	}

	public void onListClicked() {
		trackUXEvent(AnalyticsUXAction.map_element_list_clicked);
		showListBottomSheet();
	}

	@NonNull
	private BookDataWrapper createBookDataWrapper() {
		return new BookDataWrapper
				(start, end, bookingData, costEstimateResult, estimateResult, getSelectedDriverIdIfPossible(), getKm());
	}

	private String getSelectedDriverIdIfPossible() {
		return selectedDriver != null ? selectedDriver.getId() : null;
	}

	@Override
	public void onUpdateLocation(Location location) {
		boolean firstLocation = lastLocation == null;
		lastLocation = location;

		if (mapElementAdapter != null) {
			mapElementAdapter.setLocation(location);
		}
		fillDistanceView(getSelectedClusterItem());

		if (firstLocation) {
			doInitialZoomIfNotDoneYet();
		}
	}

	/**
	 * Does the initial zoom for the map, if the fragment's lifecycle
	 * progressed enough etc. This is executed asynchron from different points
	 * of this class.
	 */
	private void doInitialZoomIfNotDoneYet() {
		// Needs both a location and loaded elements; because either can arrive first, both
		// onUpdateLocation and onMapElementsReady call it.
		if (!hasZoomed && lastLocation != null && mapElements != null) {
			zoomToMyLocationAndXMapElements();
		}
	}

	@Override
	public void onMyLocationClicked() {
		setLastUIAction("onMyLocationClicked");

		// With elements and a location, the button fits the user and nearby elements; otherwise
		// the base class behaviour applies.
		if (mapElements != null && lastLocation != null) {
			zoomToMyLocationAndXMapElements();
		} else {
			super.onMyLocationClicked();
		}
	}

	public void onMessageOfTheDayClicked() {
		setLastUIAction("onMessageOfTheDayClicked");
		trackUXEvent(AnalyticsUXAction.message_of_the_day_clicked);

		if (shouldShowMessageOfTheDay()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent(), getParent().getDialogStyle());

			Spanned message = Html.fromHtml(com.zendavio.cocosoftrestapi.tools.Tools.bbcode(getProfile().getMessageOfTheDay().getMessage()));
			builder.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alert = builder.show();

			// necessary for clickable links inside message
			((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Sorts mapElements in place with MapElementComparator around the user, then fits the camera
	 * to the user plus the first count elements, where count is the configured extract size capped
	 * by the list size. For example, 5 configured and 12 loaded include indices 4 down to 0;
	 * elements without a position are skipped. With no elements, the camera only moves to the
	 * user.
	 */
	private void zoomToMyLocationAndXMapElements() {
		Collections.sort(mapElements, new MapElementComparator(lastLocation));
		LatLng myLatLng = Tools.locationToLatLng(lastLocation);
		int count = Math.min(getMapConfiguration().getMapOffersInExtract(), mapElements.size());

		if (count == 0){
			hasZoomed = true;
			moveAndZoomToLatLng(myLatLng);
		} else {

			count -= 1;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(myLatLng);

			for (; count >= 0; count--) {
				MapElement mapElement = mapElements.get(count);
				if (mapElement.getPosition() != null) {
					builder.include(mapElement.getPosition());
				}
			}
			hasZoomed = true;
			animateCameraToLatLngBounds(builder.build());
		}
	}

	public void onTimesClicked(View view) {
		setLastUIAction("onTimesClicked");
		showBookingParametersActivity();
	}

	/**
	 * Builds the request from either a map element or an offer. An Item element books that item. A
	 * location books its single item directly only when exactly one item is available both after
	 * filtering and overall; for example, a location with 3 items where the filter hides 2 still
	 * books the location. A class-booked offer books its category at its location; other offers
	 * book the item. Free-floating requests always run from now for the hands-on time, ignoring
	 * start and end.
	 */
	public void makeReservation(Object o, Date start, Date end, int bookingTypeId,
								String driverId, final MakeReservationCallback callback) {
		ReservationRequest request = new ReservationRequest();

		if (o instanceof MapElement) {
			MapElement mapElement = (MapElement) o;
			if (mapElement.getType() == MapElementType.Item) {
				request.setItemId(mapElement.getId());
			} else {

				if (getNumberOfAvailableItemsFiltered(mapElement) == 1 && mapElement.getNumberOfAvailableItems() == 1){
					request.setItemId(mapElement.getRepresentativeItem().getId());
				} else {
					request.setLocationId(mapElement.getId());
				}
			}
			request.setCityId(mapElement.getCityId());

		} else if (o instanceof ReservationOffer) {
			final ReservationOffer reservationOffer = (ReservationOffer) o;
			if (reservationOffer.isClassbooked()) {
				request.setCategoryId(reservationOffer.getCategory().getId())
						.setLocationId(reservationOffer.getLocation().getId());
			} else {
				request.setItemId(reservationOffer.getItem().getId());
			}

			request.setCityId(reservationOffer.getCity().getId());
		}

		request.setCustomerId(getSelectedCustomer().getId());
		if (isFreeFloatingOnly()) {
			request.setFrom(new Date()).setUntil(DateTime.now().plusMinutes(getProviderConfiguration().getReservationParameter().getHandsOnTimeInMinutes()).toDate());
		} else {
			request.setFrom(start).setUntil(end);
		}
		request.setDriverId(driverId);
		request.setReservationType(bookingTypeId);
		startReservationRequestRequest(request, callback);
	}

	/**
	 * Second step of a booking: fetches the offers created for the posted request id and hands
	 * them to the callback; errors go to onError without calling the callback.
	 */
	public void startGetReservationOffersRequest(int id, final MakeReservationCallback callback) {
		GetReservationOffers getReservationOffers = new GetReservationOffers(getParent(), id) {
			@Override
			protected void deliverResponse(ListResponse<ReservationOffer> response) {
				callback.onMakeReservationSuccessful(response.getListData());
			}

			@Override
			public void deliverRequestError(RequestError error) {
				onError(error);
			}
		};
		addRequestToQueue(getReservationOffers);
	}

	/**
	 * First step of a booking: posts the request and, with the id the server returns, fetches its
	 * offers.
	 */
	public void startReservationRequestRequest(ReservationRequest request, final MakeReservationCallback callback) {
		PostReservationRequest postReservationRequest = new PostReservationRequest(getParent(), request) {
			@Override
			public void deliverRequestId(int id) {
				startGetReservationOffersRequest(id, callback);
			}

			@Override
			public void deliverRequestError(RequestError error) {
				onError(error);
			}

		};
		addRequestToQueue(postReservationRequest);
	}

	@Override
	public void onMakeReservationSuccessful(ArrayList<ReservationOffer> offers) {
		ArrayList<ReservationOffer> okOffers = new ArrayList<>();
		ArrayList<ReservationOffer> notOkOffers = new ArrayList<>();

		if (offers.isEmpty()) {
			onOffersEmpty();
		} else {

			for (ReservationOffer offer : offers) {
				if (offer.getCheckResult().get(CheckResult.summary).equals(CheckResultType.NotOk)) {
					notOkOffers.add(offer);
				} else {
					okOffers.add(offer);
				}
			}

			if (okOffers.isEmpty()) {
				setLoading(false);
				hideProgressDialog();

				HashSet<CheckResult> allChecks = new HashSet<>();
				for (ReservationOffer notOkOffer : notOkOffers) {
					ArrayList<CheckResult> checks =
							notOkOffer.getCheckResultsForCheckResultType(CheckResultType.NotOk);
					allChecks.addAll(checks);
				}
				allChecks.remove(CheckResult.summary);

				ArrayList<String> errors = new ArrayList();
				for (CheckResult checkResult : allChecks) {
					errors.add(getString(Tools.getErrorStringRessourceIdForCheckResult(checkResult)));
				}
				showError(TextUtils.join("\n", errors));
			} else {

				openOffers(okOffers);
			}
		}
	}

	public void onOffersEmpty() {
		showError(getString(R.string.info_reservation_offer_is_not_available_anymore));
		hideProgressDialog();
	}

	/**
	 * A single offer opens BookActivity with the offer and a BookDataWrapper of the current
	 * window, prices, driver and km, unless its own summary check fails, in which case the failed
	 * checks are shown and the progress dialog stays. No offers or a null list shows the "no item
	 * found" error. With several offers only the progress dialog is hidden.
	 */
	public void openOffers(ArrayList<ReservationOffer> offersToOpen) {

		if (offersToOpen != null) {
			if (offersToOpen.size() == 1) {
				Intent intent = new Intent(getParent(), BookActivity.class);
				ReservationOffer offer = offersToOpen.get(0);
				trackUXEvent(AnalyticsUXAction.map_offer_selected, Tools.getAnalyticsStringForOffer(offer));

				if (offer.getCheckResult().get(CheckResult.summary) == CheckResultType.NotOk) {
					HashSet<CheckResult> allChecks = new HashSet<>();

					ArrayList<CheckResult> checks =
							offer.getCheckResultsForCheckResultType(CheckResultType.NotOk);
					allChecks.addAll(checks);
					allChecks.remove(CheckResult.summary);
					ArrayList<String> errors = new ArrayList();
					for (CheckResult checkResult : allChecks) {
						errors.add(getString(Tools.getErrorStringRessourceIdForCheckResult(checkResult)));
					}
					showError(TextUtils.join("\n", errors));
					return;
				}


				intent.putExtra("reservationOffer", offer);
				intent.putExtra("bookDataWrapper", createBookDataWrapper());

				startActivityForResult(intent, REQUEST_OPEN_OFFER);

				useNextTransition();
			} else if (offersToOpen.size() == 0) {
				showError(R.string.error_message_no_item_found);
			}
			hideProgressDialog();
		} else {
			showError(R.string.error_message_no_item_found);
			hideProgressDialog();
		}
	}

	@Override
	protected void onMarkerSelected() {
		showGeoFenceForSelectedMapElement();
	}

	@Override
	protected boolean shouldDisplayMapElementsAsStation() {
		return false;
	}

	@Override
	public void onMenuClicked(View v) {
		((MainActivity) getParent()).openDrawer();
	}

	@Override
	public boolean inDrive() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult");
		if (requestCode == REQUEST_NEW_BOOKING_PARAMETERS && resultCode == Activity.RESULT_OK) {
			setLastReloadDateTime(DateTime.now());
			Date start = (Date) data.getSerializableExtra(BookingParametersActivity.EXTRA_DATE_START);
			Date end = (Date) data.getSerializableExtra(BookingParametersActivity.EXTRA_DATE_END);
			int distance = data.getIntExtra(BookingParametersActivity.EXTRA_KM, 0);

			if (start != null && end != null) {
				trackBookingParametersAnalyticsEvent(AnalyticsUXAction.booking_parameters_changed, start, end, distance * 1000);

				if (getCustomerSelectionMode() == CustomerSelectionMode.activity) {
					List<Customer> singleCustomer = new ArrayList<>();
					if (getSelectedCustomer() != null) {
						singleCustomer.add(getSelectedCustomer());
						spinner_customer.setAdapter(new CustomerAdapter(getParent(), singleCustomer, false));
						spinner_customer.setSelection(0);
					}
				}

				if (getSelectedCustomer().getDrivers() != null) {
					if (initializeDriverView(getSelectedCustomer())) {
						loadData(start, end, distance);
					}
				} else {

					loadData(start, end, distance);
				}
			}


		} else if (requestCode == REQUEST_OPEN_OFFER && resultCode == BookActivity.RESULT_CODE_ITEM_NOT_AVAILABLE_ANYMORE){
			// the opened offer is no longer available
			setLastReloadDateTime(DateTime.now());
			showInfo(R.string.info_reservation_offer_is_not_available_anymore);
			onReloadClicked(null);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onGeoFencesReady() {
		log("onGeoFencesReady");
		ClusterItem selectedClusterItem = getSelectedClusterItem();
		if (selectedClusterItem != null && selectedClusterItem instanceof MapElement || (!isFreeFloatingOnly())) {
			showGeoFenceForSelectedMapElement();
		} else {
			showAllGeofences();
		}
	}

	/**
	 * Clears the current geofences and draws one polygon per location found in mapElements, adding
	 * each drawn polygon to the activity's geofence list.
	 */
	public void showAllGeofences() {
		clearGeoFences();
		for (Integer locationId : Tools.getAllLocationIdsFromMapElements(mapElements)) {
			Polygon polygon = showGeoFenceForLocation(locationId, false);
			if (polygon != null) {
				getParent().getGeoFences().add(polygon);
			}
		}
	}

	@Override
	public int getMenuItemId() {
		return 100;
	}

	@Override
	protected void onTimedReload() {
		log("onTimedReload");
		onReloadClicked(null);
	}

	@Override
	public boolean onBackPressed() {


		try {
			if (floatingSearchView.isSearchBarFocused()) {
				floatingSearchView.setSearchFocused(false);
				return true;
			}
		} catch (Exception e) {
		}

		try {
			if (mBottomSheetBehaviorFilter.getState() != BottomSheetBehavior.STATE_HIDDEN) {
				hideFilterBottomSheet();
				return true;
			}
		} catch (Exception e) {
		}

		try {
			if (mBottomSheetBehaviorList.getState() != BottomSheetBehavior.STATE_HIDDEN) {
				hideListBottomSheet();
				return true;
			}
		} catch (Exception e) {
		}
		return super.onBackPressed();
	}

	@Override
	protected DirectionsMode getDirectionsMode() {
		return DirectionsMode.walking;
	}

	private void findPlaces(String query, int maxCount) {
		if (query.length() >= 1) {
			findPlacesWithARCGIS(query, maxCount);
		}
	}

	/**
	 * Local elements matching the query come first, up to maxCount. If that fills the list, for
	 * example 5 of 5, no network request runs. Otherwise ARC suggestions fill the rest, passing
	 * the user's position with 20000 when a location is known. On any error only the local places
	 * are shown.
	 */
	private void findPlacesWithARCGIS(final String query, final int maxCount) {
		log("findPlacesWithARCGIS " + query);

		final ArrayList<Place> places = Tools.filterAndSortMapElements(mapElements, query, maxCount,
				getCurrentLocation());

		//if enough map elements found return them
		if (places.size() == maxCount) {
			publishPlaces(query, places);
		} else {

			Location currentLocation = getCurrentLocation();
			if (currentLocation != null) {
				ARCSuggestionsRequest request = new ARCSuggestionsRequest(query, Tools.locationToLatLng(currentLocation), 20000, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						publishPlaces(query, places);
					}
				}) {
					@Override
					protected void deliverResponse(ARCSuggestionsResult response) {
						onARCSuggestionsLoaded(response, places, query, maxCount);
					}
				};
				log("Request: " + request.getUrl());
				addRequestToQueue(request);
			} else {
				ARCSuggestionsRequest request = new ARCSuggestionsRequest(query, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						publishPlaces(query, places);
					}
				}) {
					@Override
					protected void deliverResponse(ARCSuggestionsResult response) {
						onARCSuggestionsLoaded(response, places, query, maxCount);
					}
				};
				log("Request: " + request.getUrl());
				addRequestToQueue(request);
			}
		}
	}

	private void onARCSuggestionsLoaded(ARCSuggestionsResult response, ArrayList<Place> places, String query, int maxCount) {
		// Suggestions are appended only until maxCount is reached; 2 local places with maxCount 5
		// take the first 3 suggestions.
		for (ARCSuggestion f : response.suggestions) {
			if (places.size() >= maxCount) {
				break;
			}
			Place place = new Place();

			place.suggestion = f;
			places.add(place);
		}

		publishPlaces(query, places);
	}

	/**
	 * Marks places that match stored history, by element id or by equal suggestion, so they get
	 * the history icon. Results are shown only if the search bar is still focused, so a late
	 * answer does not reopen closed suggestions. The progress indicator is always hidden.
	 */
	private void publishPlaces(String query, List<Place> places) {
		getParent().trackSearch(query, "map", places.size());

		if (historySuggestions != null) {
			ArrayList<HistoryEntry> placesHistory = getPlacesHistory();

			for (HistoryEntry historyEntry : placesHistory) {
				for (Place place : places) {
					if (historyEntry.mapElementId != null && place.mapElement != null &&
							place.mapElement.getId() == historyEntry.mapElementId) {
						place.isHistoryEntry = true;
					}
					if (historyEntry.arcSuggestion != null && place.suggestion != null &&
							place.suggestion.equals(historyEntry.arcSuggestion)) {
						place.isHistoryEntry = true;
					}
				}
			}
		}

		if (floatingSearchView.isSearchBarFocused()) {
			floatingSearchView.swapSuggestions(places);
		}
		floatingSearchView.hideProgress();
	}

	/**
	 * Resolves a suggestion to coordinates, passing the user's position when one is known; on a
	 * network error only the progress indicator is hidden.
	 */
	private void loadAddressCandidates(final Place place) {
		Location currentLocation = getCurrentLocation();

		if (currentLocation == null) {
			ARCAddressCandidatesRequest request = new ARCAddressCandidatesRequest(place.suggestion, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					floatingSearchView.hideProgress();
				}
			}) {
				@Override
				protected void deliverResponse(ARCAddressCandidatesResult response) {
					onARCAddressCandidateLoaded(response, place);
				}
			};
			log("Request: " + request.getUrl());
			addRequestToQueue(request);
		} else {
			ARCAddressCandidatesRequest request = new ARCAddressCandidatesRequest(place.suggestion,
					Tools.locationToLatLng(currentLocation), new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					floatingSearchView.hideProgress();
				}
			}) {
				@Override
				protected void deliverResponse(ARCAddressCandidatesResult response) {
					onARCAddressCandidateLoaded(response, place);
				}
			};
			log("Request: " + request.getUrl());
			addRequestToQueue(request);
		}
	}

	/**
	 * An empty answer is retried once: with reloads at 1 the post-decrement compares 1 == 1 and
	 * retries, and on the next empty answer 0 == 1 fails and an error is shown. The first
	 * candidate is used: without a real extent the camera centres on its point at the current
	 * zoom, otherwise it fits the extent.
	 */
	private void onARCAddressCandidateLoaded(ARCAddressCandidatesResult response, Place place) {
		if (response == null || response.getCandidates() == null || response.getCandidates().length == 0) {
			if (reloads-- == 1) {
				loadAddressCandidates(place);
			} else {
				showError("Sorry, place details not found");
			}
		} else {
			ARCAddressCandidatesResultCandidate candidate = response.getCandidates()[0];

			setLastUIAction("placeSelected");
			trackAddressSuggestionClicked(place.suggestion);

			if (!candidate.getExtent().isReal()){
				LatLng latLng = candidate.getLocation().toLatLng();
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
			} else {
				LatLngBounds latLngBounds = candidate.getExtent().toLatLngBounds();
				animateCameraToLatLngBounds(latLngBounds);
			}
		}
	}

	/**
	 * Fits bounds using the screen size, falling back to 600 pixels for an unknown side, with 150
	 * pixels padding over 300 ms; nothing happens before the map exists.
	 */
	public void animateCameraToLatLngBounds(LatLngBounds latLngBounds) {
		if (getGoogleMap() != null) {
			Point screenSize = getScreenSize();

			getGoogleMap().animateCamera(
					CameraUpdateFactory.newLatLngBounds(latLngBounds, (screenSize.x > 0 ? screenSize.x : 600), (screenSize.y > 0 ? screenSize.y : 600), 150), 300, null);
		}
	}

	/**
	 * Stored history lives in the Paper book "history" under "history_entries"; an empty list is
	 * returned when nothing is stored yet.
	 */
	private ArrayList<HistoryEntry> getPlacesHistory() {
		Book history =
				Paper.book("history");

		return history.read("history_entries", new ArrayList<HistoryEntry>());
	}

	/**
	 * Records a place as used now. An equal existing entry, as defined by HistoryEntry's equality,
	 * is removed before the new one is added. The list is sorted newest first and trimmed to
	 * SUGGESTIONS_HISTORY_SIZE, so with 31 entries the oldest is dropped. The list is then written
	 * back, and the history cache is rebuilt.
	 */
	private void addPlaceToHistory(Place place) {
		List<HistoryEntry> history_entries = getPlacesHistory();
		HistoryEntry historyEntry = new HistoryEntry();
		if (place.mapElement != null) {
			historyEntry.mapElementId = place.mapElement.getId();
		} else {
			historyEntry.arcSuggestion = place.suggestion;
		}
		historyEntry.lastUsed = DateTime.now();

		history_entries.remove(historyEntry);
		history_entries.add(historyEntry);
		Collections.sort(history_entries, new Comparator<HistoryEntry>() {
			@Override
			public int compare(HistoryEntry t1, HistoryEntry t2) {
				return t2.lastUsed.compareTo(t1.lastUsed);
			}
		});

		if (history_entries.size() > SUGGESTIONS_HISTORY_SIZE) {
			history_entries = history_entries.subList(0,
					Math.min(SUGGESTIONS_HISTORY_SIZE, history_entries.size()));
		}
		Paper.book("history").write("history_entries", history_entries);
		historySuggestions = generateHistorySearchSuggestions();
	}

	@Override
	public void fillMapElementLocationBottomSheet(final MapElement mapElement) {
		super.fillMapElementLocationBottomSheet(mapElement);
		setHeightOfRecyclerView(RecyclerViewHeight.min);
		offersRecyclerView.setVisibility(View.GONE);
		offersProgressBar.setVisibility(View.VISIBLE);
		offersTextView.setVisibility(View.GONE);

		final MakeReservationCallback makeReservationCallback = new MakeReservationCallback() {
			@Override
			public void onMakeReservationSuccessful(ArrayList<ReservationOffer> offers) {
				ArrayList<ReservationOffer> filteredOffers = new ArrayList<>(offers);
				List<MapElement> itemMapElements = getMapElements(MapElementType.Item);

				// Offers whose item already has its own Item element on the map are dropped, so
				// the sheet lists only items reachable through the location; for example, of
				// offers for items 4 and 9 with item 4 on the map, only 9 remains.
				for (ReservationOffer offer : offers) {
					for (MapElement itemMapElement : itemMapElements) {
						if (offer.getItem().getId() == itemMapElement.getRepresentativeItem().getId()) {
							filteredOffers.remove(offer);
							break;
						}
					}
				}

				showFilteredOffers(filteredOffers, mapElement);
			}
		};

		getVolleySingleton().cancelRequests(getParent());
		if (bookingData == null || bookingData.getDefaultBookingType() == null) {
			showFilteredOffers(new ArrayList<ReservationOffer>(), mapElement);
			return;
		}
		if (selectedDriver != null) {
			onMakeReservationClicked(mapElement, start, end, bookingData.getDefaultBookingType()
					.getId(), selectedDriver.getId(), makeReservationCallback);
		} else {
			onMakeReservationClicked(mapElement, start, end, bookingData.getDefaultBookingType()
					.getId(), null,
					makeReservationCallback);
		}
	}

	/**
	 * Three or more offers give the list full height, fewer give the minimum height; an empty list
	 * shows the text instead. A pending deep-link item is then looked up among these offers.
	 */
	public void showFilteredOffers(ArrayList<ReservationOffer> filteredOffers,
								   MapElement mapElement) {
		if (filteredOffers.size() >= 3) {
			setHeightOfRecyclerView(RecyclerViewHeight.full);
		} else {
			setHeightOfRecyclerView(RecyclerViewHeight.min);
		}
		OfferAdapter offerAdapter = new OfferAdapter(this, R.layout.list_item_offer, filteredOffers,
				getMapFilter(), getCostEstimateResult(), getEstimateResult(), getProviderConfiguration().getCurrencySymbol(), mapElement);
		offersRecyclerView.setAdapter(offerAdapter);

		offersProgressBar.setVisibility(View.GONE);
		if (filteredOffers.size() == 0) {
			offersRecyclerView.setVisibility(View.GONE);
			offersTextView.setVisibility(View.VISIBLE);
		} else {
			offersRecyclerView.setVisibility(View.VISIBLE);
			offersTextView.setVisibility(View.GONE);

		}

		checkForDeepLinkingItemId(filteredOffers);
	}

	/**
	 * Opens the offer for the pending deep-link item if present; the id is cleared either way, so
	 * it is tried only once.
	 */
	public void checkForDeepLinkingItemId(ArrayList<ReservationOffer> filteredOffers) {
		if (itemIdToBeSelected != null) {
			for (ReservationOffer offer : filteredOffers) {
				if (offer.getItem().getId() == itemIdToBeSelected) {
					onReservationOfferClicked(offer);
					break;
				}
			}
			itemIdToBeSelected = null;
		}
	}

	/**
	 * Negative stored km become null, so showDates shows no distance; 0 stays 0, which is also
	 * shown blank.
	 */
	public Integer getPlannedDistance() {
		return getKm() >= 0 ? getKm() : null;
	}

	public void setHeightOfRecyclerView(RecyclerViewHeight recyclerViewHeight) {
		ViewGroup.LayoutParams layoutParams = offersRecyclerView.getLayoutParams();
		switch (recyclerViewHeight) {

			case full:
				layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				break;
			case min:
				layoutParams.height = (int) (getResources().getDimension(
						R.dimen.map_element_location_recyclerview_min_height));
				break;
		}
		offersRecyclerView.setLayoutParams(layoutParams);
	}

	/**
	 * Returns a new list with only elements of the given type from the last load.
	 */
	public List<MapElement> getMapElements(MapElementType mapElementType) {
		ArrayList<MapElement> mapElements = new ArrayList<>();
		for (MapElement mapElement : this.mapElements) {
			if (mapElement.getType() == mapElementType) {
				mapElements.add(mapElement);
			}
		}
		return mapElements;
	}

	@Override
	public void onReservationOfferClicked(ReservationOffer reservationOffer) {
		super.onReservationOfferClicked(reservationOffer);

		ArrayList<ReservationOffer> reservationOffers = new ArrayList<>();
		reservationOffers.add(reservationOffer);
		openOffers(reservationOffers);
	}

	private void hideFloatingSearchView() {
		hideViewToTop(floatingSearchView);
	}

	/**
	 * Slides the view up by its own height while fading it out, and sets it GONE at the end. Each
	 * call installs a new listener on the view's animator, so a show started mid-hide replaces
	 * this end action and the view stays visible.
	 */
	private static void hideViewToTop(final View view) {
		view.animate()
				.translationY(-view.getHeight())
				.alpha(0.0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.GONE);
					}
				});
	}

	private void showFloatingSearchView() {
		showViewFromTop(floatingSearchView);
	}

	/**
	 * The view is made visible before animating back, otherwise the slide and fade-in could not be
	 * seen.
	 */
	private static void showViewFromTop(final View view) {
		view.setVisibility(View.VISIBLE);
		view.animate()
				.translationY(0)
				.alpha(1.0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						view.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void showMapElementLocationInfo(MapElement mapElement) {
		super.showMapElementLocationInfo(mapElement);

		try {
			hideFloatingSearchView();
			hideFABs();
			setLoading(false);
		} catch (Exception e) {
		}
	}

	@Override
	public void showMapElementItemInfo(MapElement mapElement) {
		super.showMapElementItemInfo(mapElement);
		try {
			hideFloatingSearchView();
			setLoading(false);
			hideFABs();
		} catch (Exception e) {
		}
	}

	@Override
	public void showLayerElementInfo(LayerElement layerElement) {
		super.showLayerElementInfo(layerElement);
		try {
			hideFloatingSearchView();
			hideFABs();
			setLoading(false);
		} catch (Exception e) {
		}
	}

	@Override
	public void hideMapElementLocationInfo(MapElement mapElement) {
		super.hideMapElementLocationInfo(mapElement);
		try {
			showFABs();
			showFloatingSearchView();
		} catch (Exception e) {
		}
	}

	@Override
	public void hideLayerElementInfo(LayerElement clusterItem) {
		super.hideLayerElementInfo(clusterItem);
		try {
			showFABs();
			showFloatingSearchView();
		} catch (Exception e) {
		}
	}

	@Override
	public void hideMapElementItemInfo(MapElement clusterItem) {
		super.hideMapElementItemInfo(clusterItem);
		try {
			showFABs();
			showFloatingSearchView();
		} catch (Exception e) {
		}
	}

	public void showFABs() {
		// The filter button is shown only when the filter applies, mirroring the setup in
		// onCreateView.
		if (isFilterViewVisible()) {
			floatingActionButtonFilter.show();
		}
		floatingActionButtonMyLocation.show();
		showMessageOfTheDayFAB();
	}

	public void showMessageOfTheDayFAB() {
		// The message-of-the-day button returns only when the search query is empty, so it does
		// not cover typed search results.
		if (shouldShowMessageOfTheDay() && floatingSearchView.getQuery().isEmpty()) {
			floatingActionButtonMessageOfTheDay.show();
		}
	}

	public void hideFABs() {
		if (isFilterViewVisible()) {
			floatingActionButtonFilter.hide();
		}
		floatingActionButtonMyLocation.hide();
		hideMessageOfTheDayFAB();
	}

	public void hideMessageOfTheDayFAB() {
		if (shouldShowMessageOfTheDay()) {
			floatingActionButtonMessageOfTheDay.hide();
		}

	}

	@Override
	public void fillMapElementInfoWindow(final MapElement mapElement) {
		ImageView iv = (ImageView) view.findViewById(R.id.map_info_window_imageView);
		ImageLoaderTools.loadImageForMapElement(getParent(), mapElement, iv, false, ImageSize.full);

		TextView titleTextView = ((TextView) view.findViewById(R.id.map_info_window_textView_title));
		titleTextView.setText(mapElement.getName());

		TextView priceView = ((TextView) view.findViewById(R.id.map_info_window_textView_price));
		TextView fuelLevelView = ((TextView) view.findViewById(R.id.map_info_window_textView_fuel_level));
		View fuelLevelLayout = view.findViewById(R.id.map_info_window_layout_fuel_level);
		priceView.setVisibility(View.GONE);
		priceView.setOnClickListener(null);

		View remarkLayout = view.findViewById(R.id.map_info_window_layout_add_info);
		if (remarkLayout != null){
			if (GeneralTools.stringExists(mapElement.getDescription())) {
				remarkLayout.setVisibility(View.VISIBLE);
				TextView tvRemark = (TextView) view.findViewById(R.id.map_info_window_textView_remark);
				String desc = mapElement.getDescription();
				GeneralTools.putTextToTextViewInclLinks(tvRemark, desc);
				boolean marqueed = ViewTools.isMarqueed(tvRemark);
				initRemarkLayout(remarkLayout, marqueed);
			} else {
				remarkLayout.setVisibility(View.GONE);
			}
		}

		Item representativeItem = mapElement.getRepresentativeItem();
		String title = representativeItem.getName();

		titleTextView.setText(title);

		TextView licencePlateView = (TextView) view.findViewById(R.id.map_info_window_textView_licence_plate);
		if (Tools.shouldLicensePlateBeVisible(representativeItem)){
			licencePlateView.setText(representativeItem.getLicencePlate());
			licencePlateView.setVisibility(View.VISIBLE);
		} else {
			licencePlateView.setVisibility(View.GONE);
		}

		TextView categoryNameView = (TextView) view.findViewById(R.id.map_info_window_textView_category_name);

		if (isFilterViewVisible()) {
			Category categoryById = getCategoryById(mapElement.getRepresentativeCategoryId());
			if (categoryById != null) {
				categoryNameView.setVisibility(View.VISIBLE);
				categoryNameView.setText(categoryById.getName());
			}
		} else {
			categoryNameView.setVisibility(View.GONE);
		}

		String fuelLevelString = Tools.interpretFuelLevel(getParent(), representativeItem);
		if (fuelLevelString != null) {
			fuelLevelLayout.setVisibility(View.VISIBLE);
			ImageView fuelLevelImageView = (ImageView) view.findViewById(
					R.id.map_info_window_imageView_fuel_level);
			// Electric items get the EV icon, others the fuel icon.
			if (representativeItem.getElectric()) {
				fuelLevelImageView.setImageResource(R.drawable.ic_info_fuel_level_ev);
			} else {
				fuelLevelImageView.setImageResource(R.drawable.ic_info_gas);
			}

			fuelLevelView.setText(fuelLevelString);
		} else {
			fuelLevelLayout.setVisibility(View.GONE);
		}

		final CostEstimateResult costEstimateResult = getCostEstimateResult();
		if (costEstimateResult != null) {
			final CostEstimate costEstimate = costEstimateResult.getEstimateForCategoryId(
					mapElement.getCategories().get(0));
			if (costEstimate != null) {
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(Tools.formatMoneyAmount(costEstimate.getTotal(), getProviderConfiguration().getCurrencySymbol()));
				if (getRuntimeConfiguration().getGeneralConfiguration().getEnablePriceDetailDialog()) {
					priceView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showEstimateDialog(costEstimate);
						}
					});
				}
			}
		}

		final EstimateResult estimateResult = getEstimateResult();
		if (estimateResult != null) {
			final PriceInfo priceInfo = estimateResult.getPriceInfoForCategoryId(mapElement.getCategories().get(0));
			if (priceInfo != null) {
				priceView.setVisibility(View.VISIBLE);
				priceView.setText(priceInfo.getPreferredTotalText());
				if (getRuntimeConfiguration().getGeneralConfiguration().getEnablePriceDetailDialog() && priceInfo.getDetails() != null){
					priceView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							trackUXEvent(AnalyticsUXAction.price_details_clicked, "estimate");
							showPriceInfoDialog(priceInfo, getKm() * 1000);
						}
					});
				}
			}
		}
	}

	/**
	 * Linear search of the profile's categories; null when no id matches.
	 */
	private Category getCategoryById(Integer categoryId) {
		for (Category category : getProfile().getCategories()) {
			if (category.getId() == categoryId) {
				return category;
			}
		}
		return null;
	}

	public void onPrivateButtonClicked(View view) {
		selectCustomerWithType(CustomerType.Private);
	}

	public void onBusinessButtonClicked(View view) {
		selectCustomerWithType(CustomerType.Business);
	}

	/**
	 * Every customer of the requested type that differs from the current one becomes selected in
	 * turn, so with several such customers the last one of that type in profile order ends up
	 * selected. The reload flag is set whenever any switch happened during the loop.
	 */
	private void selectCustomerWithType(CustomerType type) {
		boolean reload = false;

		for (Customer c : getProfile().getCustomers()) {
			if (c.getType() == type) {
				if (!getSelectedCustomer().equals(c)) {
					setSelectedCustomer(c);
					reload = true;
				}
			}
		}
		initializeCustomerSelection(reload);
	}

	/**
	 * Heights for the offers list: full fills the parent, min uses the minimum height dimension.
	 */
	private enum RecyclerViewHeight {
		full,
		min
	}

	/**
	 * Banner states: none hides it, inactive points to the call centre, and the two overdue states
	 * link to payment management.
	 */
	enum WarningViewReason {
		none,
		inactive,
		overdueWarning,
		overdueError
	}
}
