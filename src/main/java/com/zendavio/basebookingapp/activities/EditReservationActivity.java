/*
 * Lets the user move the start and end of an existing reservation and edit its remark, then sends
 * the new times through the base class. onCreate takes the reservation from the base class and
 * copies its times into two DateTime fields. The four date and time pickers replace these fields,
 * and showDateTimes renders them into the text fields. Save checks that the end lies after the
 * start and hands both times to changeReservation. The base class asks for the request data
 * through getPostReservationData, where the remark is added, and reports the outcome to
 * onReservationChanged, which returns it to the caller and closes the screen.
 */
package com.zendavio.basebookingapp.activities;

import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.enums.StyleType;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.PostReservationData;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;

import org.joda.time.DateTime;

/**
 * Changes the times and the remark of a reservation. The start can only be moved before the
 * reservation has begun. The change is asked for as an offer and sent with PutReservation; the
 * changed reservation is returned with RESULT_RESERVATION_CHANGED under EXTRA_RESERVATION.
 */
public class EditReservationActivity extends AbstractReservationDetailActivity {

    /**
     * Custom result code, distinct from the platform's RESULT_OK (-1) and RESULT_CANCELED (0), so
     * the caller can tell a changed reservation from a plain return.
     */
    public static final int RESULT_RESERVATION_CHANGED = 456;

    /**
     * Working copies of the times. Joda DateTime is immutable, so each picker assigns a new value
     * here; nothing reaches the server until save.
     */
    private DateTime dateTimeStart;
    private DateTime dateTimeEnd;

    private EditText editTextStartDate;
    private EditText editTextStartTime;
    private EditText editTextEndDate;
    private EditText editTextEndTime;
    private EditText editTextRemark;

