package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.tools.DateTypeAdapter;
import com.zendavio.cocosoftrestapi.tools.UTCDateTimeTypeAdapter;
import com.zendavio.standin.server.StandInServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SmartAccessActivityTest {

	private StandInServer server;
	private Activity main;

	@Before
	public void startServersAndLogIn() throws Exception {
		server = StandInServer.start(8765);
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), new Login("anna", "anna-secret"));
		final Activity login = AppDriver.next(AppDriver.launch(null));
		final Activity[] found = new Activity[1];
		assertTrue(AppDriver.waitUntil(() -> {
			try {
				found[0] = found[0] != null ? found[0] : AppDriver.next(login);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return found[0] != null;
		}, 10000));
		main = found[0];
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
	}

	/** The key opens the car over GSM: the server begins the trip and the screen hands the reservation back. */
	@Test
	public void keyOpensCarOverGsm() throws Exception {
		Reservation reservation = book(101);
		SmartAccessActivity activity = startSmartAccess(reservation, SendVCSForReservationActivity.Command.start);

		activity.findViewById(R.id.smart_access_imageView_key).performClick();

		assertTrue(AppDriver.waitUntil(activity::isFinishing, 10000));
		assertEquals("CurrentlyInUse", server.reservations().get(0).get("usageState").getAsString());
		assertEquals(2312, shadowOf(activity).getResultCode());
	}

	/** Closing a car whose trip never began: the server rejects it and the screen says why, keeping the reservation. */
	@Test
	public void rejectedCloseShowsDeviceMessage() throws Exception {
		SmartAccessActivity activity = startSmartAccess(book(101), SendVCSForReservationActivity.Command.end);

		activity.findViewById(R.id.smart_access_imageView_key).performClick();

		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_smart_access_problem_textView);
		assertEquals(activity.getString(R.string.smart_access_message_not_in_trip), message.getText().toString());
		assertFalse(activity.isFinishing());
		assertEquals("NotInUseYet", server.reservations().get(0).get("usageState").getAsString());
	}

	/** With the server out of reach the key comes back after the answers and the command failed; a second press sends again. */
	@Test
	public void keyPressedAgainAfterNetworkErrorSendsAgain() throws Exception {
		Reservation reservation = book(101);
		ArrayList<QuestionDefinition> questions = new ArrayList<>(Arrays.asList(gson().fromJson(
				call("GET", "QuestionDefinition?reservationId=" + reservation.getId(), null), QuestionDefinition[].class)));
		SmartAccessActivity activity = startSmartAccess(reservation, SendVCSForReservationActivity.Command.start, questions);
		// what QuestionFragment hands over when the questions are answered
		activity.onQuestionsAnswered(new ArrayList<>(Arrays.asList(new QuestionDefinitionAdapter.QuestionAnswerTemp(1, 0, reservation.getId(), 0))));
		server.stop();
		View key = activity.findViewById(R.id.smart_access_imageView_key);

		key.performClick();
		assertTrue(AppDriver.waitUntil(key::isEnabled, 10000));
		key.performClick();

		assertFalse(key.isEnabled());
		assertTrue(AppDriver.waitUntil(key::isEnabled, 10000));
	}

	private SmartAccessActivity startSmartAccess(Reservation reservation, SendVCSForReservationActivity.Command command) throws Exception {
		return startSmartAccess(reservation, command, new ArrayList<>());
	}

	private SmartAccessActivity startSmartAccess(Reservation reservation, SendVCSForReservationActivity.Command command,
			ArrayList<QuestionDefinition> questions) throws Exception {
		// as AbstractReservationDetailActivity.startAccessActivity builds it
		Intent intent = new Intent(main, SmartAccessActivity.class);
		intent.putExtra(SendVCSForReservationActivity.EXTRA_DATA, new QuestionActivityDataWrapper(reservation, command, questions));
		return (SmartAccessActivity) AppDriver.start(intent);
	}

	/** Books the item from now for an hour at the stand-in, as anna for customer 1, and reads the reservation back. */
	private Reservation book(int itemId) throws Exception {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
		LocalDateTime from = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
		JsonObject request = new JsonObject();
		request.addProperty("customerId", 1);
		request.addProperty("itemId", itemId);
		request.addProperty("from", from.format(format));
		request.addProperty("until", from.plusHours(1).format(format));
		String requestId = call("POST", "ReservationRequests", request.toString()).getAsString();
		JsonObject offers = call("GET", "ReservationOffers?requestId=" + requestId, null).getAsJsonObject();
		JsonObject booking = new JsonObject();
		booking.addProperty("offerId", offers.getAsJsonArray("listData").get(0).getAsJsonObject().get("id").getAsInt());
		int id = call("POST", "Reservations", booking.toString()).getAsJsonObject().get("id").getAsInt();
		return gson().fromJson(call("GET", "Reservations/" + id, null), Reservation.class);
	}

	/** Reads JSON as the app's GsonRequest does. */
	private static Gson gson() {
		return new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
				.registerTypeAdapter(DateTime.class, new UTCDateTimeTypeAdapter()).create();
	}

	private static com.google.gson.JsonElement call(String method, String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/rest/" + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anna:anna-secret".getBytes(StandardCharsets.UTF_8)));
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		}
	}
}
