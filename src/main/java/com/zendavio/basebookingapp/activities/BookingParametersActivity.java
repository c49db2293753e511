/*
 * Lets the user edit a booking's start and end date and time, either as an end date or as a
 * duration, plus an optional planned distance and customer, and hands the values back to the
 * activity that launched it. onCreate reads start, end and distance from the launching intent and
 * wires each field to a date or time picker. Every picker callback changes the shared
 * dateTimeStart and dateTimeEnd, passes them through correctStartDateIfNeeded and
 * correctEndDateIfNeeded, and refreshes the fields through the show methods. onShowClicked writes
 * the values back into that same intent and finishes with RESULT_OK.
 */
package com.zendavio.basebookingapp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavio.androidtools.ViewTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.ExtensionValueAdapter;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.enums.CustomerSelectionMode;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.basebookingapp.views.DurationView;
import com.zendavio.cocosoftrestapi.entities.Customer;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;

public class BookingParametersActivity extends AbstractWebserviceActivity {

    /**
     * These extra keys serve two purposes: onCreate reads the initial values with them, and
     * onShowClicked writes the result back under the same keys.
     */
    public static String EXTRA_DATE_START = "dateTimeStart";
    public static String EXTRA_DATE_END = "dateTimeEnd";
    public static String EXTRA_SHOW_CUSTOMER_SELECTION = "showCustomerSelection";
    public static String EXTRA_KM = "km";

    private EditText editTextEndDate;

    private EditText editTextStartDate;

    private EditText editTextEndTime;

    private EditText editTextStartTime;

    private DurationView durationView;

    /**
     * Start and end of the booking, truncated to whole minutes; the correct methods move them so
     * end lies more than durationMinimum after start.
     */
    private DateTime dateTimeEnd;

    private DateTime dateTimeStart;

    private LinearLayout endLinearLayout;

    private LinearLayout durationLinearLayout;

    private EditText editTextKM;

    /**
     * Initial planned distance from the intent, used only to prefill the distance field.
     */
    private int km;

    private Customer selectedCustomer;

    /**
     * Tab position 1 selects duration mode; any other position means the end is entered as a date
     * and time.
     */
    private TabLayout tabLayoutDateDuration;

    private TextView textViewDurationEnd;

    private TextView textViewEndDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_parameter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The extra is a java.util.Date; if it is absent, Joda treats the null as the current
        // instant.
        dateTimeStart = new DateTime((Date) getIntent().getSerializableExtra(EXTRA_DATE_START));
        // Seconds and millis are dropped so values match the minute-based pickers, e.g.
        // 10:15:42.300 becomes 10:15:00.000.
        dateTimeStart = dateTimeStart.withMillisOfSecond(0).withSecondOfMinute(0).toDateTime();
        dateTimeEnd = new DateTime((Date) getIntent().getSerializableExtra(EXTRA_DATE_END));
        dateTimeEnd = dateTimeEnd.withMillisOfSecond(0).withSecondOfMinute(0).toDateTime();
        km = getIntent().getIntExtra(EXTRA_KM, 0);

