/*
 * Robolectric tests of the reservation detail screen against a StandInServer started before and
 * stopped after each test. Each test books a reservation of one hour through AppDriver.book and
 * reaches its detail screen through the logged-in main screen: the drawer's "My reservations",
 * then a click on the matching row. The detail screen's buttons (start, extend, delete, edit,
 * navigate) are pressed, and the results are checked in three places: the intents the screen
 * starts, the reservation as the server stores it (read through stored), and the texts on screen.
 * Waiting is done by polling with AppDriver.waitUntil, because server calls finish asynchronously.
 */
package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ReservationDetailTest {

	/**
	 * The server's until value is compared as text in this pattern: a literal T between date and
	 * time, and no fraction or zone.
	 */
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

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
	public void startAsksTheQuestionsOnTheSmartAccessScreen() throws Exception {
		// Truncating to minutes makes the reservation begin now, so it can be started.
		ReservationDetailActivity detail = openDetail(book(101, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)));
		detail.findViewById(R.id.reservation_detail_button_start).performClick();
		final Intent[] next = new Intent[1];
		// the location settings the distance check may ask for come first
		assertTrue(AppDriver.waitUntil(() -> {
			Intent started = shadowOf(detail).getNextStartedActivity();
			// Intents without a component, such as the location settings the existing comment
			// mentions, are skipped. Polling keeps taking them from the queue until the explicit
			// one for the next screen appears.
			if (started != null && started.getComponent() != null) {
				next[0] = started;
			}
			return next[0] != null;
		}, 10000));
		assertEquals(SmartAccessActivity.class.getName(), next[0].getComponent().getClassName());
		// The question data travels as a serializable extra under
		// SendVCSForReservationActivity.EXTRA_DATA.
		QuestionActivityDataWrapper data = (QuestionActivityDataWrapper) next[0].getSerializableExtra(SendVCSForReservationActivity.EXTRA_DATA);
		assertEquals(SendVCSForReservationActivity.Command.start, data.getCommand());
		assertEquals("Is the car damaged?", data.getQuestionDefinitionArrayList().get(0).getQuestionText());
	}

	@Test
	public void extendMovesTheEndOnTheServer() throws Exception {
		// A start three hours ahead, on a full hour.
		LocalDateTime from = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3);
		int id = book(101, from);
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_extend).performClick();
		AppDriver.idle();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Picks the first offered extension. The reservation was booked for 60 minutes and the
		// expected end is from plus 90, so this choice adds 30 minutes.
		choices.performItemClick(null, 0, 0);
		// Polls the stored reservation until its until value, formatted with FORMAT, equals the
		// expected end.
		assertTrue(AppDriver.waitUntil(() -> FORMAT.format(from.plusMinutes(90)).equals(stored(id).get("until").getAsString()), 10000));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains(detail.getString(R.string.reservation_extended_message)), 5000));
	}

	@Test
	public void lateRevokeAsksForACallCentreComment() throws Exception {
		// The start lies between 15 minutes in the past and 45 minutes ahead, depending on the
		// current minute. For example, at 20 minutes past the hour it is 25 minutes away, which is
		// what makes the revoke late for item 103.
		int id = book(103, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusMinutes(45));
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_delete).performClick();
		// Lets the confirmation dialog show; its positive button is clicked next.
		AppDriver.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second dialog follows once the server has answered. The poll waits until it is showing
		// and holds an EditText, and keeps that dialog in ask[0].
		final AlertDialog[] ask = new AlertDialog[1];
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& editText((ask[0] = (AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView()) != null, 10000));
		editText(ask[0].getWindow().getDecorView()).setText("Customer called: ill");
		ask[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Once the comment is sent, the server marks the reservation Cancelled and stores the
		// typed text as its callcenterComment.
		assertTrue(AppDriver.waitUntil(() -> "Cancelled".equals(stored(id).get("state").getAsString()), 10000));
		assertEquals("Customer called: ill", stored(id).get("callcenterComment").getAsString());
		assertTrue(AppDriver.waitUntil(detail::isFinishing, 5000));
		// The screen finishes with RESULT_CODE_DELETED so that its caller can react to the
		// removal.
		assertEquals(ReservationDetailActivity.RESULT_CODE_DELETED, shadowOf(detail).getResultCode());
	}

	@Test
	public void editResultIsShownAndKeptAfterResume() throws Exception {
		int id = book(101, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3));
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_edit).performClick();
		// The click starts the edit screen synchronously, so no waiting is needed.
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(EditReservationActivity.class.getName(), edit.getComponent().getClassName());
		Reservation changed = (Reservation) edit.getSerializableExtra("reservation");
		assertEquals(id, changed.getId().intValue());

		// the edit screen answers with the changed reservation (a later end)
		changed.setUntil(new java.util.Date(changed.getUntil().getTime() + 3600000L));
		// The UTC end is moved by the same hour as the local end, so both fields describe the same
		// new end.
		changed.setUntilUtc(changed.getUntilUtc().plusHours(1));
		// Delivers the edit screen's answer as an activity result for the intent that started it.
		shadowOf(detail).receiveResult(edit, 456, new Intent().putExtra("reservation", changed));
		AppDriver.idle();
		assertTrue(AppDriver.texts(detail).contains(detail.getString(R.string.reservation_changed_message)));
		// Pausing and resuming must not replace the changed reservation with an older copy; the
		// next edit click shows which copy the screen holds.
		detail.onPause();
		detail.onResume();
		detail.findViewById(R.id.reservation_detail_button_edit).performClick();
		Reservation again = (Reservation) shadowOf(detail).getNextStartedActivity().getSerializableExtra("reservation");
		assertEquals(changed.getUntil(), again.getUntil());
	}

	@Test
	public void navigateOpensDirectionsToTheCar() throws Exception {
		ReservationDetailActivity detail = openDetail(book(101, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3)));
		// Drops the intents from opening the screen, so the next started intent is the one caused
		// by the navigate click.
		shadowOf(detail).clearNextStartedActivities();
		detail.findViewById(R.id.reservation_detail_button_navigate).performClick();
		Intent directions = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// The regex accepts a latitude of 50.1068 or 50.1069 and a longitude of 8.6624 or 8.6625,
		// each followed by any further digits. This allows for rounding in the last digit.
		assertTrue(directions.getDataString(), directions.getDataString().matches(".*50\\.106[89]\\d*,8\\.662[45]\\d*.*"));
	}

	/** Saved login, main screen, drawer "My reservations", a click on the reservation's row. */
	private ReservationDetailActivity openDetail(int id) throws Exception {
		// Starts the main screen with a saved login, as the helper's comment describes.
		Activity main = AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		// Runs the drawer action's work so the reservations list gets created and starts loading.
		AppDriver.idle();
		// The sticky-header view wraps a plain ListView, whose adapter holds the Reservation rows.
		ListView list = ((StickyListHeadersListView) main.findViewById(R.id.my_reservations_listView)).getWrappedList();
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		// Walks the rows until one has the booked id. getId() is unboxed for the comparison with
		// the int id.
		int row = 0;
		while (((Reservation) list.getAdapter().getItem(row)).getId() != id) {
			row++;
		}
		// Clears earlier intents so that AppDriver.next picks up the detail screen started by this
		// click.
		shadowOf(main).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		// The started detail activity is obtained from main through AppDriver.next.
		ReservationDetailActivity detail = (ReservationDetailActivity) AppDriver.next(main);
		AppDriver.idle();
		return detail;
	}

	private JsonObject stored(int id) {
		// Finds the first stored reservation with this id; Optional.get() throws if the server
		// holds none.
		return server.reservations().stream().filter(r -> r.get("id").getAsInt() == id).findFirst().get();
	}

	/**
	 * A depth-first search of the view tree that returns the first EditText it finds, or null when
	 * there is none.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Books the item for one hour from the given local time for anna's customer 1: the reservation's id. */
	private static int book(int itemId, LocalDateTime from) throws Exception {
		return AppDriver.book(itemId, from, 60).getId();
	}
}
