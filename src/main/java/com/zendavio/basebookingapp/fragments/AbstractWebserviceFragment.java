package com.zendavio.basebookingapp.fragments;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.zendavio.androidtools.ActivityTools;
import com.zendavio.androidtools.enums.DirectionsMode;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.CustomerSelectionMode;
import com.zendavio.basebookingapp.layers.Layer;
import com.zendavio.basebookingapp.layers.LayerElement;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.MapLayout;
import com.zendavio.cocosoftrestapi.entities.CostEstimate;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.ProviderConfiguration;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.c2_25.PriceInfo;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import org.joda.time.DateTime;

/**
 * A fragment is executed in a special Parent activity (normally MainActivity).
 * In this activity, there can be events which are important for all fragments
 * and which need to be implemented only once. These are implemented in the parent
 * activity (the MainActivity of the app) and can thus be used in every fragment
 * (for subfragments in nested fragments, take the parent MainActivity).
 * This can only work for activities which extend AbstractWebserviceActivity.
 */
public abstract class AbstractWebserviceFragment extends Fragment {

    /**
     * Internal reference to the parent activity.
     */
    private AbstractWebserviceActivity parent;

    /**
     * A name to identify the fragment; empty by default.
     *
     * @return an (human-readable) name of the AbstractWebServiceFragment
     */
    public String getName() {
        // Returns an empty string by default; AbstractMainFragment makes subclasses supply a name.
        return "";
    }

    /**
     * List navigation in the drawer menu is done according to the currently
     * displayed fragment. For this reason, a fragment to be displayed need to say which
     * side navigation drawer menu item is associated.
     *
     * @return the ID of the side navigation bar item associated with the fragment
     */
    public abstract int getMenuItemId();

    /**
     * Called when a successful login occurs in case the fragment has decided to
     * show a login dialog to the user.
     * Should be overridden in concrete fragment if required.
     *
     * @param login               the received login from the Cocosoft server
     * @param loginDialogFragment the corresponding LoginDialogFragment
     */
    public void onLoginSuccessful(Login login, LoginDialogFragment loginDialogFragment) {
        // Hides the progress dialog before the login dialog; subclasses that override this should
        // call super to keep both hidden.
        hideProgressDialog();
        hideLoginDialog();
    }

    public void onLocationPermissionRefused() {
    }

    @NonNull
    public String getAnalyticsLabelForBoolean(boolean b) {
        return b ? "on" : "off";
    }

    /**
     * Get the parent activity of this fragment.
     *
     * @return AbstractWebserviceActivity which the fragment is executed in
     */
    public AbstractWebserviceActivity getParent() {
        // The activity is cached on first use. If this runs while the fragment is detached, null
        // is cached and every later call then fails.
        if (parent == null) {
            parent = (AbstractWebserviceActivity) getActivity();
        }
        return parent;
    }

    /**
     * Registers this fragment as the active one on every resume, but only when it is hosted by a
     * MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This local variable shadows the cached field; it is assigned from getParent, which also
        // fills the cache.
        AbstractWebserviceActivity parent = getParent();
        if (parent instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) parent;
            mainActivity.setActiveFragment(this);
        }
    }

    public void showLoginDialog(Bundle bundle) {
        getParent().showLoginDialog(bundle);
    }

    public void hideLoginDialog() {
        getParent().hideLoginDialog();
    }

    /**
     * Only trial reservations possible
     *
     * @return true if only trial reservations are possible, else false
     */
    public boolean isInTrialMode() {
        return getParent().isInTrialMode();
    }

    public boolean isFreeFloatingOnly() {
        return getParent().isFreeFloatingOnly();
    }

    public boolean isMultiprovider() {
        return getParent().isMultiprovider();
    }

    public boolean isTrialPossible() {
        return getParent().isTrialPossible();
    }

    public void showProgressDialog(int msgResId) {
        getParent().showProgressDialog(msgResId);
    }

    public void showProgressDialog(String message) {
        getParent().showProgressDialog(message);
    }

    public String formatRelativeDateTimeSpan(Date date) {
        return getParent().formatRelativeDateTimeSpan(date);
    }

    public void hideProgressDialog() {
        getParent().hideProgressDialog();
    }

    public SecurePreferences getSecurePreferences() {
        return getParent().getSecurePreferences();
    }

    public RuntimeConfiguration getRuntimeConfiguration() {
        return getParent().getRuntimeConfiguration();
    }

    public RequestParameter getRequestParameter() {
        return getParent().getRequestParameter();
    }

