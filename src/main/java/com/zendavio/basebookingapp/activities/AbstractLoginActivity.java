/*
 * Runs the login sequence. startLogin first obtains a RuntimeConfiguration from the launching
 * intent, the network, the last stored configuration or a bundled asset, in that order of
 * preference. onRuntimeConfigLoaded then gates on rejection mode and provider availability before
 * onInitialized builds the RequestParameter and loads the extended profile. A profile with
 * customers flows through onLoginSuccessful, which stores the login, selected customer and
 * reservations, then onLoginCompleted and onReady, which open MainActivity with a running
 * reservation if one exists. The requestParameter field is null until onInitialized has run, so
 * getRequestParameter is only meaningful after that point.
 */
package com.zendavio.basebookingapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.application.TrackingApplication;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.configurations.GetRuntimeConfigurationRequest;
import com.zendavio.basebookingapp.configurations.RejectionMode;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.enums.CustomerState;
import com.zendavio.cocosoftrestapi.requests.GetExtendedProfile;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.session.Login;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Abstract implementation of an {@code AbstractWebserviceActivity} (a trial
 * login is provided).
 *
 */
public abstract class AbstractLoginActivity extends AbstractWebserviceActivity {

    /**
     * Intent extra key holding a parcelable RuntimeConfiguration; when present, startLogin uses it
     * directly and sends no configuration request.
     */
    public static final String EXTRA_RUNTIME_CONFIG = "runtime_config";

    /**
     * Built in onInitialized and rebuilt on each pass through it; read back by onLoginSuccessful
     * to find the credentials that were actually used.
     */
    private RequestParameter requestParameter;

    private int startedRequests = 0;

    @Override
    public RequestParameter getRequestParameter() {
        return requestParameter;
    }

    /**
     * Starts the trial login with the configured trial credentials.
     */
    public void startTrialLogin() {
        // Trial credentials come from string resources and may later be replaced in onInitialized
        // by custom ones from the runtime configuration.
        if (!isTrialPossible()) {
            showError("Trial not possible");
        } else {
            if (GeneralTools.isOnline(this)) {
                CacheAdapter.clear(this);
            }
            startLogin(new Login(getString(R.string.trial_username), getString(R.string.trial_password)));
        }
    }

    void startLogin(Login login) {
        if (GeneralTools.isOnline(this)) {
            CacheAdapter.clear(this);
        }

        String apiKey = getString(R.string.api_key);
        String url = getString(R.string.config_url);

        // The checks run in order and only the first failing one is reported: missing api key,
        // missing config url, then offline with no previously stored configuration.
        if (apiKey.length() == 0) {
            showError("Error! No api key specified!");
        } else if (url.length() == 0) {
            showError("Error! No config url specified!");
        } else if (!GeneralTools.isOnline(AbstractLoginActivity.this) && getRuntimeConfiguration() == null) {
            showError(R.string.error_no_internet_connection_message,
                    R.string.error_no_internet_connection_action_title,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The snackbar-style action opens the system settings screen so the
                            // user can enable a connection.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    });
        } else {
            // Loading stays on until a dialog, an error branch or the next activity takes over;
            // every terminal branch below is expected to clear it.
            setLoading(true);

            if(getIntent().hasExtra(EXTRA_RUNTIME_CONFIG)) {
                // Skips the network round trip entirely; the passed configuration still goes
                // through the same rejection and availability checks.
                onRuntimeConfigLoaded((RuntimeConfiguration) getIntent().getParcelableExtra(EXTRA_RUNTIME_CONFIG), login);
            } else {

                GetRuntimeConfigurationRequest getRuntimeConfigurationRequest =
                        new GetRuntimeConfigurationRequest(
                                apiKey,
                                url,
                                getVersionName(),
                                Tools.getBaseAppVersion(this),
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // HTTP 409 is treated as a hard rejection of this app
                                        // version, so no fallback configuration is tried and the
                                        // user can only update.
                                        if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                                            setLoading(false);
                                            showHardRejectionDialog();
                                        } else {
                                            // Fallback order on any other error is the last stored
                                            // configuration, then the bundled
                                            // fallbackRuntimeConfig.json asset.
                                            RuntimeConfiguration lastRuntimeConfig = getRuntimeConfiguration();

                                            if (lastRuntimeConfig != null) {
                                                onRuntimeConfigLoaded(lastRuntimeConfig, login);
                                            } else {
                                                String json = Tools.loadAssetJSONString(AbstractLoginActivity.this, "fallbackRuntimeConfig.json");

                                                try {
                                                    // A parse failure is swallowed and leaves
                                                    // lastRuntimeConfig null, which sends control to the
                                                    // status-code branches below.
                                                    lastRuntimeConfig = GetRuntimeConfigurationRequest.gson.fromJson(json, RuntimeConfiguration.class);
                                                } catch (Exception e) {
                                                }

                                                if (lastRuntimeConfig != null) {
                                                    onRuntimeConfigLoaded(lastRuntimeConfig, login);
                                                } else if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                                                    showError("Runtime config not found!");
                                                    setLoading(false);
                                                } else if (error.networkResponse == null && GeneralTools.isOnline(AbstractLoginActivity.this)) {
                                                    showError(R.string.error_message_configurator_timeout);
                                                    setLoading(false);
                                                } else {
                                                    // Remaining cases are wrapped in a RequestError
                                                    // carrying the url and method so the shared onError
                                                    // handler can report them.
                                                    RequestError requestError = new RequestError();
                                                    requestError.setVolleyError(error, url, "GET");
                                                    onError(requestError);
                                                }
                                            }
                                        }
                                    }
                                }
                        ) {

                            @Override
                            protected void deliverResponse(RuntimeConfiguration response) {
                                // Overriding deliverResponse routes the parsed configuration
                                // straight into the shared continuation used by the cached and
                                // fallback paths.
                                onRuntimeConfigLoaded(response, login);
                            }
                        };

