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
import com.google.gson.JsonParser;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ReservationDetailTest {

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
		ReservationDetailActivity detail = openDetail(book(101, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)));
		detail.findViewById(R.id.reservation_detail_button_start).performClick();
		final Intent[] next = new Intent[1];
		// the location settings the distance check may ask for come first
		assertTrue(AppDriver.waitUntil(() -> {
			Intent started = shadowOf(detail).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				next[0] = started;
			}
			return next[0] != null;
		}, 10000));
		assertEquals(SmartAccessActivity.class.getName(), next[0].getComponent().getClassName());
		QuestionActivityDataWrapper data = (QuestionActivityDataWrapper) next[0].getSerializableExtra(SendVCSForReservationActivity.EXTRA_DATA);
		assertEquals(SendVCSForReservationActivity.Command.start, data.getCommand());
		assertEquals("Is the car damaged?", data.getQuestionDefinitionArrayList().get(0).getQuestionText());
	}

	@Test
	public void extendMovesTheEndOnTheServer() throws Exception {
		LocalDateTime from = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3);
		int id = book(101, from);
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_extend).performClick();
		AppDriver.idle();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		choices.performItemClick(null, 0, 0);
		assertTrue(AppDriver.waitUntil(() -> FORMAT.format(from.plusMinutes(90)).equals(stored(id).get("until").getAsString()), 10000));
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains(detail.getString(R.string.reservation_extended_message)), 5000));
	}

	@Test
	public void lateRevokeAsksForACallCentreComment() throws Exception {
		int id = book(103, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusMinutes(45));
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_delete).performClick();
		AppDriver.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final AlertDialog[] ask = new AlertDialog[1];
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& editText((ask[0] = (AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView()) != null, 10000));
		editText(ask[0].getWindow().getDecorView()).setText("Customer called: ill");
		ask[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.waitUntil(() -> "Cancelled".equals(stored(id).get("state").getAsString()), 10000));
		assertEquals("Customer called: ill", stored(id).get("callcenterComment").getAsString());
		assertTrue(AppDriver.waitUntil(detail::isFinishing, 5000));
		assertEquals(ReservationDetailActivity.RESULT_CODE_DELETED, shadowOf(detail).getResultCode());
	}

	@Test
	public void editResultIsShownAndKeptAfterResume() throws Exception {
		int id = book(101, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3));
		ReservationDetailActivity detail = openDetail(id);
		detail.findViewById(R.id.reservation_detail_button_edit).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(EditReservationActivity.class.getName(), edit.getComponent().getClassName());
		Reservation changed = (Reservation) edit.getSerializableExtra("reservation");
		assertEquals(id, changed.getId().intValue());

		// the edit screen answers with the changed reservation (a later end)
		changed.setUntil(new java.util.Date(changed.getUntil().getTime() + 3600000L));
		changed.setUntilUtc(changed.getUntilUtc().plusHours(1));
		shadowOf(detail).receiveResult(edit, 456, new Intent().putExtra("reservation", changed));
		AppDriver.idle();
		assertTrue(AppDriver.texts(detail).contains(detail.getString(R.string.reservation_changed_message)));
		detail.onPause();
		detail.onResume();
		detail.findViewById(R.id.reservation_detail_button_edit).performClick();
		Reservation again = (Reservation) shadowOf(detail).getNextStartedActivity().getSerializableExtra("reservation");
		assertEquals(changed.getUntil(), again.getUntil());
	}

	@Test
	public void navigateOpensDirectionsToTheCar() throws Exception {
		ReservationDetailActivity detail = openDetail(book(101, LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusHours(3)));
		shadowOf(detail).clearNextStartedActivities();
		detail.findViewById(R.id.reservation_detail_button_navigate).performClick();
		Intent directions = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertTrue(directions.getDataString(), directions.getDataString().matches(".*50\\.106[89]\\d*,8\\.662[45]\\d*.*"));
	}

	/** Saved login, main screen, drawer "My reservations", a click on the reservation's row. */
	private ReservationDetailActivity openDetail(int id) throws Exception {
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), new Login("anna", "anna-secret"));
		final Activity login = AppDriver.next(AppDriver.launch(null));
		final Activity[] main = new Activity[1];
		assertTrue(AppDriver.waitUntil(() -> {
			try {
				main[0] = main[0] != null ? main[0] : AppDriver.next(login);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return main[0] != null;
		}, 10000));
		((NavigationView) main[0].findViewById(R.id.nav_view)).getMenu().performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		AppDriver.idle();
		ListView list = ((StickyListHeadersListView) main[0].findViewById(R.id.my_reservations_listView)).getWrappedList();
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		int row = 0;
		while (((Reservation) list.getAdapter().getItem(row)).getId() != id) {
			row++;
		}
		shadowOf(main[0]).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		ReservationDetailActivity detail = (ReservationDetailActivity) AppDriver.next(main[0]);
		AppDriver.idle();
		return detail;
	}

	private JsonObject stored(int id) {
		return server.reservations().stream().filter(r -> r.get("id").getAsInt() == id).findFirst().get();
	}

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
		String request = call("POST", "ReservationRequests", "{\"customerId\":1,\"itemId\":" + itemId + ",\"from\":\""
				+ FORMAT.format(from) + "\",\"until\":\"" + FORMAT.format(from.plusMinutes(60)) + "\"}").getAsString();
		int offer = call("GET", "ReservationOffers?requestId=" + request, null).getAsJsonObject()
				.getAsJsonArray("listData").get(0).getAsJsonObject().get("id").getAsInt();
		return call("POST", "Reservations", "{\"offerId\":" + offer + "}").getAsJsonObject().get("id").getAsInt();
	}

	private static com.google.gson.JsonElement call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/rest/" + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anna:anna-secret".getBytes(StandardCharsets.UTF_8)));
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			in.transferTo(text);
		}
		assertTrue(path + ": " + text, c.getResponseCode() < 400);
		return JsonParser.parseString(text.toString("UTF-8"));
	}
}
