/*
 * Tests BookingParametersActivity as the map opens it. The test logs in, waits for the map, takes
 * the request the map started for this screen and starts it itself, then feeds the screen's result
 * back to MainActivity. Dates and times are set through the material picker dialogs, which are
 * found by their fragment tags. Expected field texts are built by shown with the activity's own
 * date formatting and the platform time format, so they match the configured locale.
 * openParameters sets main, request and params, and every helper relies on them.
 */
package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.Tools;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Choosing the booking times (BookingParametersActivity), opened from the map. */
@RunWith(RobolectricTestRunner.class)
public class BookingParametersActivityTest {

	private StandInServer server;
	private MainActivity main;
	private ShadowActivity.IntentForResult request;
	private BookingParametersActivity params;

	@Before
	public void startServers() throws Exception {
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
	}

	@Test
	public void chosenTimesAndDistanceGoBackToTheMapWhichReloadsWithThem() throws Exception {
		openParameters();
		assertEquals(1234, request.requestCode);
		DateTime tomorrow = DateTime.now().plusDays(1);

		pickDate(R.id.booking_parameters_editTextStartDate, tomorrow);
		pickTime(R.id.booking_parameters_editTextStartTime, 10, 0);
		pickTime(R.id.booking_parameters_editTextEndTime, 12, 0);
		// Item 1 of the extension list adds 60 minutes, moving the end from 12:00 to 13:00, which
		// the shown times then confirm.
		params.findViewById(R.id.booking_parameters_extension_end).performClick();
		AlertDialog extensions = (AlertDialog) ShadowDialog.getLatestDialog();
		extensions.getListView().performItemClick(null, 1, 1); // 30, 60, 120 minutes
		((EditText) params.findViewById(R.id.booking_parameters_editText_planned_distance)).setText("40");
		assertEquals(shown(tomorrow.withTime(10, 0, 0, 0), tomorrow.withTime(13, 0, 0, 0)), shownTimes());
		ok();

		// The screen's result is handed back to MainActivity, which reloads the offers with the
		// new times and distance.
		shadowOf(main).receiveResult(request.intent, shadowOf(params).getResultCode(), shadowOf(params).getResultIntent());
		// prices the server made for 3 hours and 40 km: Compact 3 x 4.50 + 20 km x 0.25, Electric 3 x 5.50 (50 km free)
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("F-LC 106 (Fuel: 15 %, from 18.50 €)"), 5000));
		List<String> texts = AppDriver.texts(main);
		assertTrue(texts.contains("F-LC 105E (Fuel: 55 % (250 km), from 16.50 €)"));
		// The first six texts on the map are its summary: start day and time, duration, distance,
		// end day and time.
		assertEquals(List.of("Tomorrow", "10:00 AM", "3 hours", "40 km", "Tomorrow", "1:00 PM"), texts.subList(0, 6));
	}

	@Test
	public void anEndBeforeTheStartIsMovedBehindItWhicheverSideIsChanged() throws Exception {
		openParameters();
		// the screen reads the clock as the test does: keep clear of a quarter hour turning over in between
		while (DateTime.now().plusSeconds(30).getMinuteOfHour() / 15 != DateTime.now().getMinuteOfHour() / 15) {
			Thread.sleep(1000);
		}
		// Rounded with the same Tools.roundToQUnit and a 15-minute unit, giving the expected "now"
		// start.
		DateTime now = Tools.roundToQUnit(DateTime.now(), 15);

		// duration mode carries the end along with the start; a start in the past is set to now
		((TabLayout) params.findViewById(R.id.date_duration_tabLayout)).getTabAt(1).select();
		// Yesterday as the start: the screen sets the start to now and keeps the 30-minute length.
		pickDate(R.id.booking_parameters_editTextStartDate, DateTime.now().minusDays(1));
		assertEquals(shown(now, now.plusMinutes(30)), shownTimes());
		((TabLayout) params.findViewById(R.id.date_duration_tabLayout)).getTabAt(0).select();

		// A week ahead: the end follows to 30 minutes after the start.
		DateTime start = now.plusDays(7);
		pickDate(R.id.booking_parameters_editTextStartDate, start);
		assertEquals(shown(start, start.plusMinutes(30)), shownTimes());

		// An end two days before the start: here the start moves to 30 minutes before the new end.
		DateTime end = start.plusMinutes(30).minusDays(2);
		pickDate(R.id.booking_parameters_editTextEndDate, end);
		assertEquals(shown(end.minusMinutes(30), end), shownTimes());

		// The now button moves the start back to now and leaves the end where it is.
		nowButton().performClick();
		assertEquals(shown(now, end), shownTimes());
		ok();
		assertEquals(Activity.RESULT_OK, shadowOf(params).getResultCode());
		assertEquals(now.toDate(), shadowOf(params).getResultIntent().getSerializableExtra(BookingParametersActivity.EXTRA_DATE_START));
		assertEquals(end.toDate(), (Date) shadowOf(params).getResultIntent().getSerializableExtra(BookingParametersActivity.EXTRA_DATE_END));
		// No distance was entered, so the result carries 0 rather than the -1 default.
		assertEquals(0, shadowOf(params).getResultIntent().getIntExtra(BookingParametersActivity.EXTRA_KM, -1));
	}

	/** Starts the program with a saved login, waits for the map and taps its booking times. */
	private void openParameters() throws Exception {
		main = (MainActivity) AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Hauptbahnhof"), 10000));
		main.findViewById(R.id.map_reservation_time).performClick();
		// The map may start other activities first, so only the request for
		// BookingParametersActivity is kept. It is started through AppDriver so the test holds the
		// instance.
		do {
			request = shadowOf(main).getNextStartedActivityForResult();
		} while (!request.intent.getComponent().getClassName().equals(BookingParametersActivity.class.getName()));
		params = (BookingParametersActivity) AppDriver.start(request.intent);
	}

	private void pickDate(int field, DateTime date) {
		params.findViewById(field).performClick();
		AppDriver.idle();
		DatePickerDialog picker = (DatePickerDialog) params.getFragmentManager().findFragmentByTag("Datepickerdialog");
		// Joda months run 1–12 and the picker takes 0–11, hence the minus one.
		picker.onDayOfMonthSelected(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
		picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
		AppDriver.idle();
	}

	private void pickTime(int field, int hour, int minute) {
		params.findViewById(field).performClick();
		AppDriver.idle();
		TimePickerDialog picker = (TimePickerDialog) params.getFragmentManager().findFragmentByTag("Timepickerdialog");
		((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
				.setTime(new Timepoint(hour, minute));
		picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
		AppDriver.idle();
	}

	/** Start and end as the four date and time fields show them. */
	private String shownTimes() {
		return text(R.id.booking_parameters_editTextStartDate) + " " + text(R.id.booking_parameters_editTextStartTime) + " - "
				+ text(R.id.booking_parameters_editTextEndDate) + " " + text(R.id.booking_parameters_editTextEndTime);
	}

	/**
	 * The expected text for the four fields, formatted as the screen formats them.
	 */
	private String shown(DateTime start, DateTime end) {
		java.text.DateFormat time = DateFormat.getTimeFormat(params);
		return params.formatDateOnly(start) + " " + time.format(start.toDate()) + " - "
				+ params.formatDateOnly(end) + " " + time.format(end.toDate());
	}

	private String text(int id) {
		return ((TextView) params.findViewById(id)).getText().toString();
	}

	/** The clock button beside the start. */
	private View nowButton() {
		// The now button is the first ImageButton in the start time's parent row; if there is
		// none, the test fails.
		ViewGroup row = (ViewGroup) params.findViewById(R.id.booking_parameters_editTextStartTime).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof ImageButton) {
				return row.getChildAt(i);
			}
		}
		throw new AssertionError("no now button");
	}

	/**
	 * The OK button is found by its text anywhere in the window, and only the first match is
	 * clicked.
	 */
	private void ok() {
		List<View> views = new ArrayList<>();
		collect(params.getWindow().getDecorView(), views);
		for (View view : views) {
			if (view instanceof Button && "OK".contentEquals(((Button) view).getText())) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no OK button");
	}

	/**
	 * Depth first, with each parent added before its children.
	 */
	private static void collect(View view, List<View> result) {
		result.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), result);
			}
		}
	}
}
