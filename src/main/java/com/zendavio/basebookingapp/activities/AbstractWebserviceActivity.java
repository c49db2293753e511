/*
 * Provides the shared base of all screens: most session state (runtime and provider configuration,
 * request parameters, profile, selected customer, reservations, geofences) lives in CacheAdapter,
 * and each getter reads it anew. The fields hold only this screen's UI state: the progress dialog,
 * the loading view, the views to disable while loading, the painted geofence polygons and the
 * parsed layers. On creation it sets up the action bar and Crashlytics, and after the subclass's
 * onCreate it calls onBaseInitialized; on resume it tracks the screen. Requests go through
 * addRequestToQueue, and failed ones usually end in onError, which resets the loading state and
 * shows the best message available. Many methods are empty hooks that subclasses override, such as
 * onLoginChanged, the location permission callbacks, onGeoFencesReady, onCallcenterCommentEntered
 * and onSmartAccessFinishSent.
 */
package com.zendavio.basebookingapp.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterItem;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.activities.BaseActivity;
import com.zendavio.androidtools.application.TrackingApplication;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.androidtools.views.CustomProgressDialog;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.CustomerAdapter;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.analytics.AnalyticsCategory;
import com.zendavio.basebookingapp.analytics.AnalyticsReservationAction;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.application.MyApplication;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.AdditionalContentVisibility;
import com.zendavio.basebookingapp.enums.CustomerSelectionMode;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.fragments.LoginDialogFragment;
import com.zendavio.basebookingapp.fragments.PriceInfoDialogFragment;
import com.zendavio.basebookingapp.layers.Layer;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.MapLayout;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.tools.chrome_tabs.ServiceConnectionCallback;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.ListResponse;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.ProviderConfiguration;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.entities.ReservationRequest;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.CheckResult;
import com.zendavio.cocosoftrestapi.enums.CheckResultType;
import com.zendavio.cocosoftrestapi.enums.CustomerState;
import com.zendavio.cocosoftrestapi.enums.CustomerType;
import com.zendavio.cocosoftrestapi.enums.FreeFloatingMode;
import com.zendavio.cocosoftrestapi.geojson.Feature;
import com.zendavio.cocosoftrestapi.geojson.FeatureCollection;
import com.zendavio.cocosoftrestapi.requests.GetGeoFences;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.requests.c29_2.PutSmartAccessFinish;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.android.volley.Response;

import pl.tajchert.nammu.Nammu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Base of every screen of the app. It holds the session (runtime configuration, request
 * parameters, profile, customer, reservations), hands requests to the Volley queue, shows errors,
 * messages and dialogs in the app's style, tracks screens and events, and offers the actions that
 * several screens share (login dialog, customer selection, reservation details, calls, mails, URLs,
 * directions, location permission, geofences, push registration).
 */
public abstract class AbstractWebserviceActivity extends BaseActivity implements RequestCaller, ServiceConnectionCallback {

    /**
     * The answer arrives in onRequestPermissionsResult, which turns it into
     * onLocationPermissionGranted or onLocationPermissionRefused.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 4711;
    /**
     * The selected customer comes back in onActivityResult.
     */
    public static final int REQUEST_CUSTOMER_SELECTION = 5556;
    /**
     * The same tag lets hideLoginDialog find the fragment again.
     */
    private static final String LOGIN_DIALOG_TAG = "login_dialog";
    /**
     * Log tag shared by the network, JSON and request-error logs.
     */
    private static final String TAG = "Webservice";

    /**
     * The look of a message shown at the bottom of the screen.
     */
    public enum SnackbarStyle {
        /**
         * Error messages get the warning background colour; info messages keep the Snackbar's
         * default look.
         */
        info, error
    }

    /**
     * The user's answer to a certificate problem of a web page.
     */
    public interface SSLErrorCallback {
        /**
         * Called after the page load was allowed to go on; onCancel is called after it was
         * stopped.
         */
        void onContinue();

        void onCancel();
    }

    /**
     * Opens URLs of the navigation menu in Chrome custom tabs instead of inside the app.
     */
    protected boolean useChromeCustomTabs = false;

    /**
     * One dialog per activity: created on first use and then reused with a new message.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Every view added here is disabled while setLoading(true) is in force.
     */
    private final ArrayList<View> editableViews = new ArrayList<>();
    private View loadingView;
    /**
     * The visibility the loading view gets when loading ends: GONE by default, or INVISIBLE to
     * keep its space.
     */
    private int loadingViewInvisibility = View.GONE;
    /**
     * Every polygon that paintGeoFence added to a map, in painting order.
     */
    private final ArrayList<Polygon> geoFences = new ArrayList<>();
    /**
     * Null until getLayers parses the JSON; it is then kept for the activity's lifetime.
     */
    private ArrayList<Layer> layers;
    /**
     * Also sent to Crashlytics by setLastUIAction.
     */
    private String lastUIAction;

    /**
     * Called once the base has set up the screen (after the subclass's onCreate).
     */
    protected abstract void onBaseInitialized();

    /**
     * The style of this screen; null means the standard style.
     */
    public abstract StyleType getStyleType();

