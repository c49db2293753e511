/*
 * Tests the login dialog that MainActivity offers while the app runs in trial mode. Each test gets
 * its own server on port 8765 and reaches trial mode through startTrial. It takes the dialog
 * either from the drawer's login entry or, on the reservations screen, as it pops up, and fills it
 * through logInAsAnna. It then checks the session, the stored login, the selected customer and the
 * rebuilt drawer. @After closes every activity before stopping the server, so that no screen still
 * talks to a stopped server.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void startServers() throws Exception {
		// Every test uses port 8765, so a test that needs other seed data must stop this server
		// before starting its own.
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
	}

	@Test
	public void loginFromTrialReplacesTheSessionAndRebuildsTheMenu() throws Exception {
		MainActivity main = startTrial();
		assertTrue(main.isInTrialMode());
		// A trial drawer has no logout entry; the same lookup must succeed after the login.
		assertNull(AppDriver.drawer(main).findItem(MainActivity.LOGOUT_ID));

		AlertDialog dialog = openLoginDialog(main);
		logInAsAnna(dialog);

		// The login runs asynchronously; the dialog closing is the sign that it succeeded, so this
		// waits up to 10 s for that first.
		assertTrue(AppDriver.waitUntil(() -> !dialog.isShowing(), 10000));
		assertFalse(main.isInTrialMode());
		assertEquals("anna", main.getRequestParameter().getLogin().getUsername());
		assertEquals("anna", main.getProfile().getSystemuser().getLoginName());
		assertEquals(1, main.getSelectedCustomer().getId());
		assertEquals("anna", PreferenceAdapter.getLogin(new SecurePreferences(app)).getUsername());
		// Once logged in, the drawer is rebuilt without an entry carrying the login title, so
		// loginEntry finds nothing.
		assertNull(loginEntry(main));
		assertNotNull(AppDriver.drawer(main).findItem(MainActivity.LOGOUT_ID));
		assertNotNull(AppDriver.drawer(main).findItem(MainActivity.PROFILE_ID));
	}

	@Test
	public void profileWithoutSystemuserStillLogsInFromTrial() throws Exception {
		// The server is stopped and restarted with a seed whose first user has no systemuser
		// entry, which checks that the login does not depend on it.
		server.stop();
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("booking").getAsJsonArray("users").get(0).getAsJsonObject().remove("systemuser");
		server = StandInServer.start(8765, seed);
		MainActivity main = startTrial();

		AlertDialog dialog = openLoginDialog(main);
		logInAsAnna(dialog);

		assertTrue(AppDriver.waitUntil(() -> !dialog.isShowing(), 10000));
		assertFalse(main.isInTrialMode());
		assertEquals(1, main.getSelectedCustomer().getId());
	}

	@Test
	public void missingOrWrongInputKeepsTheDialogAndTheTrial() throws Exception {
		MainActivity main = startTrial();
		AlertDialog dialog = openLoginDialog(main);
		EditText user = (EditText) dialog.findViewById(R.id.login_editText_username);
		EditText password = (EditText) dialog.findViewById(R.id.login_editText_password);
		// Validation reports one field at a time: an empty username is marked first, and the
		// password error appears only after a username is filled in.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.login_error_no_username), user.getError());
		user.setText("anna");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(app.getString(R.string.login_error_no_password), password.getError());

		password.setText("wrong");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wrong password is rejected by the server, which is shown as a toast; the wait is on
		// the toast because the dialog stays open.
		assertTrue(AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals(app.getString(R.string.error_unauthorized), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Exactly one dialog is showing, so a failed attempt does not stack a second login dialog
		// on the first.
		assertEquals(1, shownDialogs().size());
		assertTrue(main.isInTrialMode());
		// Nothing is saved: the stored login still has no username.
		assertNull(PreferenceAdapter.getLogin(new SecurePreferences(app)).getUsername());
	}

	@Test
	public void loginOnMyReservationsOffersAnnasCustomersAndHidesTheProgress() throws Exception {
		MainActivity main = startTrial();
		AppDriver.drawer(main).performIdentifierAction(MainActivity.MY_RESERVATIONS_ID, 0);
		AppDriver.idle();
		// In trial mode the customer spinner on the reservations screen is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.my_reservations_spinner_customer).getVisibility());

		// in trial mode the screen offers the login at once
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		logInAsAnna(dialog);

		// After the login the spinner shows, and every progress dialog must close within 5 s.
		assertTrue(AppDriver.waitUntil(() -> !main.isInTrialMode(), 10000));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_reservations_spinner_customer).getVisibility());
		assertTrue(AppDriver.waitUntil(() -> shownDialogs().isEmpty(), 5000));
	}

	private static void logInAsAnna(AlertDialog dialog) {
		((EditText) dialog.findViewById(R.id.login_editText_username)).setText("anna");
		((EditText) dialog.findViewById(R.id.login_editText_password)).setText("anna-secret");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * getShownDialogs also keeps dialogs that were dismissed, so only the ones still showing are
	 * collected; an empty list means no dialog is open.
	 */
	private static List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				shown.add(d);
			}
		}
		return shown;
	}

	/** Logs in as trial user the way a user does: the second start offers the trial the loaded configuration allows. */
	private MainActivity startTrial() throws Exception {
		// The first start fails with a wrong password, and the snackbar marks that it is done. By
		// then the runtime configuration is loaded, so the second start offers the try-me button.
		LoginActivity first = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
		((EditText) first.findViewById(R.id.login_editText_username)).setText("anna");
		((EditText) first.findViewById(R.id.login_editText_password)).setText("wrong");
		assertTrue(AppDriver.clickText(first.getWindow().getDecorView(), app.getString(R.string.login_button_text)));
		assertTrue(AppDriver.waitUntil(() -> first.findViewById(android.support.design.R.id.snackbar_text) != null, 10000));
		LoginActivity login = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
		assertTrue(AppDriver.clickText(login.getWindow().getDecorView(), app.getString(R.string.login_button_try_me_text)));
		// A one-element array, because the lambda cannot assign a local variable.
		Activity[] main = new Activity[1];
		assertTrue(AppDriver.waitUntil(() -> {
			Intent intent = shadowOf(login).getNextStartedActivity();
			// Intents without a component are skipped; the first one with a component is started
			// as the next activity, after which the wait ends.
			if (intent != null && intent.getComponent() != null) {
				try {
					main[0] = AppDriver.start(intent);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			return main[0] != null;
		}, 10000));
		// the map's first load hides a login dialog, so the dialog is opened after it
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main[0]).contains("Hauptbahnhof"), 10000));
		return (MainActivity) main[0];
	}

	private AlertDialog openLoginDialog(MainActivity main) {
		// This requires the app to still be in trial mode; otherwise loginEntry returns null and
		// this line throws.
		AppDriver.drawer(main).performIdentifierAction(loginEntry(main).getItemId(), 0);
		AppDriver.idle();
		// The drawer action has just shown the dialog and idle has run its posted work, so the
		// latest dialog is the login dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private MenuItem loginEntry(MainActivity main) {
		Menu menu = AppDriver.drawer(main);
		for (int i = 0; i < menu.size(); i++) {
			// The entry is found by its title rather than by an id; contentEquals compares the
			// string with the item's CharSequence title.
			if (app.getString(R.string.menu_entry_login_title).contentEquals(menu.getItem(i).getTitle())) {
				return menu.getItem(i);
			}
		}
		return null;
	}
}