    /**
     * Read once in onCreate from the runtime configuration; it decides both whether the remark row
     * is shown and whether getPostReservationData writes the remark.
     */
    private boolean remarkVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reservation);
        setTitle(R.string.reservation_detail_change_reservation);

        Reservation reservation = getReservation();
        // The editable times start from getFrom and getUntil, while the check below whether the
        // start may still move compares against getFromUtc.
        dateTimeStart = new DateTime(reservation.getFrom());
        dateTimeEnd = new DateTime(reservation.getUntil());

        TextView textViewTitle = (TextView) findViewById(R.id.edit_reservation_textView_title);
        // The title is the concrete item's name when the reservation shows an item, otherwise the
        // name of its category.
        if (com.zendavio.cocosoftrestapi.tools.Tools.showItemForReservation(reservation)) {
            textViewTitle.setText(reservation.getItem().getName());
        } else {
            textViewTitle.setText(reservation.getCategory().getName());
        }

        editTextStartDate = (EditText) findViewById(R.id.edit_reservation_editText_start_date);
        editTextStartTime = (EditText) findViewById(R.id.edit_reservation_editText_start_time);
        editTextEndDate = (EditText) findViewById(R.id.edit_reservation_editText_end_date);
        editTextEndTime = (EditText) findViewById(R.id.edit_reservation_editText_end_time);

        // A reservation that has begun keeps its start; only the end can be moved then.
        boolean startChangeable = DateTime.now().isBefore(reservation.getFromUtc());
        // Disabled fields receive no clicks, so onStartDateClicked and onStartTimeClicked cannot
        // run once the start has passed.
        editTextStartDate.setEnabled(startChangeable);
        editTextStartTime.setEnabled(startChangeable);

        editTextStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartDateClicked();
            }
        });
        editTextStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartTimeClicked();
            }
        });
        editTextEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndDateClicked();
            }
        });
        editTextEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEndTimeClicked();
            }
        });

        remarkVisible = getRuntimeConfiguration().getReservationConfiguration().getReservationShowRemark();
        editTextRemark = (EditText) findViewById(R.id.edit_reservation_editText_remark);
        // When the remark is hidden, its whole layout is removed and getPostReservationData leaves
        // the remark alone.
        if (remarkVisible) {
            editTextRemark.setText(reservation.getExternalRemark());
        } else {
            findViewById(R.id.edit_reservation_layout_remark).setVisibility(View.GONE);
        }

        findViewById(R.id.edit_reservation_button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
    }

    @Override
    protected void onBaseInitialized() {
        // The four fields are first filled here, once the base is initialized, and again after
        // every picker change.
        showDateTimes();
    }

    /**
     * The location is not needed here.
     */
    @Override
    public boolean askImmediatelyForLocationPermission() {
        return false;
    }

    @Override
    protected void onUpdateLocation(Location location) {
    }

    /**
     * Nothing is reloaded while the user edits, so the entries stay as they are.
     */
    @Override
    protected void reload() {
    }

    private void showDateTimes() {
        // The date goes through formatDateOnly, and the time through the device's time format so
        // that the 12 or 24 hour setting is honoured.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
        editTextStartDate.setText(formatDateOnly(dateTimeStart));
        editTextStartTime.setText(timeFormat.format(dateTimeStart.toDate()));
        editTextEndDate.setText(formatDateOnly(dateTimeEnd));
        editTextEndTime.setText(timeFormat.format(dateTimeEnd.toDate()));
    }

    private void onStartDateClicked() {
        setLastUIAction("onStartDateClicked");
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // The picker counts months from 0, Joda from 1.
                dateTimeStart = dateTimeStart.withDate(year, month + 1, day);
                showDateTimes();
            }
        }, dateTimeStart.getYear(), dateTimeStart.getMonthOfYear() - 1, dateTimeStart.getDayOfMonth());
        dpd.setThemeDark(isDarkTheme());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void onEndDateClicked() {
        setLastUIAction("onEndDateClicked");
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // Only the date changes; the end keeps its time of day.
                dateTimeEnd = dateTimeEnd.withDate(year, month + 1, day);
                showDateTimes();
            }
        }, dateTimeEnd.getYear(), dateTimeEnd.getMonthOfYear() - 1, dateTimeEnd.getDayOfMonth());
        dpd.setThemeDark(isDarkTheme());
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void onStartTimeClicked() {
        setLastUIAction("onStartTimeClicked");
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // Seconds and milliseconds are reset and the picker's second value is ignored, so
                // 14:35:20 becomes 14:35:00.000.
                dateTimeStart = dateTimeStart.withTime(hourOfDay, minute, 0, 0);
                showDateTimes();
            }
        }, dateTimeStart.getHourOfDay(), dateTimeStart.getMinuteOfHour(), DateFormat.is24HourFormat(this));
        showTimePicker(tpd);
    }

    private void onEndTimeClicked() {
        setLastUIAction("onEndTimeClicked");
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                dateTimeEnd = dateTimeEnd.withTime(hourOfDay, minute, 0, 0);
                showDateTimes();
            }
        }, dateTimeEnd.getHourOfDay(), dateTimeEnd.getMinuteOfHour(), DateFormat.is24HourFormat(this));
        showTimePicker(tpd);
    }

    /**
     * Only times on the provider's booking unit can be picked.
     */
    private void showTimePicker(TimePickerDialog tpd) {
        // The unit length is read from the provider configuration on each call, and
        // Tools.createTimepointArray turns it into the list of allowed times.
        int minutesPerUnit = getProviderConfiguration().getReservationParameter().getMinutesPerUnit();
        tpd.setSelectableTimes(Tools.createTimepointArray(minutesPerUnit));
        tpd.setThemeDark(isDarkTheme());
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    private void onSaveClicked() {
        setLastUIAction("onSaveClicked");
        // Equal times are rejected too: a start of 10:00 and an end of 10:00 fail isAfter and show
        // the error without sending anything.
        if (!dateTimeEnd.isAfter(dateTimeStart)) {
            showError(R.string.error_message_end_time_before_start);
            return;
        }
        // Converted to java.util.Date for the base class, which sends the change and later calls
        // onReservationChanged.
        changeReservation(dateTimeStart.toDate(), dateTimeEnd.toDate());
    }

    @Override
    protected PostReservationData getPostReservationData(ReservationOffer offer) {
        // The base builds the data from the offer, and only the remark is added here; while the
        // remark is hidden, whatever the base set is kept.
        PostReservationData postReservationData = super.getPostReservationData(offer);
        if (remarkVisible) {
            postReservationData.setExternalRemark(editTextRemark.getText().toString());
        }
        return postReservationData;
    }

    @Override
    protected void onReservationChanged(Reservation reservation) {
        // The new reservation replaces the held one and is saved before it is put into the result
        // intent under EXTRA_RESERVATION.
        setReservation(reservation);
        saveReservation(reservation);
        setResult(RESULT_RESERVATION_CHANGED, getIntent().putExtra(EXTRA_RESERVATION, reservation));
        finish();
        // The back transition follows finish so that closing after a save animates like
        // onBackPressed does.
        useBackTransition();
    }

    @Override
    protected boolean useHomeAsBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        useBackTransition();
    }

    @Override
    public StyleType getStyleType() {
        return StyleType.normal;
    }
}