    /**
     * Whether the home button of the action bar goes back.
     */
    protected boolean useHomeAsBack() {
        // Subclasses return true to show the up arrow and let it act as the back key.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A screen without an action bar hides it, even when it would use home as back.
            if (getStyleType() == StyleType.noActionbar) {
                actionBar.hide();
            } else if (useHomeAsBack()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Runs on every screen so the crash keys name the current activity.
        initCrashlyticsIfNecessary();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so its content view and fields exist when
        // onBaseInitialized is called.
        onBaseInitialized();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingApplication trackingApplication = getTrackingApplication();
        if (trackingApplication != null) {
            // Skipped when the application is not a TrackingApplication; otherwise the class name,
            // simple name and the screen's variables are sent.
            trackingApplication.trackScreen(getClass().getName(), getClass().getSimpleName(), getScreenVariables());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is handled only when useHomeAsBack is on; otherwise the default handling
        // runs.
        if (item.getItemId() == android.R.id.home && useHomeAsBack()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions asked through Nammu with this activity come back here.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only the first result is checked, which is the fine location permission requested
            // first; an empty result, as from a cancelled request, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted();
            } else {
                onLocationPermissionRefused();
            }
        }
    }

    /**
     * The custom variables tracked with this screen; subclasses add their own.
     */
    public List<PiwikVariable> getScreenVariables() {
        return new ArrayList<>();
    }

    // region session

    public MyApplication getMyApplication() {
        // Assumes the application class is MyApplication; any other one throws a
        // ClassCastException.
        return (MyApplication) getApplication();
    }

    public TrackingApplication getTrackingApplication() {
        // Null when the application does no tracking; callers check for it.
        return getApplication() instanceof TrackingApplication ? (TrackingApplication) getApplication() : null;
    }

    public SecurePreferences getSecurePreferences() {
        return getMyApplication().getSecurePreferences();
    }

    public RuntimeConfiguration getRuntimeConfiguration() {
        // Read from the cache on every call; the configuration can be null before one is loaded,
        // which several callers below check.
        return CacheAdapter.getRuntimeConfiguration(this);
    }

    @Override
    public RequestParameter getRequestParameter() {
        return CacheAdapter.getRequestParameter(this);
    }

    public Profile getProfile() {
        return CacheAdapter.getProfile(this);
    }

    public void setProfile(Profile profile) {
        CacheAdapter.setProfile(this, profile);
    }

    public ProviderConfiguration getProviderConfiguration() {
        return CacheAdapter.getProviderConfiguration(this);
    }

    public void setProviderConfiguration(ProviderConfiguration providerConfiguration) {
        CacheAdapter.setProviderConfiguration(this, providerConfiguration);
    }

    public Customer getSelectedCustomer() {
        return CacheAdapter.getSelectedCustomer(this);
    }

    /**
     * Selects the customer; true when it differs from the one selected before.
     */
    public boolean setSelectedCustomer(Customer customer) {
        Customer before = getSelectedCustomer();
        CacheAdapter.setSelectedCustomer(this, customer);
        // Example: none selected before and a customer given gives true; the same customer again
        // gives false; any different customer gives true.
        return before == null ? customer != null : !before.equals(customer);
    }

    public ArrayList<Reservation> getReservations() {
        return CacheAdapter.getReservations(this);
    }

    public void setReservations(ArrayList<Reservation> reservations) {
        CacheAdapter.setReservations(this, reservations);
    }

    /**
     * Replaces the stored reservation with the same id by the given one.
     */
    public void saveReservation(Reservation reservation) {
        // Works on the cached list and writes it back; a replaced reservation keeps its position,
        // while a new one is appended and the list sorted.
        ArrayList<Reservation> reservations = getReservations();
        for (int i = 0; i < reservations.size(); i++) {
            if (reservations.get(i).getId().equals(reservation.getId())) {
                reservations.set(i, reservation);
                setReservations(reservations);
                return;
            }
        }
        // An id not found means the reservation is new, so it is added.
        addReservation(reservation);
    }

    public void addReservation(Reservation reservation) {
        // The list is written back first because sortReservations reads it from the cache again.
        ArrayList<Reservation> reservations = getReservations();
        reservations.add(reservation);
        setReservations(reservations);
        sortReservations();
    }

    public void removeReservation(Reservation reservation) {
        ArrayList<Reservation> reservations = getReservations();
        for (Iterator<Reservation> it = reservations.iterator(); it.hasNext(); ) {
            // Every entry with that id is removed, so duplicates go too.
            if (it.next().getId().equals(reservation.getId())) {
                it.remove();
            }
        }
        setReservations(reservations);
    }

    /**
     * Sorts the stored reservations by their start.
     */
    public void sortReservations() {
        ArrayList<Reservation> reservations = getReservations();
        Collections.sort(reservations, new Comparator<Reservation>() {
            @Override
            public int compare(Reservation r1, Reservation r2) {
                // Ascending by UTC start, so the earliest reservation comes first.
                return r1.getFromUtc().compareTo(r2.getFromUtc());
            }
        });
        setReservations(reservations);
    }

    public MapLayout getMapLayout() {
        return CacheAdapter.getMapLayout(this);
    }

    /**
     * The map layers of assets/layers.json.
     */
    public ArrayList<Layer> getLayers() {
        // A missing file yields an empty list, which is also kept, so the file is read once per
        // activity.
        if (layers == null) {
            String json = Tools.loadLayersJSON(this);
            layers = json == null ? new ArrayList<Layer>()
                    : new Gson().<ArrayList<Layer>>fromJson(json, new TypeToken<ArrayList<Layer>>() {
            }.getType());
        }
        return layers;
    }

    /**
     * The geofence polygons painted on the map.
     */
    public ArrayList<Polygon> getGeoFences() {
        return geoFences;
    }

    public VolleySingleton getVolleySingleton() {
        return VolleySingleton.getInstance();
    }

    public void addRequestToQueue(Request<?> request) {
        // Being offline only shows the message; the request is still queued, and its own error
        // callback reports the failure.
        if (!GeneralTools.isOnline(this)) {
            showNoInternetConnectionError();
        }
        getVolleySingleton().addRequestToQueue(request, this);
    }

    public boolean hasSavedLogin() {
        Login login = PreferenceAdapter.getLogin(getSecurePreferences());
        // A saved login with a null or empty username counts as none.
        return login != null && login.getUsername() != null && !login.getUsername().isEmpty();
    }

    /**
     * Built from string resources; isTrialPossible checks whether these are non-empty.
     */
    private Login getTrialLogin() {
        return new Login(getString(R.string.trial_username), getString(R.string.trial_password));
    }

    /**
     * Whether a trial login can be made: with the app's trial credentials or the custom ones of
     * the runtime configuration.
     */
    public boolean isTrialPossible() {
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // The custom credentials count only when the configuration both enables them and reports
        // them valid.
        boolean custom = configuration != null && configuration.getGeneralConfiguration().getEnableCustomTrialCredentials()
                && configuration.getGeneralConfiguration().hasValidTrialCredentials();
        // The app's own credentials need both the username and the password resource to be
        // non-empty.
        return custom || (!getString(R.string.trial_username).isEmpty() && !getString(R.string.trial_password).isEmpty());
    }

    /**
     * Whether the login is the trial login (the app's or the runtime configuration's custom one).
     */
    public boolean isTrialLogin(Login login) {
        if (login == null || login.getUsername() == null) {
            return false;
        }
        // Compared with Login.equals against the app's trial credentials.
        if (login.equals(getTrialLogin())) {
            return true;
        }
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // The custom credentials need to be valid and need both username and password to match;
        // the enable flag is not consulted here.
        return configuration != null && configuration.getGeneralConfiguration().hasValidTrialCredentials()
                && login.getUsername().equals(configuration.getGeneralConfiguration().getCustomTrialUsername())
                && login.getPassword() != null
                && login.getPassword().equals(configuration.getGeneralConfiguration().getCustomTrialPassword());
    }

    /**
     * Only trial reservations possible: the session runs on the trial login.
     */
    public boolean isInTrialMode() {
        RequestParameter requestParameter = getRequestParameter();
        // Without request parameters there is no session, so there is no trial mode.
        return requestParameter != null && isTrialLogin(requestParameter.getLogin());
    }

    /**
     * Whether the app logs in as trial user at once: the runtime configuration has demo
     * credentials and a trial is possible.
     */
    public boolean isInstantTrialLogin() {
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // Demo credentials alone are not enough: a trial must also be possible by one of the two
        // credential sets.
        return configuration != null && configuration.getGeneralConfiguration().getDemoCredentials() != null
                && isTrialPossible();
    }

    public boolean isMultiprovider() {
        // A boolean resource, fixed per app build.
        return getResources().getBoolean(R.bool.multiprovider);
    }

    public boolean isFreeFloatingOnly() {
        ProviderConfiguration configuration = getProviderConfiguration();
        // Null provider configuration means not free-floating only.
        return configuration != null && configuration.getFreeFloatingMode() == FreeFloatingMode.FreeFloatingOnly;
    }

    /**
     * Whether the user may open cars by virtual card swipe.
     */
    public boolean hasVCSRight() {
        Profile profile = getProfile();
        // Any missing link (profile, system user) means no right.
        return profile != null && profile.getSystemuser() != null && profile.getSystemuser().hasVirtualCardSwipeRight();
    }

    /**
     * How the customer is chosen: not at all for one customer, by private/business switch for one
     * of each, else by spinner or, for many customers, by the selection screen.
     */
    public CustomerSelectionMode getCustomerSelectionMode() {
        Profile profile = getProfile();
        // No profile, no customers or exactly one customer all mean there is nothing to choose.
        if (profile == null || profile.getCustomers() == null || profile.getCustomers().size() <= 1) {
            return CustomerSelectionMode.gone;
        }
        // Checked before the two-customer case, so a profile with more customers on the server
        // always uses the selection screen.
        if (profile.hasMoreCustomers()) {
            return CustomerSelectionMode.activity;
        }
        List<Customer> customers = profile.getCustomers();
        // Example: Private and Business give the switch; Business and Business, or three loaded
        // customers, give the spinner.
        if (customers.size() == 2 && customers.get(0).getType() != customers.get(1).getType()
                && (customers.get(0).getType() == CustomerType.Private || customers.get(1).getType() == CustomerType.Private)) {
            return CustomerSelectionMode.privateBusinessSwitch;
        }
        return CustomerSelectionMode.spinner;
    }

    /**
     * Drops the deleted customers. The profile holds only some of the customers when it has more
     * (CustomerSelectionActivity pages through the rest), so it is no test of which are left.
     */
    public void removeDeletedCustomersFromList(Profile profile, ArrayList<Customer> customers) {
        // Removes in place through the iterator, so the caller's list itself shrinks.
        for (Iterator<Customer> it = customers.iterator(); it.hasNext(); ) {
            Customer customer = it.next();
            if (customer.getState() == CustomerState.Deleted) {
                it.remove();
            }
        }
    }

    public String getVersionName() {
        return com.zendavio.androidtools.ApplicationTools.getVersionName(this);
    }

    /**
     * The app's version with the versions of the base app and the REST client.
     */
    public String getCompleteVersionName() {
        // Form: app version, then base app version and REST version in brackets separated by a
        // slash.
        return getVersionName() + " (" + Tools.getBaseAppVersion(this) + "/" + getString(R.string.rest_version_name) + ")";
    }

    /**
     * The warnings an offer carries, one per line, or null when it has none.
     */
    public String getWarningsForReservationOffer(ReservationOffer offer) {
        // An offer without check results has no warnings.
        if (offer == null || offer.getCheckResult() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Only Warning-type check results are collected; a newline separates them, so there is
        // none before the first or after the last.
        for (CheckResult warning : offer.getCheckResultsForCheckResultType(CheckResultType.Warning)) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(getString(Tools.getErrorStringRessourceIdForCheckResult(warning)));
        }
        // An empty text becomes null, so callers need one null test.
        return sb.length() > 0 ? sb.toString() : null;
    }

    /**
     * The login screen's additional contents that are shown in the given place.
     */
    public ArrayList<AdditionalContent> getAdditionalContentForLogin(AdditionalContentVisibility visibility) {
        ArrayList<AdditionalContent> result = new ArrayList<>();
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // Nothing configured gives an empty list, never null.
        if (configuration == null || configuration.getGeneralConfiguration().getAdditionalValuesLogin() == null) {
            return result;
        }
        for (AdditionalContent content : configuration.getGeneralConfiguration().getAdditionalValuesLogin()) {
            // Contents marked always appear in every place besides those for the given one.
            if (content.getVisibility() == AdditionalContentVisibility.always || content.getVisibility() == visibility) {
                result.add(content);
            }
        }
        return result;
    }

    /**
     * The phone number of the provider's call centre, or null.
     */
    public String getCallcenterNumber() {
        ProviderConfiguration configuration = getProviderConfiguration();
        // Null when any link is missing or the contact has no phone number.
        if (configuration == null || configuration.getContactInformation() == null
                || !configuration.getContactInformation().hasPhoneNumber()) {
            return null;
        }
        return configuration.getContactInformation().getPhoneNumber();
    }

    // endregion

    // region logging and error reporting

    public boolean isDebugging() {
        RequestParameter requestParameter = getRequestParameter();
        // Once a session exists its debug flag decides; before that, the logging resource does.
        return requestParameter != null ? requestParameter.isDebug() : getResources().getBoolean(R.bool.logging);
    }

    public void log(String message) {
        if (isDebugging()) {
            // String.valueOf writes a null message as the text "null".
            Log.d(getClass().getSimpleName(), String.valueOf(message));
        }
    }

    /**
     * Objects are logged through their string form under the class's simple name.
     */
    public void log(Object message) {
        log(String.valueOf(message));
    }

    public void log(Object message, String tag) {
        if (isDebugging()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void logJson(String json) {
        // JSON goes under the webservice tag, so it shows with the network logs.
        log(json, TAG);
    }

    public void setLastUIAction(String location) {
        // Kept in the field and also set as a Crashlytics key.
        lastUIAction = location;
        enrichCrashlytics("lastUIAction", location);
    }

    public boolean useCrashlytics() {
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // Crash reporting stays on unless an analytics configuration exists and turns it off; a
        // missing configuration keeps it on.
        return configuration == null || configuration.getAnalyticsConfiguration() == null
                || configuration.getAnalyticsConfiguration().getEnableCrashlytics();
    }

    public void initCrashlyticsIfNecessary() {
        if (useCrashlytics()) {
            // Tags later crash reports with the activity's simple name.
            Crashlytics.setString("activity", getClass().getSimpleName());
        }
    }

    /**
     * Enrich the Crashlytics Log with app-specific metadata for debugging purposes
     */
    public void enrichCrashlytics(String identifier, Object data) {
        if (useCrashlytics()) {
            // Values go in as strings, and null becomes "null".
            Crashlytics.setString(identifier, String.valueOf(data));
        }
    }

    public void logCocosoftError(RequestError requestError) {
        if (requestError == null) {
            return;
        }
        // Example: a server error is written as its success code, a colon and its message; without
        // one, the Volley error's text is used.
        String message = requestError.getCocosoftErrorResponse() != null
                ? requestError.getCocosoftErrorResponse().getSuccessCode() + ": " + requestError.getCocosoftErrorResponse().getMessage()
                : String.valueOf(requestError.getVolleyError());
        log(message, TAG);
        if (useCrashlytics()) {
            // Wrapped in an Exception so Crashlytics records it as a non-fatal report.
            Crashlytics.logException(new Exception(message));
        }
    }

    @Override
    public void logNetworkRequest(int statusCode, String url, long millis, boolean appendAuthToken) {
        // Written as status, URL and duration in milliseconds, only when debugging.
        log(statusCode + " " + url + " (" + millis + " ms)", TAG);
    }

    // endregion

    // region loading state, messages and dialogs

    /**
     * Shows the loading view and disables the editable views while loading.
     */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            // Not loading gives the visibility chosen in setLoadingView, GONE unless set
            // otherwise.
            loadingView.setVisibility(loading ? View.VISIBLE : loadingViewInvisibility);
        }
        // Editable views are usable only when not loading.
        enableEditableViews(!loading);
    }

    public void setLoadingView(View loadingView) {
        // Defaults to GONE, so the view takes no space when hidden.
        setLoadingView(loadingView, View.GONE);
    }

    public void setLoadingView(View loadingView, int loadingViewInvisibility) {
        this.loadingView = loadingView;
        this.loadingViewInvisibility = loadingViewInvisibility;
    }

    public void addEditableView(View editableView) {
        editableViews.add(editableView);
    }

    public void enableEditableViews(boolean enable) {
        for (View view : editableViews) {
            view.setEnabled(enable);
        }
    }

    public void showProgressDialog(int msgResId) {
        showProgressDialog(getString(msgResId));
    }

    public void showProgressDialog(String message) {
        // A finishing activity shows no dialog, since its window may already be going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, message);
            // Not cancelable, so only hideProgressDialog ends it.
            progressDialog.setCancelable(false);
        } else {
            progressDialog.setMessage(message);
        }
        // Calling again while shown only changes the text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Safe to call when no dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A message at the bottom of the screen, with an optional action.
     */
    public void showMessage(String message, SnackbarStyle style, String actionMessage, View.OnClickListener onClickListener) {
        View root = findViewById(android.R.id.content);
        // Without a content view there is nowhere to attach the Snackbar, so the message is
        // dropped.
        if (root == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(root, message, actionMessage != null ? Snackbar.LENGTH_LONG * 2 : Snackbar.LENGTH_LONG);
        if (style == SnackbarStyle.error) {
            // Info messages keep the default background.
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.warning));
        }
        // An action is added only when both its text and its listener are given.
        if (actionMessage != null && onClickListener != null) {
            snackbar.setAction(actionMessage, onClickListener);
        }
        snackbar.show();
    }

