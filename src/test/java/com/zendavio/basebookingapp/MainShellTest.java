/*
 * Tests MainActivity as the app's shell: the drawer entries and the screens they open, the version
 * entry's store link, deep links, and logout. Each test starts its own server on port 8765. Tests
 * that change the configuration edit a loaded seed and restart the server with it before any
 * activity starts. They then reach MainActivity with a saved login through
 * AppDriver.startLoggedIn, optionally with a launch intent.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.application.MyApplication;
import com.zendavio.basebookingapp.fragments.ContactFragment;
import com.zendavio.basebookingapp.fragments.LibrariesFragment;
import com.zendavio.basebookingapp.fragments.MapFragment;
import com.zendavio.basebookingapp.fragments.MyReservationsFragment;
import com.zendavio.basebookingapp.fragments.PrivacyFragment;
import com.zendavio.basebookingapp.fragments.ProfileFragment;
import com.zendavio.basebookingapp.fragments.WebViewFragment;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	/**
	 * This uses the same host and port as the server, so the added web page is served by it.
	 */
	private static final String TERMS_URL = "http://127.0.0.1:8765/terms";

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
	public void drawerEntriesOpenTheirScreensAndVersionOffersTheStore() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject page = new JsonObject();
		// This adds an extra navigation entry of type URL, opened internally. As the first
		// additional entry it is reached through ADD_CONTENT_BASE_ID, and it must open a
		// WebViewFragment with this URL.
		page.addProperty("Title", "Terms");
		page.addProperty("Type", "URL");
		page.addProperty("Value", TERMS_URL);
		page.addProperty("OpeningMode", "internal");
		AppDriver.config(seed, "NavigationMenu").getAsJsonArray("AdditionalContent").add(page);
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"), null);
		// After a login, the first screen is the map.
		assertTrue(AppDriver.screen(main) instanceof MapFragment);

		// Each row pairs a drawer id with the fragment class it must show. The last row returns to
		// the map, which checks that going back to it also works.
		Object[][] entries = {
				{MainActivity.MY_RESERVATIONS_ID, MyReservationsFragment.class},
				{MainActivity.PROFILE_ID, ProfileFragment.class},
				{MainActivity.CONTACT_ID, ContactFragment.class},
				{MainActivity.PRIVACY_ID, PrivacyFragment.class},
				{MainActivity.ADD_CONTENT_BASE_ID, WebViewFragment.class},
				{MainActivity.LICENSES_ID, LibrariesFragment.class},
				{MainActivity.NEW_RESERVATION_ID, MapFragment.class}};
		for (Object[] entry : entries) {
			int id = (Integer) entry[0];
			AppDriver.drawer(main).performIdentifierAction(id, 0);
			AppDriver.idle();
			assertEquals(entry[1], AppDriver.screen(main).getClass());
			// The chosen entry is also marked as checked in the drawer.
			assertTrue(AppDriver.drawer(main).findItem(id).isChecked());
			if (id == MainActivity.ADD_CONTENT_BASE_ID) {
				assertEquals(TERMS_URL, ((WebViewFragment) AppDriver.screen(main)).getUrl());
			}
		}

		// Earlier intents are cleared, so the next started one must come from the version dialog.
		shadowOf(main).clearNextStartedActivities();
		AppDriver.drawer(main).performIdentifierAction(MainActivity.VERSION_ID, 0);
		AppDriver.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.zendavio.basebookingapp", store.getDataString());
	}

	@Test
	public void deepLinkCommandsOpenTheirScreensAlsoWithoutAMenuEntry() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject general = AppDriver.config(seed, "General");
		// With custom trial credentials, the second login used below counts as the trial login.
		general.addProperty("EnableCustomTrialCredentials", true);
		general.addProperty("CustomTrialUsername", "ben");
		general.addProperty("CustomTrialPassword", "ben-secret");
		restartServer(seed);

		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"), link("basebookingapp://reservations"));
		assertTrue(AppDriver.screen(main) instanceof MyReservationsFragment);
		// The first MainActivity is finished before the second start, so the two sessions do not
		// overlap.
		main.finish();

		// ben is the trial login here: a trial menu has no profile entry
		main = startLoggedIn(new Login("ben", "ben-secret"), link("basebookingapp://profile"));
		assertNull(AppDriver.drawer(main).findItem(MainActivity.PROFILE_ID));
		// The profile screen opens from the link even though the trial drawer offers no entry for
		// it.
		assertTrue(AppDriver.screen(main) instanceof ProfileFragment);
	}

	@Test
	public void logoutUnregistersPushClearsCacheAndKeepsUserName() throws Exception {
		// the token Firebase hands the app (MyFirebaseMessagingService.onNewToken)
		((MyApplication) RuntimeEnvironment.getApplication()).setupPushToken("device-token-1");
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"), null);
		// Registration is asynchronous, so the test waits for the server to list the token.
		assertTrue(AppDriver.waitUntil(() -> server.registeredDevices().containsKey("device-token-1"), 5000));

		AppDriver.drawer(main).performIdentifierAction(MainActivity.LOGOUT_ID, 0);
		// Logout unregisters the device; the wait ends once the server's list is empty.
		assertTrue(AppDriver.waitUntil(() -> server.registeredDevices().isEmpty(), 5000));
		assertNull(CacheAdapter.getRequestParameter(main));
		assertTrue(main.isFinishing());
		// The next screen is the login, with the last username filled in and the password left
		// empty.
		Activity login = AppDriver.next(main);
		assertTrue(login instanceof LoginActivity);
		assertEquals("anna", ((EditText) login.findViewById(R.id.login_editText_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_editText_password)).getText().toString());
	}

	private MainActivity startLoggedIn(Login saved, Intent launch) throws Exception {
		return (MainActivity) AppDriver.startLoggedIn(saved, launch);
	}

	private void restartServer(JsonObject seed) throws Exception {
		// The old server is stopped first because the new one takes the same port.
		server.stop();
		server = StandInServer.start(8765, seed);
	}

	private static Intent link(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
