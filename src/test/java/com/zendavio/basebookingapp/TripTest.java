/*
 * Exercises the trip screens under Robolectric against a StandInServer: opening and closing the
 * car through SendVCSForReservationActivity, the end-of-trip question with its answer and photo,
 * and DriveActivity's location, extension and geofence map. Reservations are booked directly at
 * the server through AppDriver. For the trip tests the open swipe is posted directly too, so
 * DriveActivity starts with a reservation already in use. The key screen works with delayed posts,
 * so passTime moves the main looper's clock forward rather than only idling it. Results are read
 * back from the server's recorded card swipes and question answers.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.activities.AbstractReservationDetailActivity;
import com.zendavio.basebookingapp.activities.DriveActivity;
import com.zendavio.basebookingapp.activities.ReservationDetailActivity;
import com.zendavio.basebookingapp.activities.SendVCSForReservationActivity;
import com.zendavio.basebookingapp.fragments.DriveFragment;
import com.zendavio.basebookingapp.tools.QuestionActivityDataWrapper;
import com.zendavio.cocosoftrestapi.entities.QuestionDefinition;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.enums.UsageStateType;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TripTest {

	private StandInServer server;

	/**
	 * The default server. Tests that need other config stop it and start a new one from an edited
	 * seed.
	 */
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
	public void keyOpensTheCarAndReturnsTheStartedReservation() throws Exception {
		logIn();
		// Starts now (0 hours ahead), so the server accepts an open swipe.
		Reservation reservation = book(101, 0);
		SendVCSForReservationActivity vcs = (SendVCSForReservationActivity) AppDriver.start(
				accessIntent(reservation, SendVCSForReservationActivity.Command.start, new ArrayList<QuestionDefinition>()));

		vcs.findViewById(R.id.start_end_imageView_key).performClick();

		// On failure, the message lists the swipes the server saw and the texts on screen.
		assertTrue("swipes " + server.cardSwipes() + " " + AppDriver.texts(vcs), passTime(vcs::isFinishing, 10000));
		assertEquals(1, server.cardSwipes().size());
		// A reservation as booked carries device capabilities, and its start sends OnlyOpen; when
		// they are null, the next test expects Default.
		assertEquals("OnlyOpen", server.cardSwipes().get(0).get("vscAction").getAsString());
		assertEquals(SendVCSForReservationActivity.VCS_SENT, shadowOf(vcs).getResultCode());
		Reservation started = (Reservation) shadowOf(vcs).getResultIntent().getSerializableExtra(SendVCSForReservationActivity.EXTRA_RESERVATION);
		assertEquals(UsageStateType.CurrentlyInUse, started.getUsageState());
	}

	@Test
	public void keyOpensTheCarOfAReservationWithoutDeviceCapabilities() throws Exception {
		logIn();
		Reservation reservation = book(101, 0);
		// the server's answer had no "deviceCapabilities": the key sends the Default swipe
		reservation.setDeviceCapabilities(null);
		SendVCSForReservationActivity vcs = (SendVCSForReservationActivity) AppDriver.start(
				accessIntent(reservation, SendVCSForReservationActivity.Command.start, new ArrayList<QuestionDefinition>()));

		vcs.findViewById(R.id.start_end_imageView_key).performClick();

		assertTrue("swipes " + server.cardSwipes(), AppDriver.waitUntil(() -> !server.cardSwipes().isEmpty(), 10000));
		assertEquals("Default", server.cardSwipes().get(0).get("vscAction").getAsString());
		assertTrue(passTime(vcs::isFinishing, 10000));
		assertEquals(SendVCSForReservationActivity.VCS_SENT, shadowOf(vcs).getResultCode());
	}

	@Test
	public void refusedFirstSwipeOffersRetryAlsoWithFollowUpSwipes() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// MultipleVcsIsActive in the General config turns on follow-up swipes. The server is
		// restarted because the one from startServers runs the unchanged seed.
		seed.getAsJsonObject("configurator").getAsJsonObject("config").getAsJsonObject("General").addProperty("MultipleVcsIsActive", true);
		server.stop();
		server = StandInServer.start(8765, seed);
		logIn();
		// too early to open: the server refuses the swipe
		Reservation reservation = book(101, 3);
		SendVCSForReservationActivity vcs = (SendVCSForReservationActivity) AppDriver.start(
				accessIntent(reservation, SendVCSForReservationActivity.Command.start, new ArrayList<QuestionDefinition>()));

		vcs.findViewById(R.id.start_end_imageView_key).performClick();

		View retry = vcs.findViewById(R.id.start_end_reservation_button_retry);
		// passTime advances the clock so the screen's delayed attempts run out and the retry
		// button shows within the timeout.
		assertTrue(passTime(() -> retry.isShown(), 10000));
		// The server refused the swipe, so it recorded none.
		assertEquals(0, server.cardSwipes().size());
		assertTrue(AppDriver.texts(vcs).contains(vcs.getString(R.string.start_end_starting_timout_message)));
	}

	@Test
	public void endingTheTripAsksTheQuestionsThenPostsAnswerAndSwipe() throws Exception {
		DriveActivity drive = startTrip(false);
		drive.findViewById(R.id.drive_button_end).performClick();
		// Ending the trip may first start other screens. waitForAccessScreen drops them until the
		// access screen is next, which AppDriver.next then opens.
		assertTrue(waitForAccessScreen(drive));
		SendVCSForReservationActivity vcs = (SendVCSForReservationActivity) AppDriver.next(drive);
		assertTrue(AppDriver.texts(vcs).contains("How clean was the car?"));
		// unanswered: sending is refused, the question stays
		View send = vcs.findViewById(R.id.questions_button_send);
		// Sending without a rating must leave the question on screen.
		send.performClick();
		AppDriver.idle();
		assertTrue(AppDriver.texts(vcs).contains("How clean was the car?"));

		// 4 of 5 stars: answer digit 2, which shows the confirmation text
		RatingBar stars = vcs.findViewById(R.id.question_ratingBar_digit);
		// The listener is called directly with fromUser true, as a touch would call it, so the
		// app's rating handling runs.
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
		AppDriver.idle();
		// The confirmation for that answer is shown as a dialog, and its message view is read.
		TextView confirmation = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Thank you, we will have it cleaned.", confirmation.getText().toString());
		send.performClick();
		AppDriver.idle();
		assertFalse(AppDriver.texts(vcs).contains("How clean was the car?"));
		// With the answer sent, the key now sends the close command.
		vcs.findViewById(R.id.start_end_imageView_key).performClick();

		assertTrue(passTime(vcs::isFinishing, 10000));
		assertEquals(1, server.questionAnswers().size());
		assertEquals(2, server.questionAnswers().get(0).get("questionNo").getAsInt());
		assertEquals(2, server.questionAnswers().get(0).get("answer").getAsInt());
		// Swipe 0 is the OnlyOpen that startTrip posted directly; swipe 1 is the close sent by the
		// key.
		assertEquals("OnlyClose", server.cardSwipes().get(1).get("vscAction").getAsString());
		Reservation ended = (Reservation) shadowOf(vcs).getResultIntent().getSerializableExtra(SendVCSForReservationActivity.EXTRA_RESERVATION);
		assertEquals(UsageStateType.CurrentlyNotUsedButHasAlreadyBeenUsedBefore, ended.getUsageState());

		// The access screen's result is handed back to the trip screen, which must then start the
		// reservation details.
		shadowOf(drive).receiveResult(vcs.getIntent(), shadowOf(vcs).getResultCode(), shadowOf(vcs).getResultIntent());
		assertEquals(ReservationDetailActivity.class.getName(), shadowOf(drive).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tripScreenTakesLocationFixesAndExtendsTheTrip() throws Exception {
		DriveActivity drive = startTrip(false);
		// ACCESS_FINE_LOCATION was granted in startTrip, so the screen receives this simulated GPS
		// fix.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.1071);
		fix.setLongitude(8.6630);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) drive.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(fix);
		AppDriver.idle();
		assertEquals(50.1071, drive.getCurrentLocation().getLatitude(), 1e-6);

		// The end before extending, to measure the extension against.
		Date until = drive.getReservation().getUntil();
		drive.findViewById(R.id.drive_button_extend).performClick();
		AlertDialog extension = (AlertDialog) ShadowDialog.getLatestDialog();
		// first step: 30 minutes
		shadowOf(extension.getListView()).performItemClick(0);
		assertTrue(AppDriver.waitUntil(() -> drive.getReservation().getUntil().after(until), 10000));
		// 30 minutes is 30 × 60000 = 1,800,000 ms added to the end.
		assertEquals(30 * 60000L, drive.getReservation().getUntil().getTime() - until.getTime());
		assertTrue(AppDriver.texts(drive).contains(drive.getString(R.string.reservation_extended_message)));
	}

	@Test
	public void tripMapShowsTheGeofenceOfThePlaceToReturnTo() throws Exception {
		DriveActivity drive = startTrip(false);
		DriveFragment trip = (DriveFragment) drive.getFragmentManager().findFragmentById(R.id.drive_main);
		// the geofence of location 1 (Hauptbahnhof) as the server has it, on the trip's map
		assertTrue(AppDriver.waitUntil(() -> trip.getGoogleMap() != null && !trip.getGoogleMap().getPolygons().isEmpty(), 10000));
		List<LatLng> fence = trip.getGoogleMap().getPolygons().get(0).getPoints();
		// Of the five points, only 0 and 2 are compared, each to a tolerance of 1e-9 degrees.
		assertEquals(5, fence.size());
		assertEquals(50.1050, fence.get(0).latitude, 1e-9);
		assertEquals(8.6600, fence.get(0).longitude, 1e-9);
		assertEquals(50.1090, fence.get(2).latitude, 1e-9);
		assertEquals(8.6650, fence.get(2).longitude, 1e-9);
	}

	@Test
	public void photoOfAnAnswerNeedsOnlyTheCameraPermissionOnSdk35() throws Exception {
		// true makes startTrip configure the photo upload in the seed, which the photo button
		// needs.
		DriveActivity drive = startTrip(true);
		drive.findViewById(R.id.drive_button_end).performClick();
		assertTrue(waitForAccessScreen(drive));
		SendVCSForReservationActivity vcs = (SendVCSForReservationActivity) AppDriver.next(drive);
		RatingBar stars = vcs.findViewById(R.id.question_ratingBar_digit);
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
		AppDriver.idle();
		// The answer's confirmation dialog is dismissed before the photo button is clicked.
		ShadowDialog.getLatestDialog().dismiss();
		vcs.findViewById(R.id.question_layout_image_view_take_a_photo).performClick();

		// the user allows the camera; Android 13+ never grants the storage permissions
		ShadowActivity.PermissionsRequest asked = shadowOf(vcs).getLastRequestedPermission();
		// The first request asks for CAMERA alone.
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The grant is made both in the shadow application and in the result handed back, so the
		// screen sees the permission wherever it checks.
		vcs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// After the grant, the last request still names CAMERA, so no further permission was
		// requested.
		assertEquals(Manifest.permission.CAMERA, shadowOf(vcs).getLastRequestedPermission().requestedPermissions[0]);
		ShadowActivity.IntentForResult chooser = shadowOf(vcs).getNextStartedActivityForResult();
		// Skips started activities until the chooser. The chooser's result is then returned as a
		// picked photo file.
		while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.intent.getAction())) {
			chooser = shadowOf(vcs).getNextStartedActivityForResult();
		}

		shadowOf(vcs).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.photo())));
		AppDriver.idle();
		// One image in the gallery for the one chosen photo.
		assertEquals(1, ((ViewGroup) vcs.findViewById(R.id.question_layout_image_gallery_layout)).getChildCount());
	}

	/** A reservation of item 101 under way, shown as ReservationDetailActivity shows a started one (DriveActivity). */
	/** Waits for the access screen the trip starts; other screens it may start first (location settings) are passed over. */
	private static boolean waitForAccessScreen(DriveActivity drive) throws InterruptedException {
		return AppDriver.waitUntil(() -> {
			Intent next;
			// Peeks without removing. A started activity that is not the access screen, or has no
			// component (such as a settings action), is removed, so the access screen ends up next
			// for AppDriver.next.
			while ((next = shadowOf(drive).peekNextStartedActivity()) != null && (next.getComponent() == null
					|| !next.getComponent().getClassName().equals(SendVCSForReservationActivity.class.getName()))) {
				shadowOf(drive).getNextStartedActivity();
			}
			return next != null;
		}, 10000);
	}

	/**
	 * Restarts the server with UseSmartAccessGSM off and, if asked, photos on. It logs in, books
	 * item 101 from now, opens it directly at the server, and hands DriveActivity the reservation
	 * as the server then holds it.
	 */
	private DriveActivity startTrip(boolean photos) throws Exception {
		// Granted before the screen starts, so the trip screen can take location fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("configurator").getAsJsonObject("config").getAsJsonObject("Reservation").addProperty("UseSmartAccessGSM", false);
		if (photos) {
			AppDriver.enableCloudinary(seed);
		}
		server.stop();
		server = StandInServer.start(8765, seed);
		logIn();
		Reservation booked = book(101, 0);
		// Sent directly rather than through the key screen, so this is card swipe 0 in later
		// checks.
		AppDriver.call("POST", "VirtualCardSwipes", "{\"reservationId\": " + booked.getId() + ", \"vscAction\": \"OnlyOpen\"}");
		// Read back after the swipe, so the reservation passed to the screen already has its
		// in-use state from the server.
		Reservation reservation = AppDriver.gson().fromJson(AppDriver.call("GET", "Reservations/" + booked.getId(), null), Reservation.class);
		return (DriveActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DriveActivity.class)
				.putExtra(DriveActivity.EXTRA_RESERVATION, reservation));
	}

	/** Runs the main looper with its clock moving on (the screen's polls and retries are posted with delays). */
	private static boolean passTime(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round moves the main looper's clock 250 ms and sleeps 20 ms of real time for
			// work done off that looper. The condition is read once more on return, so a success
			// right at the timeout still counts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Logs in as anna the way the app starts with a saved login. */
	private void logIn() throws Exception {
		AppDriver.startLoggedIn(new Login("anna", "anna-secret"), null);
	}

	/** Books the item for customer 1 for two hours from the given hours ahead, straight at the stand-in server. */
	private Reservation book(int itemId, int hoursAhead) throws Exception {
		// The start is cut to whole minutes, and 120 is the length in minutes; for example,
		// hoursAhead 3 books from three hours from now for two hours.
		return AppDriver.book(itemId, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusHours(hoursAhead), 120);
	}

	/** The intent AbstractReservationDetailActivity.startAccessActivity builds (request REQUEST_ACCESS_DEVICE). */
	private static Intent accessIntent(Reservation reservation, SendVCSForReservationActivity.Command command,
			ArrayList<QuestionDefinition> questions) {
		// Wraps the reservation, command and questions in one QuestionActivityDataWrapper under
		// EXTRA_DATA.
		return new Intent(RuntimeEnvironment.getApplication(), SendVCSForReservationActivity.class)
				.putExtra(SendVCSForReservationActivity.EXTRA_DATA, new QuestionActivityDataWrapper(reservation, command, questions));
	}
}