    public void showError(int errorId) {
        showError(getString(errorId));
    }

    public void showError(String error) {
        showMessage(error, SnackbarStyle.error, null, null);
    }

    public void showError(int errorId, int actionText, View.OnClickListener action) {
        showError(getString(errorId), getString(actionText), action);
    }

    public void showError(String text, String actionText, View.OnClickListener action) {
        showMessage(text, SnackbarStyle.error, actionText, action);
    }

    public void showInfo(int infoId) {
        showInfo(getString(infoId));
    }

    public void showInfo(String text) {
        showMessage(text, SnackbarStyle.info, null, null);
    }

    public void showNoInternetConnectionError() {
        showError(R.string.error_no_internet_connection_message);
    }

    /**
     * Shows what a failed request answered: the server's message where it sent one.
     */
    public void onError(RequestError requestError) {
        // Loading state and progress dialog are reset first, so the screen is usable again
        // whichever message follows.
        setLoading(false);
        hideProgressDialog();
        logCocosoftError(requestError);
        // Being offline outranks any other cause.
        if (!GeneralTools.isOnline(this)) {
            showNoInternetConnectionError();
        } else if (requestError != null && requestError.getCocosoftErrorResponse() != null
                && requestError.getCocosoftErrorResponse().getMessage() != null) {
            // A server message is shown as sent.
            showError(requestError.getCocosoftErrorResponse().getMessage());
        } else if (requestError != null && requestError.getVolleyError() != null && requestError.getVolleyError().networkResponse != null
                && requestError.getVolleyError().networkResponse.statusCode == 401) {
            // A 401 without a server message gets the unauthorized text.
            showError(R.string.error_unauthorized);
        } else if (requestError != null && requestError.getVolleyError() != null && requestError.getVolleyError().networkResponse != null) {
            // Any other HTTP status is shown with its code in the message.
            showError(Tools.messageFormat(getString(R.string.error_unknown_network_response),
                    requestError.getVolleyError().networkResponse.statusCode));
        } else {
            // No server message and no HTTP response, as on a timeout, is reported as no
            // connection.
            showNoInternetConnectionError();
        }
    }

