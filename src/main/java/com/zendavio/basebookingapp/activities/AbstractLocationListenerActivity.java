/*
 * Base activity that keeps a filtered current location from the fused location provider and runs a
 * configurable distance check against a given position. onCreate builds the location request, the
 * callback and the settings request, and by default asks for permission. Once permission is
 * granted, startLocationUpdates seeds a fix from the last known location and checks device
 * settings. It then either subscribes to updates or starts a resolution dialog whose outcome comes
 * back through onActivityResult. Each fix passes through onLocationChanged, which stores it and
 * hands it to the subclass, and onStop unsubscribes.
 */
package com.zendavio.basebookingapp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.zendavio.androidtools.ActivityTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.configurations.DistanceCheckConfig;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.enums.DeviceType;

/**
 * Subclasses must implement onUpdateLocation. They may override
 * askImmediatelyForLocationPermission and the location and distance-check hooks, which only log
 * here.
 */
public abstract class AbstractLocationListenerActivity extends AbstractWebserviceActivity implements LocationListener {

    /**
     * Constant used in the location settings dialog.
     */
    private static final int REQUEST_CHECK_LOCATION_SETTINGS = 3344;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 6000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;
    /**
     * The current location.
     */
    private Location currentLocation;
    /**
     * Set as soon as startLocationUpdates begins, before settings are confirmed. Cleared only when
     * removeLocationUpdates completes, which is asynchronous. startListeningForLocationUpdates
     * reads it to avoid a second subscription.
     */
    private boolean listeningForLocationUpdates = false;

