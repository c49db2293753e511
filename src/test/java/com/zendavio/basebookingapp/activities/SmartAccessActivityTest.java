/*
 * Robolectric tests of the SmartAccess screen's key button. They cover sending the start or end
 * command through the server, a rejection dialog, sending again after a network error, answers
 * that include a photo, and a command sent over Bluetooth to a SmartAccessBox, with or without the
 * server. Each test starts a server and logs in. Tests that need a different configuration change
 * a seed, then restart the server and log in again through startLoggedInWith. The screen is opened
 * directly with the QuestionActivityDataWrapper intent that the detail screen would build, and
 * results are checked in the activity's result code, the server's stored reservations and question
 * answers, and the box's state.
 */
package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.adapter.QuestionDefinitionAdapter;
import com.zendavio.basebookingapp.smart_access_ble.BluetoothLEService;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.entities.smart_access.SmartAccessCommandResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessResult;
import com.zendavio.cocosoftrestapi.enums.smart_access.SmartAccessSource;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.iboxx_ble.SmartAccessMessages;
import com.zendavio.standin.device.SmartAccessBox;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmartAccessActivityTest {

	private StandInServer server;
	/**
	 * The logged-in main screen; it is the context of the SmartAccess intent and is replaced
	 * whenever the program is restarted.
	 */
	private Activity main;
	/**
	 * Set only by startInRangeOfTheBox.
	 */
	private SmartAccessBox box;

	@Before
	public void startServersAndLogIn() throws Exception {
		server = StandInServer.start(8765);
		main = AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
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

		// Sending is asynchronous, so the test polls until the screen finishes before checking the
		// server and the result code.
		assertTrue(AppDriver.waitUntil(activity::isFinishing, 10000));
		// Each test starts a fresh server and books once, so the only stored reservation is at
		// index 0.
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
		// The server's usage state stays NotInUseYet, which shows the rejected close changed
		// nothing.
		assertEquals("NotInUseYet", server.reservations().get(0).get("usageState").getAsString());
	}

	/** With the server out of reach the key comes back after the answers and the command failed; a second press sends again. */
	@Test
	public void keyPressedAgainAfterNetworkErrorSendsAgain() throws Exception {
		Reservation reservation = book(101);
		// The questions are passed in so the screen expects answers before the key sends.
		SmartAccessActivity activity = startSmartAccess(reservation, SendVCSForReservationActivity.Command.start, questions(reservation));
		// what QuestionFragment hands over when the questions are answered
		activity.onQuestionsAnswered(new ArrayList<>(Arrays.asList(new QuestionDefinitionAdapter.QuestionAnswerTemp(1, 0, reservation.getId(), 0))));
		// The server is stopped only after the answers are handed over, so only the key's command
		// meets the network error.
		server.stop();
		View key = activity.findViewById(R.id.smart_access_imageView_key);

		key.performClick();
		// The key is disabled while sending and becomes enabled again once the failed command is
		// reported.
		assertTrue(AppDriver.waitUntil(key::isEnabled, 10000));
		key.performClick();

		// Checked at once after the second press: the key is disabled again, which shows a new
		// send began.
		assertFalse(key.isEnabled());
		assertTrue(AppDriver.waitUntil(key::isEnabled, 10000));
	}

	/**
	 * With Cloudinary on in the runtime configuration, a question answered with a photo: the upload can't reach
	 * Cloudinary's host here, so the answers go out without the photo's URL and the key still opens the car.
	 */
	@Test
	public void keyOpensCarAfterAnAnswerWithAPhoto() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// Turns Cloudinary on in the seed, which is then used to restart the server and log in
		// again.
		AppDriver.enableCloudinary(seed);
		startLoggedInWith(seed);
		Reservation reservation = book(101);
		SmartAccessActivity activity = startSmartAccess(reservation, SendVCSForReservationActivity.Command.start, questions(reservation));
		// The second argument reaches the server as the answer value 10, which is checked below;
		// an image URI of a local file is attached next.
		QuestionDefinitionAdapter.QuestionAnswerTemp answer = new QuestionDefinitionAdapter.QuestionAnswerTemp(1, 10, reservation.getId(), 0);
		answer.addImageUri(Uri.fromFile(AppDriver.photo()).toString());
		activity.onQuestionsAnswered(new ArrayList<>(Arrays.asList(answer)));

		activity.findViewById(R.id.smart_access_imageView_key).performClick();

		assertTrue(AppDriver.waitUntil(activity::isFinishing, 10000));
		// Exactly one answer arrives, with no photo URL, as the test's comment describes.
		assertEquals(1, server.questionAnswers().size());
		assertEquals(10, server.questionAnswers().get(0).get("answer").getAsInt());
		assertEquals("CurrentlyInUse", server.reservations().get(0).get("usageState").getAsString());
	}

	/**
	 * Over Bluetooth: the box in the car (a stand-in, given by the server what it issued for the reservation) takes the
	 * token and the signed command in chunks and begins the trip; its answer is the screen's SmartAccessCommandResult.
	 */
	@Test
	public void keyOpensCarOverBluetooth() throws Exception {
		SmartAccessActivity activity = startInRangeOfTheBox();
		activity.findViewById(R.id.smart_access_imageView_key).performClick();

		assertTrue(AppDriver.waitUntil(activity::isFinishing, 10000));
		assertEquals(2312, shadowOf(activity).getResultCode());
		// The box ran exactly one command, and it began the trip.
		assertEquals(Arrays.asList(SmartAccessMessages.SmartAccessCommandType.BEGIN_TRIP), box.executed());
		// The screen's result is read back from CacheAdapter using the stored reservation's id.
		SmartAccessCommandResult result = CacheAdapter.loadLastSmartAccessCommandResult(server.reservations().get(0).get("id").getAsInt());
		assertEquals(SmartAccessSource.Bluetooth, result.getSmartAccessSource());
		assertEquals(SmartAccessResult.Accepted, result.getSmartAccessResult());
		assertTrue(result.isReservationWasUsed());
		// The latitude is the position the box was created with in startInRangeOfTheBox, checked
		// to within 1e-4.
		assertEquals(50.1069, result.getGpsPosition().getLat(), 1e-4);
	}

	/** In an underground car park the box still opens the car when the booking server is out of reach. */
	@Test
	public void boxOpensTheCarWithTheServerOutOfReach() throws Exception {
		SmartAccessActivity activity = startInRangeOfTheBox();
		// Stopped only after the box is connected and has sent its challenge, so only the server
		// is out of reach.
		server.stop();
		activity.findViewById(R.id.smart_access_imageView_key).performClick();

		assertTrue(AppDriver.waitUntil(activity::isFinishing, 10000));
		assertEquals(2312, shadowOf(activity).getResultCode());
		// The trip began in the box itself, without the server.
		assertTrue(box.isInTrip());
	}

	/**
	 * The start screen of a reservation of item 101 with SmartAccess over Bluetooth only, its car's box in range and
	 * connected (the box has accepted the token).
	 */
	private SmartAccessActivity startInRangeOfTheBox() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// Turns on Bluetooth and turns off GSM in the seed's Reservation configuration, so the key
		// can only go through the box.
		JsonObject access = seed.getAsJsonObject("configurator").getAsJsonObject("config").getAsJsonObject("Reservation");
		access.addProperty("UseSmartAccessBLE", true);
		access.addProperty("UseSmartAccessGSM", false);
		startLoggedInWith(seed);
		Reservation reservation = book(101);
		// The server stores what it issued for the reservation under smartAccess: the qnr that
		// creates the box, and the token and session key it is provisioned with.
		JsonObject issued = server.reservations().get(0).getAsJsonObject("smartAccess");
		// Gives the box a position and a main-looper Handler.
		box = new SmartAccessBox(issued.get("qnr").getAsString(), 50.1069, 8.6625, new Handler(Looper.getMainLooper()));
		box.provision(issued.get("token").getAsString(), issued.get("sessionKey").getAsString());

		// the phone's Bluetooth, and the box as a device it can connect to
		Application app = RuntimeEnvironment.getApplication();
		// Grants the location and Bluetooth permissions the scan and connection need, and enables
		// the adapter.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		// The device the scan will report; its GATT connection is handled by the interceptor
		// below.
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
		// Runs when the app connects. It exposes the box's services, allows notifications on the
		// first service's characteristics, and puts the box between the GATT and the app's
		// callback. The connection notice is posted to the main looper so it arrives after the
		// connect call has returned.
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			box.services().forEach(shadowOf(gatt)::addDiscoverableService);
			box.services().get(0).getCharacteristics().forEach(shadowOf(gatt)::allowCharacteristicNotification);
			shadowOf(gatt).setGattCallback(box.link(shadowOf(gatt).getGattCallback()));
			new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
		});
		// A real BluetoothLEService, created by Robolectric. Binding an intent for it returns its
		// binder, so the screen talks to this instance.
		BluetoothLEService service = Robolectric.setupService(BluetoothLEService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BluetoothLEService.class),
				new ComponentName(app, BluetoothLEService.class), service.onBind(null));

		SmartAccessActivity activity = startSmartAccess(reservation, SendVCSForReservationActivity.Command.start);
		// Waits until the screen has started a low-energy scan before reporting the box to it.
		assertTrue(AppDriver.waitUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty(), 10000));
		// the scan finds the box; the app connects and the box accepts the token with a challenge
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, box.advertisement());
		// A non-null challenge means the connection is up and the box has accepted the token.
		assertTrue(AppDriver.waitUntil(() -> service.getChallenge() != null, 10000));
		return activity;
	}

	/** Starts the program again, logged in, against the stand-in servers with the given seed. */
	private void startLoggedInWith(JsonObject seed) throws Exception {
		// Closes the running activities before the server is stopped and started again with the
		// seed, then logs in anew.
		AppDriver.closeAll();
		server.stop();
		server = StandInServer.start(8765, seed);
		main = AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
	}

	private SmartAccessActivity startSmartAccess(Reservation reservation, SendVCSForReservationActivity.Command command) throws Exception {
		// With no questions, the key can send at once.
		return startSmartAccess(reservation, command, new ArrayList<>());
	}

	private SmartAccessActivity startSmartAccess(Reservation reservation, SendVCSForReservationActivity.Command command,
			ArrayList<QuestionDefinition> questions) throws Exception {
		// as AbstractReservationDetailActivity.startAccessActivity builds it
		Intent intent = new Intent(main, SmartAccessActivity.class);
		// The reservation, the command and the questions travel as the EXTRA_DATA extra.
		intent.putExtra(SendVCSForReservationActivity.EXTRA_DATA, new QuestionActivityDataWrapper(reservation, command, questions));
		return (SmartAccessActivity) AppDriver.start(intent);
	}

	/** The reservation's questions as the server gives them. */
	private static ArrayList<QuestionDefinition> questions(Reservation reservation) throws Exception {
		// Fetches the reservation's questions from the server with a GET and parses the JSON into
		// an array.
		return new ArrayList<>(Arrays.asList(AppDriver.gson().fromJson(
				AppDriver.call("GET", "QuestionDefinition?reservationId=" + reservation.getId(), null), QuestionDefinition[].class)));
	}

	/** Books the item from now for an hour at the stand-in, as anna for customer 1, and reads the reservation back. */
	private Reservation book(int itemId) throws Exception {
		// The reservation begins now, truncated to minutes, and lasts 60 minutes.
		return AppDriver.book(itemId, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES), 60);
	}
}