    public AlertDialog.Builder createAlertDialogBuilder() {
        // Every dialog of the app uses the style from getDialogStyle.
        return new AlertDialog.Builder(this, getDialogStyle());
    }

    public void showInfoDialog(String html) {
        showInfoDialog(null, html);
    }

    public void showInfoDialog(String headline, String html) {
        AlertDialog.Builder builder = createAlertDialogBuilder();
        if (headline != null) {
            builder.setTitle(headline);
        }
        // The text is HTML and is converted before it is shown.
        builder.setMessage(Tools.fromHtml(html));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public void showPriceInfoDialog(PriceInfo priceInfo, Integer plannedDistance) {
        // The tag identifies the price info fragment in the fragment manager.
        PriceInfoDialogFragment.newInstance(priceInfo, plannedDistance).show(getSupportFragmentManager(), "price_info");
    }

    /**
     * The estimate's costs, one line each, in a dialog.
     */
    public void showEstimateDialog(CostEstimate costEstimate) {
        showInfoDialog(getString(R.string.estimate_detail_dialog_title), costEstimate.toString());
    }

    /**
     * Whether the theme's background is dark.
     */
    public boolean isDarkTheme() {
        // Decided from the background colour resource, not from the theme attributes.
        return GeneralTools.isColorDark(ContextCompat.getColor(this, R.color.background));
    }

    public int getTextColorPrimary() {
        TypedArray a = obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // Black is the fallback when the theme has no primary text colour.
        int color = a.getColor(0, Color.BLACK);
        // A TypedArray must be recycled after use.
        a.recycle();
        return color;
    }

    public void colorizeButton(Button button, int backgroundColor, int textColor) {
        // SRC_ATOP tints the background's shape and keeps its transparency.
        button.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        button.setTextColor(textColor);
    }

    public void paintIconInView(View view) {
        if (view instanceof ImageView) {
            // Images are tinted, text views get the icon colour as text colour; other views are
            // left unchanged.
            ViewTools.paintImageInView((ImageView) view, ContextCompat.getColor(this, R.color.main_icon));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(this, R.color.main_icon));
        }
    }

