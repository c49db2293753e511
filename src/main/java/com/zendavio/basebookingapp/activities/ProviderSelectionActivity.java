/*
 * Lets the user pick a provider by scanning a QR code or typing a shortcut, then fetches that
 * provider's runtime configuration and opens the login screen with it. Layout choice depends on
 * the multiprovider_qr_code_scan flag, and in the text-only layout the scanner, capture manager,
 * cancel button and text input views are never assigned. Startup waits until both the window has
 * focus and the base activity reports initialization; only then is a previously saved shortcut
 * loaded automatically. A shortcut is saved in secure preferences only after a successful fetch
 * and is removed on most failures, so a bad shortcut is not retried on the next start.
 */
package com.zendavio.basebookingapp.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.ResultPoint;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.configurations.GetRuntimeConfigurationRequest;
import com.zendavio.basebookingapp.configurations.RejectionMode;
import com.zendavio.basebookingapp.configurations.RuntimeConfiguration;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

public class ProviderSelectionActivity extends AbstractWebserviceActivity {

    public static final String PROVIDER_SHORTCUT_KEY="providerShortCut_key";
    /**
     * Set on the first focus gain and never cleared; together with baseInitialized it gates
     * tryStart.
     */
    private boolean hasFocus=false;
    private boolean baseInitialized=false;

    private CompoundBarcodeView barcodeScannerView;
    private CaptureManager capture;

    private View topLayout;

    private View scanQrCodeButtonLayout;
    private View textInputButtonLayout;
    private View textInputLayout;

    private Button cancelButton;

    private View textViewDesc;

    /**
     * Set once tryStart passes its gate, so later focus gains (e.g. after a dialog closes) do not
     * reload the stored shortcut again.
     */
    private boolean hasTried;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the camera answer.
     */
    public static final int CAMERA_PERMISSION_REQUEST=12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // QR mode hides the text input and cancel button at first and shows the scan button; the
        // capture manager is bound to the scanner view here.
        if(getResources().getBoolean(R.bool.multiprovider_qr_code_scan)) {
            setContentView(R.layout.activity_provider_selection);
            textInputLayout = findViewById(R.id.provider_selection_layout_text_input);
            textInputLayout.setVisibility(View.GONE);

            cancelButton = (Button) findViewById(R.id.provider_selection_button_cancel);
            cancelButton.setVisibility(View.GONE);

            scanQrCodeButtonLayout = findViewById(R.id.provider_selection_button_scan_qr_code);
            scanQrCodeButtonLayout.setVisibility(View.VISIBLE);

            barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);

            capture = new CaptureManager(this, barcodeScannerView);

