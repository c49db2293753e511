/*
 * Sends one begin-trip or end-trip command for a reservation and turns the outcome into either a
 * finished activity or a problem dialog. The command goes to the device over Bluetooth LE when a
 * session is up, and otherwise through the REST backend. The caller supplies a
 * QuestionActivityDataWrapper; any question answers are collected in a fragment, their photos
 * uploaded to Cloudinary and the answers posted before the command goes out. The BLE path is
 * driven by events: Bluetooth on leads to a location permission request, a location fix starts the
 * scan, a matching device binds BluetoothLEService, and broadcasts report the token handshake and
 * command responses. Both paths end in onSmartAccessCommandResultReceived, which reloads the
 * reservation when online and decides success from the result and the usage state. Fields such as
 * onKeyClicked, isWaitingForBLE, timeouts and ignoreConditions carry state between retries, and
 * background callbacks are posted back to the UI thread before touching them.
 */
package com.zendavio.basebookingapp.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.TimeoutError;
import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.analytics.AnalyticsReservationAction;
import com.zendavio.basebookingapp.analytics.AnalyticsTools;
import com.zendavio.basebookingapp.configurations.CloudinaryCredentials;
import com.zendavio.basebookingapp.configurations.GeneralConfiguration;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.smart_access_ble.BLEConverter;
import com.zendavio.basebookingapp.smart_access_ble.BLETools;
import com.zendavio.basebookingapp.smart_access_ble.BluetoothLEService;
import com.zendavio.basebookingapp.smart_access_ble.MyBLEDevice;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.QuestionAnswer;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandOptions;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.DeviceType;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCommand;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessCondition;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessMessage;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.zendavio.cocosoftrestapi.requests.GetReservation;
import com.zendavio.cocosoftrestapi.requests.PostQuestionAnswer;
import com.zendavio.cocosoftrestapi.requests.PostSmartAccessCommand;
import com.zendavio.iboxx_ble.SmartAccessMessages;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import pl.tajchert.nammu.Nammu;

public class SmartAccessActivity extends AbstractLocationListenerActivity {

    /**
     * Intent extra key under which the caller passes the serialized QuestionActivityDataWrapper;
     * onCreate casts it and uses it without a null check, so the extra is required.
     */
    public static final String EXTRA_DATA = "data";

    /**
     * Request code for the system enable-Bluetooth prompt, matched in onActivityResult to tell a
     * refused prompt apart from results the superclass handles.
     */
    private static final int REQUEST_ENABLE_BT = 1221;

    private TextView logView;
    private ImageView imageViewKey;
    private QuestionActivityDataWrapper questionActivityDataWrapper;
    /**
     * Answers reported by the question fragment; stays null when the reservation has no questions,
     * in which case sendImagesIfNeeded goes straight to device communication.
     */
    private ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers;
    private QuestionFragment questionFragment;
    /**
     * Scanned device whose name contains the reservation's Qnr; it is stored before the service is
     * bound so that onServiceConnected can connect to it.
     */
    private BluetoothDevice mDevice;
    /**
     * Bound BLE service; null until onServiceConnected and again after a disconnect or onDestroy,
     * and sendSmartAccess checks it before choosing the BLE route.
     */
    private BluetoothLEService mBluetoothLeService;
    /**
     * Stays null unless initializeBluetooth found every prerequisite; a null adapter turns off the
     * enable prompt and scanning without further notice.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Previous result shown in a rejection dialog; createDialogForConditionsNotMet compares the
     * next result with it to detect the same conditions failing twice.
     */
    private SmartAccessCommandResult lastResult;
    /**
     * Options of the most recent command. A BLE response carries no options of its own, so
     * BLEConverter pairs it with these when building the result.
     */
    private SmartAccessCommandOptions lastSentSmartAccessCommandOptions;

    private Cloudinary cloudinary;

    /**
     * Number of answer posts still outstanding; sendAnswers counts it up, goOnIfReady counts it
     * down, and device communication starts when it reaches zero.
     */
    private int requests = 0;
    /**
     * True while sendSmartAccess waits for a BLE session because neither BLE nor the GSM route was
     * available; cleared when a command is actually sent or the wait is given up.
     */
    private boolean isWaitingForBLE = false;
    /**
     * True while a command is in flight, which blocks back and home navigation. setLoading
     * overwrites it, so clearing the loading state also re-enables navigation.
     */
    private boolean onKeyClicked = false;

    /**
     * Conditions the user agreed to skip, attached to every later command. Yes, Already done and
     * the final timeout add entries; nothing here removes them, so they last as long as the
     * activity.
     */
    private HashSet<SmartAccessCondition> ignoreConditions = new HashSet<>();

    /**
     * Count of consecutive attempts that got no usable answer; showTimeoutDialog reads it to
     * escalate, and a rejection resets it to zero.
     */
    private int timeouts = 0;

    /**
     * Most recently shown problem dialog, closed by dismissDialog from the button handlers.
     */
    private AlertDialog errorDialog;

