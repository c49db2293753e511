/*
 * Tests the my-reservations screen of MainActivity against a StandInServer that runs fresh on port
 * 8765 for every test. Reservations are booked on the server through AppDriver before or during a
 * test. The screen is opened from the drawer, and the assertions read the plain ListView that
 * StickyListHeadersListView wraps. The tests cover opening a row's details, loading more pages, a
 * deep link to one reservation, a car without a plate, pull-to-refresh, the background poll, and a
 * change of login made on a detail screen. Start times are offsets from the current full hour, so
 * the order of the rows follows the minutes passed to book.
 */
package com.zendavio.basebookingapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MyReservationsTest {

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

	@Test
	public void listShowsReservationsAndARowOpensItsDetails() throws Exception {
		// Starting at 120 and 300 minutes after the full hour, the two reservations do not
		// overlap, and only the Polo's id is kept.
		int polo = book(101, 120);
		book(103, 300);
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("VW Polo (F-LC 101)"));

		// Earlier recorded starts are cleared, so getNextStartedActivity returns the intent from
		// this click.
		shadowOf(main).clearNextStartedActivities();
		// The row index comes from the on-screen order of the two texts, so the test does not
		// depend on how the list sorts them.
		int row = AppDriver.texts(main).indexOf("VW Polo (F-LC 101)") < AppDriver.texts(main).indexOf("Skoda Octavia Combi (F-LC 103)") ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(polo, ((Reservation) detail.getSerializableExtra("reservation")).getId().intValue());
	}

	@Test
	public void furtherPagesOfFifteenLoadAtTheEndOfTheList() throws Exception {
		// Sixteen one-hour bookings two hours apart (120, 240, … 1920 minutes) make one full page
		// of fifteen plus one more.
		for (int i = 0; i < 16; i++) {
			book(101, 120 + 120 * i);
		}
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 15, 10000));
		// Selecting the last row scrolls to the end of the list, and that makes the screen ask for
		// the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getCount() == 16, 10000));
	}

	@Test
	public void deepLinkOpensTheNamedReservation() throws Exception {
		book(101, 120);
		int wanted = book(103, 240);
		MainActivity main = startLoggedIn(new Intent(Intent.ACTION_VIEW, Uri.parse("basebookingapp://reservations?id=" + wanted)));
		final Intent[] detail = new Intent[1];
		// The assignment inside the condition keeps the most recent started intent, so the last
		// poll's intent is the one checked below.
		assertTrue(AppDriver.waitUntil(() -> (detail[0] = shadowOf(main).getNextStartedActivity()) != null
				&& detail[0].getComponent().getClassName().equals(ReservationDetailActivity.class.getName()), 10000));
		assertEquals(wanted, ((Reservation) detail[0].getSerializableExtra("reservation")).getId().intValue());
	}

	@Test
	public void aCarWithoutPlateIsListedByName() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// The plate of the second seeded item is removed. Booking item 102 is then expected to
		// list as just "VW Golf", with no plate in parentheses.
		seed.getAsJsonObject("booking").getAsJsonArray("items").get(1).getAsJsonObject().remove("licencePlate");
		// The server must stop before a new one is started on the same port with the edited seed.
		server.stop();
		server = StandInServer.start(8765, seed);
		book(102, 120);
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("VW Golf"));
	}

	@Test
	public void pullToRefreshStartsAgainAtTheFirstPage() throws Exception {
		// Seventeen bookings make a first page of fifteen and a second page of two.
		for (int i = 0; i < 17; i++) {
			book(101, 120 + 120 * i);
		}
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		SwipeRefreshLayout swipe = main.findViewById(R.id.my_reservations_swipeContainer);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 17, 10000));
		// the login's 17 reservations; at the end the list asks for a further page, which is empty
		list.setSelection(16);
		// The empty further page must finish loading before a new booking is made, so it cannot
		// take part in the refresh below.
		assertTrue(AppDriver.waitUntil(() -> !swipe.isRefreshing(), 10000));
		// booked elsewhere: the latest start of all, so it comes on the second page
		book(103, 60);
		// The list is put back at the top, because the pull is meant to start there.
		list.setSelection(0);
		AppDriver.idle();
		pull(swipe);
		// Refreshing has to be true right after the gesture, before the server has answered.
		assertTrue(swipe.isRefreshing());
		assertTrue(AppDriver.waitUntil(() -> !swipe.isRefreshing(), 10000));
		// the first page again, and the rest as the end of the list comes into view
		assertTrue(AppDriver.waitUntil(() -> {
			// Each poll jumps to the end so further pages keep loading; 18 means the 17 earlier
			// bookings plus the new one.
			list.setSelection(list.getAdapter().getCount() - 1);
			return list.getAdapter().getCount() >= 18;
		}, 10000));
		List<Integer> stored = new ArrayList<>();
		server.reservations().forEach(r -> stored.add(r.get("id").getAsInt()));
		// The set comparison checks that every stored reservation is shown, and the size
		// comparison checks that no row appears twice after the reload.
		assertEquals(new HashSet<>(stored), new HashSet<>(ids(list)));
		assertEquals(stored.size(), ids(list).size());
	}

	@Test
	public void aReservationBookedElsewhereShowsUpWithoutUserAction() throws Exception {
		book(101, 120);
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		int other = book(103, 240);
		// the poll's timer is a java.util.Timer, which runs on the real clock, not on the looper's
		assertTrue(AppDriver.waitUntil(() -> ids(list).contains(other), MyReservationsFragment.SYNC_INTERVAL + 10000));
	}

	@Test
	public void aLoginAsAnotherAccountWhileAwayShowsThatAccountsReservationsOnReturn() throws Exception {
		// ben drives for anna's customer 1 too, not for her business customer 2
		JsonObject seed = StandInServer.loadSeed(null);
		// Only the user at index 1 in the seed gets customer 1 added to customerIds.
		seed.getAsJsonObject("booking").getAsJsonArray("users").get(1).getAsJsonObject().add("customerIds", JsonParser.parseString("[1]"));
		server.stop();
		server = StandInServer.start(8765, seed);
		book(101, 120);
		LocalDateTime from = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(5);
		// Item 103 is booked straight through the API for customer 2, five hours after the full
		// hour. The calls go request, then offer, then reservation, each using the id returned by
		// the one before.
		JsonObject request = JsonParser.parseString("{customerId: 2, itemId: 103}").getAsJsonObject();
		request.addProperty("from", DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(from));
		request.addProperty("until", DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(from.plusHours(1)));
		String requestId = AppDriver.call("POST", "ReservationRequests", request.toString()).getAsString();
		int offer = AppDriver.call("GET", "ReservationOffers?requestId=" + requestId, null).getAsJsonObject().getAsJsonArray("listData").get(0).getAsJsonObject().get("id").getAsInt();
		AppDriver.call("POST", "Reservations", "{offerId: " + offer + "}");
		MainActivity main = startLoggedIn(null);
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("Skoda Octavia Combi (F-LC 103)"), 10000));

		// hours later, when both have ended, the user logs in as ben on a reservation's details, then comes back
		server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(8)));
		MyReservationsFragment screen = (MyReservationsFragment) AppDriver.screen(main);
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		// onPause and onResume are called by hand around the detail screen, so the fragment
		// behaves as if the user left the list and came back.
		screen.onPause();
		ReservationDetailActivity detail = (ReservationDetailActivity) AppDriver.next(main);
		// The login dialog is shown from an empty saved-state bundle and appears only after the
		// looper is idled.
		detail.showLoginDialog(new Bundle());
		AppDriver.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.login_editText_username)).setText("ben");
		((EditText) dialog.findViewById(R.id.login_editText_password)).setText("ben-secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitUntil(() -> !dialog.isShowing(), 10000));
		detail.finish();
		// On return the list must show only what ben can see for customer 1, the Polo, and not
		// anna's customer 2 booking.
		screen.onResume();

		assertTrue(AppDriver.texts(main).toString(), AppDriver.waitUntil(() -> AppDriver.texts(main).contains("VW Polo (F-LC 101)"), 10000));
		assertTrue(AppDriver.texts(main).toString(), !AppDriver.texts(main).contains("Skoda Octavia Combi (F-LC 103)"));
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Drags the list's pull-to-refresh down by a thumb's move from its top. */
	private static void pull(SwipeRefreshLayout swipe) {
		// The finger goes down at y 10, moves in 50-pixel steps from 60 to 1010 (20 moves), and
		// lifts at 1010. Event times grow with y, so the gesture lasts 1.1 s.
		long t = SystemClock.uptimeMillis();
		float x = swipe.getWidth() / 2f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 60; y <= 1010; y += 50) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1010, 0));
		// the circle's animation; Robolectric draws no frames, so its end reaches the layout as the draw pass would report it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		try {
			// The private field and View.onAnimationEnd are reached through reflection. If either
			// name cannot be found, the ReflectiveOperationException becomes an
			// IllegalStateException and the test fails.
			Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
			Method end = View.class.getDeclaredMethod("onAnimationEnd");
			circle.setAccessible(true);
			end.setAccessible(true);
			end.invoke(circle.get(swipe));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The cast assumes every adapter item is a Reservation. Ids keep list order and
			// duplicates, so callers can count repeats.
			ids.add(((Reservation) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private MainActivity startLoggedIn(Intent launch) throws Exception {
		return (MainActivity) AppDriver.startLoggedIn(new Login("anna", "anna-secret"), launch);
	}

	private static ListView rows(MainActivity main) {
		// The looper is idled first, so the fragment's views exist before the list is looked up.
		AppDriver.idle();
		return ((StickyListHeadersListView) main.findViewById(R.id.my_reservations_listView)).getWrappedList();
	}

	/** Books the item for anna's customer 1 for an hour, starting in the given minutes after the full hour: its id. */
	private static int book(int itemId, int inMinutes) throws Exception {
		// The reservation starts the given number of minutes after the current full hour and lasts
		// 60 minutes; the returned Integer id is unboxed.
		return AppDriver.book(itemId, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusMinutes(inMinutes), 60).getId();
	}
}
