package com.zendavio.basebookingapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		int polo = book(101, 120, 60);
		book(103, 300, 60);
		MainActivity main = startLoggedIn(null);
		drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
		assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("VW Polo (F-LC 101)"));

		shadowOf(main).clearNextStartedActivities();
		int row = AppDriver.texts(main).indexOf("VW Polo (F-LC 101)") < AppDriver.texts(main).indexOf("Skoda Octavia Combi (F-LC 103)") ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(polo, ((Reservation) detail.getSerializableExtra("reservation")).getId().intValue());
	}

	@Test
	public void furtherPagesOfFifteenLoadAtTheEndOfTheList() throws Exception {
		for (int i = 0; i < 16; i++) {
			book(101, 120 + 120 * i, 60);
		}
		MainActivity main = startLoggedIn(null);
		drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 15, 10000));
		list.setSelection(list.getAdapter().getCount() - 1);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getCount() == 16, 10000));
	}

	@Test
	public void deepLinkOpensTheNamedReservation() throws Exception {
		book(101, 120, 60);
		int wanted = book(103, 240, 60);
		MainActivity main = startLoggedIn(new Intent(Intent.ACTION_VIEW, Uri.parse("basebookingapp://reservations?id=" + wanted)));
		final Intent[] detail = new Intent[1];
		assertTrue(AppDriver.waitUntil(() -> (detail[0] = shadowOf(main).getNextStartedActivity()) != null
				&& detail[0].getComponent().getClassName().equals(ReservationDetailActivity.class.getName()), 10000));
		assertEquals(wanted, ((Reservation) detail[0].getSerializableExtra("reservation")).getId().intValue());
	}

	@Test
	public void aCarWithoutPlateIsListedByName() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("booking").getAsJsonArray("items").get(1).getAsJsonObject().remove("licencePlate");
		server.stop();
		server = StandInServer.start(8765, seed);
		book(102, 120, 60);
		MainActivity main = startLoggedIn(null);
		drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		ListView list = rows(main);
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
		assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("VW Golf"));
	}

	private MainActivity startLoggedIn(Intent launch) throws Exception {
		return (MainActivity) AppDriver.startLoggedIn(new Login("anna", "anna-secret"), launch);
	}

	private static android.view.Menu drawer(MainActivity main) {
		return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
	}

	private static ListView rows(MainActivity main) {
		AppDriver.idle();
		return ((StickyListHeadersListView) main.findViewById(R.id.my_reservations_listView)).getWrappedList();
	}

	/** Books the item for anna's customer 1, starting in the given minutes from now: the reservation's id. */
	private static int book(int itemId, int inMinutes, int minutes) throws Exception {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
		LocalDateTime from = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).plusMinutes(inMinutes);
		String request = call("POST", "ReservationRequests", "{\"customerId\":1,\"itemId\":" + itemId + ",\"from\":\""
				+ format.format(from) + "\",\"until\":\"" + format.format(from.plusMinutes(minutes)) + "\"}").getAsString();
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
