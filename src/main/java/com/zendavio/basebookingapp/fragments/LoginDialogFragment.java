/*
 * Runs a login dialog inside an AbstractWebserviceActivity. The entered credentials are put into a
 * copy of the parent's RequestParameter and sent as a GetExtendedProfile request through the
 * parent's Volley queue. A successful response flows through onLoginSuccessful, then
 * onLoginCompleted, then onReady: a customer is chosen, profile data is handed to the parent, the
 * login is saved to secure preferences and the parent is told the login succeeded. Failures go to
 * onError, which turns them into toasts. Up to three link text views at the bottom of the dialog
 * show extra content, and any overflow goes into a bottom sheet.
 */
package com.zendavio.basebookingapp.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cocosw.bottomsheet.BottomSheet;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.ViewTools;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.activities.ProviderSelectionActivity;
import com.zendavio.basebookingapp.configurations.AdditionalContent;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.AdditionalContentType;
import com.zendavio.basebookingapp.enums.AdditionalContentVisibility;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.zendavio.cocosoftrestapi.entities.Profile;
import com.zendavio.cocosoftrestapi.entities.ProviderConfiguration;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.requests.GetExtendedProfile;
import com.zendavio.cocosoftrestapi.requests.GsonRequest;
import com.zendavio.cocosoftrestapi.requests.RequestParameter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the RequestCaller for its own requests, supplying requestParameter and passing network
 * logging on to the parent activity.
 */
public class LoginDialogFragment extends DialogFragment implements RequestCaller {

    /**
     * This field and the next three are filled by onLoginSuccessful and read by onLoginCompleted,
     * so they only hold data after a successful profile response.
     */
    private ArrayList<Reservation> mCurrentReservations;
    private Profile mProfile;
    private Customer mSelectedCustomer;
    private ProviderConfiguration mProviderConfiguration;
    /**
     * Rebuilt on every login attempt in startLogin and null before the first one.
     */
    private RequestParameter requestParameter;
    /**
     * Cached on first use by getSecurePreferences.
     */
    private SecurePreferences securePreferences;
    /**
     * Cached on first use by getParentActivity; the cast throws ClassCastException if the hosting
     * activity is of another type.
     */
    private AbstractWebserviceActivity parentActivity;
    private EditText loginView;
    private EditText passwordView;
    /**
     * Assigned in onCreateDialog before initializeViews runs, because initializeViews reads this
     * field rather than taking a parameter.
     */
    private View view;
    /**
     * Backs the three bottom text views and the overflow sheet; onMoreClicked relies on it keeping
     * the order used to fill the views.
     */
    private ArrayList<AdditionalContent> additionalContents;