    /**
     * Placeholder handler: AlertDialog.Builder needs a listener to add a button, and the real
     * handlers are put on the button views after show so that a press does not close the dialog by
     * itself.
     */
    private DialogInterface.OnClickListener emptyListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    };

    /**
     * Set only after a token response with status OK and cleared on GATT disconnect; together with
     * a bound service it selects the BLE route.
     */
    private boolean bleConnected = false;

    /**
     * Routes the BLE service's broadcasts to the handlers below. Only the two response actions
     * carry a payload, the value byte array, which is parsed as a protobuf message; a payload that
     * fails to parse is printed and dropped, so no result handler runs for it.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zendavio.iboxx_ble.ACTION_GATT_CONNECTED".equals(action)) {
                onBLEConnected();
            } else if ("com.zendavio.iboxx_ble.ACTION_GATT_DISCONNECTED".equals(action)) {
                onBLEDisconnected();
            } else if ("com.zendavio.iboxx_ble.ACTION_TOKEN_SENT".equals(action)) {
                onTokenSent();
            } else if ("com.zendavio.iboxx_ble.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                onServicesDiscovered();
            } else if ("com.zendavio.iboxx_ble.ACTION_READ_RSSI".equals(action)) {
                // A broadcast without the RSSI extra arrives as -1.
                onRSSIRead(intent.getIntExtra("EXTRA_RSSI", -1));
            } else if("com.zendavio.iboxx_ble.ACTION_SMART_ACCESS_COMMAND_SENT".equals(action)) {
                onSmartAccessCommandSent();
            } else if("com.zendavio.iboxx_ble.ACTION_NEW_SMART_ACCESS_RESPONSE_RECEIVED".equals(action)) {
                byte[] bytes = intent.getByteArrayExtra("value");
                log("BLE New value received [" + bytes.length + "]\n" + BLETools.toHexString(bytes));
                try {
                    SmartAccessMessages.SmartAccessResponseHeader response = SmartAccessMessages.SmartAccessResponseHeader.parseFrom(bytes);
                    onNewSmartAccessResponseReceived(response);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            } else if("com.zendavio.iboxx_ble.ACTION_NEW_TOKEN_RESPONSE_RECEIVED".equals(action)) {
                byte[] bytes = intent.getByteArrayExtra("value");
                log("BLE New value received [" + bytes.length + "]\n" + BLETools.toHexString(bytes));
                try {
                    SmartAccessMessages.TokenResponse response = SmartAccessMessages.TokenResponse.parseFrom(bytes);
                    onNewTokenResponseReceived(response);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Must list every action the receiver compares against; an action left out here never reaches
     * onReceive.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_READ_RSSI");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_TOKEN_SENT");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_SMART_ACCESS_COMMAND_SENT");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_NEW_SMART_ACCESS_RESPONSE_RECEIVED");
        intentFilter.addAction("com.zendavio.iboxx_ble.ACTION_NEW_TOKEN_RESPONSE_RECEIVED");
        return intentFilter;
    }

    /**
     * Called once per answer post, whether it failed or succeeded, so a failed post never holds
     * back the command. With three answers the counter goes 3, 2, 1, 0 and only the last callback
     * starts device communication.
     */
    private void goOnIfReady() {
        requests--;
        if(requests <= 0) {
            startDeviceCommunication();
        }
    }

    /**
     * Copies each temporary answer into the REST entity, including the image URLs the upload task
     * added, so it has to run after the uploads finish.
     */
    private ArrayList<QuestionAnswer> generateRealAnswers(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers) {
        ArrayList<QuestionAnswer> realAnswers = new ArrayList<>();
        QuestionAnswer realAnswer;
        for(QuestionDefinitionAdapter.QuestionAnswerTemp tempAnswer : answers) {
            realAnswer = new QuestionAnswer(tempAnswer.getQuestionNo(), tempAnswer.getAnswer(), tempAnswer.getReservationId(), tempAnswer.getComment());
            realAnswer.setImageUrls(tempAnswer.getImageUrls());
            realAnswers.add(realAnswer);
        }

        return realAnswers;
    }

    /**
     * Resets the counter and queues one post per answer, raising the counter before each request
     * is queued. An empty list queues nothing, so goOnIfReady is never called for it; the upload
     * task only ever receives a non-empty list.
     */
    public void sendAnswers(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers) {
        requests = 0;
        ArrayList<QuestionAnswer> realQuestionAnswers = generateRealAnswers(answers);

        for (final QuestionAnswer qa : realQuestionAnswers) {
            requests++;
            PostQuestionAnswer postQuestionAnswer = new PostQuestionAnswer(this, qa) {
                @Override
                public void deliverRequestError(RequestError requestError) {
                    goOnIfReady();
                }

                @Override
                protected void deliverResponse(String location) {
                    goOnIfReady();
                }
            };
            addRequestToQueue(postQuestionAnswer);
        }
    }

    public void onCallCallcenterClicked(@SuppressWarnings("UnusedParameters") View view) {
        setLastUIAction("onCallCallcenterClicked");
        onCallcenterButtonClicked();
    }

    @Override
    public void onBackPressed() {
        if(!onKeyClicked) {
            super.onBackPressed();
            useBackTransition();
        }
    }

    /**
     * Used by the layout and by dialog buttons, which pass null. Bluetooth is prepared again so
     * the adapter is picked up if the prerequisites now hold, and the command is resent with the
     * current ignoreConditions.
     */
    public void onRetryClicked(@SuppressWarnings("UnusedParameters") View view) {
        setLastUIAction("onRetryClicked");
        initializeBluetooth();
        startDeviceCommunication();
    }

    /**
     * Exit on success: tracks the start or end event, stores the reservation and hands it back to
     * the caller with VCS_SENT. When online this is the reservation reloaded by loadReservation,
     * otherwise the one passed in.
     */
    private void goOn() {
        if (questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.start) {
            trackReservationEvent(AnalyticsReservationAction.started, AnalyticsTools.getReservationIdLabel(questionActivityDataWrapper.getReservation()));
        } else {
            trackReservationEvent(AnalyticsReservationAction.ended, AnalyticsTools.getReservationIdLabel(questionActivityDataWrapper.getReservation()));
        }

        saveReservation(questionActivityDataWrapper.getReservation());
        setResult(SendVCSForReservationActivity.VCS_SENT, getIntent().putExtra("reservation", questionActivityDataWrapper.getReservation()));
        useNextTransition();
        finish();
    }

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the wrapper, chooses title strings by device type, sets title and key image by
        // command, then prepares Bluetooth; any questions cover the main area in a fragment until
        // answered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_access);

        final LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.smart_access_lottie_animation_view);
        // Tints the loading animation with the accent color; LIGHTEN keeps the lighter value of
        // each channel.
        lottieAnimationView.addColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.LIGHTEN));

        questionActivityDataWrapper = (QuestionActivityDataWrapper) getIntent().getSerializableExtra(EXTRA_DATA);

        int start;
        int end;

        // Keymanager devices get their own titles; a missing capabilities object falls back to the
        // generic ones.
        if(questionActivityDataWrapper.getReservation().getDeviceCapabilities() != null
                && questionActivityDataWrapper.getReservation().getDeviceCapabilities().getDeviceType() == DeviceType.Keymanager) {
            start = R.string.start_end_km_start_reservation_title;
            end = R.string.start_end_km_end_reservation_title;
        } else {
            start = R.string.start_end_start_reservation_title;
            end = R.string.start_end_end_reservation_title;
        }

        imageViewKey = (ImageView) findViewById(R.id.smart_access_imageView_key);
        imageViewKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyClicked();
            }
        });

        // Only start and end are handled; any other command keeps the default title and image.
        switch (questionActivityDataWrapper.getCommand()) {
            case start:
                setTitle(getString(start));
                imageViewKey.setImageResource(R.drawable.unlock_car_button);
                break;
            case end:
                setTitle(getString(end));
                imageViewKey.setImageResource(R.drawable.lock_car_button);
                break;
        }

        initializeBluetooth();

        // answers stays null until the fragment reports back through onQuestionsAnswered.
        if(!questionActivityDataWrapper.getQuestionDefinitionArrayList().isEmpty()) {
            showQuestionsFragment();
        }
    }

    /**
     * Each missing prerequisite is only logged. The adapter is fetched only when all of them hold;
     * otherwise the BLE route stays off and the GSM route can still be used. Runs in onCreate and
     * again on every retry.
     */
    private void initializeBluetooth() {
        // Initializes the Nammu permission helper with this activity before any permission
        // request.
        Nammu.init(this);

        if (!getRuntimeConfiguration().getReservationConfiguration().getUseSmartAccessBLE()) {
            log("SmartAccess BLE is turned off in AppKonf");
        }

        if (!questionActivityDataWrapper.getReservation().getDeviceCapabilities().hasBluetooth()) {
            log("iBoxx has no BLE");
        }

        if (questionActivityDataWrapper.getReservation().getSmartAccess() == null) {
            log("No smartAccess object sent to smartphone");
        } else if (questionActivityDataWrapper.getReservation().getSmartAccess().getToken() == null) {
            log("No smartAccess token sent to smartphone");
        }

        if (isMinApiLevel18() && getRuntimeConfiguration().getReservationConfiguration().getUseSmartAccessBLE() && questionActivityDataWrapper.getReservation().getDeviceCapabilities().hasBluetooth()
                && questionActivityDataWrapper.getReservation().getSmartAccess() != null && questionActivityDataWrapper.getReservation().getSmartAccess().getToken() != null) {
            log("Everything is ready for BLE!");

            // Use this check to determine whether BLE is supported on the device.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                // Only logged; the adapter is still fetched.
                log("No BLE!");
            }

            if(isMinApiLevel18()) {
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    @Override
    protected void onUpdateLocation(Location location) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // From SDK 34 on, a receiver of the app's own broadcasts must say that it is not exported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }

        // The enable prompt is shown once per activity instance. Starting the prompt pauses this
        // activity and returning resumes it, so without hasAskedForBluetooth every resume would
        // open it again.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled() && !hasAskedForBluetooth) {
            askForBLE();
        }

        // With Bluetooth on, each resume moves the chain toward scanning: location permission,
        // then location updates, then onLocationAvailable.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            onBLEEnabled();
        }
    }

    /**
     * Marks the prompt as asked before launching it, so the onResume that follows its return does
     * not open it again.
     */
    private void askForBLE() {
        hasAskedForBluetooth = true;
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    protected void onPause() {
        // Stops any running scan and unregisters the receiver registered in onResume; broadcasts
        // sent while paused are not received.
        super.onPause();
        scanLeDevice(false);
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void onBLEEnabled() {
        // Location permission is requested once; askImmediatelyForLocationPermission returns
        // false, so the base class leaves the request to this call.
        if(!hasAskedForLocationPermission) {
            requestLocationPermission();
        }
    }

    @Override
    public void requestLocationPermission() {
        hasAskedForLocationPermission = true;
        super.requestLocationPermission();
    }

    @Override
    public void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        // Location updates start only if no fix has been tried yet; onLocationAvailable and
        // onLocationUnavailable both set hasAskedForLocation.
        if(!hasAskedForLocation) {
            startListeningForLocationUpdates();
        }
    }

    @Override
    public void onLocationPermissionRefused() {
        log("location permission refused");
        super.onLocationPermissionRefused();
        // The action opens the app's settings page, where the permission can be granted.
        showError("Sorry no ble, without location", "Settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstalledAppDetails();
            }
        });
    }

    @Override
    public void onLocationAvailable() {
        // A location fix is what starts the BLE scan; the location itself is unused, since
        // onUpdateLocation is empty.
        super.onLocationAvailable();
        hasAskedForLocation = true;
        scanLeDevice(true);
    }

    @Override
    public void onLocationUnavailable() {
        log("location unavailable");
        super.onLocationUnavailable();
        // The error's action asks for location updates again, which can lead back to
        // onLocationAvailable and the scan.
        hasAskedForLocation = true;
        showError("Sorry no ble, without location", "Settings", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startListeningForLocationUpdates();
            }
        });
    }

    /**
     * Matches by name: the first scanned device whose name contains the reservation's Qnr stops
     * the scan and triggers binding. Other devices are ignored, and exceptions while reading the
     * name are printed and skipped.
     */
    private void onBLEDeviceFound(BluetoothDevice device, byte[] scanRecord) {
        if(device != null) {
            MyBLEDevice myBLEDevice = new MyBLEDevice(device, scanRecord);
            try {
                String name = myBLEDevice.getName();
                if(name.contains(questionActivityDataWrapper.getReservation().getSmartAccess().getQnr())) {
                    log("BLE Found device " + name);
                    scanLeDevice(false);

                    mDevice = device;
                    Intent gattServiceIntent = new Intent(this, BluetoothLEService.class);
                    // BIND_AUTO_CREATE starts the service if needed; the connection itself is made
                    // in mServiceConnection once binding completes.
                    bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onBLEConnected() {
        log("BLE connected");
    }

    public void onBLEDisconnected() {
        // No later command uses BLE until a new OK token response arrives.
        bleConnected = false;
        log("BLE disconnected");
    }

    public void onTokenSent() {
        log("BLE Token sent");
    }

    public void onServicesDiscovered() {
        log("BLE Services discovered");
    }

    public void onRSSIRead(int rssi) {
    }

    /**
     * Completes the token handshake. A status other than OK shows an error dialog with cancel and
     * help but no retry. OK marks the session usable and, if sendSmartAccess is waiting, sends at
     * once instead of waiting for the timer.
     */
    private void onNewTokenResponseReceived(SmartAccessMessages.TokenResponse response) {
        log("BLE new token response: " + BLETools.toString(response));

        if(response.getStatus() != SmartAccessMessages.TokenResponse.TokenReponseStatus.OK) {
            log("BLE Connection ERROR: " + response.getMessage());

            showErrorDialog("Error", response.getMessage().name(), R.drawable.ic_smart_access_fuel_card, true, false, true);
        } else {
            bleConnected = true;
            log("BLE Connection OK!");
            if(isWaitingForBLE) {
                isWaitingForBLE = false;
                startDeviceCommunication();
            }
        }
    }

    /**
     * Turns the device's protobuf response into the same result type the REST route returns, so
     * both routes share the decision logic.
     */
    private void onNewSmartAccessResponseReceived(SmartAccessMessages.SmartAccessResponseHeader response) {
        SmartAccessCommandResult result = BLEConverter.fromBLESmartAccessResponseHeader(lastSentSmartAccessCommandOptions, response);
        onSmartAccessCommandResultReceived(result);
    }

    private void onSmartAccessCommandSent() {
        log("BLE onSmartAccessCommandSent");
    }

    @Override
    protected void onDestroy() {
        // unbindService throws IllegalArgumentException when no binding was made, for example when
        // no device matched, so the exception is swallowed.
        super.onDestroy();
        try {
            unbindService(mServiceConnection);
        } catch(Exception e) {
        }

        mBluetoothLeService = null;
    }

    /**
     * Holds the binding made in onBLEDeviceFound. On connect it takes the service from the local
     * binder and connects to mDevice with the reservation's smart access data; the handshake
     * result arrives later as a broadcast.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            if(isMinApiLevel18()) {
                mBluetoothLeService = ((BluetoothLEService.LocalBinder) service).getService();
                if (!mBluetoothLeService.initialize()) {
                }

                // Connects to the device once the service is bound.
                mBluetoothLeService.connect(mDevice, questionActivityDataWrapper.getReservation().getSmartAccess());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Starting and stopping pass the same callback instance, which the adapter uses to identify
     * the scan to stop. Does nothing below API 18 or without an adapter.
     */
    private void scanLeDevice(final boolean enable) {
        if(isMinApiLevel18() && mBluetoothAdapter != null) {
            if (enable) {
                log("BLE START scanning for device");
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else {
                log("BLE STOP scanning for device");
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
                    // The scan callback may run off the main thread; posting keeps field updates
                    // and bindService on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onBLEDeviceFound(device, scanRecord);
                        }
                    });
                }
            };
    //endregion

    //region UI functions
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refused enable prompt shows an error whose action asks again; every other result goes
        // to the superclass.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
            showError("Sorry no ble", "Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    askForBLE();
                }
            });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean useHomeAsBack() {
        // Turns off home-as-back while a command is in flight, matching onBackPressed.
        return !onKeyClicked;
    }

    /**
     * Locks navigation and shows loading before anything is sent. When online, answers and photos
     * are uploaded first, and communication starts when the last answer post returns; when
     * offline, answers are skipped and the command goes straight out.
     */
    private void onKeyClicked() {
        onKeyClicked = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setLoading(true);

        if (GeneralTools.isOnline(this)) {
            sendImagesIfNeeded(answers);
        } else {
            startDeviceCommunication();
        }
    }
    @Override
    public void setLoading(boolean loading) {
        // Keeps onKeyClicked in step with the loading state, so hiding the loader also re-enables
        // back navigation.
        this.onKeyClicked = loading;
        final LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.smart_access_lottie_animation_view);
        imageViewKey.setEnabled(!loading);
        if(loading) {
            // The key is dimmed and disabled while loading, so a second tap cannot start a
            // parallel command.
            imageViewKey.setAlpha(0.3F);
            lottieAnimationView.playAnimation();
        } else {
            imageViewKey.setAlpha(1.0F);
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    protected void onBaseInitialized() {
        // If the cached last command result shows the reservation is already over, the details
        // screen is shown instead and this activity closes.
        if (Tools.isReservationOver(questionActivityDataWrapper.getReservation(), CacheAdapter.loadLastSmartAccessCommandResult(questionActivityDataWrapper.getReservation()))) {
            showReservationDetails(questionActivityDataWrapper.getReservation(), false, false, -1, true);
            finish();
        }
    }

    /**
     * Removes the fragment added by showQuestionsFragment, which uncovers the key.
     */
    public void hideQuestionsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(questionFragment);
        ft.commit();
    }

    public void showQuestionsFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A new fragment is created each time and replaces whatever is in the main container.
        questionFragment = QuestionFragment.newInstance(questionActivityDataWrapper);
        ft.replace(R.id.smart_access_main, questionFragment);
        ft.show(questionFragment);
        ft.commit();
    }

    @Override
    public void onQuestionsAnswered(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> result) {
        // Answers are only stored here; they are sent when the key is pressed.
        answers = result;
        hideQuestionsFragment();
    }
    //endregion

    //region booking logic

    private void startDeviceCommunication() {
        // Shows loading and hands over to sendSmartAccess, which picks the route.
        setLoading(true);
        sendSmartAccess();
    }

    /**
     * Picks a route in priority order: BLE when a session is up and the service bound, else the
     * REST command when online with GSM enabled, else one timed wait for BLE. If the wait expires
     * and the retry again finds no route, the attempt is recorded as Unknown and a timeout dialog
     * is shown. Example: offline with no session, the first call starts the timer; after the
     * configured timeout the second call reaches the final branch.
     */
    private void sendSmartAccess() {

        SmartAccessCommandOptions smartAccessCommandOptions;

        if (questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.start) {
            smartAccessCommandOptions = new SmartAccessCommandOptions(SmartAccessCommand.BeginTrip, null);
        } else {
            smartAccessCommandOptions = new SmartAccessCommandOptions(SmartAccessCommand.EndTrip, null);
        }

        // Conditions skipped in earlier dialogs are attached as a list; with none, the options
        // carry no ignore list.
        if (ignoreConditions != null && !ignoreConditions.isEmpty()) {
            smartAccessCommandOptions.setIgnoreConditions(new ArrayList<>(ignoreConditions));
        }

        // Stored before sending so a BLE response can be converted against these options.
        lastSentSmartAccessCommandOptions = smartAccessCommandOptions;
        if(bleConnected && mBluetoothLeService != null) {
            isWaitingForBLE = false;
            if(isMinApiLevel18()) {
                sendCommandViaBLE(smartAccessCommandOptions);
            }
        } else if(GeneralTools.isOnline(this) && getRuntimeConfiguration().getReservationConfiguration().getUseSmartAccessGSM()) {
            isWaitingForBLE = false;
            // REST route; its response also ends in onSmartAccessCommandResultReceived, like a BLE
            // response.
            PostSmartAccessCommand getReservation = new PostSmartAccessCommand(this, questionActivityDataWrapper.getReservation().getId(), smartAccessCommandOptions) {
                @Override
                public void deliverRequestError(RequestError requestError) {
                    log(requestError);
                    setLoading(false);
                    onKeyClicked = false;

                    // 404 and 410 both mean the reservation no longer exists; this dialog offers
                    // cancel and help but no retry.
                    if (requestError.getVolleyError() != null && requestError.getVolleyError().networkResponse != null
                            && (requestError.getVolleyError().networkResponse.statusCode == 410 || requestError.getVolleyError().networkResponse.statusCode == 404)) {
                        showErrorDialog(getErrorDialogTitle(), "The reservation does not exist.", R.drawable.ic_info_warning, true, false, true);
                    } else if (requestError.getVolleyError() != null && requestError.getVolleyError() instanceof TimeoutError) {
                        setLoading(false);
                        timeouts++;
                        SmartAccessCommandResult fakeSmartAccessCommandResult = new SmartAccessCommandResult.Builder().setSmartAccessResult(SmartAccessResult.Unknown).setExecutionTimeUtc(DateTime.now(DateTimeZone.UTC)).build();
                        CacheAdapter.saveLastSmartAccessCommandResult(questionActivityDataWrapper.getReservation(), fakeSmartAccessCommandResult);

                        showTimeoutDialog(fakeSmartAccessCommandResult);
                    } else if (requestError.getCocosoftErrorResponse() != null) {
                        showErrorDialog(getErrorDialogTitle(), requestError.getCocosoftErrorResponse().getMessage(), R.drawable.ic_info_warning, true, true, true);
                    }
                }

                @Override
                protected void deliverResponse(SmartAccessCommandResult smartAccessCommandResult) {
                    log(smartAccessCommandResult);
                    onSmartAccessCommandResultReceived(smartAccessCommandResult);
                }

                @Override
                public int getTimeout() {
                    // 35 000 ms, that is 35 seconds, before the request fails with the
                    // TimeoutError handled above.
                    return 35000;
                }
            };

            addRequestToQueue(getReservation);
        } else if (!isWaitingForBLE) {
            isWaitingForBLE = true;
            setLoading(true);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the retry if a token response already cleared the flag and
                            // sent the command.
                            if(isWaitingForBLE) {
                                sendSmartAccess();
                            }
                        }
                    });
                }
            }, getRuntimeConfiguration().getGeneralConfiguration().getTimeout().intValue());
        } else {
            // Second call while still waiting: give up. The timeouts counter is not raised on this
            // path, so which dialog appears depends on earlier timeouts.
            isWaitingForBLE = false;
            SmartAccessCommandResult smartAccessCommandResult = new SmartAccessCommandResult.Builder().setSmartAccessResult(SmartAccessResult.Unknown).setExecutionTimeUtc(DateTime.now(DateTimeZone.UTC)).build();
            CacheAdapter.saveLastSmartAccessCommandResult(questionActivityDataWrapper.getReservation(), smartAccessCommandResult);
            showTimeoutDialog(smartAccessCommandResult);
        }
    }

    /**
     * Converts the options to the BLE command message and wraps it with the service's current
     * challenge and the reservation's decoded session key; the device's answer comes back as a
     * broadcast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void sendCommandViaBLE(SmartAccessCommandOptions smartAccessCommandOptions) {
        SmartAccessMessages.SmartAccessCommand bleSmartAccessCommand = BLEConverter.fromGSMSmartAccessCommandOptions(smartAccessCommandOptions);

        SmartAccessMessages.SmartAccessMessage smartAccessMessage = BLETools.createSmartAccessMessage(bleSmartAccessCommand, mBluetoothLeService.getChallenge(), questionActivityDataWrapper.getReservation().getSmartAccess().getBase64DecodedSessionKey());
        mBluetoothLeService.sendSmartAccessMessage(smartAccessMessage);
    }

    /**
     * The BLE APIs used here need API level 18.
     */
    private boolean isMinApiLevel18() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Common end of both routes. Only accepted results are cached. When online, the reservation is
     * reloaded first so its usage state reflects the command; when offline, the stored reservation
     * is used.
     */
    private void onSmartAccessCommandResultReceived(SmartAccessCommandResult smartAccessCommandResult) {
        log(smartAccessCommandResult);

        if (smartAccessCommandResult.getSmartAccessResult() == SmartAccessResult.Accepted) {
            CacheAdapter.saveLastSmartAccessCommandResult(questionActivityDataWrapper.getReservation(), smartAccessCommandResult);
        }

        if (GeneralTools.isOnline(this)) {
            loadReservation(smartAccessCommandResult);
        } else {
            checkIfSmartAccessWasSuccessful(questionActivityDataWrapper.getReservation(), smartAccessCommandResult);
        }
    }

    /**
     * Plain variant without Yes, No or Already done handlers.
     */
    private void showErrorDialog(String title, String message, int resSmartAccessProblemImage, boolean showCancel, boolean showTryAgain, boolean showHelp) {
        showErrorDialog(title, message, resSmartAccessProblemImage, showCancel, showTryAgain, showHelp, null, null, null);
    }

    /**
     * Buttons are set up in two passes. For labels, cancel and No share the negative slot, and try
     * again, Yes and Already done share the positive slot, with later labels replacing earlier
     * ones. After show, handlers are attached in the same order, so a Yes or Already done handler
     * replaces try again. Handlers on the button views stop the dialog from closing on its own,
     * which is why each one calls dismissDialog or finish.
     */
    private void showErrorDialog(String title, String message, int resSmartAccessProblemImage, boolean showCancel, boolean showTryAgain, boolean showHelp, View.OnClickListener onYesClickListener, View.OnClickListener onNoClickListener, View.OnClickListener onAlreadyDoneClickListener) {
        AlertDialog.Builder builder = createAlertDialogBuilder();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_smart_access_problem, null);
        ImageView iv = (ImageView) dialogLayout.findViewById(R.id.dialog_smart_access_problem_imageView);
        iv.setImageResource(resSmartAccessProblemImage);
        paintIconInView(iv);
        TextView tv = (TextView) dialogLayout.findViewById(R.id.dialog_smart_access_problem_textView);
        tv.setText(message);
        builder.setView(dialogLayout);
        builder.setTitle(title);
        // Not cancelable, so the user has to pick one of the buttons to leave it.
        builder.setCancelable(false);
        if (showCancel) {
            builder.setNegativeButton(R.string.smart_access_problem_action_cancel, emptyListener);
        }
        if (showTryAgain) {
            builder.setPositiveButton(R.string.smart_access_problem_action_try_again, emptyListener);
        }
        if (showHelp) {
            builder.setNeutralButton(R.string.smart_access_problem_action_help, emptyListener);
        }

        if (onYesClickListener != null) {
            builder.setPositiveButton(R.string.smart_access_problem_action_yes, emptyListener);
        }

        if (onNoClickListener != null) {
            builder.setNegativeButton(R.string.smart_access_problem_action_no, emptyListener);
        }

        if(onAlreadyDoneClickListener != null) {
            builder.setPositiveButton(R.string.smart_access_problem_action_already_done, emptyListener);
        }

        // getButton only returns the buttons once the dialog is shown, so the handlers below must
        // be attached after this.
        errorDialog = builder.show();

        if (showCancel) {
            errorDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    log("Cancel clicked");
                    useBackTransition();
                    finish();
                    dismissDialog();
                }
            });
        }

        if (showHelp) {
            errorDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    log("I need help clicked");
                    onCallcenterButtonClicked();
                }
            });
        }

        if (showTryAgain) {
            errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    log("Try again clicked");
                    onRetryClicked(null);
                    dismissDialog();
                }
            });
        }

        if(onNoClickListener != null) {
            errorDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(onNoClickListener);
        }

        if(onYesClickListener != null) {
            errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onYesClickListener);
        }

        if(onAlreadyDoneClickListener != null) {
            errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onAlreadyDoneClickListener);
        }
    }

    /**
     * Escalates with the attempt count. Below 2 it shows the plain timeout message with retry. At
     * exactly 2 it shows the final message and adds this command's conditions to ignoreConditions,
     * so the retry skips those checks. Above 2 retry is no longer offered. Example: three timed
     * out end attempts give timeouts 1, 2, 3, and only the third hides try again.
     */
    private void showTimeoutDialog(SmartAccessCommandResult smartAccessCommandResult) {
        if (timeouts < 2) {
            String message = getString(R.string.smart_access_message_timeout);
            String title = getErrorDialogTitle();
            showErrorDialog(title, message, R.drawable.ic_info_warning, true, true, true);
        } else if (timeouts == 2) {
            String message = getString(R.string.smart_access_message_timeout_final);
            if (questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.start) {
                ignoreConditions.add(SmartAccessCondition.PreviousTrip);
            } else {
                ignoreConditions.add(SmartAccessCondition.ChargeAdapter);
                ignoreConditions.add(SmartAccessCondition.Doors);
                ignoreConditions.add(SmartAccessCondition.FuelLevel);
                ignoreConditions.add(SmartAccessCondition.KeyFob);
                ignoreConditions.add(SmartAccessCondition.Location);
                ignoreConditions.add(SmartAccessCondition.PrimaryCard);
                ignoreConditions.add(SmartAccessCondition.SecondaryCard);
            }
            String title = getErrorDialogTitle();
            showErrorDialog(title, message, R.drawable.ic_info_warning, true, true, true);
        } else {
            String message = getString(R.string.smart_access_message_timeout);
            String title = getErrorDialogTitle();
            showErrorDialog(title, message, R.drawable.ic_info_warning, true, false, true);
        }
    }

    /**
     * The title depends only on whether a start or an end was requested.
     */
    @NonNull
    private String getErrorDialogTitle() {
        String title;
        if (questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.start) {
            title = getString(R.string.smart_access_start_problem_title);
        } else {
            title = getString(R.string.smart_access_end_problem_title);
        }
        return title;
    }

    /**
     * Takes the first of the sorted device messages, so that list must not be empty. A known
     * result with a known message goes either to the conditions dialog or to the mapped text, with
     * retry only for in_location_check and valid_until_sms_expired; anything unknown shows the
     * generic text with retry. The result is stored afterwards, so the next conditions dialog
     * compares against this one.
     */
    private void showErrorDialog(SmartAccessCommandResult smartAccessCommandResult) {
        String title = getErrorDialogTitle();

        SmartAccessMessage highestPriorityMessage = smartAccessCommandResult.getDeviceMessagesSorted().get(0);
        if (smartAccessCommandResult.getSmartAccessResult() != SmartAccessResult.Unknown && highestPriorityMessage != SmartAccessMessage.unknown) {

            if (highestPriorityMessage == SmartAccessMessage.conditions_not_met) {
                createDialogForConditionsNotMet(smartAccessCommandResult);
            } else {
                boolean tryAgain = false;
                if(highestPriorityMessage == SmartAccessMessage.in_location_check || highestPriorityMessage == SmartAccessMessage.valid_until_sms_expired) {
                    tryAgain = true;
                }
                showErrorDialog(title, getMessageForSmartAccessMessage(highestPriorityMessage), R.drawable.ic_onboarding_credit_card_icon, true, tryAgain, true);
            }
        } else {
            showErrorDialog(title, getString(R.string.smart_access_result_message_unknown), R.drawable.ic_onboarding_credit_card_icon, true, true, true);
        }

        lastResult = smartAccessCommandResult;
    }

    /**
     * Maps a device message to user text. Several internal error codes share the generic unknown
     * text, null uses it too, and a value without a case yields an empty string.
     */
    private String getMessageForSmartAccessMessage(SmartAccessMessage highestPriorityMessage) {
        String message;
        if (highestPriorityMessage == null) {
            message = getString(R.string.smart_access_message_unknown);
        } else {
            switch (highestPriorityMessage) {
                case unknown:
                    message = getString(R.string.smart_access_message_unknown);
                    break;
                case access_card_blocked:
                    message = getString(R.string.smart_access_message_card_blocked);
                    break;
                case access_card_invalid_organisation:
                    message = getString(R.string.smart_access_message_wrong_organisation);
                    break;
                case access_card_invalid_type:
                    message = getString(R.string.smart_access_message_invalid_type);
                    break;
                case key_already_removed:
                    message = getString(R.string.smart_access_message_key_already_removed);
                    break;
                case too_late_end:
                    message = getString(R.string.smart_access_message_too_late_end);
                    break;
                case not_in_trip:
                    message = getString(R.string.smart_access_message_not_in_trip);
                    break;
                case already_in_another_trip:
                    message = getString(R.string.smart_access_message_already_in_another_trip);
                    break;
                case corrupt_token:
                    message = getString(R.string.smart_access_message_corrupt_token);
                    break;
                case too_early_begin:
                    message = getString(R.string.smart_access_message_too_early_begin);
                    break;
                case general_token_error:
                    message = getString(R.string.smart_access_message_unknown);
                    break;
                case general_header_message_error:
                    message = getString(R.string.smart_access_message_unknown);
                    break;
                case general_message_error:
                    message = getString(R.string.smart_access_message_unknown);
                    break;
                case unknown_command:
                    message = getString(R.string.smart_access_message_unknown);
                    break;
                case wrong_signature:
                    message = getString(R.string.smart_access_message_wrong_signature);
                    break;
                case reservation_cancelled:
                    message = getString(R.string.smart_access_message_reservation_cancelled);
                    break;
                case too_late_begin_until:
                    message = getString(R.string.smart_access_message_too_late_begin_until);
                    break;
                case valid_until_sms_expired:
                    message = getString(R.string.smart_access_message_valid_until_sms_expired);
                    break;
                case in_location_check:
                    message = getString(R.string.smart_access_message_in_location_check);
                    break;
                default:
                    message = "";
                    break;
            }
        }
        return message;
    }

    /**
     * Help appears only when the same conditions come back as in the previous rejection. Failed
     * conditions outrank ignorable ones and offer cancel and retry. For an ignorable Yes/No
     * condition, Yes adds it to ignoreConditions and resends, and No leaves. Other ignorable
     * conditions first offer retry; when they repeat unchanged, Already done ignores them and
     * resends. Without conditions_not_met among the unsorted messages, message stays null and only
     * the help flag decides the buttons.
     */
    private void createDialogForConditionsNotMet(SmartAccessCommandResult smartAccessCommandResult) {
        String message = null;
        boolean tryAgain, cancel, help;
        help = lastResult != null && lastResult.areConditionsEqual(smartAccessCommandResult);
        cancel = false;
        tryAgain = false;
        View.OnClickListener onNoClickListener = null;
        View.OnClickListener onYesClickListener = null;
        View.OnClickListener onAlreadyDoneClickListener = null;

        if (smartAccessCommandResult.getDeviceMessages().contains(SmartAccessMessage.conditions_not_met)) {
            if (smartAccessCommandResult.hasFailedConditions()) {
                // The first entry of the sorted list is the one reported.
                SmartAccessCondition highestPriorityCondition = smartAccessCommandResult.getFailedConditionsSorted().get(0);
                message = getMessageForCondition(highestPriorityCondition, false);
                cancel = true;
                tryAgain = true;
            } else if (smartAccessCommandResult.hasIgnorableConditions()) {
                final SmartAccessCondition highestPriorityCondition = smartAccessCommandResult.getIgnorableConditionsSorted().get(0);
                message = getMessageForCondition(highestPriorityCondition, true);

                if (isYesNoCondition(highestPriorityCondition)) {
                    onNoClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            log("No clicked");
                            useBackTransition();
                            finish();
                            dismissDialog();
                        }
                    };
                    onYesClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            log("Yes clicked");
                            ignoreConditions.add(highestPriorityCondition);
                            onRetryClicked(null);
                            dismissDialog();
                        }
                    };
                } else {
                    cancel = true;

                    if(lastResult != null && lastResult.areConditionsEqual(smartAccessCommandResult)) {
                        onAlreadyDoneClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                log("Already done clicked");
                                ignoreConditions.add(highestPriorityCondition);
                                onRetryClicked(null);
                                dismissDialog();
                            }
                        };
                    } else {
                        tryAgain = true;
                    }
                }
            }
        }
        showErrorDialog(getErrorDialogTitle(), message, R.drawable.ic_onboarding_credit_card_icon, cancel, tryAgain, help, onYesClickListener, onNoClickListener, onAlreadyDoneClickListener);
    }

    /**
     * Exceptions while dismissing, such as a null dialog, are printed and ignored.
     */
    private void dismissDialog() {
        try {
            errorDialog.dismiss();
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only PreviousTrip, Location and FuelLevel are asked as Yes/No questions; every other
     * condition gets the retry and Already done flow.
     */
    private boolean isYesNoCondition(SmartAccessCondition smartAccessCondition) {
        boolean yesNo = false;
        switch (smartAccessCondition) {
            //YES/NO Dialogs
            case PreviousTrip:
                yesNo = true;
                break;
            case Location:
                yesNo = true;
                break;
            case FuelLevel:
                yesNo = true;
                break;
        }
        return yesNo;
    }

    /**
     * The ignorable flag selects the wording for skippable conditions. Ignition uses the same text
     * either way, Unknown ignores the flag, and conditions without a case return null.
     */
    private String getMessageForCondition(SmartAccessCondition smartAccessCondition, boolean ignorable) {
        String message;

        switch (smartAccessCondition) {
            case Ignition:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_ignition) : getString(R.string.smart_access_condition_failed_message_ignition);
                break;
            case KeyFob:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_key_ignorable) : getString(R.string.smart_access_condition_failed_message_key);
                break;
            case PrimaryCard:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_primary_card_ignorable) : getString(R.string.smart_access_condition_failed_message_primary_card);
                break;
            case SecondaryCard:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_secondary_card_ignorable) : getString(R.string.smart_access_condition_failed_message_secondary_card);
                break;

            //YES/NO Dialogs
            case PreviousTrip:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_previous_trip_ignorable) : getString(R.string.smart_access_condition_failed_message_previous_trip);
                break;
            case Location:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_location_ignorable) : getString(R.string.smart_access_condition_failed_message_location);
                break;
            case FuelLevel:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_fuel_level_ignorable) : getString(R.string.smart_access_condition_failed_message_fuel_level);
                break;
            case Doors:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_doors_ignorable) : getString(R.string.smart_access_condition_failed_message_doors);
                break;
            case ChargeAdapter:
                message = ignorable ? getString(R.string.smart_access_condition_failed_message_charge_adapter_ignorable) : getString(R.string.smart_access_condition_failed_message_charge_adapter);
                break;

            case Unknown:
                message = getString(R.string.smart_access_condition_failed_message_unknown);
                break;

            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Only Accepted counts as success here; Unknown gets a second look in
     * checkIfSmartAccessWasSuccessful.
     */
    private boolean interpretSmartAccessCommandResult(SmartAccessCommandResult smartAccessCommandResult) {
        return smartAccessCommandResult.getSmartAccessResult() == SmartAccessResult.Accepted;
    }

    /**
     * A rejection is a real answer, so it resets the timeout count and explains the reason; any
     * other result counts as one more timeout and escalates.
     */
    private void handleUnsuccessfulSmartAccessCommandResult(SmartAccessCommandResult smartAccessCommandResult) {
        onKeyClicked = false;
        if (smartAccessCommandResult.getSmartAccessResult() == SmartAccessResult.Rejected) {
            timeouts = 0;
            setLoading(false);
            showErrorDialog(smartAccessCommandResult);
        } else {
            setLoading(false);
            timeouts++;
            showTimeoutDialog(smartAccessCommandResult);
        }
    }

    /**
     * Refreshes the reservation so its usage state can confirm an Unknown result. The new
     * reservation replaces the wrapper's copy, which goOn then saves and returns. A server error
     * response only shows its message and ends the flow there.
     */
    private void loadReservation(final SmartAccessCommandResult smartAccessCommandResult) {
        GetReservation getReservation = new GetReservation(this, questionActivityDataWrapper.getReservation().getId()) {
            @Override
            public void deliverRequestError(RequestError requestError) {
                if (requestError.getCocosoftErrorResponse() == null) {
                    // server out of reach: decided from the command's result, as when offline
                    checkIfSmartAccessWasSuccessful(questionActivityDataWrapper.getReservation(), smartAccessCommandResult);
                    return;
                }
                showError(requestError.getCocosoftErrorResponse().getMessage());
            }

            @Override
            protected void deliverResponse(Reservation reservation) {
                questionActivityDataWrapper.setReservation(reservation);
                checkIfSmartAccessWasSuccessful(reservation, smartAccessCommandResult);
            }
        };

        addRequestToQueue(getReservation);
    }

    /**
     * Accepted goes on. Unknown also goes on when the reservation already shows the requested
     * state: in use after a start, not in use after an end. Example: an end times out and the
     * reloaded reservation reports neither in-use state, so the trip counts as ended. Everything
     * else goes to the failure handling.
     */
    private void checkIfSmartAccessWasSuccessful(Reservation reservation, SmartAccessCommandResult smartAccessCommandResult) {
        if (interpretSmartAccessCommandResult(smartAccessCommandResult)) {
            goOn();
        } else {
            if (smartAccessCommandResult.getSmartAccessResult() == SmartAccessResult.Unknown && ((questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.start && isItemOpenedLocal(reservation)) || (questionActivityDataWrapper.getCommand() == SendVCSForReservationActivity.Command.end && !isItemOpenedLocal(reservation)))) {
                goOn();
            } else {
                handleUnsuccessfulSmartAccessCommandResult(smartAccessCommandResult);
            }
        }
    }

    /**
     * An item counts as opened when its usage state is CurrentlyInUse or CurrentlyInUseAndDelayed.
     */
    private boolean isItemOpenedLocal(Reservation reservation) {
        UsageStateType usageState = reservation.getUsageState();
        return usageState == UsageStateType.CurrentlyInUse || usageState == UsageStateType.CurrentlyInUseAndDelayed;
    }

    /**
     * An AsyncTask instance runs only once, and a status other than PENDING means this one has
     * already been started. Otherwise the answers are passed as an array, and sendAnswers runs
     * when the uploads finish.
     */
    public void sendImagesIfNeeded(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answers) {
        if(answers == null || answers.isEmpty() || uploadImagesForQuestionAnswerTempTask.getStatus() != AsyncTask.Status.PENDING) {
            // the answers went out with the first key press
            startDeviceCommunication();
        } else {
            QuestionDefinitionAdapter.QuestionAnswerTemp[]  answerArray = answers.toArray(new QuestionDefinitionAdapter.QuestionAnswerTemp[answers.size()]);
            uploadImagesForQuestionAnswerTempTask.execute(answerArray);
        }
    }

    /**
     * Uploads every photo of every answer in the background and returns the same answers with
     * their URLs added. A failing image is printed and skipped while its answer is still returned;
     * without valid Cloudinary credentials the answers pass through unchanged.
     */
    private AsyncTask<QuestionDefinitionAdapter.QuestionAnswerTemp, Void, ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>> uploadImagesForQuestionAnswerTempTask = new AsyncTask<QuestionDefinitionAdapter.QuestionAnswerTemp, Void, ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>>() {
        @Override
        protected ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> doInBackground(QuestionDefinitionAdapter.QuestionAnswerTemp... questionAnswerTemps) {
            ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> result = new ArrayList<>();
            if(hasValidCloudinaryCredentials()) {
                for(QuestionDefinitionAdapter.QuestionAnswerTemp questionAnswerTemp : questionAnswerTemps) {
                    for(String uri : questionAnswerTemp.getImageUris()) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Subsampling cuts memory and upload size; the decoder rounds 5 down
                            // to the power of two 4, so a 4000×3000 photo decodes to 1000×750.
                            options.inSampleSize = 5;
                            ContentResolver cr = getContentResolver();
                            InputStream in = null;
                            try {
                                in = cr.openInputStream(Uri.parse(uri));
                                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Compressed to JPEG at quality 80 in memory; the bytes go
                                // straight into the upload.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                                byte[] bitmapdata = baos.toByteArray();
                                // The upload runs synchronously on this background thread; the
                                // caption context carries the answer's comment.
                                Map uploadResult = getCloudinary().uploader().upload(bitmapdata, ObjectUtils.asMap("public_id", createPublicId(), "context", "caption=" + questionAnswerTemp.getComment()));
                                // generateRealAnswers later copies this returned URL into the
                                // posted answer.
                                String url = (String) uploadResult.get("url");
                                questionAnswerTemp.addImageUrl(url);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                    result.add(questionAnswerTemp);
                }
            } else {
                for(QuestionDefinitionAdapter.QuestionAnswerTemp questionAnswerTemp : questionAnswerTemps) {
                    result.add(questionAnswerTemp);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> answerTemps) {
            // Runs on the main thread, so the answer posts and their counter start there.
            super.onPostExecute(answerTemps);
            sendAnswers(answerTemps);
        }
    };

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }

    /**
     * Builds the public id as item id, a slash, reservation id, an underscore and a UTC timestamp
     * to the millisecond; for item 7 and reservation 42 it starts with 7/42_.
     */
    private String createPublicId() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return questionActivityDataWrapper.getReservation().getItem().getId() + "/" + questionActivityDataWrapper.getReservation().getId() + "_" + sdf.format(new Date());
    }

    @NonNull
    private Cloudinary getCloudinary() {
        GeneralConfiguration generalConfiguration = getRuntimeConfiguration().getGeneralConfiguration();
        if (cloudinary == null && hasValidCloudinaryCredentials()) {
            CloudinaryCredentials cloudinaryCredentials = generalConfiguration.getCloudinaryCredentials();
            HashMap<String, String> config = new HashMap<>();
            config.put("cloud_name", cloudinaryCredentials.getCloudName());
            config.put("api_key", cloudinaryCredentials.getApiKey());
            config.put("api_secret", cloudinaryCredentials.getApiSecret());
            cloudinary = new Cloudinary(config);
        }
        return cloudinary;
    }

    public boolean hasValidCloudinaryCredentials() {
        return getRuntimeConfiguration().getGeneralConfiguration().hasValidCloudinaryCredentials();
    }

//endregion

    @Override
    public void log(String message) {
        // Besides the base logging, copies the line to the on-screen log when debugging.
        super.log(message);
        logMessage(message);
    }

    @Override
    public List<PiwikVariable> getScreenVariables() {
        return super.getScreenVariables();
    }

    @Override
    public boolean askImmediatelyForLocationPermission() {
        return false;
    }

    /**
     * Shows the log view on first use and puts each message in front, so the newest line is on
     * top. Exceptions go to the log overload that takes an exception.
     */
    private void logMessage(String message) {
        try {
            if(isDebugging()) {
                if (logView == null) {
                    logView = (TextView) findViewById(R.id.smart_access_textView_log);
                    logView.setVisibility(View.VISIBLE);
                    logView.setMovementMethod(new ScrollingMovementMethod());
                }
                logView.setText(message + '\n' + logView.getText());
            }
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * One-shot guards for the location, permission and Bluetooth prompts so that resumes do not
     * repeat them; they reset only with a new activity instance.
     */
    private boolean hasAskedForLocation = false;
    private boolean hasAskedForLocationPermission = false;
    private boolean hasAskedForBluetooth = false;
}
