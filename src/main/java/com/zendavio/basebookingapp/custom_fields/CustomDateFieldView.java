/*
 * A date-and-time custom field edited through two text boxes that open date and time picker
 * dialogs. The chosen moment is held in the Calendar defaultContents. It starts from the stored
 * value, else the field's default, else the current time. Picker callbacks change it in place,
 * clamp it to the field's bounds and refresh both text boxes. min and max become null when the
 * field gives no usable bound, which turns that side of the clamp off. getValue returns a snapshot
 * of the moment, and checkValue returns null in every case.
 */
package com.zendavio.basebookingapp.custom_fields;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.entities.CustomField;
import com.zendavio.cocosoftrestapi.entities.CustomFieldValue;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomDateFieldView extends CustomFieldView {
    private Calendar defaultContents;
    private EditText dateView;
    private EditText timeView;
    /**
     * Starts at the current time but is overwritten, or set to null, in the constructor.
     */
    private Calendar min = Calendar.getInstance();
    private Calendar max;

    public CustomDateFieldView(CustomField customField, CustomFieldValue value, AbstractWebserviceActivity c) {
        super(customField, value, c);

        // Init min datetime
        try {
            // If the field has no minimum, setTime throws and min becomes null, so there is no
            // lower bound.
            min.setTime(customField.getMinDateTime());
        } catch (Exception e) {
            min = null;
        }

        // Init max datetime
        max = Calendar.getInstance();
        try {
            max.setTime(customField.getMaxDateTime());
            // The upper bound sits one minute before the field's maximum. For a maximum of 18:00,
            // the latest selectable time is 17:59.
            max.add(Calendar.MINUTE, -1);
        } catch (Exception e) {
            max = null;
        }

        // Init defaultContents
        if (value != null && value.getValueDateTime() != null)
            setValue(value.getValueDateTime());
        else
            setValue(customField.getDefaultContentsDateTime());

    }

    /**
     * Check all mandatory fields for a valid value.
     *
     * @return null, if everything is valid, else a String with an i18n error
     */
    @Override
    public String checkValue() {
        // Getting a date specified by the user can only be a valid date, so there is no need to check it
        return null;
    }

    @Override
    public View getValueView(boolean isLastEditText) {
        final LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.custom_field_date_view, null);

        // These fields are only assigned here, so updateUI and getEditableViews need this method
        // to have run first.
        dateView = (EditText) ll.findViewById(R.id.custom_field_editTextDate);
        timeView = (EditText) ll.findViewById(R.id.custom_field_editTextTime);
        dateView.setText(Tools.getDateString(defaultContents, getContext()));
        // The first time text uses Java's short locale format, while updateUI uses Android's
        // format, which follows the device's 24-hour setting. The style can therefore change after
        // the first pick.
        timeView.setText(SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
                .format(defaultContents.getTime()));

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker's month is zero-based like Calendar.MONTH, so it is copied without
                // adjustment.
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
                        defaultContents.set(Calendar.YEAR, year);
                        defaultContents.set(Calendar.MONTH, month);
                        defaultContents.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Clamping runs after all date parts are set. With a minimum of 10 May
                        // 09:00, picking 9 May yields 10 May 09:00.
                        clampToBounds();
                        updateUI();
                    }
                }, defaultContents.get(Calendar.YEAR), defaultContents.get(Calendar.MONTH),
                        defaultContents.get(Calendar.DAY_OF_MONTH));
                // The dialog theme follows the activity's dark-theme setting.
                dpd.setThemeDark(getContext().isDarkTheme());
                dpd.show(getContext().getFragmentManager(), "Datepickerdialog");
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minuteOfHour,
                            int second) {
                        // Only hour and minute are set; the seconds argument is ignored and
                        // existing seconds stay.
                        defaultContents.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        defaultContents.set(Calendar.MINUTE, minuteOfHour);
                        clampToBounds();
                        updateUI();
                    }
                }, defaultContents.get(Calendar.HOUR_OF_DAY), defaultContents.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(getContext()));
                tpd.setThemeDark(getContext().isDarkTheme());
                tpd.show(getContext().getFragmentManager(), "Timepickerdialog");
            }
        });

        return ll;
    }

    @Override
    public View getUneditableValueView() {
        // The read-only form shows date and time in one text view, using the device's formats.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.custom_field_textview_view, null);
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
        textView.setText(dateFormat.format(defaultContents.getTime()) + " "
                + timeFormat.format(defaultContents.getTime()));
        return textView;
    }

    /**
     * Both text boxes are refreshed from defaultContents, so they must already exist from
     * getValueView.
     */
    public void updateUI() {
        dateView.setText(Tools.getDateString(defaultContents, getContext()));
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
        timeView.setText(timeFormat.format(defaultContents.getTime()));
    }

    @Override
    public CustomFieldValue getValue() {
        CustomFieldValue value = new CustomFieldValue();
        // getTime returns a new Date, so later picks do not change a value returned earlier.
        value.setValueDateTime(defaultContents.getTime());
        return value;
    }

    /**
     * A null date makes setTime throw, and the catch falls back to the current time.
     */
    private void setValue(Date value) {
        defaultContents = Calendar.getInstance();
        try {
            defaultContents.setTime(value);
        } catch (Exception e) {
            defaultContents = Calendar.getInstance();
        }
    }

    /**
     * Copies the bound's instant rather than its object, so defaultContents keeps its own Calendar
     * instance.
     */
    private void clampToBounds() {
        if (min != null && defaultContents.before(min))
            defaultContents.setTimeInMillis(min.getTimeInMillis());
        if (max != null && defaultContents.after(max))
            defaultContents.setTimeInMillis(max.getTimeInMillis());
    }

    @Override
    public List<View> getEditableViews() {
        ArrayList<View> result = new ArrayList<>();

        // Returns the two text boxes, which are null before getValueView has run.
        result.add(dateView);
        result.add(timeView);

        return result;
    }
}
