/*
 * Shows one duration editor for the default booking length and stores every change right away
 * through CacheAdapter. When nothing has been stored yet, CacheAdapter returns Period.ZERO and the
 * configured standard length is shown instead. That fallback is only displayed; it is saved only
 * once the user changes the duration.
 */
package com.zendavio.basebookingapp.activities;

import android.os.Bundle;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.views.DurationView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.Period;

/**
 * The app's booking settings: the default duration of a new booking, which the map uses for its
 * first search (CacheAdapter.getDefaultDuration).
 */
public class SettingsActivity extends AbstractWebserviceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.general_settings);

        // Without a stored default, the configured standard booking length is shown.
        Period defaultDuration = CacheAdapter.getDefaultDuration();
        // normalizedStandard spreads the minutes into larger fields, so a configured 90 becomes 1
        // hour 30 minutes in the view.
        if (defaultDuration.equals(Period.ZERO)) {
            defaultDuration = Period.minutes(getRuntimeConfiguration().getReservationConfiguration()
                    .getDefaultStandardBookingLengthMinutes()).normalizedStandard();
        }

        DurationView durationView = (DurationView) findViewById(R.id.settings_duration);
        // The view's step size comes from the provider's minutes per unit.
        durationView.setMinutesPerUnit(getProviderConfiguration().getReservationParameter().getMinutesPerUnit());
        durationView.setPeriod(defaultDuration);
        durationView.setPeriodChangedListener(new Function1<Period, Unit>() {
            @Override
            public Unit invoke(Period period) {
                // Each change is written to the cache at once; there is no separate save step.
                setLastUIAction("onDefaultDurationChanged");
                CacheAdapter.setDefaultDuration(period);
                // Kotlin's Function1 needs a return value, and null is returned where Unit is
                // expected.
                return null;
            }
        });
    }

    @Override
    protected void onBaseInitialized() {
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        useSlideDownTransition();
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }
}