    /**
     * Last accepted fix, or null until one with accuracy of 300 m or better arrives; stopping
     * updates does not clear it.
     */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Opens the system location source settings screen; used by every distance-check case except
     * missing permission.
     */
    public void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    public boolean isLocationEnabled() {
        return ActivityTools.isLocationEnabled(this);
    }

    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the most recent fix of each batch is forwarded; earlier fixes in the same
                // result are not seen by onLocationChanged.
                onLocationChanged(locationResult.getLastLocation());
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createLocationRequest();
        createLocationCallback();
        // Must follow createLocationRequest, because the settings request wraps mLocationRequest
        // and would otherwise be built around null.
        buildLocationSettingsRequest();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // When a subclass returns false, nothing here starts updates;
        // startListeningForLocationUpdates can start them later once permission is held.
        if(askImmediatelyForLocationPermission()) {
            requestLocationPermission();
        }
    }

    public boolean askImmediatelyForLocationPermission(){
        return true;
    }

    @Override
    public void onLocationPermissionGranted() {
        // Starts updates each time this callback fires; startLocationUpdates does not check
        // listeningForLocationUpdates itself.
        startLocationUpdates();
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    protected void createLocationRequest() {
        // The null check keeps a repeated call from replacing the request that the settings
        // request and the subscription already use.
        if(mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            // Desired interval 6000 ms, with updates never faster than 3000 ms (6000 / 2).
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes without an accuracy value, or with a radius above 300 m, are dropped; exactly 300
        // passes because the test is !(> 300). Example: accuracy 250 is stored and forwarded,
        // while 301 is ignored and currentLocation keeps the older fix.
        if(location != null && location.hasAccuracy() && !(location.getAccuracy() > 300)) {
            this.currentLocation = location;
            onUpdateLocation(location);
        }
    }

    protected abstract void onUpdateLocation(Location location);

    /**
     * Provides a simple way of getting a device's location and is well suited for
     * applications that do not require a fine-grained location and that do not need location
     * updates. Gets the best and most recent location currently available, which may be null
     * in rare cases when a location is not available.
     * <p>
     * Note: this method should be called after location permission has been granted.
     */
    private void getLastLocation() {
        // Asynchronous and bound to this activity; the result may arrive after the settings check
        // below has started, and it passes the same accuracy filter as live updates.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failure and a successful empty result both fall to the log branch, and
                        // neither changes currentLocation.
                        if (task.isSuccessful() && task.getResult() != null) {
                            onLocationChanged(task.getResult());
                        } else {
                            log("getLastLocation:exception" + task.getException());
                        }
                    }
                });
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    @SuppressWarnings({"MissingPermission"})
    protected void startLocationUpdates() {
        listeningForLocationUpdates = true;

        //First check, if we have a location
        getLastLocation();

        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // This listener runs on the main thread, so Looper.myLooper() there is the
                        // main looper and location callbacks also arrive on it.
                        // onLocationAvailable is called right after the subscription request.
                        log("All location settings are satisfied.");

                        //noinspection MissingPermission
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                        onLocationAvailable();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast assumes the failure is an ApiException. Status codes other than
                        // the two handled leave the switch without calling either availability
                        // hook.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                log("Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Outcome arrives in onActivityResult under
                                    // REQUEST_CHECK_LOCATION_SETTINGS; updates are requested
                                    // again there once the settings are fixed.
                                    rae.startResolutionForResult(AbstractLocationListenerActivity.this, REQUEST_CHECK_LOCATION_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    // If the resolution intent cannot be sent, no dialog appears
                                    // and location is reported unavailable at once.
                                    log("PendingIntent unable to execute request.");
                                    onLocationUnavailable();
                                }
                                break;
                            // No dialog can resolve this state, so only the unavailable hook is
                            // called and the subscription is not made.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                log(errorMessage);
                                onLocationUnavailable();
                        }

                    }
                });
    }

    public boolean isListeningForLocationUpdates() {
        return listeningForLocationUpdates;
    }



    public void startListeningForLocationUpdates() {
        // Otherwise a silent no-op. Because the flag clears only when removal completes, a call
        // made right after stopLocationUpdates can still see true and be skipped.
        if(!isListeningForLocationUpdates() && hasLocationPermission()) {
           startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Updates are removed on every stop and onStart does not restart them, so a subclass must
        // call startListeningForLocationUpdates to resume.
        stopLocationUpdates();
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        if (!listeningForLocationUpdates) {
            log("stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Cleared on completion whether the removal succeeded or failed.
                        listeningForLocationUpdates = false;
                    }
                });
    }

    /**
     * Outcome hooks of the distance check; both only log here, and subclasses can override them to
     * act on the result.
     */
    public void onDistanceCheckFailed() {
        log("DistanceCheck Failed");
    }
    public void onDistanceCheckSuccessful() {
        log("DistanceCheck successful");
    }
    /**
     * Tests four cases in fixed order: permission, location service, unknown position, then
     * distance. It stops at the first failing case whose configured consequence is neither null
     * nor None, and cases without such a consequence are not tested. With no config for the device
     * type, the check passes at once.
     */
    public void doDistanceCheck(DeviceType deviceType, LatLng deviceLocation) {
        DistanceCheckConfig distanceCheckConfig = getRuntimeConfiguration().getReservationConfiguration().getDistanceCheckConfigForDeviceType(deviceType);
        if(distanceCheckConfig == null) {
            onDistanceCheckSuccessful();
        } else {
            DistanceCheckConfig.Consequence consequenceForPermissionMissing = distanceCheckConfig.getConsequenceForCase(DistanceCheckConfig.Case.PermissionMissing);
            // With no consequence for missing permission, the permission test is skipped and the
            // later cases are still tested.
            {
                // The permission test looks at ACCESS_FINE_LOCATION only.
                if(consequenceForPermissionMissing != null && consequenceForPermissionMissing != DistanceCheckConfig.Consequence.None
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // -1 marks that no real distance exists; only the too-far case formats
                    // realDistance.
                    interpretDistanceCheckFailed(deviceType, DistanceCheckConfig.Case.PermissionMissing, consequenceForPermissionMissing, distanceCheckConfig.getMaxDistance(), -1);
                } else {
                    DistanceCheckConfig.Consequence consequenceForLocationServiceOff = distanceCheckConfig.getConsequenceForCase(DistanceCheckConfig.Case.LocationServiceOff);
                    if(consequenceForLocationServiceOff == null || consequenceForLocationServiceOff == DistanceCheckConfig.Consequence.None) {
                       // do nothing
                    } else {
                        // not no consequence, let's test
                        if(!isLocationEnabled()) {
                            interpretDistanceCheckFailed(deviceType, DistanceCheckConfig.Case.LocationServiceOff, consequenceForLocationServiceOff, distanceCheckConfig.getMaxDistance(), -1);
                            return;
                        }
                    }
                    DistanceCheckConfig.Consequence consequenceForUnknownPosition = distanceCheckConfig.getConsequenceForCase(DistanceCheckConfig.Case.PositionUnknown);
                    // Uses the last accepted fix, which may be old, since the check does not
                    // request a fresh one.
                    Location currentLocation = getCurrentLocation();
                    if(consequenceForUnknownPosition == null || consequenceForUnknownPosition == DistanceCheckConfig.Consequence.None) {
                        // do nothing
                    } else {
                        // not no consequence, let's test
                        if(currentLocation==null) {
                            interpretDistanceCheckFailed(deviceType, DistanceCheckConfig.Case.PositionUnknown, consequenceForUnknownPosition, distanceCheckConfig.getMaxDistance(), -1);
                            return;
                        }
                    }
                    DistanceCheckConfig.Consequence consequenceForPositionTooFarAway = distanceCheckConfig.getConsequenceForCase(DistanceCheckConfig.Case.PositionKnownButTooFarAway);
                    // If the position is unknown and its case has no consequence, this test is
                    // skipped as well and the check passes without any distance being measured.
                    if(consequenceForPositionTooFarAway == null || consequenceForPositionTooFarAway == DistanceCheckConfig.Consequence.None) {
                        // do nothing
                    } else {
                        // not no consequence, let's test
                        if(currentLocation!=null) {
                            // Wraps the target coordinates in a Location with an empty provider
                            // name so that distanceTo can be used.
                            Location location = new Location("");
                            location.setLatitude(deviceLocation.latitude);
                            location.setLongitude(deviceLocation.longitude);

                            // distanceTo returns meters as a float. Example: 152.7 against a
                            // maximum of 150 fails and passes 152 after the int cast, while
                            // exactly 150.0 passes because the test is strictly greater.
                            float distance = currentLocation.distanceTo(location);
                            log("Distance: " + distance);
                            if(distance > distanceCheckConfig.getMaxDistance()) {
                                interpretDistanceCheckFailed(deviceType, DistanceCheckConfig.Case.PositionKnownButTooFarAway, consequenceForPositionTooFarAway, distanceCheckConfig.getMaxDistance(), (int)distance);
                                return;
                            }
                        }
                    }
                    // Reached only when no configured case failed.
                    onDistanceCheckSuccessful();
                }
            }
        }

    }

    /**
     * Deny shows a blocking error, and any other consequence asks the user. Callers never pass
     * null or None, because each call site is guarded.
     */
    private void interpretDistanceCheckFailed(DeviceType deviceType, DistanceCheckConfig.Case aCase, DistanceCheckConfig.Consequence consequence,  int maxDistance, int realDistance) {
        if(consequence == DistanceCheckConfig.Consequence.Deny) {
            showDistanceCheckDenialMessage(deviceType, aCase, maxDistance, realDistance);
        } else {
            showDistanceCheckQuestionDialog(deviceType, aCase, maxDistance, realDistance);
        }
    }

    /**
     * Title and message depend on the case and on whether the device is a Keymanager. Every case
     * except too-far also gets a Settings button.
     */
    private void showDistanceCheckQuestionDialog(DeviceType deviceType, DistanceCheckConfig.Case aCase, int maxDistance, int realDistance) {
        String title = null;
        String message = null;
        String settings = null;
        String maxDistanceString = Tools.formatMileage(this, maxDistance);
        switch (aCase) {
            case PermissionMissing:
                if (deviceType == DeviceType.Keymanager) {
                    title = getString(R.string.distance_check_permission_missing_question_title_keymanager);
                    message = Tools.messageFormat(getString(R.string.distance_check_permission_missing_question_message_keymanager), maxDistanceString);
                    settings = getString(R.string.general_settings);
                } else {
                    title = getString(R.string.distance_check_permission_missing_question_title_standalone);
                    message = Tools.messageFormat(getString(R.string.distance_check_permission_missing_question_message_standalone), maxDistanceString);
                    settings = getString(R.string.general_settings);
                }
                break;
            case LocationServiceOff:
                if (deviceType == DeviceType.Keymanager) {
                    title = getString(R.string.distance_check_location_service_off_question_title_keymanager);
                    message = Tools.messageFormat(getString(R.string.distance_check_location_service_off_question_message_keymanager), maxDistanceString);
                    settings = getString(R.string.general_settings);
                } else {
                    title = getString(R.string.distance_check_location_service_off_question_title_standalone);
                    message = Tools.messageFormat(getString(R.string.distance_check_location_service_off_question_message_standalone), maxDistanceString);
                    settings = getString(R.string.general_settings);
                }
                break;
            case PositionUnknown:
                if (deviceType == DeviceType.Keymanager) {
                    title = getString(R.string.distance_check_position_unknown_question_title_keymanager);
                    message = Tools.messageFormat(getString(R.string.distance_check_position_unknown_question_message_keymanager), maxDistanceString);
                    settings = getString(R.string.general_settings);
                } else {
                    title = getString(R.string.distance_check_position_unknown_question_title_standalone);
                    message = Tools.messageFormat(getString(R.string.distance_check_position_unknown_question_message_standalone), maxDistanceString);
                    settings = getString(R.string.general_settings);
                }
                break;
            case PositionKnownButTooFarAway:
                // Only this case formats realDistance, so the -1 passed for the other cases is
                // never shown.
                String realDistanceString = Tools.formatMileage(this, realDistance);
                if (deviceType == DeviceType.Keymanager) {
                    title = getString(R.string.distance_check_position_known_too_far_away_question_title_keymanager);
                    message = Tools.messageFormat(getString(R.string.distance_check_position_known_too_far_away_question_message_keymanager), maxDistanceString, realDistanceString);
                } else {
                    title = getString(R.string.distance_check_position_known_too_far_away_question_title_standalone);
                    message = Tools.messageFormat(getString(R.string.distance_check_position_known_too_far_away_question_message_standalone), maxDistanceString, realDistanceString);
                }
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, getDialogStyle());
        builder.setTitle(title)
                .setMessage(message);

        // Yes accepts the risk and counts as success; Settings opens the matching screen and
        // counts as failure; No counts as failure.
        builder.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDistanceCheckSuccessful();
                dialog.dismiss();
            }
        });
        // settings is null only for the too-far case, which then offers just Yes and No.
        if(settings != null) {
            builder.setNeutralButton(settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDistanceCheckSettingsClicked(aCase);
                    onDistanceCheckFailed();
                    dialog.dismiss();
                }
            });
        }
        builder.setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDistanceCheckFailed();
                dialog.dismiss();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();
    }



    private void showDistanceCheckDenialMessage(DeviceType deviceType, DistanceCheckConfig.Case aCase, int maxDistance, int realDistance) {
        String message = null;
        String actionText = null;
        String maxDistanceString = Tools.formatMileage(this, maxDistance);
        switch(aCase){
            case PermissionMissing:
                if (deviceType == DeviceType.Keymanager) {
                    message = Tools.messageFormat(getString(R.string.distance_check_permission_missing_deny_message_keymanager), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                } else {
                    message = Tools.messageFormat(getString(R.string.distance_check_permission_missing_deny_message_standalone), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                }
                break;
            case LocationServiceOff:
                if (deviceType == DeviceType.Keymanager) {
                    message = Tools.messageFormat(getString(R.string.distance_check_location_service_off_deny_message_keymanager), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                } else {
                    message = Tools.messageFormat(getString(R.string.distance_check_location_service_off_deny_message_standalone), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                }
                break;
            case PositionUnknown:
                if (deviceType == DeviceType.Keymanager) {
                    message = Tools.messageFormat(getString(R.string.distance_check_position_unknown_deny_message_keymanager), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                } else {
                    message = Tools.messageFormat(getString(R.string.distance_check_position_unknown_deny_message_standalone), maxDistanceString);
                    actionText = getString(R.string.general_settings);
                }
                break;
            case PositionKnownButTooFarAway:
                String realDistanceString = Tools.formatMileage(this, realDistance);
                if (deviceType == DeviceType.Keymanager) {
                    message = Tools.messageFormat(getString(R.string.distance_check_position_known_too_far_away_deny_message_keymanager), maxDistanceString, realDistanceString);
                } else {
                    message = Tools.messageFormat(getString(R.string.distance_check_position_known_too_far_away_deny_message_standalone), maxDistanceString, realDistanceString);
                }
                break;
        }
        // actionText is null only for the too-far case, so that error has no action button.
        if(actionText == null) {
            showError(message);
        } else {
            showError(message, actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action only opens settings; it does not run the check again.
                    onDistanceCheckSettingsClicked(aCase);
                }
            });
        }
        // The outcome is decided at once, so failure is reported right after the error is shown,
        // whether or not the user taps its action.
        onDistanceCheckFailed();
    }

    private void onDistanceCheckSettingsClicked(DistanceCheckConfig.Case aCase){
        // Missing permission goes to openInstalledAppDetails; every other case opens the system
        // location settings.
        if(aCase == DistanceCheckConfig.Case.PermissionMissing) {
            openInstalledAppDetails();
        } else {
            openLocationSettings();
        }
    }


    /**
     * Called after a failed or declined settings check; both hooks only log here.
     */
    public void onLocationUnavailable() {
        log("location unavailable");
    }
    public void onLocationAvailable() {
        log("location available");
    }

    /**
     * When settings were fixed, updates are requested again; otherwise location is reported unavailable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK runs the whole start sequence again, including a new last-location read and a
        // new settings check; any other result reports location unavailable.
        if (requestCode == REQUEST_CHECK_LOCATION_SETTINGS) {
            if(resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            } else {
                onLocationUnavailable();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