        editTextEndDate = (EditText) findViewById(R.id.booking_parameters_editTextEndDate);
        editTextEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndDateClicked(v);
            }
        });
        editTextEndTime = (EditText) findViewById(R.id.booking_parameters_editTextEndTime);
        editTextEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndTimeClicked(v);
            }
        });

        editTextStartDate = (EditText) findViewById(R.id.booking_parameters_editTextStartDate);
        editTextStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDateClicked(v);
            }
        });
        editTextStartTime = (EditText) findViewById(R.id.booking_parameters_editTextStartTime);

        // One tinted edit icon is shared by both time fields and drawn at alpha 140 of 255.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_edit_small);
        drawable = ViewTools.getTintedDrawable(drawable, getResources().getColor(R.color.accent));
        drawable.setAlpha(140);

        editTextEndTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        editTextStartTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        editTextStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTimeClicked(v);
            }
        });

        endLinearLayout = (LinearLayout) findViewById(R.id.booking_parameters_layout_end);
        durationLinearLayout = (LinearLayout) findViewById(R.id.booking_parameters_layout_duration);

        tabLayoutDateDuration = (TabLayout) findViewById(R.id.date_duration_tabLayout);
        // Only a selection change matters here; the layout is switched and the mode change is
        // logged.
        tabLayoutDateDuration.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateDurationSelectedUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        textViewDurationEnd = (TextView) findViewById(R.id.booking_parameters_textView_duration_end);
        textViewEndDuration = (TextView) findViewById(R.id.booking_parameters_textView_end_duration);

        // The reservation's minute granularity must reach DurationView before
        // getPossibleExtensionValues is called below, because that method reads it back from the
        // view.
        int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
        durationView = (DurationView) findViewById(R.id.booking_parameters_duration);
        durationView.setMinutesPerUnit(minutesPerUnit);
        // When the user changes the duration, end becomes start plus that period and is then
        // checked against the minimum length. The Kotlin callback must return Unit, so null is
        // returned.
        durationView.setPeriodChangedListener(new Function1<Period, Unit>() {
            @Override
            public Unit invoke(Period period) {
                dateTimeEnd = dateTimeStart.withPeriodAdded(period, 1);
                correctEndDateIfNeeded();
                showDateTimeEnd();
                return null;
            }
        });

        ImageButton imageButtonExtendEnd = (ImageButton) findViewById(R.id.booking_parameters_extension_end);
        ImageButton imageButtonExtendDuration = (ImageButton) findViewById(R.id.booking_parameters_extension_duration);

        View layoutView1 = findViewById(R.id.booking_parameters_layout_view1);
        View layoutView2 = findViewById(R.id.booking_parameters_layout_view2);

        // With no configured extension values, the extend buttons and their separators are hidden
        // in both modes.
        if (getPossibleExtensionValues().size() == 0) {
            imageButtonExtendEnd.setVisibility(View.GONE);
            imageButtonExtendDuration.setVisibility(View.GONE);
            layoutView1.setVisibility(View.GONE);
            layoutView2.setVisibility(View.GONE);
        }

        // The distance field is shown, and editTextKM assigned, only when prices and planned
        // distance are both enabled.
        if (getRuntimeConfiguration().getGeneralConfiguration().getUsePrices()
                && getRuntimeConfiguration().getReservationConfiguration().getShowPlannedDistance()) {
            editTextKM = (EditText) findViewById(R.id.booking_parameters_editText_planned_distance);
            // A distance of zero is shown as a hint with empty text, so the user can type without
            // deleting a 0 first.
            if (km == 0) {
                editTextKM.setHint("0");
                editTextKM.setText("");
            } else {
                editTextKM.setText("" + km);
            }
        } else {
            findViewById(R.id.booking_parameters_km).setVisibility(View.GONE);
        }

        // Customer selection is shown unless the caller passes false; in that case the customer
        // stays whatever getSelectedCustomer returns.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CUSTOMER_SELECTION, true)) {
            initCustomer();
        } else {
            findViewById(R.id.booking_parameters_customer).setVisibility(View.GONE);
            selectedCustomer = getSelectedCustomer();
        }

        // Sets the initial visibility for the starting tab; this also logs a mode event.
        updateDurationSelectedUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_booking_parameters, menu);
        // tint the menu icons with the action bar text color
        for (int i = 0; i < menu.size(); i++) {
            // mutate gives this item its own drawable state, so the color filter does not change
            // other uses of the same icon resource.
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    private boolean getDurationSelected() {
        return tabLayoutDateDuration.getSelectedTabPosition() == 1;
    }

    /**
     * Shows the end-date row or the duration row and logs the chosen mode each time it runs.
     */
    private void updateDurationSelectedUI() {
        if (getDurationSelected()) {
            trackUXEvent(AnalyticsUXAction.booking_parameters_mode_changed, "duration");
            endLinearLayout.setVisibility(View.GONE);
            durationLinearLayout.setVisibility(View.VISIBLE);
        } else {
            trackUXEvent(AnalyticsUXAction.booking_parameters_mode_changed, "date");
            endLinearLayout.setVisibility(View.VISIBLE);
            durationLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In the gone, privateBusinessSwitch and spinner modes, the row is hidden and the profile's
     * first customer is used, so the profile must have at least one customer. In activity mode,
     * the current name is shown and tapping the row opens the selection screen, whose result
     * arrives in onCustomerSelected.
     */
    private void initCustomer() {
        selectedCustomer = getSelectedCustomer();

        TextView tv_customer = (TextView) findViewById(R.id.booking_parameters_textView_customer_value);

        CustomerSelectionMode selectionMode = getCustomerSelectionMode();
        switch (selectionMode) {
            case gone:
            case privateBusinessSwitch:
            case spinner:
                findViewById(R.id.booking_parameters_customer).setVisibility(View.GONE);
                selectedCustomer = getProfile().getCustomers().get(0);
                break;
            case activity:
                tv_customer.setText(getSelectedCustomer().getName());
                tv_customer.setVisibility(View.VISIBLE);
                findViewById(R.id.booking_parameters_customer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomerSelectionActivity(true);
                    }
                });
                break;
        }
    }

    @Override
    public void onCustomerSelected(Customer customer) {
        setLastUIAction("onCustomerSelected");
        selectedCustomer = customer;
        TextView tv_customer = (TextView) findViewById(R.id.booking_parameters_textView_customer_value);
        tv_customer.setText(customer.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        useSlideDownTransition();
    }

    @Override
    protected void onBaseInitialized() {
        showDateTimeStart();
        showDateTimeEnd();
    }

    public void onEndTimeClicked(View v) {
        setLastUIAction("onEndTimeClicked");

        // Start is corrected first, then end. Example with a 30 minute minimum: start 10:00 and
        // new end 10:10 move start to 09:40. If now is 09:50, start is set to now rounded to the
        // unit, and end is then pushed to start plus 30.
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                dateTimeEnd = dateTimeEnd.withTime(hourOfDay, minute, 0, 0);
                correctStartDateIfNeeded();
                correctEndDateIfNeeded();
                showDateTimeEnd();
            }
        }, dateTimeEnd.getHourOfDay(), dateTimeEnd.getMinuteOfHour(), DateFormat.is24HourFormat(this));

        int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
        // Only times on the minutesPerUnit grid can be picked, so end stays aligned to reservation
        // units.
        Timepoint[] timepoints = Tools.createTimepointArray(minutesPerUnit);

        tpd.setSelectableTimes(timepoints);

        tpd.setThemeDark(isDarkTheme());
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Sets end to start plus durationMinimum whenever end is not more than that far after start,
     * including exact equality. Example with a 60 minute minimum: start 10:00 and end 10:30 give
     * end 11:00. The minimum is unboxed, so it must not be null.
     */
    private void correctEndDateIfNeeded() {
        Integer durationMinimum = getProviderConfiguration().getReservationParameter().getDurationMinimum();
        if (!dateTimeStart.isBefore(dateTimeEnd.minusMinutes(durationMinimum))) {
            dateTimeEnd = dateTimeStart.plusMinutes(durationMinimum);
        }
        showDateTimeEnd();
    }

    /**
     * First pulls start back to end minus durationMinimum when the gap is too small, then moves a
     * start in the past up to now rounded to the unit. The second step can make the gap too small
     * again, which is why the start handlers run correctEndDateIfNeeded once more afterwards.
     */
    private void correctStartDateIfNeeded() {
        Integer durationMinimum = getProviderConfiguration().getReservationParameter().getDurationMinimum();
        if (!dateTimeEnd.isAfter(dateTimeStart.plusMinutes(durationMinimum))) {
            dateTimeStart = dateTimeEnd.minusMinutes(durationMinimum);
        }
        if (dateTimeStart.isBefore(DateTime.now())) {
            int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
            dateTimeStart = Tools.roundToQUnit(DateTime.now(), minutesPerUnit);
        }
        showDateTimeStart();
    }

    public void onEndDateClicked(View v) {
        setLastUIAction("onEndDateClicked");

        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // The picker's months are zero-based and Joda's are one-based, hence the +1 here
                // and the -1 when opening the dialog.
                dateTimeEnd = dateTimeEnd.withDate(year, month + 1, day);
                correctStartDateIfNeeded();
                correctEndDateIfNeeded();
                showDateTimeEnd();
            }
        }, dateTimeEnd.getYear(), dateTimeEnd.getMonthOfYear() - 1, dateTimeEnd.getDayOfMonth());
        dpd.setThemeDark(isDarkTheme());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Updates both the end fields and the end summary shown in duration mode, then refreshes the
     * duration.
     */
    private void showDateTimeEnd() {
        editTextEndDate.setText(formatDateOnly(dateTimeEnd));
        editTextEndTime.setText(DateFormat.getTimeFormat(this).format(dateTimeEnd.toDate()));
        textViewDurationEnd.setText(Tools.messageFormat(getString(R.string.booking_parameter_end), formatDateOnly(dateTimeEnd),
                DateFormat.getTimeFormat(this).format(dateTimeEnd.toDate())));
        showDuration();
    }

    private void showDateTimeStart() {
        editTextStartDate.setText(formatDateOnly(dateTimeStart));
        editTextStartTime.setText(DateFormat.getTimeFormat(this).format(dateTimeStart.toDate()));
        showDuration();
    }

    private void showDuration() {
        // The start-to-end period feeds both the duration text and the DurationView, keeping the
        // two modes in step.
        Period period = new Period(dateTimeStart, dateTimeEnd);
        String duration = Tools.formatPeriod(this, period);
        textViewEndDuration.setText(Tools.messageFormat(getString(R.string.booking_parameter_duration), duration));
        durationView.setPeriod(period);
    }

    public void onStartTimeClicked(View v) {
        setLastUIAction("onStartTimeClicked");

        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // The span is captured before start changes, so in duration mode end keeps the
                // same length. Example: a 2 hour booking at 10:00 moved to 14:00 ends at 16:00.
                Duration duration = new Duration(dateTimeStart, dateTimeEnd);
                dateTimeStart = dateTimeStart.withTime(hourOfDay, minute, 0, 0);
                if (getDurationSelected()) {
                    dateTimeEnd = dateTimeStart.withDurationAdded(duration, 1);
                    showDateTimeEnd();
                }
                // Here end is corrected before start, the reverse of the end-side handlers,
                // because start was the value the user edited. End follows start first, then start
                // is only clamped against now and the minimum, and end is checked again against
                // the clamped start.
                correctEndDateIfNeeded();
                correctStartDateIfNeeded();
                correctEndDateIfNeeded();
                showDateTimeStart();
            }
        }, dateTimeStart.getHourOfDay(), dateTimeStart.getMinuteOfHour(), DateFormat.is24HourFormat(this));
        int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
        Timepoint[] timepoints = Tools.createTimepointArray(minutesPerUnit);
        tpd.setSelectableTimes(timepoints);

        tpd.setThemeDark(isDarkTheme());
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    public void onStartDateClicked(View v) {
        setLastUIAction("onStartDateClicked");

        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // As in the start time handler, the span is taken first so that in duration mode a
                // date change moves end by the same number of days.
                Duration duration = new Duration(dateTimeStart, dateTimeEnd);
                dateTimeStart = dateTimeStart.withDate(year, month + 1, day);
                if (getDurationSelected()) {
                    dateTimeEnd = dateTimeStart.withDurationAdded(duration, 1);
                    showDateTimeEnd();
                }
                correctEndDateIfNeeded();
                correctStartDateIfNeeded();
                correctEndDateIfNeeded();
                showDateTimeStart();
            }
        }, dateTimeStart.getYear(), dateTimeStart.getMonthOfYear() - 1, dateTimeStart.getDayOfMonth());
        dpd.setThemeDark(isDarkTheme());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Writes the result into the launching intent, so extras the caller set, such as the
     * customer-selection flag, come back unchanged. The customer is stored through
     * setSelectedCustomer only in activity mode.
     */
    public void onShowClicked(View v) {
        setLastUIAction("onShowClicked");

        // selected customer
        if (getCustomerSelectionMode() == CustomerSelectionMode.activity) {
            setSelectedCustomer(selectedCustomer);
        }

        Intent i = getIntent();
        i.putExtra(EXTRA_DATE_START, dateTimeStart.toDate());
        i.putExtra(EXTRA_DATE_END, dateTimeEnd.toDate());
        try {
            // Empty distance text gives 0, and "12" gives 12. If an exception is thrown here, it
            // is swallowed, and the intent keeps the distance extra it was launched with.
            if (editTextKM.getText().toString().isEmpty()) {
                i.putExtra(EXTRA_KM, 0);
            } else {
                int km = Integer.parseInt(editTextKM.getText().toString());
                i.putExtra(EXTRA_KM, km);
            }
        } catch (Exception e) {
            // do nothing
        }
        // The result is set before finish, so the caller receives it; the slide-down transition is
        // applied after finish.
        setResult(Activity.RESULT_OK, i);
        finish();
        useSlideDownTransition();
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }

    public void onNowClicked(View v) {
        // Start jumps to now rounded to the unit. In duration mode end moves with it, keeping the
        // captured span; otherwise only the minimum length is enforced on end.
        Duration duration = new Duration(dateTimeStart, dateTimeEnd);
        dateTimeStart = Tools.roundToQUnit(DateTime.now(), getProviderConfiguration().getReservationParameter().getMinutesPerUnit());
        if (getDurationSelected()) {
            dateTimeEnd = dateTimeStart.withDurationAdded(duration, 1);
            showDateTimeEnd();
        }
        correctEndDateIfNeeded();
        showDateTimeStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.menu_booking_parameters_settings) {
            onSettingsClicked();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void onSettingsClicked() {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);

        useSlideUpTransition();
    }

    /**
     * Reads the unit from the DurationView, so the view must already have its minutesPerUnit set.
     */
    private ArrayList<Integer> getPossibleExtensionValues() {
        return getRuntimeConfiguration().getReservationConfiguration()
                .getPossibleExtensionValuesAsList(durationView.getMinutesPerUnit());
    }

    /**
     * Shows the configured extension values as a list; picking one adds that many minutes to end.
     * Without values, nothing happens.
     */
    public void onExtendClicked(View imageButton) {
        ArrayList<Integer> possibleExtensionValuesList = getPossibleExtensionValues();
        if (possibleExtensionValuesList.size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,getDialogStyle());
            builder.setTitle(R.string.extend_trip_title);
            final ExtensionValueAdapter extensionValueAdapter = new ExtensionValueAdapter(this, possibleExtensionValuesList);

            builder.setAdapter(extensionValueAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen minutes are added as a period, e.g. 90 on an end of 12:00 gives
                    // 13:30.
                    dateTimeEnd = dateTimeEnd.withPeriodAdded(new Period().withMinutes(extensionValueAdapter.getItem(which)), 1);
                    showDateTimeEnd();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
