/*
 * Hosts a DriveFragment for the reservation and forwards activity events to it: location updates,
 * geofence readiness, permission and location availability changes, touches, back presses,
 * extension success, reload, and results for REQUEST_ACCESS_DEVICE. The base reservation-detail
 * class supplies the reservation and the distance-check and question flow. When the distance check
 * succeeds while online, the fragment takes over. When offline, or when question definitions fail
 * to load, the activity proceeds at once with an empty answer list.
 */
package com.zendavio.basebookingapp.activities;

import android.app.FragmentManager;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;

import com.zendavio.androidtools.GeneralTools;
import com.zendavio.androidtools.misc.PiwikVariable;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.fragments.DriveFragment;

import java.util.ArrayList;
import java.util.List;

public class DriveActivity extends AbstractReservationDetailActivity {

    private DriveFragment driveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);

        enrichCrashlytics("lastUsedReservationId", getReservation().getId());

        // A new fragment is created on every onCreate, and replace swaps out whatever fragment was
        // already in the container.
        driveFragment = DriveFragment.newInstance(getReservation());
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.drive_main, driveFragment)
                .commit();
    }

    /**
     * Left empty because the fragment does its own loading once attached.
     */
    @Override
    protected void onBaseInitialized() {
    }

    @Override
    protected void onUpdateLocation(Location newLocation) {
        if (driveFragment != null) {
            driveFragment.onUpdateLocation(newLocation);
        }
    }

    @Override
    public void onGeoFencesReady() {
        super.onGeoFencesReady();
        if (driveFragment != null) {
            driveFragment.onGeoFencesReady();
        }
    }

    @Override
    public void onDistanceCheckFailed() {
        super.onDistanceCheckFailed();
    }

    @Override
    public void onQuestionsAnswered(ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp> result) {
        super.onQuestionsAnswered(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQUEST_ACCESS_DEVICE is routed to the fragment. The fragment must already exist when a
        // result with that code arrives, because driveFragment is not null-checked here.
        switch (requestCode) {
            case REQUEST_ACCESS_DEVICE: {
                driveFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onDistanceCheckSuccessful() {
        super.onDistanceCheckSuccessful();

        if (GeneralTools.isOnline(this)) {
            // Online, the fragment continues the flow after a successful distance check, which is
            // where question definitions come into play.
            driveFragment.onDistanceCheckSuccessful();
        } else {
            // Skip question definitions
            onQuestionsAnswered(new ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>());
        }
    }

    @Override
    protected void onQuestionDefinitionsLoadingFailed() {
        // Continue without answers
        onQuestionsAnswered(new ArrayList<QuestionDefinitionAdapter.QuestionAnswerTemp>());
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.noActionbar;
    }

    @Override
    public void onBackPressed() {

        // The fragment gets the back press first; the default back behaviour runs only when it
        // returns false.
        boolean backProcessed = driveFragment.onBackPressed();
        if (!backProcessed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        super.onLocationPermissionGranted();
        if (driveFragment != null) {
            driveFragment.onLocationPermissionGranted();
        }
    }

    @Override
    public void onLocationPermissionRefused() {
        super.onLocationPermissionRefused();
        if (driveFragment != null) {
            driveFragment.onLocationPermissionRefused();
        }
    }

    @Override
    public void onLocationAvailable() {
        super.onLocationAvailable();
        if (driveFragment != null) {
            driveFragment.onLocationAvailable();
        }
    }

    @Override
    public void onLocationUnavailable() {
        super.onLocationUnavailable();
        if (driveFragment != null) {
            driveFragment.onLocationUnavailable();
        }
    }

    @Override
    public List<PiwikVariable> getScreenVariables() {
        List<PiwikVariable> popupVariables = super.getScreenVariables();
        // Appends the reservation id to the variables the base class reports for this screen.
        popupVariables.add(new PiwikVariable(1, "reservationId", String
                .valueOf(getReservation().getId())));
        return popupVariables;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the fragment reports a touch as consumed, the event is not dispatched to the
        // activity's own views.
        if (driveFragment != null && driveFragment.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onExtendSuccessful() {
        if (driveFragment != null) {
            driveFragment.onExtendSuccessful();
        }
    }

    @Override
    protected void reload() {
        if (driveFragment != null) {
            // Reload is handled as if the fragment's reload control had been clicked, with no view
            // passed.
            driveFragment.onReloadClicked(null);
        }
    }
}
