/*
 * Tests MapFragment inside a MainActivity that starts with a saved login against a StandInServer
 * holding two stations and two cars. Results are read straight from the Google map's markers, the
 * list bottom sheet and the texts of views. Every test except the time zone one calls openMap
 * first. It waits for the markers and zooms in until no cluster remains, so marker assertions see
 * four separate elements. The helpers split markers by z-index: above zero are map elements, zero
 * or below are layer places. started drains the activity's recorded startActivityForResult calls
 * until BookActivity's appears.
 */
package com.zendavio.basebookingapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.BookActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.cocosoftrestapi.entities.MapElement;
import com.zendavio.cocosoftrestapi.entities.ReservationOffer;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import io.apptik.widget.MultiSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Finding vehicles on the map (MapFragment) after a start with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	private StandInServer server;
	/**
	 * Set by openMap, or directly by the time zone test. Every helper reads main and map, so they
	 * must be set before any helper is called.
	 */
	private MainActivity main;
	private MapFragment map;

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
	public void mapShowsStationsAndCarsAndAStationsOfferOpensTheBooking() throws Exception {
		openMap("anna", "anna-secret");
		// Each entry is the title, then a colon, then the resource entry name of the icon. The
		// list is sorted, so the map's marker order does not matter.
		assertEquals(Arrays.asList("BMW i3:single_base_ev", "Fiat 500:single_base", "Hauptbahnhof:base2", "Konstablerwache:base2"), markers());
		assertEquals(View.GONE, main.findViewById(R.id.map_layout_inactive_customer).getVisibility());

		// The station's offers arrive after the click, so the test waits until the RecyclerView
		// has an adapter and a bound child.
		map.getGoogleMap().performMarkerClick(marker("Hauptbahnhof"));
		RecyclerView offers = main.findViewById(R.id.map_element_location_offers_recyclerView);
		assertTrue(AppDriver.waitUntil(() -> offers.getAdapter() != null && offers.getChildCount() > 0, 5000));
		assertEquals(2, offers.getAdapter().getItemCount());
		assertEquals("Hauptbahnhof", text(R.id.map_element_location_textView_title));
		// VW Polo is searched for among all visible texts of the activity, not only inside the
		// offer cards.
		assertTrue(AppDriver.texts(main).contains("VW Polo"));

		// Tapping the first card starts BookActivity for a result. Its request code and the
		// serialized ReservationOffer extra are checked below.
		offers.getChildAt(0).findViewById(R.id.offer_card_layout).performClick();
		ShadowActivity.IntentForResult book = started(BookActivity.class);
		assertEquals(1020, book.requestCode);
		assertEquals("VW Polo", ((ReservationOffer) book.intent.getSerializableExtra("reservationOffer")).getItem().getName());
	}

	@Test
	public void evSwitchAndCategorySwitchCountOnlyShownCarsAndListTheOthersBelowAHeader() throws Exception {
		openMap("anna", "anna-secret");
		main.findViewById(R.id.map_fab_filter).performClick();
		// With electric cars excluded, matching elements come first, then the header row, then the
		// BMW i3 below it.
		List<String> withoutElectric = Arrays.asList("Fiat 500", "Hauptbahnhof", "Konstablerwache", "Not matching the filter", "BMW i3");

		View evRow = main.findViewById(R.id.map_filter_layout_ev);
		evRow.performClick();
		// The electric filter leaves the BMW i3 on the map at half alpha instead of removing it,
		// and the Konstablerwache icon changes from base2 to base1.
		assertEquals(Arrays.asList("BMW i3:single_base_ev", "Fiat 500:single_base", "Hauptbahnhof:base2", "Konstablerwache:base1"), markers());
		assertEquals(0.5f, marker("BMW i3").getAlpha(), 0f);
		assertEquals(withoutElectric, listRows());

		// A second click turns the EV switch off again, which restores base2 and full alpha.
		// Unticking the Electric category must then give the same result as the switch.
		evRow.performClick();
		assertEquals("Konstablerwache:base2", markers().get(3));
		assertEquals(1f, marker("BMW i3").getAlpha(), 0f);
		ViewGroup categories = main.findViewById(R.id.map_filter_list_categories);
		// Every row whose name is Electric is clicked, so this expects exactly one such row.
		for (int i = 0; i < categories.getChildCount(); i++) {
			View row = categories.getChildAt(i);
			if ("Electric".equals(((TextView) row.findViewById(R.id.list_item_category_textView_name)).getText().toString())) {
				row.performClick();
			}
		}
		assertEquals("Konstablerwache:base1", markers().get(3));
		assertEquals(0.5f, marker("BMW i3").getAlpha(), 0f);
		assertEquals(withoutElectric, listRows());
	}

	@Test
	public void fuelLevelSliderOfAFreeFloatingMapDimsCarsOutsideTheRange() throws Exception {
		// The seed is changed to FreeFloatingOnly and the server is restarted on the same port.
		// The old server must stop first to free the port.
		server.stop();
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("booking").getAsJsonObject("providerConfiguration").addProperty("freeFloatingMode", "FreeFloatingOnly");
		server = StandInServer.start(8765, seed);
		openMap("anna", "anna-secret");
		assertEquals(1f, marker("Fiat 500").getAlpha(), 0f);

		main.findViewById(R.id.map_fab_filter).performClick();
		MultiSlider slider = main.findViewById(R.id.map_filter_slider_fuel_level);
		long now = SystemClock.uptimeMillis();
		// Both touch events use the slider's vertical middle; only x changes, from 0 on down to 60
		// % of the width on up.
		float y = slider.getHeight() / 2f;
		// drag the lower thumb from 0 to 60 %: the Fiat 500 (15 %) and the BMW i3 (55 %) fall out
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, slider.getWidth() * 0.6f, y, 0));

		assertEquals(0.5f, marker("Fiat 500").getAlpha(), 0f);
		assertEquals(0.5f, marker("BMW i3").getAlpha(), 0f);
		// Both cars are now below the header, while the stations, which the fuel slider does not
		// touch, stay above it.
		assertEquals(Arrays.asList("Hauptbahnhof", "Konstablerwache", "Not matching the filter", "BMW i3", "Fiat 500"), listRows());
	}

	@Test
	public void searchFindsAStationOfTheMapWhileTheAddressSearchIsUnreachable() throws Exception {
		openMap("anna", "anna-secret");
		FloatingSearchView search = main.findViewById(R.id.map_floating_search_view);
		// Focus comes before the text, so the typed text is treated as a search. Only the
		// Konstablerwache station matches "konst", which gives exactly one suggestion.
		search.setSearchFocused(true);
		((EditText) search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text)).setText("konst");
		RecyclerView suggestions = search.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
		assertTrue(AppDriver.waitUntil(() -> suggestions.getChildCount() > 0, 5000));
		assertEquals(1, suggestions.getAdapter().getItemCount());
		assertTrue(texts(suggestions.getChildAt(0)).contains("Konstablerwache"));

		// Picking the suggestion selects that element as the cluster item and fills the location
		// panel with its title.
		suggestions.getChildAt(0).performClick();
		assertEquals("Konstablerwache", ((MapElement) map.getSelectedClusterItem()).getName());
		assertEquals("Konstablerwache", text(R.id.map_element_location_textView_title));
	}

	@Test
	public void layersStartHiddenAndASwitchShowsTheLayersPlacesInViewAndRemovesThem() throws Exception {
		openMap("anna", "anna-secret");
		// Search bar actions are found by content description, because they have no ids here.
		searchMenu("Settings").performClick();
		ViewGroup layers = main.findViewById(R.id.map_settings_layout_layers_list);
		CompoundButton charging = (CompoundButton) layers.getChildAt(0);
		CompoundButton parking = (CompoundButton) layers.getChildAt(1);
		assertEquals("Charging stations", charging.getText().toString());
		assertEquals("Parking", parking.getText().toString());
		// Both layers start unchecked, and no layer marker is on the map before any switch is
		// turned on.
		assertFalse(charging.isChecked() || parking.isChecked());
		assertTrue(layerMarkers().isEmpty());

		// only the places in view are put on the map, and panning brings the others
		parking.performClick();
		assertTrue(AppDriver.waitUntil(() -> !layerMarkers().isEmpty(), 5000));
		assertEquals(Arrays.asList("Parkhaus Hauptwache"), layerMarkers());
		// Moving the camera to 50.119, 8.715 must replace the shown places: Parkhaus Hauptwache
		// leaves and Parkplatz Ostpark arrives.
		map.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(50.119, 8.715)));
		assertTrue(AppDriver.waitUntil(() -> Arrays.asList("Parkplatz Ostpark").equals(layerMarkers()), 5000));

		// Turning parking off removes its places at once, so this check does not wait.
		parking.performClick();
		assertTrue(layerMarkers().isEmpty());
	}

	@Test
	public void overduePaymentIsWarnedAndTheMessageOfTheDayOpens() throws Exception {
		openMap("ben", "ben-secret");
		// Ben's account is expected to have an overdue amount, so the inactive-customer banner
		// that stays hidden for anna is shown here.
		assertEquals(View.VISIBLE, main.findViewById(R.id.map_layout_inactive_customer).getVisibility());
		assertEquals("You have an overdue amount of 35.00 €. Please pay it soon.", text(R.id.map_textView_inactive_customer));

		main.findViewById(R.id.map_fab_message_of_the_day).performClick();
		// The message of the day opens in a dialog. Its text is read from the standard
		// android.R.id.message view.
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Welcome! The Konstablerwache station now has an electric car.", message.getText().toString());
	}

	@Test
	public void listOpensFromTheSearchBarAndACarTappedThereIsBookedWithItsButton() throws Exception {
		openMap("anna", "anna-secret");
		searchMenu("List").performClick();
		View sheet = main.findViewById(R.id.layout_list_bottom_sheet);
		// The sheet animates, so the test waits until it settles collapsed. With no filter there
		// is no header row.
		assertTrue(AppDriver.waitUntil(() -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_COLLAPSED, 2000));
		assertEquals(Arrays.asList("BMW i3", "Fiat 500", "Hauptbahnhof", "Konstablerwache"), listRows());

		RecyclerView list = main.findViewById(R.id.map_element_list_recycler_view);
		// Scrolling and idling bind the row at position 0. findViewHolderForAdapterPosition
		// returns null for rows that are not bound.
		list.scrollToPosition(0);
		AppDriver.idle();
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Tapping a row hides the sheet and fills the info window with the car's title, licence
		// plate and price.
		assertTrue(AppDriver.waitUntil(() -> BottomSheetBehavior.from(sheet).getState() == BottomSheetBehavior.STATE_HIDDEN, 2000));
		assertEquals("BMW i3", text(R.id.map_info_window_textView_title));
		assertEquals("F-LC 105E", text(R.id.map_info_window_textView_licence_plate));
		assertEquals("5.50 €", text(R.id.map_info_window_textView_price));

		// This button books the selected element, so BookActivity gets the BMW i3 chosen in the
		// list.
		main.findViewById(R.id.map_fab_map_element).performClick();
		ShadowActivity.IntentForResult book = started(BookActivity.class);
		assertEquals(1020, book.requestCode);
		assertEquals("BMW i3", ((ReservationOffer) book.intent.getSerializableExtra("reservationOffer")).getItem().getName());
	}

	@Test
	public void aNewReservationLinkWithUtcTimesShowsThemInTheDevicesZone() throws Exception {
		// The default zone is saved so the finally block can restore it; otherwise later tests in
		// the same JVM would run on Tokyo time.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// The start is a full hour one day ahead. Instant.toString writes it as ISO-8601 UTC
			// ending in Z, for example T10:00:00Z, and the end is two hours later.
			Instant start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.DAYS);
			main = (MainActivity) AppDriver.startLoggedIn(new Login("anna", "anna-secret"), new Intent(Intent.ACTION_VIEW,
					Uri.parse("basebookingapp://new_reservation?start=" + start + "&end=" + start.plus(2, ChronoUnit.HOURS))));
			// e.g. 10:00 UTC is 7:00 PM in Tokyo
			String shown = android.text.format.DateFormat.getTimeFormat(main).format(Date.from(start));
			// The result of the wait is not asserted; if time runs out, the assertEquals below
			// reports the text actually shown.
			AppDriver.waitUntil(() -> shown.equals(text(R.id.reservation_time_from_time)), 10000);
			assertEquals(shown, text(R.id.reservation_time_from_time));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Starts the program with a saved login, waits for the map with its four elements and zooms in (as a user does)
	 * until each has its own marker; at the start zoom two or three of them form one cluster, which of them depends
	 * on the clusterer's hash order.
	 */
	private void openMap(String user, String password) throws Exception {
		main = (MainActivity) AppDriver.startLoggedIn(new Login(user, password), null);
		// The fragment is looked up in main_content_frame through the framework fragment manager,
		// so the cast fails if another screen is shown there.
		map = (MapFragment) main.getFragmentManager().findFragmentById(R.id.main_content_frame);
		// Up to 20 s is allowed for the map to be ready and to show its first map-element marker.
		assertTrue(AppDriver.waitUntil(() -> map.getGoogleMap() != null && !markers().isEmpty(), 20000));
		map.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.115, 8.68), 14));
		// A cluster marker has a null title and is listed as "cluster:…", so this waits for four
		// titled markers.
		assertTrue(AppDriver.waitUntil(() -> markers().size() == 4 && !markers().toString().contains("cluster"), 20000));
	}

	/** The map elements' markers as "title:icon" ("cluster:icon" for a cluster), sorted. */
	private List<String> markers() {
		List<String> result = new ArrayList<>();
		for (Marker marker : map.getGoogleMap().getMarkers()) {
			// Only markers with a z-index above zero are map elements; layerMarkers takes all the
			// rest.
			if (marker.getZIndex() > 0) {
				result.add((marker.getTitle() == null ? "cluster" : marker.getTitle()) + ":"
						+ main.getResources().getResourceEntryName(marker.getIcon().getResourceId()));
			}
		}
		result.sort(null);
		return result;
	}

	/** The titles of the layer places on the map, sorted. */
	private List<String> layerMarkers() {
		List<String> result = new ArrayList<>();
		for (Marker marker : map.getGoogleMap().getMarkers()) {
			if (marker.getZIndex() <= 0) {
				result.add(marker.getTitle());
			}
		}
		result.sort(null);
		return result;
	}

	private Marker marker(String title) {
		for (Marker marker : map.getGoogleMap().getMarkers()) {
			// A cluster's null title never matches, so only single elements can be found. A
			// missing title fails the test and names the title.
			if (title.equals(marker.getTitle())) {
				return marker;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/** The rows of the map element list, read by scrolling through it: titles, and the header's text. */
	private List<String> listRows() {
		RecyclerView list = main.findViewById(R.id.map_element_list_recycler_view);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			AppDriver.idle();
			// The first visible non-empty text of each row is taken: a car's or station's title,
			// or the header's text.
			rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView).get(0));
		}
		return rows;
	}

	/** An action icon of the search bar, by its description. */
	private View searchMenu(String description) {
		List<View> views = new ArrayList<>();
		collect(main.findViewById(R.id.map_floating_search_view), views);
		for (View view : views) {
			// String.valueOf turns a null description into the text "null" instead of throwing, so
			// views without one are simply skipped.
			if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
				return view;
			}
		}
		throw new AssertionError("no search bar action " + description);
	}

	private ShadowActivity.IntentForResult started(Class<? extends Activity> activity) throws InterruptedException {
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		assertTrue(AppDriver.waitUntil(() -> {
			// Recorded starts are consumed as they are checked; starts of other activities before
			// the match are dropped. Each poll goes on from where the last one stopped.
			for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
				// Implicit intents have no component and are skipped.
				found[0] = r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(activity.getName()) ? r : null;
			}
			return found[0] != null;
		}, 5000));
		return found[0];
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Only the view's own visibility is checked, so a visible TextView inside a GONE parent still
	 * counts. Texts come in depth-first order.
	 */
	private static List<String> texts(View root) {
		List<View> views = new ArrayList<>();
		collect(root, views);
		List<String> result = new ArrayList<>();
		for (View view : views) {
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
				result.add(((TextView) view).getText().toString());
			}
		}
		return result;
	}

	/**
	 * Pre-order: a parent is added before its children, and the root itself is included.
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