    /**
     * Attaches the given bundle with setArguments, so it is kept across fragment re-creation.
     */
    public static LoginDialogFragment newInstance(Bundle args) {
        LoginDialogFragment f = new LoginDialogFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * If called while detached, getActivity returns null, the field stays null and the next call
     * tries again.
     */
    private AbstractWebserviceActivity getParentActivity() {
        if (parentActivity == null) {
            parentActivity = (AbstractWebserviceActivity) getActivity();
        }
        return parentActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getParentActivity().getDialogStyle());
        // The positive button gets a null listener here; its real listener is set in onShow so
        // that a failed validation or request does not close the dialog, which a builder listener
        // would do automatically.
        builder.setTitle(getString(R.string.login_dialog_title))
                .setPositiveButton(R.string.login_button_text, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // cancelled by user
                        dialog.dismiss();
                    }
                });

        // inflate and set the layout for the dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with a null root because the AlertDialog supplies the parent container when
        // setView is applied.
        view = inflater.inflate(R.layout.dialog_login, null);
        initializeBottomButtons(view);
        initializeViews();
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // getButton only returns the button once the dialog is shown, which is why the
                // lookup happens in onShow.
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onLoginClicked();
                    }
                });
            }
        });

        return alertDialog;
    }

    private void initializeViews() {

        loginView = (EditText) view.findViewById(R.id.login_editText_username);
        passwordView = (EditText) view.findViewById(R.id.login_editText_password);

        // The IME Go action on the password field takes the same path as the login button; other
        // actions return false so the default handling continues.
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onLoginClicked();
                    handled = true;
                }
                return handled;
            }
        });
        // Keeps the default typeface and masks the characters through the transformation method
        // instead.
        passwordView.setTypeface(Typeface.DEFAULT);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Validates the fields in order, so only one error shows at a time: if both are empty, only
     * the username gets an error.
     */
    private void onLoginClicked() {

        log("onLoginClicked");
        getParentActivity().setLastUIAction("onLoginClicked");
        // reset error messages
        loginView.setError(null);
        passwordView.setError(null);

        // check for empty fields
        if (loginView.getText().length() == 0) {
            loginView.setError(getString(R.string.login_error_no_username));
        } else if (passwordView.getText().length() == 0) {
            passwordView.setError(getString(R.string.login_error_no_password));
        } else {
            // create login object from input
            Login login = new Login(loginView.getText().toString().trim(), passwordView.getText().toString().trim());
            startLogin(login);
        }
    }

    /**
     * Starts login process by building necessary objects and starting login-request
     */
    private void startLogin(Login login) {
        log("startLogin");
        // get request parameter from parent and set new login object
        RequestParameter parentRequestParameter = getParentActivity().getRequestParameter();
        // Copies base URL, timeout, retries, debug flag and app version from the parent, replacing
        // only the login; the parent's own parameter object is left unchanged.
        requestParameter = new RequestParameter(login, parentRequestParameter.getBaseURL(),
                parentRequestParameter.getTimeout(), parentRequestParameter.getRetries(),
                parentRequestParameter.isDebug(), parentRequestParameter.getAppVersion());

        // The offline check comes before setLoading so no progress dialog appears for a request
        // that is never sent.
        if (!GeneralTools.isOnline(getParentActivity())) {
            showError(R.string.error_no_internet_connection_message);
        } else {
            setLoading(true);
            // This anonymous subclass sends a parsed Profile to onLoginSuccessful and any
            // RequestError to onError; it gets this fragment as its RequestCaller.
            GetExtendedProfile getExtendedProfile = new GetExtendedProfile(this, true, true, true, true,
                    Locale.getDefault()) {
                @Override
                protected void deliverResponse(Profile response) {
                    onLoginSuccessful(response);
                }

                @Override
                public void deliverRequestError(RequestError error) {
                    onError(error);
                }
            };
            addRequestToQueue(getExtendedProfile);
        }
    }

    /**
     * Must be called on successful login. Evaluates the returned Profile and determines which customer to use.
     * <p/>
     * If there is no valid Customer existing, the user gets presented an alert-dialog offering to call the
     * callcenter.
     */
    private void onLoginSuccessful(Profile profile) {
        log("onLoginSuccessful");
        mProfile = profile;
        List<Customer> customers = profile.getCustomers();

        // Enrich Crashlytics logs with Logged in systemuser ID
        if (profile.getSystemuser() != null) {
            // Tags crash reports with the logged-in system user ID, but only when the profile
            // contains a system user.
            getParentActivity().enrichCrashlytics("logged_in_systemuser", profile.getSystemuser().getId());
        }

        mProviderConfiguration = profile.getProviderConfiguration();

        // With no customers, the login does not complete: the progress dialog is hidden, the login
        // dialog stays open, and a second dialog offers to call the call center.
        if (customers == null || customers.isEmpty()) {
            // show no customer dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity(), getParentActivity()
                    .getDialogStyle());
            builder.setTitle(R.string.login_no_customer_title)
                    .setMessage(R.string.login_no_customer_message)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // cancelled by user
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.login_no_customer_call_callcenter_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // call callcenter
                                    dialog.dismiss();
                                    getParentActivity().onCallcenterButtonClicked();
                                }
                            }).show();
            setLoading(false);
        } else {

            // A customer whose ID matches the stored default is preferred; if IDs repeat, the last
            // match wins. Example: stored ID 7 and customers with IDs 3 and 7 select customer 7.
            int defaultCustomerId = PreferenceAdapter.getDefaultCustomerId(getSecurePreferences());
            Customer defaultCustomer = null;
            // check if default customer is existing
            for (Customer c : customers) {
                if (c.getId() == defaultCustomerId) {
                    defaultCustomer = c;
                }
            }
            // if not found and customers are existing, use first one
            if (defaultCustomer == null && customers.size() > 0) {
                // The list is never empty in this branch, so no match means falling back to
                // LoginActivity's first-active-customer rule.
                defaultCustomer = LoginActivity.getFirstActiveCustomerIfPresent(customers);
                // save default customer ID to preferences
                PreferenceAdapter.setDefaultCustomerId(getSecurePreferences(), defaultCustomer.getId());
            }
            mSelectedCustomer = defaultCustomer;
            ArrayList<Reservation> currentReservations = profile.getCurrentReservations();
            // A null reservation list is replaced with an empty one, so the parent always gets a
            // list.
            if (currentReservations == null) {
                currentReservations = new ArrayList<Reservation>();
            }
            mCurrentReservations = currentReservations;
            onLoginCompleted();
        }
    }

    /**
     * Stores user relevant data to preference-adapter etc.
     * <p/>
     * Must only be called if login, extended-login and default-customer-id have successfully been requested.
     */
    private void onLoginCompleted() {
        log("onLoginCompleted");

        // The parent is given reservations, provider configuration, profile and customer before
        // onReady, so its success handler can already read them.
        getParentActivity().setReservations(mCurrentReservations);
        getParentActivity().setProviderConfiguration(mProviderConfiguration);
        getParentActivity().setProfile(mProfile);
        getParentActivity().setSelectedCustomer(mSelectedCustomer);

        // store login in preference adapter
        Login usedLogin = getRequestParameter().getLogin();
        Login loginToSave = new Login();
        loginToSave.setUsername(usedLogin.getUsername());
        loginToSave.setPassword(passwordView.getText().toString().trim());
        PreferenceAdapter.setLogin(getSecurePreferences(), loginToSave);

        // start push registration
        if (mProfile.getSystemuser() != null) {
            // The numeric system user ID is turned into a string by concatenation for push
            // registration.
            getParentActivity().registerDeviceOnPushServer(mProfile.getSystemuser().getId() + "");
        }

        onReady();
    }

    /**
     * Must be called on successful login and saving data to preference-adapter etc.
     */
    private void onReady() {
        // Passes the login that was used and this fragment, so the parent can act on the dialog
        // itself.
        getParentActivity().onLoginSuccessful(requestParameter.getLogin(), this);
    }


    /**
     * Handles errors from most to least specific: HTTP status, then a server error payload, then
     * other Volley errors, then a generic message.
     */
    public void onError(RequestError requestError) {

        setLoading(false);
        // Check for specific network errors, otherwise try to get other error type to display or show generic error
        // text
        try {
            // Unauthorized
            if (requestError.getVolleyError().networkResponse.statusCode == 401) {
                showError(getString(R.string.error_unauthorized));
                return;
            } else if (requestError.getVolleyError().networkResponse.statusCode >= 500) {
                showError("Internal server error, we are sorry!");
                getParentActivity().logCocosoftError(requestError);
                return;
            }
        } catch (Exception e) {
        }

        // A message resource for the success code comes first (-1 means none), then the server's
        // own message, then the raw code.
        if (requestError.getCocosoftErrorResponse() != null) {
            int messageResIdForSuccesscode = Tools.getMessageResIdForSuccesscode(getParentActivity(),
                    requestError.getCocosoftErrorResponse().getSuccessCode());
            if (messageResIdForSuccesscode != -1) {
                showError(messageResIdForSuccesscode);
            } else {
                String message = requestError.getCocosoftErrorResponse().getMessage();
                if (message != null) {
                    showError(message);
                } else {
                    showError("Unknown success code: " + requestError.getCocosoftErrorResponse().getSuccessCode());
                }
            }
            return;
        } else if (requestError.getVolleyError() != null) {
            VolleyError volleyError = requestError.getVolleyError();
            // A Volley error with no network response is treated as a lost connection; otherwise
            // the status code is put into the unknown-response message, e.g. a 404 that fell
            // through above.
            if (volleyError.networkResponse == null) {
                showError(R.string.error_no_internet_connection_message);
                return;
            } else {
                showError(Tools.messageFormat(getString(R.string.error_unknown_network_response),
                        volleyError.networkResponse.statusCode));
                return;
            }
        }
        // Generic error handling
        showError(getString(R.string.error_unknown));
        return;

    }

    private void addRequestToQueue(GsonRequest gsonRequest) {
        // Passes this fragment with the request, so the queue can reach the caller's parameters
        // and logging.
        getParentActivity().getVolleySingleton().addRequestToQueue(gsonRequest, this);
    }

    /**
     * All loading UI is shown through the parent activity's progress dialog, not inside this
     * dialog.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            getParentActivity().showProgressDialog(getString(R.string.login_dialog_loading_message));
        } else {
            getParentActivity().hideProgressDialog();
        }
    }

    /**
     * Hides loading itself, so each error path ends with the progress dialog hidden even if the
     * caller didn't do it.
     */
    private void showError(String errorMessage) {
        setLoading(false);
        // Toast instead of TextView on top as errors could be much longer
        Toast.makeText(getParentActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource ID, which Toast.makeText turns into text.
     */
    private void showError(int errorMessage) {
        setLoading(false);
        Toast.makeText(getParentActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }


    private void log(String logText) {
        getParentActivity().log(this, logText);
    }

    /**
     * Without multiprovider, the parent's dialog-only contents are used as they are. With
     * multiprovider, those are dropped: configured login values are used if there are any,
     * otherwise register and forgot-password links when their URLs are set, and an untyped entry
     * for changing provider is always added last.
     */
    private void initializeBottomButtons(View view) {
        TextView tv_first = (TextView) view.findViewById(R.id.login_textView_first_additional_content);
        TextView tv_second = (TextView) view.findViewById(R.id.login_textView_second_additional_content);
        TextView tv_third = (TextView) view.findViewById(R.id.login_textView_third_additional_content);

        additionalContents = getParentActivity().getAdditionalContentForLogin(AdditionalContentVisibility.onlyInDialog);

        if (getParentActivity().isMultiprovider()) {
            // in multiprovider case, always show additional content together with the change provider button

            additionalContents = new ArrayList<>();
            // show additional values login
            RuntimeConfiguration runtimeConfiguration = getParentActivity().getRuntimeConfiguration();
            if (runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin() != null
                    && !runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin().isEmpty()) {
                additionalContents.addAll(runtimeConfiguration.getGeneralConfiguration().getAdditionalValuesLogin());
            } else {
                // set registation url
                String registerUrl = runtimeConfiguration.getGeneralConfiguration().getRegisterUrl();
                if (registerUrl != null) {
                    additionalContents
                            .add(new AdditionalContent(getString(R.string.login_register), AdditionalContentType.URL,
                                    registerUrl, AdditionalContent.OpeningMode.external));
                }
                String forgotPasswordUrl = runtimeConfiguration.getGeneralConfiguration().getForgotPasswordUrl();
                if (forgotPasswordUrl != null) {
                    additionalContents.add(new AdditionalContent(getString(R.string.login_forgot_password),
                            AdditionalContentType.URL, forgotPasswordUrl, AdditionalContent.OpeningMode.external));
                }
            }
            // In the multiprovider case an AdditionalContent with no type is always appended last.
            // Both the bottom sheet and the text views show a null type as the change
            // provider entry, which opens the provider selection.
            additionalContents.add(additionalContents.size(), new AdditionalContent());
        }

        // With more than three entries, the first two fill the first two views and the third view
        // opens the overflow sheet. Example: three configured values plus change provider make
        // four entries, so the sheet lists entries 2 and 3.
        if (additionalContents.size() > 3) {
            prepareTextViewWithAdditionalContent(tv_first, additionalContents, 0);
            prepareTextViewWithAdditionalContent(tv_second, additionalContents, 1);
            tv_third.setText(R.string.login_additional_content_more);
            tv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClicked();
                }
            });
        } else {
            // With three or fewer entries, each view shows one entry, and views with no entry are
            // hidden by the helper.
            prepareTextViewWithAdditionalContent(tv_first, additionalContents, 0);
            prepareTextViewWithAdditionalContent(tv_second, additionalContents, 1);
            prepareTextViewWithAdditionalContent(tv_third, additionalContents, 2);
        }
    }

    private void prepareTextViewWithAdditionalContent(TextView textView,
                                                      ArrayList<AdditionalContent> additionalContents, int index) {
        // An index past the end throws IndexOutOfBoundsException, and the catch then hides the
        // view; this is how unused slots disappear.
        try {
            final AdditionalContent additionalContent = additionalContents.get(index);
            // A null type marks the change-provider entry, which gets a fixed label and opens
            // provider selection instead of the content handler.
            textView.setText(additionalContent.getType() != null
                    ? Tools.getTitleForAdditionalContent(getParentActivity(), additionalContent)
                    : getString(R.string.login_change_provider));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (additionalContent.getType() != null) {
                        getParentActivity().onAdditionalContentClicked(additionalContent);
                    } else {
                        onChangeProviderClicked();
                    }
                }
            });
        } catch (Exception e) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the entries from index 2 onward; the sheet item IDs are positions in this copy, so
     * the listener's which maps back with get(which). Example: five entries give a copy of entries
     * 2, 3 and 4 with IDs 0, 1 and 2.
     */
    private void onMoreClicked() {
        final ArrayList<AdditionalContent> moreContents = new ArrayList<>(additionalContents.subList(2,
                additionalContents.size()));

        BottomSheet.Builder builder = new BottomSheet.Builder(getParentActivity(), R.style.BottomSheet_Style_Login);

        for (AdditionalContent additionalContent : moreContents) {
            // The untyped change-provider entry gets a settings icon tinted with the link color;
            // other entries get their own icon and title.
            if (additionalContent.getType() == null) {
                // Change provider symbol
                builder.sheet(moreContents.indexOf(additionalContent), ViewTools.getTintedDrawable(
                        getParentActivity(),
                        R.drawable.ic_additional_contents_settings, R.color.login_link_text),
                        getString(R.string.login_change_provider));
            } else {
                builder.sheet(moreContents.indexOf(additionalContent), ViewTools.getTintedDrawable(
                        getParentActivity(),
                        Tools.getDrawableResForAdditionalContent(additionalContent, false), R.color.login_link_text), Tools
                        .getTitleForAdditionalContent(getParentActivity(), additionalContent));
            }
        }

        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // open the selected additional content
                AdditionalContent additionalContent = moreContents.get(which);
                if (additionalContent.getType() != null) {
                    getParentActivity().onAdditionalContentClicked(additionalContent);
                } else {
                    onChangeProviderClicked();
                }
            }
        });

        // Show correct background depending on color
        if (GeneralTools.isColorDark(getResources().getColor(R.color.background))) {
            builder.darkTheme();
        }
        builder.show();
    }

    /**
     * Clears the stored provider shortcut before opening provider selection, then finishes the
     * host activity so going back doesn't return to this login.
     */
    private void onChangeProviderClicked() {
        // As on the login screen, the stored provider shortcut is cleared before returning to
        // provider selection.
        getSecurePreferences().edit().remove(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY).apply();
        startActivity(new Intent(getParentActivity(), ProviderSelectionActivity.class));
        getParentActivity().finish();
    }

    /**
     * Returns null until startLogin has built a parameter for the current attempt.
     */
    @Override
    public RequestParameter getRequestParameter() {
        return requestParameter;
    }

    /**
     * Forwards request timing and cache information to the parent activity's logger.
     */
    @Override
    public void logNetworkRequest(int requestType, String url, long time, boolean fromCache) {
        getParentActivity().logNetworkRequest(requestType, url, time, fromCache);
    }

    /**
     * Fetched from the parent activity on first use and reused after that.
     */
    public SecurePreferences getSecurePreferences() {
        if (securePreferences == null) {
            securePreferences = getParentActivity().getSecurePreferences();
        }
        return securePreferences;
    }

}