            capture.initializeFromIntent(getIntent(), savedInstanceState);
        }
        else{
            setContentView(R.layout.activity_provider_selection_text_only);
        }
        textViewDesc=findViewById(R.id.provider_selection_textView_desc);
        textViewDesc.setVisibility(View.VISIBLE);
        textInputButtonLayout = findViewById(R.id.provider_selection_button_text_input);
        topLayout = findViewById(R.id.provider_selection_top_layout);

        EditText et_shortcut = (EditText) findViewById(R.id.provider_selection_editText_shortcut);
        // The keyboard's Go action submits the shortcut the same way as the Go button, since both
        // end in onTextInputGoClicked.
        et_shortcut.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onTextInputGoClicked(null);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onBaseInitialized() {
        this.baseInitialized = true;
        tryStart();
    }

    /**
     * Runs only when both flags are true, so it is safe to call from either callback in any order;
     * with no saved shortcut nothing happens and the user picks manually.
     */
    private void tryStart() {
        if(hasFocus && baseInitialized) {
            hasTried = true;
            String shortcut = getSecurePreferences().getString(PROVIDER_SHORTCUT_KEY, null);
            if(shortcut!=null){
                loadProviderConfig(shortcut);
            }
        }
    }


    /**
     * Builds the config URL by joining the configured base and the shortcut with exactly one
     * slash, e.g. base "cfg" and shortcut "abc" give "cfg/abc", and "cfg/" gives the same. Loading
     * stays on until the error listener or a dialog path ends it.
     */
    public void loadProviderConfig(final String shortcut){
        setLoading(true);

        String configUrl = getString(R.string.config_url);
        if(!configUrl.endsWith("/")){
            configUrl = configUrl + "/";
        }
        final String url=configUrl+shortcut;
        String api_key = getString(R.string.api_key);
        if (api_key.length() == 0) {
            // we show an error to the developer
            showError("Error! No api key specified!");
        } else {
            GetRuntimeConfigurationRequest getRuntimeConfigurationRequest = new GetRuntimeConfigurationRequest(api_key,
                    url, getVersionName(), getString(R.string.base_booking_app_version_name), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // HTTP 409 means this app build is rejected outright; the saved
                            // shortcut is kept, and the hard rejection dialog only offers
                            // updating.
                            if (error.networkResponse!=null &&
                                    error.networkResponse.statusCode==409){
                                showHardRejectionDialog();
                                setLoading(false);
                            }
                            else {
                                // Every other failure forgets the saved shortcut so the next start
                                // does not auto-load it again.
                                setLoading(false);
                                SecurePreferences securePreferences = getSecurePreferences();
                                securePreferences.edit().remove(PROVIDER_SHORTCUT_KEY).apply();
                                // 400 and 404 are reported as an unknown provider; other statuses
                                // or a missing network response go to the generic error handling
                                // with the URL and method.
                                if (error.networkResponse!=null &&
                                        (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 404)) {
                                    showError(getString(R.string.provider_selection_error_provider_not_found));
                                } else {
                                    RequestError requestError = new RequestError();
                                    requestError.setVolleyError(error, url, "GET");
                                    onError(requestError);
                                }
                            }
                        }
            }){
                @Override
                protected void deliverResponse(RuntimeConfiguration response) {
                    SecurePreferences securePreferences = getSecurePreferences();
                    securePreferences.edit().putString(PROVIDER_SHORTCUT_KEY,shortcut).apply();

                    // A soft rejection still carries a usable configuration; the dialog lets the
                    // user continue with it or go update.
                    if (response.getRejectionMode() == RejectionMode.soft){
                        showSoftRejectionDialog(response);
                    }
                    else{
                        onInitialized(response);
                    }
                }
            };

            addRequestToQueue(getRuntimeConfigurationRequest);
        }
    }

    /**
     * Hands the configuration to the login screen as a Parcelable extra under "runtime_config" and
     * finishes, so Back from login does not return here.
     */
    private void onInitialized(RuntimeConfiguration response) {
        Intent i = new Intent(this,LoginActivity.class);
        i.putExtra("runtime_config",(Parcelable) response);
        startActivity(i);
        useNextTransition();
        finish();
    }

    /**
     * Only an update button is offered, so the user cannot proceed past a hard rejection from this
     * dialog.
     */
    private void showHardRejectionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());
        builder.setMessage(getString(R.string.error_dialog_message_app_update_necessary_android));
        builder.setPositiveButton(R.string.info_dialog_button_app_update_available_update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppInGooglePlay();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showSoftRejectionDialog(final RuntimeConfiguration runtimeConfiguration) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());

        builder.setMessage(getString(R.string.info_dialog_message_app_update_available_android));
        builder.setNegativeButton(getString(R.string.info_dialog_button_app_update_available_ignore), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onInitialized(runtimeConfiguration);
            }
        });
        builder.setPositiveButton(getString(R.string.info_dialog_button_app_update_available_update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppInGooglePlay();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.noActionbar;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a focus gain before the first attempt counts.
        if(hasFocus && !hasTried) {
            this.hasFocus = true;
            tryStart();
        }
    }

    public void onScanQRCodeClicked(View view){
        setLastUIAction("onScanQRCodeClicked");

        // Without camera permission the scanner is shown later from onRequestPermissionsResult,
        // once the grant arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST
            );

        } else{
            showBarcodeView();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==CAMERA_PERMISSION_REQUEST){
            // Exactly one granted result is required; an empty result array, as when the request
            // is interrupted, is treated as refused and leads to the settings shortcut.
            if(grantResults.length==1
                    && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                showBarcodeView();
            }
            else{
                showError(R.string.provider_selection_camera_permission_missing,R.string.general_settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openInstalledAppDetails();
                    }
                });
            }
        }
    }

    /**
     * Used with decodeSingle, so it receives at most one scan per showBarcodeView call. Empty or
     * null text is ignored; otherwise the normal UI is restored and the scanner paused before the
     * scanned text is loaded as a shortcut.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if(result.getText()!=null && !result.getText().isEmpty()) {
                onCancelClicked(null);
                loadProviderConfig(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Swaps the logo, main buttons and top layout for the scanner view and starts a single decode;
     * capture.onResume starts the camera. Exceptions, e.g. in the text-only layout where these
     * views are absent, leave the screen unchanged.
     */
    private void showBarcodeView() {
        try {
            findViewById(R.id.provider_selection_imageView_logo).setVisibility(View.GONE);
            findViewById(R.id.provider_selection_main_button_layout).setVisibility(View.GONE);
            findViewById(R.id.provider_selection_bar_code_info_text_view).setVisibility(View.VISIBLE);
            barcodeScannerView.setVisibility(View.VISIBLE);
            barcodeScannerView.setStatusText("");
            topLayout.setVisibility(View.GONE);
            barcodeScannerView.decodeSingle(callback);
            capture.onResume();
            cancelButton.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            capture.onPause();
        }
        catch (Exception ex){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            capture.onDestroy();
        }
        catch (Exception ex){

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            capture.onSaveInstanceState(outState);
        }
        catch (Exception ex){

        }
    }

    @Override
    public void onBackPressed() {
        // While the scanner or text input is showing, the main button layout is hidden, so Back
        // returns to the choice screen instead of leaving the activity.
        if(findViewById(R.id.provider_selection_main_button_layout).getVisibility()!=View.VISIBLE){
            onCancelClicked(null);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Reveals the shortcut field in place of the main buttons; Cancel or Back undoes this through
     * onCancelClicked.
     */
    public void onTextInputClicked(View view) {
        setLastUIAction("onTextInputClicked");
        textInputLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.provider_selection_main_button_layout).setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public void onTextInputGoClicked(View view) {
        setLastUIAction("onTextInputGoClicked");
        EditText et_shortcut = (EditText) findViewById(R.id.provider_selection_editText_shortcut);
        String shortcut = et_shortcut.getText().toString();
        // An empty shortcut shows an error and sends no request.
        if(shortcut.isEmpty()){
            showError(R.string.provider_selection_error_no_provider_shortcut_given);
        }
        else{
            loadProviderConfig(shortcut);
        }

    }

    /**
     * Restores the initial choice screen and pauses the camera; also called after a successful
     * scan. Wrapped in try so it stays harmless when the QR views were never set up.
     */
    public void onCancelClicked(View view) {
        try {
            setLastUIAction("onCancelClicked");
            findViewById(R.id.provider_selection_main_button_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.provider_selection_bar_code_info_text_view).setVisibility(View.GONE);
            findViewById(R.id.provider_selection_imageView_logo).setVisibility(View.VISIBLE);
            barcodeScannerView.setVisibility(View.INVISIBLE);
            capture.onPause();
            topLayout.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);
            textViewDesc.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
        catch (Exception ex){

        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        if(isLoading){
            findViewById(R.id.provider_selection_layout_inputs).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.provider_selection_layout_inputs).setVisibility(View.VISIBLE);
        }
    }
}