                addRequestToQueue(getRuntimeConfigurationRequest);
            }
        }
    }

    private void showHardRejectionDialog() {
        // No negative button, so the only offered action is updating; the login does not proceed
        // from this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());

        builder.setMessage(getString(R.string.error_dialog_message_app_update_necessary_android));

        builder.setPositiveButton(R.string.info_dialog_button_app_update_available_update, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppInGooglePlay();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Choosing ignore continues with onInitialized directly, so a soft-rejected configuration
     * skips the provider-down check in onRuntimeConfigLoaded.
     */
    private void showSoftRejectionDialog(final RuntimeConfiguration runtimeConfiguration, final Login login) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());

        builder.setMessage(getString(R.string.info_dialog_message_app_update_available_android));

        builder.setNegativeButton(getString(R.string.info_dialog_button_app_update_available_ignore), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onInitialized(runtimeConfiguration, login);
            }
        });

        builder.setPositiveButton(getString(R.string.info_dialog_button_app_update_available_update), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppInGooglePlay();
                // Loading is turned off because the user leaves for the store and the login is
                // abandoned.
                setLoading(false);
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void onRuntimeConfigLoaded(RuntimeConfiguration runtimeConfiguration, Login login) {
        log("onRuntimeConfigLoaded");

        // Stored before any branching so that even a rejected or provider-down configuration is
        // kept for later starts.
        CacheAdapter.setRuntimeConfiguration(this, runtimeConfiguration);

        if (runtimeConfiguration.getRejectionMode() == RejectionMode.soft) {
            showSoftRejectionDialog(runtimeConfiguration, login);
        } else {
            // When the provider is flagged as down, login stops here; dismissing the dialog does
            // not retry.
            if (runtimeConfiguration.getGeneralConfiguration().getCocoSoftDown()) {
                setLoading(false);
                showCocoSoftIsDownDialog();
            } else {
                onInitialized(runtimeConfiguration, login);
            }
        }
    }

    private void showCocoSoftIsDownDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());

        builder.setMessage(getString(R.string.info_cocosoft_is_down_message));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void onInitialized(RuntimeConfiguration runtimeConfiguration, Login login) {

        log("onInitialized");

        // All three conditions must hold; the Login object is modified in place, so the custom
        // trial credentials are what get stored in the RequestParameter below.
        if (isTrialLogin(login) && runtimeConfiguration.getGeneralConfiguration().getEnableCustomTrialCredentials() && runtimeConfiguration.getGeneralConfiguration().hasValidTrialCredentials()) {
            login.setUsername(runtimeConfiguration.getGeneralConfiguration().getCustomTrialUsername());
            login.setPassword(runtimeConfiguration.getGeneralConfiguration().getCustomTrialPassword());
        }

        // The last argument tags requests with an "A - " prefix followed by the full version name.
        requestParameter = new RequestParameter(login,
                runtimeConfiguration.getGeneralConfiguration().getBaseUrl(),
                runtimeConfiguration.getGeneralConfiguration().getTimeout(),
                runtimeConfiguration.getGeneralConfiguration().getRetries(),
                getResources().getBoolean(R.bool.logging), "A - " + getCompleteVersionName());

        CacheAdapter.setRequestParameter(this, requestParameter);

        GetExtendedProfile getExtendedProfile;
        // A non-negative stored id selects the customer-specific profile request; otherwise the
        // profile is requested without a customer id.
        int defaultCustomerId = PreferenceAdapter.getDefaultCustomerId(getSecurePreferences());

        if (defaultCustomerId >= 0) {
            getExtendedProfile = new GetExtendedProfile(this, defaultCustomerId, true, true, true, true, Locale.getDefault()) {

                @Override
                protected void deliverResponse(Profile response) {
                    if (checkCustomers(response)) {
                        setProfile(response);
                        onLoginSuccessful();
                    }
                }

                @Override
                public void deliverRequestError(RequestError error) {

                    // If a profile was already loaded earlier, a failed refresh still completes
                    // the login with that profile.
                    if (getProfile() != null) {
                        onLoginSuccessful();
                    } else if (error.getVolleyError() != null && error.getVolleyError().networkResponse != null
                            && error.getVolleyError().networkResponse.statusCode == 500) {
                        // An HTTP 500 for the stored customer drops that id and reruns the whole
                        // initialization, so the next attempt is built without it.
                        PreferenceAdapter.removeDefaultCustomerId(getSecurePreferences());
                        onInitialized(runtimeConfiguration, login);
                    } else {
                        // Without a stored customer there is no retry path; every error goes to
                        // the shared handler.
                        onError(error);
                    }
                }
            };
        } else {
            getExtendedProfile = new GetExtendedProfile(this, true, true, true, true, Locale.getDefault()) {

                @Override
                protected void deliverResponse(Profile response) {
                    if (checkCustomers(response)) {
                        setProfile(response);
                        onLoginSuccessful();
                    }
                }

                @Override
                public void deliverRequestError(RequestError error) {
                    onError(error);
                }
            };
        }

        getVolleySingleton().addRequestToQueue(getExtendedProfile, this);
    }

    /**
     * Returns true only when the profile lists at least one customer; on false the caller does not
     * complete the login.
     */
    private boolean checkCustomers(Profile response) {
        boolean result = false;

        List<Customer> customers = response.getCustomers();

        if (customers == null || customers.isEmpty()) {
            // The provider configuration is still applied so the call-centre action offered below
            // has it available.
            setProviderConfiguration(response.getProviderConfiguration());

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, getDialogStyle());
            alertDialogBuilder
                    .setTitle(R.string.login_no_customer_title)
                    .setMessage(R.string.login_no_customer_message)

                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })

                    .setPositiveButton(R.string.login_no_customer_call_callcenter_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            onCallcenterButtonClicked();
                        }
                    })

                    .show();

            // Loading ends here because neither dialog button continues the login.
            setLoading(false);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Called after a successful login. Stores the login (outside trial mode) and the selected customer.
     */
    public void onLoginSuccessful() {

        enrichCrashlytics("version", getString(R.string.base_booking_app_version_name));

        Profile profile = getProfile();

        List<Customer> customers = profile.getCustomers();

        // Credentials are taken from the RequestParameter, so trial credentials replaced from the
        // runtime configuration are the ones seen here.
        Login usedLogin = getRequestParameter().getLogin();

        // A copy of only username and password is persisted, and never in trial mode.
        if(!isInTrialMode()) {
            Login loginToSave = new Login();
            loginToSave.setUsername(usedLogin.getUsername());
            loginToSave.setPassword(usedLogin.getPassword());

            PreferenceAdapter.setLogin(getSecurePreferences(), loginToSave);
        }

        if (profile.getSystemuser() != null) {
            int systemUserId = profile.getSystemuser().getId();
            // The system user id is sent both to crash reporting and, when a tracker exists, as
            // the analytics user id.
            enrichCrashlytics("logged_in_systemuser", systemUserId);

            TrackingApplication trackingApplication = getTrackingApplication();

            if (trackingApplication != null && trackingApplication.getTracker() != null) {
                trackingApplication.getTracker().setUserId(String.valueOf(systemUserId));
            }
        }

        setProviderConfiguration(profile.getProviderConfiguration());

        // On the response path checkCustomers has already ensured customers is non-empty.
        int defaultCustomerId = PreferenceAdapter.getDefaultCustomerId(getSecurePreferences());

        Customer defaultCustomer = null;

        // The loop does not break, so if several customers share the stored id the last one wins.
        for(Customer c : customers) {
            if(c.getId() == defaultCustomerId) {
                defaultCustomer = c;
            }
        }

        // With no match, for example a stored id of 7 and customers 3 and 5, the first Active
        // customer (or customer 3 if none is Active) is chosen and its id is persisted.
        if(defaultCustomer == null && customers.size() > 0) {
            defaultCustomer = getFirstActiveCustomerIfPresent(customers);
            PreferenceAdapter.setDefaultCustomerId(getSecurePreferences(), defaultCustomer.getId());
        }

        setSelectedCustomer(defaultCustomer);

        // Offline, the reservations already held are left untouched instead of being replaced by
        // the profile's list.
        if (GeneralTools.isOnline(this)) {
            ArrayList<Reservation> currentReservations = profile.getCurrentReservations();

            if (currentReservations == null) {
                currentReservations = new ArrayList<Reservation>();
            }

            setReservations(currentReservations);
        }

        onLoginCompleted();
    }


    /**
     * Returns the first customer whose state is Active, else the first in the list; the list must
     * be non-empty or get(0) throws IndexOutOfBoundsException.
     */
    public static Customer getFirstActiveCustomerIfPresent(List<Customer> customers) {
        for(Customer customer : customers) {
            if(customer.getState() == CustomerState.Active) {
                return customer;
            }
        }
        return customers.get(0);
    }

    /**
     * Registers the device at the push server and continues to the main screen.
     */
    public void onLoginCompleted() {

        if (getProfile().getSystemuser() != null) {
            // The push registration id is the system user id as a string; without a system user no
            // registration happens.
            registerDeviceOnPushServer("" + getProfile().getSystemuser().getId());
        }
        onReady();
    }

    private void onReady() {
        log("onReady");

        ArrayList<Reservation> runningReservations = new ArrayList<Reservation>();

        ArrayList<Reservation> reservations = getReservations();

        // Running means inside the open window computed by isTooEarly and isTooLate.
        for (Reservation reservation : reservations) {
            if (isRunning(reservation)) {
                runningReservations.add(reservation);
            }
        }

        Intent i;

        i = new Intent(this, MainActivity.class);

        // Extras of the launching intent, which can include EXTRA_RUNTIME_CONFIG, are forwarded
        // unchanged to MainActivity.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            i.putExtras(bundle);
        }

        if (!runningReservations.isEmpty()) {
            Reservation reservationInDrive = null;

            // A running reservation whose item is currently opened takes precedence; otherwise the
            // first running one in list order is passed.
            for (Reservation res : runningReservations) {
                if (isInDrive(res)) {
                    reservationInDrive = res;
                    break;
                }
            }

            if (reservationInDrive != null) {
                i.putExtra("reservation", reservationInDrive);
            } else {
                i.putExtra("reservation", runningReservations.get(0));
            }
        }

        startActivity(i);

        useNextTransition();
        // Finishing removes the login screen from the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    private boolean isRunning(Reservation res) {
        return !isTooEarly(res) && !isTooLate(res);
    }

    private boolean isInDrive(Reservation res) {
        // Uses the last cached smart access command result for the reservation to decide whether
        // its item is opened.
        return Tools.isItemOpened(res, CacheAdapter.loadLastSmartAccessCommandResult(res));
    }

    private boolean isTooLate(Reservation res) {
        DateTime vcsEndTime = res.getUntilUtc().plusMinutes(0);

        // Too late once the current UTC time reaches the end; at exactly the until time the
        // reservation no longer counts as running.
        return !DateTime.now(DateTimeZone.UTC).isBefore(vcsEndTime);
    }


    private boolean isTooEarly(Reservation res) {
        res.getFromUtc().getChronology();

        // The window opens a fixed grace period before the start; for example a 10:00 start with a
        // 15 minute grace gives 09:45.
        DateTime vcsBeginTime = res.getFromUtc().minusMinutes(getResources().getInteger(R.integer.fixed_grace_time));

        if (res.getBehaviour() != null) {
            DateTime utcTimeWhenCarCanBeOpened = res.getBehaviour().getUtcTimeWhenCarCanBeOpened();
            if (utcTimeWhenCarCanBeOpened != null) {
                // A server-provided earliest opening time replaces the grace-based begin entirely,
                // whether earlier or later.
                vcsBeginTime = utcTimeWhenCarCanBeOpened;
            }
        }

        // Too early while now is at or before the begin time, so with a 09:45 begin the
        // reservation runs from just after 09:45.
        return !DateTime.now(DateTimeZone.UTC).isAfter(vcsBeginTime);
    }

    
}
