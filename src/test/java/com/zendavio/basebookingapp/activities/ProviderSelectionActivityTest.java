/*
 * Robolectric tests of the provider-selection screen, run against a StandInServer that each test
 * starts fresh and that is stopped after all activities are closed. A shortcut is either typed and
 * sent with the keyboard's Go action or stored beforehand in SecurePreferences. The tests then
 * check what follows the server's answer: the login screen started with a runtime configuration, a
 * not-found message that clears the stored shortcut, an update dialog that blocks login, or a
 * dialog whose negative button still leads to login. Most outcomes arrive asynchronously, so the
 * tests poll with AppDriver.waitUntil for up to ten seconds.
 */
package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.R;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProviderSelectionActivityTest {

	private StandInServer server;

	@Before
	public void startServers() throws Exception {
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		// Activities are closed before the server stops, and this happens after every test,
		// including the ones that restart the server.
		AppDriver.closeAll();
		server.stop();
	}

	@Test
	public void typedShortcutLoadsTheProviderAndOpensLogin() throws Exception {
		Activity selection = open();
		EditText shortcut = selection.findViewById(R.id.provider_selection_editText_shortcut);
		shortcut.setText("demo");
		// Submits the field as the keyboard's Go key would, which is the path that triggers the
		// lookup.
		shortcut.onEditorAction(EditorInfo.IME_ACTION_GO);
		Intent login = startedAfterAnswer(selection);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.hasExtra(AbstractLoginActivity.EXTRA_RUNTIME_CONFIG));
		// The shortcut is saved under PROVIDER_SHORTCUT_KEY once it has been entered.
		assertEquals("demo", preferences().getString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, null));
	}

	@Test
	public void storedShortcutIsLoadedWithoutAsking() throws Exception {
		// commit() writes synchronously, so the value is already there when the screen starts and
		// reads it.
		preferences().edit().putString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, "demo").commit();
		Activity selection = open();
		assertEquals(LoginActivity.class.getName(), startedAfterAnswer(selection).getComponent().getClassName());
	}

	@Test
	public void unknownStoredShortcutIsForgottenAndReportedNotFound() throws Exception {
		preferences().edit().putString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, "nowhere").commit();
		Activity selection = open();
		String notFound = selection.getString(R.string.provider_selection_error_provider_not_found);
		// waitUntil returns whether the condition held within 10000 ms, so a timeout fails the
		// assertion and does not throw.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(selection).contains(notFound), 10000));
		assertNull(preferences().getString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, null));
		// With the shortcut forgotten, the inputs are shown again so the user can type another
		// one.
		assertEquals(View.VISIBLE, selection.findViewById(R.id.provider_selection_layout_inputs).getVisibility());
	}

	@Test
	public void tooOldAppGetsTheUpdateDialogAndKeepsTheShortcut() throws Exception {
		// The running server uses the default seed, so it is stopped and started again with a
		// changed provider entry that demands a hard minimum version of 99.0.
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("configurator").getAsJsonObject("providers").getAsJsonObject("demo")
				.addProperty("hardMinimumVersion", "99.0");
		server.stop();
		server = StandInServer.start(8765, seed);
		preferences().edit().putString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, "demo").commit();
		Activity selection = open();
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(selection.getString(R.string.error_dialog_message_app_update_necessary_android), message.getText().toString());
		// No activity was started, which shows login is blocked while the dialog is open.
		assertNull(shadowOf(selection).getNextStartedActivity());
		// Unlike the not-found case, the shortcut is kept.
		assertEquals("demo", preferences().getString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, null));
	}

	@Test
	public void softRejectionCanBeIgnoredToContinueToLogin() throws Exception {
		preferences().edit().putString(ProviderSelectionActivity.PROVIDER_SHORTCUT_KEY, "citycar").commit();
		Activity selection = open();
		// The stored shortcut citycar is expected to produce a dialog; its negative button is
		// clicked on the next line.
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-looper work so the activity start caused by the click is queued before
		// it is checked.
		AppDriver.idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
	}

	private static Activity open() throws ClassNotFoundException {
		return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ProviderSelectionActivity.class));
	}

	private static SecurePreferences preferences() {
		// A new instance over the application context each time; the tests and the screen share
		// the same stored values through it.
		return new SecurePreferences(RuntimeEnvironment.getApplication());
	}

	private static Intent startedAfterAnswer(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda keep the intent, because getNextStartedActivity
		// removes it from the queue when it returns it. Null is returned if nothing starts before
		// the timeout.
		final Intent[] started = new Intent[1];
		AppDriver.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
		return started[0];
	}
}