    public MapLayout getMapLayout() {
        return getParent().getMapLayout();
    }

    public void trackEvent(AnalyticsUXAction action, ClusterItem clusterItem, int distance) {
        getParent().trackClusterItemEvent(action, clusterItem, distance);
    }

    public String getMapElementEventLabelString(MapElement mapElement, int distance) {
        return AnalyticsTools.getMapElementEventLabelString(mapElement, distance, getRuntimeConfiguration().getGeneralConfiguration().getBaseUrl());
    }

    public String getLayerElementEventLabelString(LayerElement item, int distance) {
        return AnalyticsTools.getLayerElementEventLabelString(item, distance);
    }

    public void trackEvent(String category, String action, String label) {
        getParent().trackEvent(category, action, label);
    }

    public void trackUXEvent(AnalyticsUXAction action) {
        getParent().trackUXEvent(action);
    }

    public void trackUXEvent(AnalyticsUXAction action, String label) {
        getParent().trackUXEvent(action, label);
    }

    public boolean isDarkTheme() {
        return getParent().isDarkTheme();
    }

    public VolleySingleton getVolleySingleton() {
        return getParent().getVolleySingleton();
    }

    public void addRequestToQueue(Request<?> request) {
        getParent().addRequestToQueue(request);
    }

    public void useSlideUpTransition() {
        getParent().useSlideUpTransition();
    }

    public void useSlideDownTransition() {
        getParent().useSlideDownTransition();
    }

    public void useSlideLeftInTransition() {
        getParent().useSlideLeftInTransition();
    }

    public void useNextTransition() {
        getParent().useNextTransition();
    }

    public void useBackTransition() {
        getParent().useBackTransition();
    }

    public void setLoadingView(View loadingView) {
        getParent().setLoadingView(loadingView);
    }

    public void setLoadingView(View loadingView, int loadingViewInvisibility) {
        getParent().setLoadingView(loadingView, loadingViewInvisibility);
    }

    /**
     * Add a view that can be enabled / disabled dynamically, e.g. when the set of reservation is loaded asynchronously in the background.
     *
     * @param editableView view which can be enabled or disabled
     * @see AbstractWebserviceActivity#addEditableView(View)
     * @see AbstractWebserviceActivity#enableEditableViews(boolean)
     */
    public void addEditableView(View editableView) {
        getParent().addEditableView(editableView);
    }

    /**
     * Enables / disables all editable views added via addEditableView
     *
     * @param enable true if editable views shall be enabled, else they are disabled
     * @see AbstractWebserviceActivity#addEditableView(View)
     * @see AbstractWebserviceActivity#enableEditableViews(boolean)
     */
    public void enableEditableViews(boolean enable) {
        getParent().enableEditableViews(enable);
    }

    /**
     * Sets the loading state of the parent activity.
     *
     * @param enabled true if loading
     * @see AbstractWebserviceActivity#setLoading(boolean)
     */
    public void setLoading(boolean enabled) {
        getParent().setLoading(enabled);
    }

    public void showError(int errorId) {
        getParent().showError(errorId);
    }

    public void showError(String error) {
        getParent().showError(error);
    }

    public void showError(int errorId, int actionText, View.OnClickListener action) {
        getParent().showError(errorId, actionText, action);
    }

    public void showError(String text, String actionText, View.OnClickListener action) {
        getParent().showError(text, actionText, action);
    }

    public void onError(RequestError requestError) {
        getParent().onError(requestError);
    }

    /**
     * Shows an info message to the user using the Snackbar mechanism.
     *
     * @param info_id String resource identifier of the info message
     */
    public void showInfo(int info_id) {
        getParent().showInfo(info_id);
    }

    /**
     * Shows an info message to the user using the Snackbar mechanism.
     *
     * @param text The info text
     */
    public void showInfo(String text) {
        getParent().showInfo(text);
    }

    // The duration is not passed on to the parent activity
    public void showMessage(String message, short duration, AbstractWebserviceActivity.SnackbarStyle style, String actionMessage, View.OnClickListener onClickListener) {
        getParent().showMessage(message, style, actionMessage, onClickListener);
    }

    /**
     * Get the profile data from the parent activity.
     *
     * @return the profile data of the user
     */
    public Profile getProfile() {
        return getParent().getProfile();
    }

    /**
     * Get the currently selected customer of the profile.
     *
     * @return the currently selected customer
     */
    public Customer getSelectedCustomer() {
        return getParent().getSelectedCustomer();
    }

