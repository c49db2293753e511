/*
 * Checks push handling under Robolectric against a StandInServer. After login, a token handed to
 * MyFirebaseMessagingService registers the device at the server. A data message then becomes a
 * notification that opens StartActivity with the message bundle, titled with the app name when the
 * message has no title. The second test takes another path, where PushBroadcastReceiver starts
 * PushBackgroundService and that service posts the notification. Both tests read the result
 * through shownNotification.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.StartActivity;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.basebookingapp.tools.push.MyFirebaseMessagingService;
import com.zendavio.basebookingapp.tools.push.PushBackgroundService;
import com.zendavio.basebookingapp.tools.push.PushBroadcastReceiver;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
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
	public void tokenAfterLoginRegistersTheDeviceAndAMessageShowsANotificationThatOpensTheApp() throws Exception {
		startLoggedIn(new Login("anna", "anna-secret"));
		// Waits half a second on a condition that never holds, so that any registration the login
		// might trigger has time to reach the server before the test checks there is none.
		AppDriver.waitUntil(() -> false, 500);
		assertTrue(server.registeredDevices().isEmpty());

		// Firebase hands the service a token once the user is known
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onNewToken("device-token-2");
		// Registration with the server is asynchronous, so the test polls for up to 5 s.
		assertTrue(AppDriver.waitUntil(() -> server.registeredDevices().containsKey("device-token-2"), 5000));
		assertEquals("1", server.registeredDevices().get("device-token-2").get("alias").getAsString());

		service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
				.addData("alert", "Your car is ready").addData("title", "Booking").build());
		Notification notification = shownNotification();
		assertEquals("Booking", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your car is ready", notification.extras.getString(Notification.EXTRA_TEXT));
		// The notification's PendingIntent is read through its shadow to get the intent it would
		// start.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Your car is ready", opened.getBundleExtra(StartActivity.MESSAGE_KEY).getString("alert"));

		// without a title the app's name heads the notification
		service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com")
				.addData("alert", "Trip ended").build());
		assertEquals(app.getString(R.string.app_name), shownNotification().extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void messageHandedToTheReceiverIsShownByTheBackgroundService() {
		Bundle message = new Bundle();
		message.putString("alert", "Trip ended");
		new PushBroadcastReceiver().onReceive(app, new Intent().putExtra(StartActivity.MESSAGE_KEY, message));
		// The receiver only starts the service. Robolectric records that start, and the test
		// builds the service from the recorded intent and runs its start command itself.
		Robolectric.buildService(PushBackgroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertEquals("Trip ended", shownNotification().extras.getString(Notification.EXTRA_TEXT));
	}

	/** The one notification shown, checked to be posted on a channel that exists, as Android 8+ requires. */
	private Notification shownNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification: in the first test the second message must replace the first
		// rather than add another.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
		return notification;
	}

	private void startLoggedIn(Login saved) throws Exception {
		AppDriver.startLoggedIn(saved, null);
	}
}
