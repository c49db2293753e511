/*
 * Checks three flows against a StandInServer started fresh for each test. The first is choosing a
 * customer in the selection screen reached from the booking parameters, including paging and
 * search. The second is the price breakdown dialog of a map offer, with and without tax. The third
 * is the default duration set in the settings. Each screen is reached by tapping in the one before
 * and taking the Activity it starts with follow. returnResult passes each finished screen's result
 * back by hand, so the chain from main to parameters to selection runs as on a device.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.activities.BookingParametersActivity;
import com.zendavio.basebookingapp.activities.CustomerSelectionActivity;
import com.zendavio.basebookingapp.activities.SettingsActivity;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Picking a customer, the price breakdown dialog of an offer, and the default duration in the settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomerPriceSettingsTest {

	private StandInServer server;

	@Before
	public void startServers() throws Exception {
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
	}

	// --- pick a customer (dora has 22 customers, of which her profile holds 20) ---

	@Test
	public void customerPickedFromTheSearchIsBookedFor() throws Exception {
		Activity main = mainAs("dora", "dora-secret");
		Activity parameters = bookingParameters(main);
		Activity selection = customerSelection(parameters);

		((EditText) selection.findViewById(R.id.customer_selection_editText_query)).setText("21");
		// A query of "21" leaves exactly one row.
		assertTrue(AppDriver.waitUntil(() -> rows(selection).equals(List.of("Fleet 21 GmbH")), 10000));
		ListView list = selection.findViewById(R.id.customer_selection_listView);
		// Clicking the first row finishes the selection screen with that customer as its result.
		list.performItemClick(list.getChildAt(0), 0, 0);
		returnResult(parameters, selection);
		assertEquals("Fleet 21 GmbH", text(parameters, R.id.booking_parameters_textView_customer_value));

		// OK finishes the parameters screen, whose result carries the customer back to the main
		// screen.
		viewWithText(parameters, "OK").performClick();
		returnResult(main, parameters);
		// 31 is the id the seed gives the customer shown in that row.
		assertEquals(31, ((AbstractWebserviceActivity) main).getSelectedCustomer().getId());
		assertTrue(AppDriver.texts(main).contains("Fleet 21 GmbH"));
	}

	@Test
	public void scrollingToTheEndLoadsTheCustomersBeyondTheProfile() throws Exception {
		Activity selection = customerSelection(bookingParameters(mainAs("dora", "dora-secret")));
		ListView list = selection.findViewById(R.id.customer_selection_listView);
		// At first only the 20 customers from the profile are listed.
		assertEquals(20, list.getCount());

		// Selecting the last row reaches the end of the list, which loads the two further
		// customers from the server, 22 in all.
		list.setSelection(19);
		assertTrue(AppDriver.waitUntil(() -> list.getCount() == 22, 10000));
		assertEquals("Fleet 21 GmbH", rowText(list, 21));
	}

	@Test
	public void aDeletedCustomerOnTheFirstPageRepeatsNoCustomerOnTheNext() throws Exception {
		// the server still lists dora's deleted Fleet 05 GmbH (customer 15), which the app drops from its first page of 20
		JsonObject seed = StandInServer.loadSeed(null);
		// Customer 15 is marked deleted in the seed before the server restarts with it.
		seed.getAsJsonObject("booking").getAsJsonArray("customers").forEach(c -> {
			if (c.getAsJsonObject().get("id").getAsInt() == 15) {
				c.getAsJsonObject().addProperty("state", "Deleted");
			}
		});
		// The server from @Before is stopped first so the new one can start on the same port.
		server.stop();
		server = StandInServer.start(8765, seed);
		Activity selection = customerSelection(bookingParameters(mainAs("dora", "dora-secret")));
		ListView list = selection.findViewById(R.id.customer_selection_listView);
		// 19 of the first page's 20 remain once the deleted customer is dropped.
		assertEquals(19, list.getCount());

		// Row 18 is now the last row.
		list.setSelection(18);
		assertTrue(AppDriver.waitUntil(() -> rows(selection).contains("Fleet 21 GmbH"), 10000));
		List<String> shown = rows(selection);
		// A set of the rows that is as big as the list means no name appears twice. 21 is all 22
		// customers minus the deleted one.
		assertEquals("each once: " + shown, new HashSet<>(shown).size(), shown.size());
		assertEquals(21, shown.size());
	}

	@Test
	public void searchWithoutMatchHidesTheListUntilTheSearchMatchesAgain() throws Exception {
		Activity selection = customerSelection(bookingParameters(mainAs("dora", "dora-secret")));
		EditText query = selection.findViewById(R.id.customer_selection_editText_query);
		View listContainer = selection.findViewById(R.id.customer_selection_swipeContainer);

		query.setText("nobody");
		// A query with no match hides the list's swipe container instead of only emptying it.
		assertTrue(AppDriver.waitUntil(() -> listContainer.getVisibility() == View.GONE, 10000));
		query.setText("fleet 0");
		assertTrue(AppDriver.waitUntil(() -> listContainer.getVisibility() == View.VISIBLE, 10000));
		// A query typed in lower case still matches and gives nine rows.
		assertEquals(9, ((ListView) selection.findViewById(R.id.customer_selection_listView)).getCount());
	}

	// --- price breakdown dialog ---

	@Test
	public void priceOfAnOfferOpensItsBreakdown() throws Exception {
		Dialog dialog = priceBreakdownFor50km();
		// The order is planned distance, time price, distance price, fees and total: 4.50 + 7.50 +
		// 0.00 = 12.00.
		assertEquals(Arrays.asList("50 km", "4.50 €", "7.50 €", "0.00 €", "12.00 €"), breakdown(dialog));
	}

	@Test
	public void switchingTaxOffShowsThePricesBeforeTax() throws Exception {
		Dialog dialog = priceBreakdownFor50km();
		dialog.findViewById(R.id.price_info_switch_after_tax).performClick();
		// The before-tax figures add up the same way: 3.78 + 6.30 + 0.00 = 10.08.
		assertEquals(Arrays.asList("50 km", "3.78 €", "6.30 €", "0.00 €", "10.08 €"), breakdown(dialog));
	}

	// --- settings: default duration ---

	@Test
	public void changedDefaultDurationIsUsedForTheNextSearch() throws Exception {
		Activity parameters = bookingParameters(mainAs("anna", "anna-secret"));
		// Before any change, the default duration is one hour.
		assertTrue(AppDriver.texts(parameters).contains("Duration: 1 hour"));
		Activity settings = settings(parameters);
		assertTrue(AppDriver.texts(settings).contains("1 hour"));

		// One plus step adds 15 minutes, so 1 hour becomes 1 hour and 15 minutes.
		settings.findViewById(R.id.duration_button_plus).performClick();
		assertTrue(AppDriver.texts(settings).contains("1 hour and 15 minutes"));
		// Going back leaves the settings. The next parameters screen has to read the stored
		// duration.
		settings.onBackPressed();

		// A new start and a new parameters screen, so the duration must come from storage and not
		// from a screen that is still open.
		Activity again = bookingParameters(mainAs("anna", "anna-secret"));
		assertTrue(AppDriver.texts(again).contains("Duration: 1 hour and 15 minutes"));
	}

	@Test
	public void defaultDurationKeepsAtLeastOneUnit() throws Exception {
		Activity settings = settings(bookingParameters(mainAs("anna", "anna-secret")));
		// Five minus steps from 1 hour give 45, 30 and 15 minutes, then 15 twice more, because the
		// duration never drops below one 15-minute unit.
		for (int i = 0; i < 5; i++) {
			settings.findViewById(R.id.duration_button_minus).performClick();
		}
		assertEquals("15 minutes", text(settings, R.id.duration_text));
		// The stored default matches what is shown, counted in minutes.
		assertEquals(15, CacheAdapter.getDefaultDuration().toStandardMinutes().getMinutes());
	}

	// --- helpers ---

	/** Starts the program with a saved login and waits for the map's vehicles. */
	private Activity mainAs(String user, String password) throws Exception {
		// The login is stored before launch, so the start screen goes to the login screen, and
		// follow then waits for the main screen that it starts.
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), new Login(user, password));
		Activity main = follow(AppDriver.next(AppDriver.launch(null)));
		// Waiting for a station name makes sure the map's data has arrived before a test taps
		// anything.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Hauptbahnhof"), 10000));
		return main;
	}

	private Activity bookingParameters(Activity main) throws Exception {
		// Tapping the reservation time opens the booking parameters screen.
		main.findViewById(R.id.map_reservation_time).performClick();
		Activity parameters = follow(main);
		assertEquals(BookingParametersActivity.class, parameters.getClass());
		return parameters;
	}

	private Activity customerSelection(Activity parameters) throws Exception {
		parameters.findViewById(R.id.booking_parameters_customer).performClick();
		Activity selection = follow(parameters);
		assertEquals(CustomerSelectionActivity.class, selection.getClass());
		// The list fills from the server, so the wait ends once it has a row.
		assertTrue(AppDriver.waitUntil(() -> ((ListView) selection.findViewById(R.id.customer_selection_listView)).getCount() > 0, 10000));
		return selection;
	}

	private Activity settings(Activity parameters) throws Exception {
		// The settings are opened from the menu of the parameters screen.
		shadowOf(parameters).clickMenuItem(R.id.menu_booking_parameters_settings);
		Activity settings = follow(parameters);
		assertEquals(SettingsActivity.class, settings.getClass());
		return settings;
	}

	/** Plans 50 km on the booking parameters, then taps the price of the first offer at Hauptbahnhof. */
	private Dialog priceBreakdownFor50km() throws Exception {
		Activity main = mainAs("anna", "anna-secret");
		Activity parameters = bookingParameters(main);
		((EditText) parameters.findViewById(R.id.booking_parameters_editText_planned_distance)).setText("50");
		// 50 km are planned, and OK carries them back to the main screen.
		viewWithText(parameters, "OK").performClick();
		returnResult(main, parameters);
		// the map's list shows the new price of the Fiat 500 (Compact): 1 hour 4.50 €, 30 km beyond the 20 included 7.50 €
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).stream().anyMatch(t -> t.contains("from 12.00 €")), 10000));

		// viewWithText returns the clickable view around the station text, so the tap reaches the
		// row's listener.
		viewWithText(main, "Hauptbahnhof").performClick();
		RecyclerView offers = main.findViewById(R.id.map_element_location_offers_recyclerView);
		assertTrue(AppDriver.waitUntil(() -> offers.getChildCount() > 0, 10000));
		// The price text on the first offer card opens the breakdown dialog.
		offers.getChildAt(0).findViewById(R.id.offer_card_textView_price).performClick();
		AppDriver.idle();
		// The latest dialog Robolectric has seen, once idle has let it show.
		return ShadowDialog.getLatestDialog();
	}

	private static List<String> breakdown(Dialog dialog) {
		// Reads the five values in a fixed order so tests can compare them as one list.
		return Arrays.asList(text(dialog.findViewById(R.id.price_info_planned_distance_value)),
				text(dialog.findViewById(R.id.price_info_time_value)), text(dialog.findViewById(R.id.price_info_distance_value)),
				text(dialog.findViewById(R.id.price_info_fees_value)), text(dialog.findViewById(R.id.price_info_total_value)));
	}

	/** The Activity that the given one starts next, once it has started one. */
	private static Activity follow(Activity from) throws Exception {
		Activity[] next = new Activity[1];
		// The wait's result is not asserted. On timeout, follow returns null and the caller fails
		// at its next use.
		AppDriver.waitUntil(() -> {
			try {
				// next returns null until an Activity has been started. The first one found is
				// kept.
				next[0] = next[0] != null ? next[0] : AppDriver.next(from);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return next[0] != null;
		}, 10000);
		return next[0];
	}

	/** Hands the result of a finished Activity back to the one that started it, as Android does. */
	private static void returnResult(Activity caller, Activity finished) {
		// Only a finishing screen has a result to hand back.
		assertTrue(finished.isFinishing());
		// The finished screen's own intent is used as the request. Its result code and result
		// intent come from its shadow.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppDriver.idle();
	}

	private static List<String> rows(Activity selection) {
		ListView list = selection.findViewById(R.id.customer_selection_listView);
		// Every row is built through the adapter instead of being read from the list's children,
		// so rows off screen count too.
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = rowText(list, i);
		}
		return Arrays.asList(rows);
	}

	private static String rowText(ListView list, int position) {
		// getView with no view to reuse builds a new row. The name sits in android.R.id.text1.
		return text(list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1));
	}

	private static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static View viewWithText(Activity activity, String text) {
		View found = find(activity.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("Nothing shows " + text);
		}
		return found;
	}

	/** The shown view that shows the text, or the nearest clickable one around it. */
	private static View find(View view, String text) {
		// A hidden view and everything below it are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text must match exactly, not as a prefix.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					// A non-clickable match inside a clickable parent is swapped for that parent.
					// Because this happens at each level on the way back up, the result is the
					// nearest clickable ancestor.
					return found.isClickable() || !view.isClickable() ? found : view;
				}
			}
		}
		return null;
	}
}