    public void paintInfoBubble(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            // Views without a background are left unchanged.
            background.setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void paintIconInFAB(View view) {
        if (view instanceof FloatingActionButton) {
            Drawable drawable = ((FloatingActionButton) view).getDrawable();
            // A FAB without an image is left unchanged; otherwise its image is replaced by a
            // tinted copy in the button text colour.
            if (drawable != null) {
                ((FloatingActionButton) view).setImageDrawable(ViewTools.getTintedDrawable(drawable, ContextCompat.getColor(this, R.color.button_text)));
            }
        }
    }

    public Point getScreenSize() {
        Point size = new Point();
        // The display's usable size, which can exclude system bars.
        getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public String formatDateOnly(Date date) {
        return Tools.formatDateOnly(this, date);
    }

    public String formatDateOnly(DateTime dateTime) {
        return Tools.formatDateOnly(this, dateTime);
    }

    public String formatRelativeDateTimeSpan(Date date) {
        // Times closer than a week are shown relative, to the minute; older ones get a date.
        return DateUtils.getRelativeDateTimeString(this, date.getTime(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, 0).toString();
    }

    public String formatMoneyAmount(double value) {
        ProviderConfiguration configuration = getProviderConfiguration();
        // Without a provider configuration, no currency symbol is passed.
        return Tools.formatMoneyAmount(value, configuration != null ? configuration.getCurrencySymbol() : null);
    }

    public void useNextTransition() {
        // Only takes effect right after startActivity or finish.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public void useBackTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public void useSlideUpTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void useSlideDownTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void useSlideLeftInTransition() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Asks the user whether a page with a certificate problem shall load.
     */
    public void handleSslError(WebView view, final SslErrorHandler handler, SslError error, final SSLErrorCallback callback) {
        // The handler gets either proceed or cancel from the buttons, and the callback is told
        // afterwards.
        createAlertDialogBuilder()
                .setMessage(R.string.ssl_error_message)
                .setPositiveButton(R.string.ssl_error_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                        callback.onContinue();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        callback.onCancel();
                    }
                })
                .show();
    }

    // endregion

    // region actions

    public void showLoginDialog(Bundle bundle) {
        // Shown under LOGIN_DIALOG_TAG so hideLoginDialog can find it.
        LoginDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), LOGIN_DIALOG_TAG);
    }