    public boolean setSelectedCustomer(Customer defaultCustomer) {
        return getParent().setSelectedCustomer(defaultCustomer);
    }

    /**
     * Get the provider configuration currently loaded at the parent activity
     *
     * @return the configuration of the provider
     */
    public ProviderConfiguration getProviderConfiguration() {
        return getParent().getProviderConfiguration();
    }

    /**
     * Get the reservations of the current profile and customer which were loaded from the Cocosoft server.
     *
     * @return the reservations of the customer
     */
    public ArrayList<Reservation> getReservations() {
        return getParent().getReservations();
    }

    /**
     * This method sets the reservations which were loaded from the server.
     *
     * @param reservations the reservations which are assigned to the user as loaded from the Cocosoft server
     */
    public void setReservations(ArrayList<Reservation> reservations) {
        getParent().setReservations(reservations);
    }

    /**
     * Saves a reservation in the list of the parent activity
     *
     * @param reservation the reservation which was updated on the server
     */
    public void saveReservation(Reservation reservation) {
        getParent().saveReservation(reservation);
    }

    /**
     * Adds a reservation in the list of the parent activity
     *
     * @param reservation the reservation which was created on the server
     */
    public void addReservation(Reservation reservation) {
        getParent().addReservation(reservation);
    }

    /**
     * Removes a reservation from the list of the parent activity
     *
     * @param reservation the reservation which was removed on the server
     */
    public void removeReservation(Reservation reservation) {
        getParent().removeReservation(reservation);
    }

    /**
     * Sort the reservations of the parent activity
     */
    public void sortReservations() {
        getParent().sortReservations();
    }

    /**
     * Add a foreground color depending on the app settings to an icon or a text.
     *
     * @param view the icon's or text's View.
     */
    public void paintIconInView(View view) {
        getParent().paintIconInView(view);
    }

    /**
     * Add a color to a background
     *
     * @param view the View to paint
     */
    public void paintInfoBubble(View view) {
        getParent().paintInfoBubble(view);
    }

    public void paintIconInFAB(View view) {
        getParent().paintIconInFAB(view);
    }

    /**
     * Calculates the height of the area the Android SDK reserves for showing the status bar.
     *
     * @return the standard height in pixels reserved for the system SDK
     */
    public int getStatusBarHeight() {
        // Computed by a utility from the activity itself rather than by forwarding to a method of
        // the parent.
        return ActivityTools.getStatusBarHeight(getParent());
    }

    public String formatMoneyAmount(double value) {
        return getParent().formatMoneyAmount(value);
    }

    public ArrayList<Layer> getLayers() {
        return getParent().getLayers();
    }

    public void onAdditionalContentClicked(AdditionalContent contents) {
        getParent().onAdditionalContentClicked(contents);
    }

    public void onAddInfoClicked(View sender) {
        getParent().onAddInfoClicked(sender);
    }

    public void loadImage(ImageView imageView) {
        getParent().loadImage(imageView);
    }

    public void onCircleImageClicked(View view) {
        getParent().onCircleImageClicked(view);
    }

    public String getCallcenterNumber() {
        return getParent().getCallcenterNumber();
    }

    public void onCallcenterButtonClicked() {
        getParent().onCallcenterButtonClicked();
    }

    /**
     * Dial the given phone number.
     */
    public void callPhoneNumber(String number) {
        // Forwards to dialPhoneNumber on the parent, which has a different name from this method.
        getParent().dialPhoneNumber(number);
    }

    public void loadGeoFence(Integer locationID) {
        getParent().loadGeoFence(locationID);
    }

    public void loadGeoFences(HashSet<Integer> locations) {
        getParent().loadGeoFences(locations);
    }

    public PolygonOptions createGeoFencePolygonOptionsForLocation(Integer locationID) {
        return getParent().createGeoFencePolygonOptionsForLocation(locationID);
    }

    public void startDirectionsViaIntent(LatLng destination, DirectionsMode drive) {
        getParent().startDirectionsViaIntent(destination, drive);
    }

    public void showReservationDetails(Reservation item, boolean justCreated, boolean startDirect, int requestId, boolean finish) {
        getParent().showReservationDetails(item, justCreated, startDirect, requestId, finish);
    }

    /**
     * Determines how the customer is selected
     *
     * @return the mode the customer can be selected according to the AbstractWebserviceActivity or MainActivity
     */
    public CustomerSelectionMode getCustomerSelectionMode() {
        return getParent().getCustomerSelectionMode();
    }

