/*
 * Drives the onboarding screen under Robolectric against a StandInServer on port 8765. It goes
 * from the startup step through personal data, the ID check and the card form to the login screen.
 * Each test checks the screen (current step fragment, snackbar, progress dialog, field errors) and
 * what the server recorded for the registration. Tests start their own server, often from a seed
 * they first change so that the broker or the card service refuses. The helpers click the shared
 * continue button and then idle the main looper, so posted work runs before the next check.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrerex.nv.NetverifySDK;
import com.stripe.android.Stripe;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.androidtools.views.CustomProgressDialog;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.fragments.onboarding.IxrerexFragment;
import com.zendavio.basebookingapp.fragments.onboarding.PendingFragment;
import com.zendavio.basebookingapp.fragments.onboarding.PersonalDataFragment;
import com.zendavio.basebookingapp.fragments.onboarding.StartupFragment;
import com.zendavio.basebookingapp.fragments.onboarding.StripeFragment;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.paperdb.Paper;

import java.time.Clock;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/**
	 * Each test starts this itself, because some tests change the seed first; stopServers stops
	 * whichever server the test left here.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// A device always has an ANDROID_ID; the broker requests send it as a header.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00c0ffee0001");
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		server.stop();
		// Stripe.setAcceptCards and NetverifySDK.setNextResult are static, so their values outlive
		// a test. Resetting them gives every test declined cards and no scan result unless the
		// test sets them.
		Stripe.setAcceptCards(false);
		NetverifySDK.setNextResult(null);
	}

	@Test
	public void registrationFromFreshStartEndsInLoginScreenWithItsLogin() throws Exception {
		server = StandInServer.start(8765);
		Activity onboarding = toPaymentStep();
		// Cards are accepted only from here on, after the card form has been reached.
		Stripe.setAcceptCards(true);
		typeCard(onboarding, "4242 4242 4242 4242", "12/2040", "123");
		// The card step ends the onboarding activity, and waitForNext polls for up to 10 s for the
		// activity started next.
		Activity login = waitForNext(onboarding);
		assertEquals(LoginActivity.class, login.getClass());
		// The login is read back from SecurePreferences, so the password typed in the
		// personal-data step must have been stored there.
		Login saved = PreferenceAdapter.getLogin(new SecurePreferences(RuntimeEnvironment.getApplication()));
		assertEquals("clara@example.com", saved.getUsername());
		assertEquals("clara-secret", saved.getPassword());
		// The server's first registration must have reached overall status "ok" once the payment
		// step is done.
		assertEquals("ok", server.registrations().get(0).get("overallStatus").getAsString());
		// the password is kept only in the encrypted login, not with the personal data in Paper
		assertNull(Paper.book().read("personalData"));
	}

	@Test
	public void declinedCardIsShownAndPaymentStaysOpen() throws Exception {
		server = StandInServer.start(8765);
		Activity onboarding = toPaymentStep();
		// No setAcceptCards(true) in this test, so the card service declines the card. waitUntil
		// is needed because the answer arrives asynchronously.
		typeCard(onboarding, "4242 4242 4242 4242", "12/2040", "123");
		assertTrue(AppDriver.waitUntil(() -> "Card validation failed: Your card was declined.".equals(snackbar(onboarding)), 5000));
		// After the decline the progress dialog is gone and the card form is still the current
		// step, so the user can try again.
		assertFalse(progressShown());
		assertTrue(step(onboarding) instanceof StripeFragment);
	}

	@Test
	public void refusedPaymentIsReportedAndNotSentAgain() throws Exception {
		// The test keeps this object and changes it after the server has started, and it expects
		// the broker to see each change.
		JsonObject seed = StandInServer.loadSeed(null);
		server = StandInServer.start(8765, seed);
		Activity onboarding = toPaymentStep();
		Stripe.setAcceptCards(true);
		// the broker refuses the payment once (401, which Volley would retry)
		String apiKey = seed.getAsJsonObject("broker").get("apiKey").getAsString();
		// With a different broker apiKey, the payment request is refused, and the app shows this
		// as error_unauthorized.
		seed.getAsJsonObject("broker").addProperty("apiKey", "another-key");
		typeCard(onboarding, "4242 4242 4242 4242", "12/2040", "123");
		// The current snackbar text goes into the failure message, to show what was on screen
		// instead.
		assertTrue("snackbar " + snackbar(onboarding), AppDriver.waitUntil(() -> onboarding.getString(R.string.error_unauthorized).equals(snackbar(onboarding)), 5000));
		assertFalse(progressShown());
		// no send of the payment is still under way
		seed.getAsJsonObject("broker").addProperty("apiKey", apiKey);
		// With the key restored, a retry would now succeed. A false result means the payment step
		// (index 2) stayed "missing" for a whole second, so nothing was sent again.
		assertFalse(AppDriver.waitUntil(() -> !"missing".equals(stepStatus(2)), 1000));
	}

	@Test
	public void cardFieldChecksStopBeforeStripe() throws Exception {
		server = StandInServer.start(8765);
		Activity onboarding = toPaymentStep();
		// 13 is not a month, so the expiry field gets the error and nothing reaches the card
		// service.
		typeCard(onboarding, "4242 4242 4242 4242", "13/2040", "123");
		assertEquals("The expiry date is not valid (MM/YYYY).", field(onboarding, R.id.credit_card_editText_cardExpiry).getError().toString());
		// Only the last digit differs from the accepted number. This failure is reported in the
		// snackbar rather than on a field, and again without a progress dialog.
		typeCard(onboarding, "4242 4242 4242 4241", "12/2040", "123");
		assertEquals("The card data could not be verified.", snackbar(onboarding));
		assertFalse(progressShown());
	}

	@Test
	public void stripeKeyRefusedHidesProgress() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// Gives the first service of broker step 2 (the payment step) a key starting with "sk_".
		// The card library refuses it as a publishable key, and the progress dialog must still be
		// closed afterwards.
		seed.getAsJsonObject("broker").getAsJsonArray("steps").get(2).getAsJsonObject().getAsJsonArray("services").get(0)
				.getAsJsonObject().getAsJsonObject("credentials").addProperty("apiKey", "sk_test_local");
		server = StandInServer.start(8765, seed);
		Activity onboarding = toPaymentStep();
		typeCard(onboarding, "4242 4242 4242 4242", "12/2040", "123");
		assertFalse(progressShown());
		assertEquals("Invalid publishable key: it must start with \"pk_\".", snackbar(onboarding));
		assertTrue(step(onboarding) instanceof StripeFragment);
	}

	@Test
	public void idCheckWithoutResultIsRefused() throws Exception {
		server = StandInServer.start(8765);
		// Launches the app and takes the activity it starts next, which is the onboarding screen
		// in these tests.
		Activity onboarding = AppDriver.next(AppDriver.launch(null));
		startRegistration(onboarding);
		sendPersonalData(onboarding, "clara-secret");
		assertTrue(AppDriver.waitUntil(() -> step(onboarding) instanceof IxrerexFragment, 10000));
		// No NetverifySDK.setNextResult here, so the ID check returns no result. The step must
		// stay open, and the server status of step 1 must stay "missing".
		next(onboarding);
		assertEquals(onboarding.getString(R.string.onboarding_id_check_cancelled), snackbar(onboarding));
		assertTrue(step(onboarding) instanceof IxrerexFragment);
		assertEquals("missing", stepStatus(1));
	}

	@Test
	public void personalDataIsCheckedHereAndByTheBroker() throws Exception {
		server = StandInServer.start(8765);
		Activity onboarding = AppDriver.next(AppDriver.launch(null));
		startRegistration(onboarding);
		// Continuing with every field empty fails the local check on the first name, without
		// showing progress.
		next(onboarding);
		assertNotNull(field(onboarding, R.id.personal_data_editText_firstName).getError());
		assertFalse(progressShown());
		// "short" gets past the local checks and is refused by the broker. The broker's message
		// ends up as the password field's error, and step 0 stays "missing".
		sendPersonalData(onboarding, "short");
		EditText password = field(onboarding, R.id.personal_data_editText_password);
		assertTrue(AppDriver.waitUntil(() -> password.getError() != null, 10000));
		assertEquals("At least 8 characters", password.getError().toString());
		assertFalse(progressShown());
		assertEquals("missing", stepStatus(0));
	}

	@Test
	public void backDialogKeepsRegistrationForLaterOrDiscardsIt() throws Exception {
		server = StandInServer.start(8765);
		Activity onboarding = AppDriver.next(AppDriver.launch(null));
		startRegistration(onboarding);
		// The id of the new registration on the server, to compare with the one the startup screen
		// offers after going back.
		String id = server.registrations().get(0).get("id").getAsString();

		// The negative button keeps the registration: the startup screen returns with its id
		// already filled in.
		backDialogButton(onboarding, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(step(onboarding) instanceof StartupFragment);
		assertEquals(id, field(onboarding, R.id.startup_editText_registrationId).getText().toString());

		// A second launch resumes the kept registration directly at the personal-data step.
		Activity resumed = AppDriver.next(AppDriver.launch(null));
		assertTrue(AppDriver.waitUntil(() -> step(resumed) instanceof PersonalDataFragment, 10000));

		// The positive button discards the registration: the server's list empties and the id
		// field is cleared.
		backDialogButton(resumed, DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppDriver.waitUntil(() -> server.registrations().isEmpty(), 10000));
		assertTrue(step(resumed) instanceof StartupFragment);
		assertEquals("", field(resumed, R.id.startup_editText_registrationId).getText().toString());
	}

	@Test
	public void pendingIdCheckWaitsUntilTheBrokerAcceptsIt() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// With idCheckSeconds set to 60, the onboarding waits on PendingFragment after payment
		// instead of finishing.
		seed.getAsJsonObject("broker").addProperty("idCheckSeconds", 60);
		server = StandInServer.start(8765, seed);
		Activity onboarding = toPaymentStep();
		Stripe.setAcceptCards(true);
		typeCard(onboarding, "4242 4242 4242 4242", "12/2040", "123");
		assertTrue(AppDriver.waitUntil(() -> step(onboarding) instanceof PendingFragment, 10000));
		// Moving the server clock 61 s ahead, one second past the 60 set in the seed, lets the
		// broker accept the ID check, so continuing now leads to the login screen.
		server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofSeconds(61)));
		next(onboarding);
		assertEquals(LoginActivity.class, waitForNext(onboarding).getClass());
	}

	@Test
	public void brokerRefusingTheAppHidesProgress() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// With a different broker apiKey, the very first request from the startup screen is
		// refused, so no registration starts and the startup step stays.
		seed.getAsJsonObject("broker").addProperty("apiKey", "another-key");
		server = StandInServer.start(8765, seed);
		Activity onboarding = AppDriver.next(AppDriver.launch(null));
		next(onboarding);
		assertTrue(AppDriver.waitUntil(() -> snackbar(onboarding) != null, 10000));
		assertEquals(onboarding.getString(R.string.error_unauthorized), snackbar(onboarding));
		assertFalse(progressShown());
		assertTrue(step(onboarding) instanceof StartupFragment);
	}

	/** From the program's start through a new registration, its personal data and its ID check to the card form. */
	private Activity toPaymentStep() throws Exception {
		Activity onboarding = AppDriver.next(AppDriver.launch(null));
		startRegistration(onboarding);
		sendPersonalData(onboarding, "clara-secret");
		assertTrue(AppDriver.waitUntil(() -> step(onboarding) instanceof IxrerexFragment, 10000));
		NetverifySDK.setNextResult("scan-4711");
		next(onboarding);
		assertTrue(AppDriver.waitUntil(() -> step(onboarding) instanceof StripeFragment, 10000));
		return onboarding;
	}

	/**
	 * Requires the startup step to be showing. One continue creates the registration, then this
	 * waits up to 10 s for the personal-data step.
	 */
	private void startRegistration(Activity onboarding) throws InterruptedException {
		assertTrue(step(onboarding) instanceof StartupFragment);
		next(onboarding);
		assertTrue(AppDriver.waitUntil(() -> step(onboarding) instanceof PersonalDataFragment, 10000));
	}

	/**
	 * Fills the four personal-data fields with fixed data and the given password, then continues;
	 * callers wait for the outcome themselves.
	 */
	private void sendPersonalData(Activity onboarding, String password) {
		field(onboarding, R.id.personal_data_editText_firstName).setText("Clara");
		field(onboarding, R.id.personal_data_editText_lastName).setText("Berg");
		field(onboarding, R.id.personal_data_editText_emailAddress).setText("clara@example.com");
		field(onboarding, R.id.personal_data_editText_password).setText(password);
		next(onboarding);
	}

	/**
	 * Types the card into the three fields as text and continues, without waiting for the outcome.
	 */
	private void typeCard(Activity onboarding, String number, String expiry, String cvc) {
		field(onboarding, R.id.credit_card_editText_cardNumber).setText(number);
		field(onboarding, R.id.credit_card_editText_cardExpiry).setText(expiry);
		field(onboarding, R.id.credit_card_editText_cardCvv).setText(cvc);
		next(onboarding);
	}

	/**
	 * Back must open the confirmation dialog with the back-dialog message. The chosen button is
	 * clicked and the looper idled, so its action completes before the caller checks.
	 */
	private void backDialogButton(Activity onboarding, int button) {
		onboarding.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(onboarding.getString(R.string.onboarding_back_dialog_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(button).performClick();
		AppDriver.idle();
	}

	/**
	 * The status of the first registration on the server. The tests use index 0 for personal data,
	 * 1 for the ID check and 2 for payment.
	 */
	private String stepStatus(int index) {
		return server.registrations().get(0).getAsJsonArray("stepStates").get(index).getAsJsonObject().get("status").getAsString();
	}

	/**
	 * Clicks the shared continue button and idles the main looper so the work posted by the click
	 * runs.
	 */
	private static void next(Activity onboarding) {
		onboarding.findViewById(R.id.onboarding_button_continue).performClick();
		AppDriver.idle();
	}

	/**
	 * Idles first so that a pending fragment transaction is committed before the current step is
	 * looked up in onboarding_content.
	 */
	private static Fragment step(Activity onboarding) {
		AppDriver.idle();
		return onboarding.getFragmentManager().findFragmentById(R.id.onboarding_content);
	}

	private static EditText field(Activity onboarding, int id) {
		return (EditText) onboarding.findViewById(id);
	}

	/**
	 * Only the latest dialog is checked: progress counts as shown when that dialog is a
	 * CustomProgressDialog and is still showing.
	 */
	private static boolean progressShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof CustomProgressDialog && dialog.isShowing();
	}

	/**
	 * Returns null while no snackbar is on screen, which the waitUntil conditions treat as not
	 * yet.
	 */
	private static String snackbar(Activity activity) {
		TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
		return text == null ? null : text.getText().toString();
	}

	/**
	 * Asks AppDriver.next again on each poll until it returns an activity, keeping that activity
	 * in the one-element array the lambda can write. The checked exception is wrapped because the
	 * lambda cannot throw it. Returns null after the 10 s timeout.
	 */
	private static Activity waitForNext(Activity from) throws InterruptedException {
		final Activity[] next = new Activity[1];
		AppDriver.waitUntil(() -> {
			try {
				next[0] = next[0] != null ? next[0] : AppDriver.next(from);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return next[0] != null;
		}, 10000);
		return next[0];
	}
}