    public void hideLoginDialog() {
        android.support.v4.app.Fragment dialog = getSupportFragmentManager().findFragmentByTag(LOGIN_DIALOG_TAG);
        // dismissAllowingStateLoss also works after the activity saved its state, for example when
        // the login answers while the app is in the background.
        if (dialog instanceof LoginDialogFragment) {
            ((LoginDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * A login made in the login dialog replaces the session's login.
     */
    public void onLoginSuccessful(Login login, LoginDialogFragment loginDialogFragment) {
        // The dialog's request parameters become the session's. The dialogs are closed before
        // onLoginChanged runs, so overrides already see the new login.
        CacheAdapter.setRequestParameter(this, loginDialogFragment.getRequestParameter());
        hideProgressDialog();
        hideLoginDialog();
        onLoginChanged();
    }

    /**
     * Called when the session's login changed; screens that show login-dependent content
     * override it.
     */
    public void onLoginChanged() {
    }

    /**
     * Opens an additional content of the configuration: a URL, a mail or a phone number.
     */
    public void onAdditionalContentClicked(AdditionalContent contents) {
        if (contents == null || contents.getType() == null || contents.getValue() == null) {
            return;
        }
        // Content with a missing type, value or kind returns early; any type besides URL, EMAIL
        // and PHONE does nothing.
        switch (contents.getType()) {
            case URL:
                if (useChromeCustomTabs) {
                    openURLInChromeCustomTab(Tools.getTitleForAdditionalContent(this, contents), contents.getValue());
                } else {
                    openURL(contents.getValue());
                }
                break;
            case EMAIL:
                openMailApp(contents.getValue());
                break;
            case PHONE:
                dialPhoneNumber(contents.getValue());
                break;
        }
    }

    public void onAddInfoClicked(View sender) {
        // The view's tag holds the HTML text; a view without a tag shows nothing.
        if (sender.getTag() != null) {
            showInfoDialog(String.valueOf(sender.getTag()));
        }
    }

    public void onCircleImageClicked(View view) {
        if (view instanceof ImageView) {
            loadImage((ImageView) view);
        }
    }

    /**
     * Loads the image whose URL the view carries as its tag.
     */
    public void loadImage(ImageView imageView) {
        Object url = imageView.getTag();
        if (url instanceof String) {
            // The dummy location image is shown while loading and on failure; a tag that is not a
            // string loads nothing.
            getVolleySingleton().loadImage((String) url, imageView, R.drawable.ic_location_dummy, R.drawable.ic_location_dummy);
        }
    }

    public void onCustomerSelected(Customer customer) {
        // Subclasses override this to reload data for the new customer.
        setSelectedCustomer(customer);
    }

    public void showCustomerSelectionActivity(boolean useNextTransition) {
        startActivityForResult(new Intent(this, CustomerSelectionActivity.class), REQUEST_CUSTOMER_SELECTION);
        if (useNextTransition) {
            useNextTransition();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a selection with data; a cancelled selection changes nothing.
        if (requestCode == REQUEST_CUSTOMER_SELECTION && resultCode == CustomerSelectionActivity.RESULT_CUSTOMER_SELECTED && data != null) {
            onCustomerSelected((Customer) data.getSerializableExtra(CustomerSelectionActivity.SELECTED_CUSTOMER));
        }
    }

    /**
     * Fills the spinner with the profile's customers (optionally with an "all customers" entry)
     * and selects the session's customer.
     */
    public void setupCustomerSpinner(Spinner customerSpinner, boolean inToolbar, boolean includeAllCustomersCustomer) {
        Profile profile = getProfile();
        final ArrayList<Customer> customers = new ArrayList<>();
        if (includeAllCustomersCustomer) {
            // The "all customers" entry has id -1 and sits at position 0, so the profile's
            // customers move down by one.
            customers.add(new Customer(-1, getString(R.string.all_customers)));
        }
        if (profile != null && profile.getCustomers() != null) {
            customers.addAll(profile.getCustomers());
        }
        CustomerAdapter adapter = new CustomerAdapter(this, customers, inToolbar);
        customerSpinner.setAdapter(adapter);
        Customer selected = getSelectedCustomer();
        // Found through Customer.equals; an unknown selected customer leaves the spinner at its
        // first entry.
        if (selected != null && customers.contains(selected)) {
            // false skips the selection animation.
            customerSpinner.setSelection(customers.indexOf(selected), false);
        }
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Customer customer = customers.get(position);
                // The spinner also reports its initial selection; the check keeps that from
                // selecting the same customer again.
                if (!customer.equals(getSelectedCustomer())) {
                    onCustomerSelected(customer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Opens ReservationDetailActivity with the reservation and the flags for just created and
     * start direct; finish closes this screen after the new one is started.
     */
    public void showReservationDetails(Reservation item, boolean justCreated, boolean startDirect, int requestId, boolean finish) {
        Intent intent = new Intent(this, ReservationDetailActivity.class);
        intent.putExtra(AbstractReservationDetailActivity.EXTRA_RESERVATION, item);
        intent.putExtra(ReservationDetailActivity.EXTRA_JUST_CREATED, justCreated);
        intent.putExtra(ReservationDetailActivity.EXTRA_START_DIRECT, startDirect);
        startActivityForResult(intent, requestId);
        useNextTransition();
        if (finish) {
            finish();
        }
    }

    public void onCallcenterButtonClicked() {
        String number = getCallcenterNumber();
        // Without a number the user gets an error instead of the dialer.
        if (number != null) {
            dialPhoneNumber(number);
        } else {
            showError(R.string.error_no_callcenter_number);
        }
    }

    public void dialPhoneNumber(String number) {
        // ACTION_DIAL only opens the dialer with the number and does not call.
        startActivitySafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public void openMailApp(String recipient) {
        openMailApp(recipient, null, null);
    }

    public void openMailApp(String recipient, String subject, String message) {
        // A mailto URI with ACTION_SENDTO offers only mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (message != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }
        startActivitySafely(intent);
    }

    /**
     * A mail to the address with the app's version for the support.
     */
    public void sendDefaultMail(String emailAddress) {
        // The body starts with two empty lines, so the user writes above the version line.
        openMailApp(emailAddress, getString(R.string.app_name), "\n\n" + getCompleteVersionName());
    }

    public void openURL(String url) {
        startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows web content inside the app; activities without a content frame use the browser.
     */
    public void openURLInternal(final String title, final String url) {
        openURL(url);
    }

    public void openURLInChromeCustomTab(String title, String url) {
        // The toolbar uses the accent colour; without an app that can handle it, the URL goes to
        // openURL.
        android.support.customtabs.CustomTabsIntent intent = new android.support.customtabs.CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.accent)).build();
        try {
            intent.launchUrl(this, Uri.parse(url));
        } catch (ActivityNotFoundException e) {
            openURL(url);
        }
    }

    @Override
    public void onServiceConnected(android.support.customtabs.CustomTabsClient client) {
    }

    @Override
    public void onServiceDisconnected() {
    }

    public void openAppInGooglePlay() {
        try {
            // The market scheme opens the store app; without one, the store's web page opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            openURL("https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    public void openInstalledAppDetails() {
        // Opens the system settings page of this app.
        startActivitySafely(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    public void startDirectionsViaIntent(LatLng destination, DirectionsMode mode) {
        // The mode is sent as the first letter of its enum name.
        Uri uri = Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude + "&mode=" + mode.name().charAt(0));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app handles the navigation URI, a geo URI with the destination as its query is
        // used.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + destination.latitude + "," + destination.longitude
                    + "?q=" + destination.latitude + "," + destination.longitude));
        }
        startActivitySafely(intent);
    }

    private void startActivitySafely(Intent intent) {
        try {
            // Every start goes through here, so a missing app gives a message instead of a crash.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError(R.string.error_no_app_found);
        }
    }

    /**
     * Asks for a comment to the call centre (with the offer's warnings) before the request is
     * made.
     */
    public void showCallcenterCommentDialog(final ReservationOffer reservationOffer, String warnings, final ReservationRequest request) {
        // The input is a multi-line text field.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Not cancelable, so the dialog closes only through a button and one of the two hooks
        // always runs.
        createAlertDialogBuilder()
                .setTitle(R.string.callcenter_comment_title)
                .setMessage(warnings)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCallcenterCommentEntered(reservationOffer, input.getText().toString(), request);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCallcenterDialogCancelled(reservationOffer);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Empty hook: screens that make reservations override it to send the request with the comment.
     */
    public void onCallcenterCommentEntered(ReservationOffer reservationOffer, String callcenterComment, ReservationRequest request) {
    }

    public void onCallcenterDialogCancelled(ReservationOffer reservationOffer) {
        // Cancelling ends the loading state that the request had started.
        setLoading(false);
    }

    /**
     * Called with the answers to the questions before or after a trip.
     */
    public void onQuestionsAnswered(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> result) {
    }

    // endregion

    // region location and geofences

    public boolean hasLocationPermission() {
        // Only fine location counts as permission.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission() {
        // An existing permission runs the granted hook at once, just as a granted request would.
        if (hasLocationPermission()) {
            onLocationPermissionGranted();
        } else {
            // Fine and coarse location are asked together; the answer comes to
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    public void onLocationPermissionGranted() {
    }

    public void onLocationPermissionRefused() {
    }

    /**
     * Called when the geofences asked for are in the cache.
     */
    public void onGeoFencesReady() {
    }

    public void loadGeoFence(Integer locationID) {
        HashSet<Integer> ids = new HashSet<>();
        // A null id is passed on and then skipped by loadGeoFences.
        ids.add(locationID);
        loadGeoFences(ids);
    }

    /**
     * Loads the geofences of the locations that the cache does not hold yet.
     */
    public void loadGeoFences(HashSet<Integer> locations) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : locations) {
            // Null ids and cached ids are skipped. Example: for ids 3 and 7 with 3 cached, the
            // request asks for "7".
            if (id != null && !CacheAdapter.containsGeoFence(this, id)) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
        }
        // Everything already cached calls onGeoFencesReady at once, without a request.
        if (ids.length() == 0) {
            onGeoFencesReady();
            return;
        }
        addRequestToQueue(new GetGeoFences(this, ids.toString()) {
            @Override
            protected void deliverResponse(ListResponse<FeatureCollection> response) {
                if (response.getListData() != null) {
                    // A response without list data caches nothing, but onGeoFencesReady still
                    // runs.
                    CacheAdapter.addGeoFences(response.getListData());
                }
                onGeoFencesReady();
            }

            @Override
            public void deliverRequestError(RequestError requestError) {
                // A failure is only logged; onGeoFencesReady does not run for it.
                logCocosoftError(requestError);
            }
        });
    }

    /**
     * The polygon of the location's geofence in the map style, or null when it is not cached.
     */
    public PolygonOptions createGeoFencePolygonOptionsForLocation(Integer locationID) {
        // A null id or an uncached geofence gives null.
        FeatureCollection fc = locationID == null ? null : CacheAdapter.getGeoFence(this, locationID);
        if (fc == null || fc.getFeatures() == null || fc.getFeatures().isEmpty()) {
            return null;
        }
        // Only the first feature of the collection is drawn.
        Feature feature = (Feature) fc.getFeatures().get(0);
        ArrayList<LatLng> outer = feature.getGeometry().getPolygonOuterPoints();
        if (outer == null || outer.isEmpty()) {
            return null;
        }
        // A polygon without outer points gives null.
        PolygonOptions options = new PolygonOptions().addAll(outer);
        ArrayList<ArrayList<LatLng>> holes = feature.getGeometry().getPolygonInnerPoints();
        if (holes != null) {
            for (ArrayList<LatLng> hole : holes) {
                // Inner rings are cut out as holes.
                options.addHole(hole);
            }
        }
        RuntimeConfiguration configuration = getRuntimeConfiguration();
        // Without a runtime configuration, the map's default colours and width apply.
        if (configuration != null) {
            options.fillColor(configuration.getMapConfiguration().getGeoFenceFillColor())
                    .strokeColor(configuration.getMapConfiguration().getGeoFenceStrokeColor())
                    .strokeWidth(configuration.getMapConfiguration().getGeoFenceStrokeWidth());
        }
        return options;
    }

    public Polygon paintGeoFence(Integer locationID, GoogleMap map) {
        PolygonOptions options = createGeoFencePolygonOptionsForLocation(locationID);
        if (options == null || map == null) {
            return null;
        }
        Polygon polygon = map.addPolygon(options);
        // Kept in geoFences so callers can reach the painted polygons.
        geoFences.add(polygon);
        return polygon;
    }

    /**
     * Paints the geofence and moves the camera so that it and the given position are shown.
     */
    public void paintGeoFenceAndZoomToIt(Integer locationID, GoogleMap map, LatLng position) {
        Polygon polygon = paintGeoFence(locationID, map);
        if (polygon == null) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // The bounds cover every point of the polygon, plus the position when one is given.
        for (LatLng point : polygon.getPoints()) {
            bounds.include(point);
        }
        if (position != null) {
            bounds.include(position);
        }
        // 50 pixels of padding around the bounds; newLatLngBounds without a size needs a map that
        // has already been laid out.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    /**
     * Applies the configured map style; none is configured in this app.
     */
    public void applyStyleToGoogleMapIfPresent(GoogleMap map) {
    }

    // endregion

    // region tracking

    public void trackEvent(String category, String action, String label) {
        TrackingApplication trackingApplication = getTrackingApplication();
        if (trackingApplication != null && trackingApplication.isTrackingEnabled()) {
            // A LinkedHashMap keeps the parameters in insertion order.
            java.util.Map<String, String> hit = new java.util.LinkedHashMap<>();
            // These keys are Piwik's event category, action and name.
            hit.put("e_c", category);
            hit.put("e_a", action);
            // Without a label the event name is left out.
            if (label != null) {
                hit.put("e_n", label);
            }
            trackingApplication.getTracker().track(hit);
        }
    }

    public void trackUXEvent(AnalyticsUXAction action) {
        trackUXEvent(action, null);
    }

    public void trackUXEvent(AnalyticsUXAction action, String label) {
        trackEvent(AnalyticsCategory.UX.name(), action.name(), label);
    }

    public void trackReservationEvent(AnalyticsReservationAction action, String label) {
        trackEvent(AnalyticsCategory.Reservation.name(), action.name(), label);
    }

    public void trackClusterItemEvent(AnalyticsUXAction action, ClusterItem clusterItem, int distance) {
        // Map elements get a label built from the element, the distance and the base URL; any
        // other item uses its string form.
        String label = clusterItem instanceof MapElement
                ? AnalyticsTools.getMapElementEventLabelString((MapElement) clusterItem, distance,
                getRuntimeConfiguration().getGeneralConfiguration().getBaseUrl())
                : String.valueOf(clusterItem);
        trackUXEvent(action, label);
    }

    /**
     * Tracks a search with its keyword, category and number of results.
     */
    public void trackSearch(String keyword, String category, int count) {
        TrackingApplication trackingApplication = getTrackingApplication();
        if (trackingApplication != null && trackingApplication.isTrackingEnabled()) {
            java.util.Map<String, String> hit = new java.util.LinkedHashMap<>();
            // These keys are Piwik's site search keyword, category and result count.
            hit.put("search", keyword);
            hit.put("search_cat", category);
            hit.put("search_count", String.valueOf(count));
            trackingApplication.getTracker().track(hit);
        }
    }

    // endregion

    // region push registration

    /**
     * Registers the device with the push server under the user's alias.
     */
    public void registerDeviceOnPushServer(String alias) {
        // The alias is set in the application, which handles the push registration.
        getMyApplication().setupPushAlias(alias);
    }

    public void unregisterDeviceOnPushServer() {
        getMyApplication().tryUnregisterPush();
    }

    // endregion

    // region smart access finishes

    /**
     * Sends the end positions of smart-access results that were not transmitted yet.
     */
    public void sendAllSmartAccessFinishes() {
        // The cached results are keyed by reservation id as a string.
        for (Map.Entry<String, SmartAccessCommandResult> entry : CacheAdapter.getAllSmartAccessCommandResults().entrySet()) {
            final SmartAccessCommandResult result = entry.getValue();
            // Skipped: no result, no GPS position, or a position already transmitted.
            if (result == null || result.getGpsPosition() == null || result.getGpsPositionTransmittedTime() != null) {
                continue;
            }
            // The key must be a numeric string, or parseInt throws.
            final int reservationId = Integer.parseInt(entry.getKey());
            // The first try is stamped and saved only once, before sending, so it keeps the time
            // of the earliest attempt across retries.
            if (result.getGpsPositionTransmitFirstTry() == null) {
                result.setGpsPositionTransmitFirstTry(DateTime.now());
                CacheAdapter.saveLastSmartAccessCommandResult(reservationId, result);
            }
            // The execution time is sent as a Date made from its UTC value, together with the
            // stored position.
            addRequestToQueue(new PutSmartAccessFinish(this, reservationId, result.getExecutionTimeUtc().toDate(), result.getGpsPosition()) {
                @Override
                protected void deliverResponse(Reservation response) {
                    // The transmitted time marks the result as done, so later calls skip it.
                    result.setGpsPositionTransmittedTime(DateTime.now());
                    CacheAdapter.saveLastSmartAccessCommandResult(reservationId, result);
                    onSmartAccessFinishSent(reservationId, true);
                }

                @Override
                public void deliverRequestError(RequestError requestError) {
                    // A failure leaves the result unmarked, so the next call sends it again.
                    logCocosoftError(requestError);
                    onSmartAccessFinishSent(reservationId, false);
                }
            });
        }
    }

    /**
     * Empty hook, called once per reservation with the outcome of its send.
     */
    public void onSmartAccessFinishSent(int reservationId, boolean success) {
    }

    // endregion
}