    /**
     * Fragments implementing their own customer selection can override this method.
     *
     * @param customer the selected customer
     */
    public void onCustomerSelected(Customer customer) {
    }

    public void setupCustomerSpinner(Spinner customerSpinner, boolean inToolbar, boolean includeAllCustomersCustomer) {
        getParent().setupCustomerSpinner(customerSpinner, inToolbar, includeAllCustomersCustomer);
    }

    public void openMailApp(String recipient) {
        getParent().openMailApp(recipient);
    }

    public void openMailApp(String recipient, String subject, String message) {
        getParent().openMailApp(recipient, subject, message);
    }

    /**
     * Open a URL with the default web browser of the device.
     *
     * @param url the absolute URL
     */
    public void openURL(String url) {
        getParent().openURL(url);
    }

    /**
     * Display web content in a predefined Activity.
     *
     * @param title title of the shown activity
     * @param url   the URL to show
     */
    public void openURLInternal(final String title, final String url) {
        getParent().openURLInternal(title, url);
    }

    /**
     * Calls CustomerSelectionActivity.
     *
     * @param useNextTransition whether the next transition is used
     */
    public void showCustomerSelectionActivity(boolean useNextTransition) {
        getParent().showCustomerSelectionActivity(useNextTransition);
    }

    public void openAppInGooglePlay() {
        getParent().openAppInGooglePlay();
    }

    /**
     * @param emailAddress the recipient of the mail
     */
    public void sendDefaultMail(String emailAddress) {
        getParent().sendDefaultMail(emailAddress);
    }

    public void openInstalledAppDetails() {
        getParent().openInstalledAppDetails();
    }

    public void logJson(String json) {
        getParent().logJson(json);
    }

    /**
     * Logs a message via the parent activity.
     *
     * @param message log message
     */
    public void log(String message) {
        // Logging errors are printed and swallowed so a failing log never breaks the calling code.
        try {
            getParent().log(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an object via the parent activity; failures are ignored.
     *
     * @param message object to log
     */
    public void log(Object message) {
        // Unlike log(String), failures here are swallowed without printing anything.
        try {
            getParent().log(message);
        } catch (Exception e) {
        }
    }

    public boolean isDebugging() {
        return getParent().isDebugging();
    }

    public void setLastUIAction(String location) {
        getParent().setLastUIAction(location);
    }

    /**
     * Enrich the Crashlytics Log with app-specific metadata for debugging purposes
     *
     * @param identifier the key of the metadata
     * @param data       the value of the metadata
     */
    public void enrichCrashlytics(String identifier, Object data) {
        getParent().enrichCrashlytics(identifier, data);
    }

    public String formatDateOnly(Date date) {
        return getParent().formatDateOnly(date);
    }

    public String formatDateOnly(DateTime dateTime) {
        return getParent().formatDateOnly(dateTime);
    }

    public void requestLocationPermission() {
        getParent().requestLocationPermission();
    }

    public boolean hasLocationPermission() {
        return getParent().hasLocationPermission();
    }

    public void showPriceInfoDialog(PriceInfo priceInfo, Integer plannedDistance) {
         getParent().showPriceInfoDialog(priceInfo, plannedDistance);
    }

    public void showEstimateDialog(CostEstimate costEstimate) {
        getParent().showEstimateDialog(costEstimate);
    }

    public void showInfoDialog(String html) {
        getParent().showInfoDialog(html);
    }

    public void showInfoDialog(String headline, String html) {
        getParent().showInfoDialog(headline, html);
    }

    /**
     * Determine the size of the display screen.
     *
     * @return a Point object containing the x- and the y-size in pixels
     * @see AbstractWebserviceActivity#getScreenSize()
     */
    @NonNull
    public Point getScreenSize() {
        return getParent().getScreenSize();
    }

    /**
     * In app versions with a map view, a style (color, translucency etc.) can
     * be configured to display the map according to the graphical requirements
     * of the app.
     *
     * @param map the map which shall adopt the style
     * @see AbstractWebserviceActivity#applyStyleToGoogleMapIfPresent(GoogleMap)
     */
    public void applyStyleToGoogleMapIfPresent(GoogleMap map) {
        getParent().applyStyleToGoogleMapIfPresent(map);
    }

    /**
     * Reads from the cache directly and does not go through the parent, so it works without an
     * attached activity.
     */
    public SmartAccessCommandResult loadLastSmartAccessCommandResult(Reservation reservation) {
        return CacheAdapter.loadLastSmartAccessCommandResult(reservation);
    }
}
