/*
 * Tests LoginActivity: a typed login, input checks, a wrong password, the trial, soft and hard
 * minimum-version rejections, a login without a customer, a profile without systemuser, and the
 * stored default customer. Most tests go through typeLogin, which starts a fresh LoginActivity,
 * fills both fields and clicks the login button. awaitStarted then takes the next intent that
 * names a component, and AppDriver.start turns it into the following activity. Tests that need
 * other server data stop the server and start a new one on the same port with an edited seed.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void startServers() throws Exception {
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		// Activities are closed before the server stops, so no pending request reaches a stopped
		// server.
		AppDriver.closeAll();
		server.stop();
	}

	@Test
	public void typedLoginOpensMainWithTheProfilesCustomer() throws Exception {
		LoginActivity login = typeLogin("anna", "anna-secret");
		MainActivity main = (MainActivity) AppDriver.start(awaitStarted(login));
		assertEquals(1, main.getSelectedCustomer().getId());
		assertEquals("anna", PreferenceAdapter.getLogin(new SecurePreferences(app)).getUsername());
	}

	@Test
	public void missingInputIsMarkedAndNothingIsSent() throws Exception {
		LoginActivity login = typeLogin("", "");
		// With both fields empty, only the username is marked; the password is checked once a
		// username is present.
		assertEquals(app.getString(R.string.login_error_no_username), field(login, R.id.login_editText_username).getError());
		field(login, R.id.login_editText_username).setText("anna");
		clickText(login, app.getString(R.string.login_button_text));
		assertEquals(app.getString(R.string.login_error_no_password), field(login, R.id.login_editText_password).getError());
		// This waits a fixed 500 ms, so that a request that had been sent would have had time to
		// start an activity; the null below then shows that nothing was started.
		AppDriver.waitUntil(() -> false, 500);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheErrorAndSavesNothing() throws Exception {
		LoginActivity login = typeLogin("anna", "wrong");
		assertTrue(AppDriver.waitUntil(() -> login.findViewById(android.support.design.R.id.snackbar_text) != null, 10000));
		assertEquals("Wrong user name or password",
				((TextView) login.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
		// The input fields stay visible after the failure, so the user can try again at once.
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_inputs).getVisibility());
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login stores nothing: the saved username stays null.
		assertNull(PreferenceAdapter.getLogin(new SecurePreferences(app)).getUsername());
	}

	@Test
	public void trialFromTheRuntimeConfigurationLogsInWithoutSavingTheLogin() throws Exception {
		// the first start loads the runtime configuration; the next start offers the trial it allows
		LoginActivity first = typeLogin("anna", "wrong");
		assertTrue(AppDriver.waitUntil(() -> first.findViewById(android.support.design.R.id.snackbar_text) != null, 10000));
		LoginActivity login = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
		clickText(login, app.getString(R.string.login_button_try_me_text));
		MainActivity main = (MainActivity) AppDriver.start(awaitStarted(login));
		// The trial logs into customer 5 from the configuration, not customer 1, which the typed
		// login gets.
		assertEquals(5, main.getSelectedCustomer().getId());
		assertTrue(main.isInTrialMode());
		assertNull(PreferenceAdapter.getLogin(new SecurePreferences(app)).getUsername());
	}

	@Test
	public void softRejectionOffersTheUpdateOrGoesOnLater() throws Exception {
		// With the soft minimum version raised in the seed, the login offers an update. The
		// positive button starts an ACTION_VIEW intent while the inputs stay on screen, and a
		// second login then takes the negative button and goes on to MainActivity.
		restartServerWithMinimumVersion("softMinimumVersion");
		LoginActivity login = typeLogin("anna", "anna-secret");
		AlertDialog dialog = awaitDialog(app.getString(R.string.info_dialog_message_app_update_available_android));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_inputs).getVisibility());

		clickText(login, app.getString(R.string.login_button_text));
		click(awaitDialog(app.getString(R.string.info_dialog_message_app_update_available_android))
				.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
	}

	@Test
	public void hardRejectionOnlyOffersTheUpdate() throws Exception {
		restartServerWithMinimumVersion("hardMinimumVersion");
		LoginActivity login = typeLogin("anna", "anna-secret");
		AlertDialog dialog = awaitDialog(app.getString(R.string.error_dialog_message_app_update_necessary_android));
		// Under the hard minimum, nothing starts while the dialog waits; its only way on is the
		// positive button, which opens a "market" link.
		assertNull(shadowOf(login).getNextStartedActivity());
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("market", shadowOf(login).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void userWithoutCustomerIsSentToTheServiceCentre() throws Exception {
		// This login's profile has no customer, so the app shows a dialog whose positive button
		// starts an ACTION_DIAL intent to the service number.
		LoginActivity login = typeLogin("carla", "carla-secret");
		AlertDialog dialog = awaitDialog(app.getString(R.string.login_no_customer_message));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+49 69 0000000", dial.getData().toString());
	}

	@Test
	public void profileWithoutSystemuserStillLogsIn() throws Exception {
		server.stop();
		JsonObject seed = StandInServer.loadSeed(null);
		seed.getAsJsonObject("booking").getAsJsonArray("users").get(0).getAsJsonObject().remove("systemuser");
		server = StandInServer.start(8765, seed);
		LoginActivity login = typeLogin("anna", "anna-secret");
		assertEquals(1, ((MainActivity) AppDriver.start(awaitStarted(login))).getSelectedCustomer().getId());
	}

	@Test
	public void storedDefaultCustomerIsChosenAndAStaleOneReplaced() throws Exception {
		SecurePreferences preferences = new SecurePreferences(app);
		// Customer 2 is stored before the first login, so that login selects it instead of the
		// first customer.
		PreferenceAdapter.setDefaultCustomerId(preferences, 2);
		LoginActivity login = typeLogin("anna", "anna-secret");
		assertEquals(2, ((MainActivity) AppDriver.start(awaitStarted(login))).getSelectedCustomer().getId());

		// the next start logs in with the stored login; customer 3 is ben's: the server refuses it, the app forgets it
		// and takes anna's first active customer
		PreferenceAdapter.setDefaultCustomerId(preferences, 3);
		// Nothing is typed here: this start logs in with the login stored by the first one.
		login = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
		assertEquals(1, ((MainActivity) AppDriver.start(awaitStarted(login))).getSelectedCustomer().getId());
		// The refused id is replaced in the preferences by the customer that was actually chosen.
		assertEquals(1, PreferenceAdapter.getDefaultCustomerId(preferences));
	}

	private LoginActivity typeLogin(String user, String password) throws Exception {
		LoginActivity login = (LoginActivity) AppDriver.start(new Intent(app, LoginActivity.class));
		field(login, R.id.login_editText_username).setText(user);
		field(login, R.id.login_editText_password).setText(password);
		clickText(login, app.getString(R.string.login_button_text));
		return login;
	}

	private void restartServerWithMinimumVersion(String which) throws Exception {
		server.stop();
		JsonObject seed = StandInServer.loadSeed(null);
		// The given property name (soft or hard) is set to "99.0" on the provider's configuration
		// in the seed.
		seed.getAsJsonObject("configurator").getAsJsonObject("providers").getAsJsonObject("demo").addProperty(which, "99.0");
		server = StandInServer.start(8765, seed);
	}

	private static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/** The next started screen of the app (other intents, such as permission requests, are passed over). */
	private static Intent awaitStarted(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];
		assertTrue(AppDriver.waitUntil(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			// Only the first intent with a component is kept; getNextStartedActivity removes each
			// intent it returns, so those without a component, such as permission requests, are
			// dropped.
			started[0] = started[0] == null && intent != null && intent.getComponent() != null ? intent : started[0];
			return started[0] != null;
		}, 10000));
		return started[0];
	}

	private static AlertDialog awaitDialog(String message) throws InterruptedException {
		// This waits for any dialog to show, then asserts its message, so a different dialog fails
		// the test instead of being passed over.
		assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	private static void click(View button) {
		button.performClick();
		// Idle runs the work the click posted before the test reads its effect.
		AppDriver.idle();
	}

	private static void clickText(Activity activity, String text) {
		// clickText reports whether it found a view with that text; the assertion fails when the
		// button is missing.
		assertTrue(AppDriver.clickText(activity.getWindow().getDecorView(), text));
	}
}
