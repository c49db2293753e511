/*
 * Drives the booking screen from map to reservation. Each test starts a StandInServer, logs in,
 * and taps the first offer of a station on the map to get BookActivity's intent. It then fills in
 * or confirms the booking and checks what the server stored and which screen follows. Where a test
 * needs required fields, missing drivers or a free-floating car, it edits the seed as JSON before
 * starting the server. Field rows are built at run time, so helpers find them by walking the view
 * tree and matching label text.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.activities.BookActivity;
import com.zendavio.basebookingapp.activities.BookingParametersActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Confirming a booking: the offer opened from the map, its fields, the confirmation and an offer that is gone. */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

	private StandInServer server;
	/**
	 * The main screen that offerFromMap leaves behind. The taken-offer test hands BookActivity's
	 * result back to it.
	 */
	private Activity main;

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
	}

	@Test
	public void offerFromTheMapIsBookedWithItsFieldsAndShown() throws Exception {
		server = StandInServer.start(8765);
		BookActivity book = open(offerFromMap()).get();
		type(book, "Purpose of the trip", "Customer visit");
		type(book, book.getString(R.string.remark_desc), "Back by seven");
		// Index 1 of the cost centre spinner. The server later receives its value as "service" in
		// custom field 2.
		field(book, "Cost centre", Spinner.class).setSelection(1);
		field(book, book.getString(R.string.insurance_desc), CheckBox.class).performClick();
		// the offer is asked for again and its price now holds the insurance fee (4.50 € + 5.00 €)
		TextView price = (TextView) book.findViewById(R.id.book_textView_price_value);
		assertTrue(AppDriver.waitUntil(() -> price.getText().toString().startsWith("9.50"), 10000));

		confirm(book);

		// The screen finishing is the sign of a successful booking, so the reservation is only
		// read after that.
		assertTrue(AppDriver.waitUntil(() -> book.isFinishing(), 10000));
		JsonObject reservation = server.reservations().get(0);
		// Item 101 is the vehicle of the offer that was tapped. The same id comes back in the
		// result intent of the taken-offer test.
		assertEquals(101, reservation.getAsJsonObject("item").get("id").getAsInt());
		assertEquals("D1", reservation.getAsJsonObject("driver").get("id").getAsString());
		assertEquals("Back by seven", reservation.get("externalRemark").getAsString());
		assertEquals("TripInsurance", reservation.get("insuranceType").getAsString());
		JsonObject values = reservation.getAsJsonObject("customFieldValues");
		assertEquals("Customer visit", values.getAsJsonObject("1").get("valueString").getAsString());
		assertEquals("service", values.getAsJsonObject("2").get("valueString").getAsString());
		// After booking, the screen starts the main screen, which in turn opens the detail of the
		// new reservation.
		Activity home = AppDriver.next(book);
		assertEquals(MainActivity.class, home.getClass());
		Activity[] shown = new Activity[1];
		// The assignment inside the condition keeps asking next until the main screen has started
		// the detail screen.
		assertTrue(AppDriver.waitUntil(() -> (shown[0] = next(home)) != null, 10000));
		assertEquals(ReservationDetailActivity.class, shown[0].getClass());
		assertTrue(AppDriver.texts(shown[0]).contains("VW Polo (F-LC 101)"));
	}

	@Test
	public void requiredFieldLeftEmptyIsRefused() throws Exception {
		// The seed is loaded as JSON, edited, and only then passed to start.
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject purpose = seed.getAsJsonObject("booking").getAsJsonObject("providerConfiguration")
				.getAsJsonArray("customFields").get(0).getAsJsonObject();
		// The first custom field becomes mandatory with a pattern that needs at least one
		// character. The test leaves it empty.
		purpose.addProperty("isMandatory", true);
		purpose.addProperty("allowNullValues", false);
		purpose.addProperty("pattern", ".+");
		purpose.addProperty("errorMessage", "Please state the purpose of the trip");
		server = StandInServer.start(8765, seed);
		BookActivity book = open(offerFromMap()).get();

		confirm(book);

		// The error shows as a line starting with a dash. Nothing reaches the server and the
		// screen stays open.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(book).contains("- Please state the purpose of the trip"), 10000));
		assertTrue(server.reservations().isEmpty());
		assertFalse(book.isFinishing());
	}

	@Test
	public void offerTakenMeanwhileEndsTheScreenAndTheMapSaysSo() throws Exception {
		server = StandInServer.start(8765);
		Intent offer = offerFromMap();
		// late is opened first but books second, after first has already taken the same offer.
		BookActivity late = open(offer).get();
		BookActivity first = open(offer).get();
		confirm(first);
		// Waiting until the first booking is on the server makes the order of the two bookings
		// certain.
		assertTrue(AppDriver.waitUntil(() -> server.reservations().size() == 1, 10000));

		// Only the book button is tapped. The test then waits for the screen to finish, not for a
		// confirmation dialog.
		late.findViewById(R.id.book_button_book).performClick();

		assertTrue(AppDriver.waitUntil(() -> late.isFinishing(), 10000));
		assertEquals(BookActivity.RESULT_CODE_ITEM_NOT_AVAILABLE_ANYMORE, shadowOf(late).getResultCode());
		assertEquals(101, shadowOf(late).getResultIntent().getIntExtra(BookActivity.EXTRA_ITEM_ID, 0));
		// There is still exactly one reservation, so the late screen booked nothing.
		assertEquals(1, server.reservations().size());
		// The late screen's result is handed to the main screen by hand, together with the intent
		// that opened the offer.
		shadowOf(main).receiveResult(offer, shadowOf(late).getResultCode(), shadowOf(late).getResultIntent());
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains(
				main.getString(R.string.info_reservation_offer_is_not_available_anymore)), 10000));
	}

	@Test
	public void changedTimesAreBookedAfterLeavingTheScreen() throws Exception {
		server = StandInServer.start(8765);
		Intent offer = offerFromMap();
		ReservationOffer shown = (ReservationOffer) offer.getSerializableExtra(BookActivity.EXTRA_RESERVATION_OFFER);
		// The new times start two hours after the offered start and last two hours, at 2 * 3600000
		// ms each.
		Date from = new Date(shown.getFrom().getTime() + 2 * 3600000L), until = new Date(from.getTime() + 2 * 3600000L);
		ActivityController<BookActivity> controller = open(offer);
		BookActivity book = controller.get();
		// Tapping the times row starts BookingParametersActivity. The test only reads its intent
		// and never runs that Activity.
		book.findViewById(R.id.book_layout_times).performClick();
		Intent times = shadowOf(book).getNextStartedActivity();
		assertEquals(BookingParametersActivity.class.getName(), times.getComponent().getClassName());
		// Pausing before the result and resuming after it follows the order Android uses when
		// returning from another Activity.
		controller.pause();
		shadowOf(book).receiveResult(times, Activity.RESULT_OK, new Intent()
				.putExtra(BookingParametersActivity.EXTRA_DATE_START, from)
				.putExtra(BookingParametersActivity.EXTRA_DATE_END, until));
		controller.resume();
		// The device's own time format is used, so the check matches however the screen prints the
		// end time.
		String untilShown = android.text.format.DateFormat.getTimeFormat(book).format(until);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(book).toString().contains(untilShown), 10000));
		// the user leaves the screen and comes back before booking
		controller.pause().resume();

		confirm(book);

		assertTrue(AppDriver.waitUntil(() -> !server.reservations().isEmpty(), 10000));
		// The reservation holds local times without a zone, so the expected strings are formatted
		// with the same pattern in the default zone.
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		assertEquals(local.format(from), server.reservations().get(0).get("from").getAsString());
		assertEquals(local.format(until), server.reservations().get(0).get("until").getAsString());
	}

	@Test
	public void customerWithoutDriversIsBookedWithoutOne() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject customer = seed.getAsJsonObject("booking").getAsJsonArray("customers").get(0).getAsJsonObject();
		// without drivers in the profile the screen asks the server for them, which has none
		customer.remove("drivers");
		// Removed as well, so the profile names no main driver either.
		customer.remove("mainDriverId");
		server = StandInServer.start(8765, seed);
		BookActivity book = open(offerFromMap()).get();

		confirm(book);

		assertTrue(AppDriver.waitUntil(() -> book.isFinishing(), 10000));
		// Exactly one reservation, for item 101, even though no driver could be chosen.
		assertEquals(1, server.reservations().size());
		assertEquals(101, server.reservations().get(0).getAsJsonObject("item").get("id").getAsInt());
	}

	@Test
	public void freeFloatingCarWithoutTripEndPositionOffersNoDirectStart() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// The provider is set to free-floating only, the first item loses its last trip end
		// position, and direct start is switched on in the config. The start-direct button must
		// still stay hidden.
		seed.getAsJsonObject("booking").getAsJsonObject("providerConfiguration").addProperty("freeFloatingMode", "FreeFloatingOnly");
		seed.getAsJsonObject("booking").getAsJsonArray("items").get(0).getAsJsonObject().remove("latestTripEndPosition");
		AppDriver.config(seed, "General").addProperty("EnableStartDirectly", true);
		server = StandInServer.start(8765, seed);
		BookActivity book = open(offerFromMap()).get();

		// Confirms that the opened offer is item 101, the item whose position was removed.
		assertEquals(101, ((ReservationOffer) book.getIntent().getSerializableExtra(BookActivity.EXTRA_RESERVATION_OFFER)).getItem().getId());
		assertEquals(View.GONE, book.findViewById(R.id.book_button_start_direct).getVisibility());
	}

	/** Logs in with a saved login, taps the Hauptbahnhof station on the map and its first offer: BookActivity's intent. */
	private Intent offerFromMap() throws Exception {
		main = AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
		GoogleMap[] map = new GoogleMap[1];
		// getMapAsync hands over the map later in a callback, so the map is kept in an array that
		// the wait below can read.
		find(main.getWindow().getDecorView(), MapView.class).get(0).getMapAsync(m -> map[0] = m);
		Marker[] station = new Marker[1];
		// Markers only exist once the map has loaded its stations, so the map and the marker are
		// waited for together.
		assertTrue(AppDriver.waitUntil(() -> map[0] != null && (station[0] = marker(map[0], "Hauptbahnhof")) != null, 10000));
		map[0].performMarkerClick(station[0]);
		RecyclerView offers = (RecyclerView) main.findViewById(R.id.map_element_location_offers_recyclerView);
		assertTrue(AppDriver.waitUntil(() -> offers.getVisibility() == View.VISIBLE
				&& offers.findViewById(R.id.offer_card_layout) != null, 10000));
		offers.findViewById(R.id.offer_card_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Intents without a component are skipped. getNextStartedActivity returns null once none
		// are left, and the loop then ends the test with an exception.
		while (intent.getComponent() == null) {
			// the map's request for the location permission
			intent = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Shows BookActivity as AppDriver.start does, keeping its controller, once its fields are built. */
	private static ActivityController<BookActivity> open(Intent intent) throws InterruptedException {
		// setup runs the Activity through create, start, resume and visible. Window focus is given
		// as well.
		ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class, intent).setup()
				.windowFocusChanged(true);
		ViewGroup fields = (ViewGroup) controller.get().findViewById(R.id.book_additional_fields);
		// The custom field rows are added later, so the wait ends as soon as the container has a
		// child.
		assertTrue(AppDriver.waitUntil(() -> fields.getChildCount() > 0, 10000));
		return controller;
	}

	/** Taps "book" and, once the refreshed offer is there, "Yes" in the confirmation dialog. */
	private static void confirm(BookActivity book) throws InterruptedException {
		book.findViewById(R.id.book_button_book).performClick();
		// The book tap first asks the server for the offer again. The Yes dialog only appears
		// after that answer.
		assertTrue(AppDriver.waitUntil(() -> yes() != null, 10000));
		yes().performClick();
		// Lets queued work run before the caller checks the outcome.
		AppDriver.idle();
	}

	/** The shown dialog's "Yes" button, or null. */
	private static View yes() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts, so an older dismissed dialog is never clicked again.
		View button = dialog instanceof AlertDialog && dialog.isShowing()
				? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
		// The label is compared, so another positive button such as an OK is not mistaken for the
		// confirmation.
		return button != null && ((TextView) button).getText().toString().equals("Yes") ? button : null;
	}

	private static void type(Activity activity, String label, String text) {
		field(activity, label, EditText.class).setText(text);
	}

	/** The input of the field row whose label starts with the given text. */
	private static <T extends View> T field(Activity activity, String label, Class<T> type) {
		// Every TextView under the fields container is scanned. Only those with the label id and a
		// matching prefix count, so a label with more text after it still matches.
		for (TextView labelView : find(activity.findViewById(R.id.book_additional_fields), TextView.class)) {
			if (labelView.getId() == R.id.custom_field_textViewLabel && labelView.getText().toString().startsWith(label)) {
				View row = labelView;
				// Climbs from the label until an ancestor contains the inputs layout. That
				// ancestor is the row, and its first view of the wanted type is the input.
				while (row.findViewById(R.id.custom_fields_layout) == null) {
					row = (View) row.getParent();
				}
				return find(row.findViewById(R.id.custom_fields_layout), type).get(0);
			}
		}
		// Thrown when no label matches. The message names the label that was asked for.
		throw new AssertionError("No field " + label);
	}

	private static Marker marker(GoogleMap map, String title) {
		for (Marker marker : map.getMarkers()) {
			// Calling equals on title skips markers that have no title.
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		return null;
	}

	private static Activity next(Activity from) {
		try {
			return AppDriver.next(from);
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception so the helper can be used inside a wait condition
			// lambda.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Collects the view and all its descendants of the type, depth first and in child order, with
	 * the view itself first.
	 */
	private static <T> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
