/*
 * Opens the info screens of MainActivity through its navigation drawer. It checks what they show
 * and which Intents they start, against a StandInServer whose seed the tests change to switch
 * features on or off. Most tests load the seed, edit provider or config entries, restart the
 * server with it, and only then log in, so the app reads the changed configuration when it starts.
 * Screen changes go through open, which triggers a drawer menu id and lets queued work run.
 * Started Intents are read from the Activity's shadow instead of being run.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.application.MyApplication;
import com.zendavio.basebookingapp.fragments.WebViewFragment;
import com.zendavio.basebookingapp.tools.CacheAdapter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSslErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The info screens of the drawer: profile, contact, privacy, internal web page, libraries. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * Both use the port the server is started on. The app only loads them or passes them on in
	 * Intents.
	 */
	private static final String PAYMENT_URL = "http://127.0.0.1:8765/payment";
	private static final String PAGE_URL = "http://127.0.0.1:8765/terms";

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
	public void profileShowsNamesCreditsAndInvoicesAndOpensPaymentManagement() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// The payment URL is handed over through the General config. The profile's invoices button
		// opens it.
		AppDriver.config(seed, "General").addProperty("ProfilePaymentManagementUrl", PAYMENT_URL);
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		open(main, MainActivity.PROFILE_ID);
		final View progress = main.findViewById(R.id.profile_progress_bar);
		// The profile shows its progress until its requests end, so gone means the data has
		// arrived.
		assertTrue(AppDriver.waitUntil(() -> progress.getVisibility() == View.GONE, 5000));
		List<String> texts = AppDriver.texts(main);
		// The list itself is the failure message, so a miss shows what was on screen.
		assertTrue(texts.toString(), texts.containsAll(List.of("anna", "Anna Schmidt", "€30.00", "€42.50")));
		// The seed has no overdue amount, so its row is not shown.
		assertFalse(main.findViewById(R.id.profile_textview_invoice_amount_overdue_val).isShown());

		// Older started Intents are cleared, so the next one read belongs to the button.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.profile_button_go_to_my_invoices).performClick();
		Intent payment = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, payment.getAction());
		assertEquals(PAYMENT_URL, payment.getDataString());

		// the server out of reach: no answer at all
		server.stop();
		// Switching to contact and back makes the profile load again, this time without a server.
		open(main, MainActivity.CONTACT_ID);
		open(main, MainActivity.PROFILE_ID);
		String noConnection = main.getString(R.string.error_no_internet_connection_message);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains(noConnection), 5000));
	}

	@Test
	public void profileStopsLoadingWhenTheAmountRequestsFail() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject anna = seed.getAsJsonObject("booking").getAsJsonArray("users").get(0).getAsJsonObject();
		// the credits the server cannot list, the invoice account the app cannot read
		anna.addProperty("drivingCredits", "broken");
		anna.getAsJsonArray("invoiceAccounts").get(0).getAsJsonObject().addProperty("amountDue", "broken");
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		open(main, MainActivity.PROFILE_ID);
		// A snackbar reports the failure. The wait needs it to appear before the progress is
		// checked.
		assertTrue(AppDriver.waitUntil(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null, 5000));
		final View progress = main.findViewById(R.id.profile_progress_bar);
		// The progress must still end even though both amount requests failed.
		assertTrue(AppDriver.waitUntil(() -> progress.getVisibility() == View.GONE, 3000));
	}

	@Test
	public void contactEntriesOpenMapDialerBrowserMailStoreAndSocialPage() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject menu = AppDriver.config(seed, "NavigationMenu");
		// Social links and the rate button are switched on, with a page id that the social link is
		// built from.
		menu.addProperty("StartShowSocialLinks", true);
		menu.addProperty("StartShowRateButton", true);
		menu.addProperty("StartFacebookPageId", "localcarsharing");
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));
		// The geo intent the address row should start, with the address encoded as the query.
		Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Kaiserstra%C3%9Fe+1%0A60311+Frankfurt+am+Main"));
		ResolveInfo mapApp = new ResolveInfo();
		mapApp.activityInfo = new android.content.pm.ActivityInfo();
		mapApp.activityInfo.packageName = "com.example.maps";
		mapApp.activityInfo.name = "MapActivity";
		// A map app is registered for exactly this intent. Without it the address click starts
		// nothing, as the next test shows.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(geo, mapApp);

		open(main, MainActivity.CONTACT_ID);
		assertEquals("Kaiserstraße 1\n60311 Frankfurt am Main",
				((TextView) main.findViewById(R.id.contact_textView_company_address)).getText().toString());
		shadowOf(main).clearNextStartedActivities();
		// Each row holds the view to tap, the expected action and the expected start of the data.
		// A prefix is used because the dial data only has to begin with its scheme.
		Object[][] clicks = {
				{R.id.contact_layout_address, Intent.ACTION_VIEW, geo.getDataString()},
				{R.id.contact_layout_phone, Intent.ACTION_DIAL, "tel:"},
				{R.id.contact_layout_web, Intent.ACTION_VIEW, "https://example.org"},
				{R.id.contact_layout_mail, Intent.ACTION_SENDTO, "mailto:service@example.org"},
				{R.id.contact_layout_rate, Intent.ACTION_VIEW, "market://details?id=com.zendavio.basebookingapp"},
				{R.id.contact_imageView_fb, Intent.ACTION_VIEW, "https://www.facebook.com/localcarsharing"}};
		for (Object[] click : clicks) {
			main.findViewById((Integer) click[0]).performClick();
			// getNextStartedActivity takes the oldest Intent not yet read, so each click is
			// checked against its own Intent.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(click[1], started.getAction());
			assertTrue(started.getDataString(), started.getDataString().startsWith((String) click[2]));
		}
		// The contact_imageView_tw icon stays gone, while the other social link was shown and
		// opened.
		assertEquals(View.GONE, main.findViewById(R.id.contact_imageView_tw).getVisibility());
	}

	@Test
	public void contactLeavesOutWhatTheProviderDoesNotGive() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		JsonObject contact = seed.getAsJsonObject("booking").getAsJsonObject("providerConfiguration")
				.getAsJsonObject("contactInformation");
		// Without a zip code, the address drops that part and keeps its two lines.
		contact.getAsJsonObject("address").remove("zipCode");
		contact.remove("website");
		contact.remove("phoneNumber");
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		open(main, MainActivity.CONTACT_ID);
		assertEquals("Kaiserstraße 1\nFrankfurt am Main",
				((TextView) main.findViewById(R.id.contact_textView_company_address)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.contact_layout_web).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.contact_textView_phone_number).getVisibility());
		// Business hours stay shown even with the other entries missing.
		assertTrue(main.findViewById(R.id.contact_textView_business_hours).isShown());
		assertEquals(View.GONE, main.findViewById(R.id.contact_layout_rate).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.contact_social_link_layout).getVisibility());
		// no map app on the device: the address click starts nothing
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.contact_layout_address).performClick();
		// Unlike the previous test, no map app is registered here, so nothing is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void privacySwitchTurnsAnalyticsOffAndOnForTheTracker() throws Exception {
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));
		List<Map<String, String>> hits;

		open(main, MainActivity.PRIVACY_ID);
		assertTrue(((TextView) main.findViewById(R.id.privacy_textView)).getText().toString()
				.startsWith("Privacy"));
		SwitchCompat optIn = (SwitchCompat) main.findViewById(R.id.privacy_switch_enable_analytics);
		// Analytics start switched on, and the user may change them.
		assertTrue(optIn.isShown() && optIn.isChecked());
		optIn.performClick();
		// The switch writes through to CacheAdapter at once.
		assertFalse(CacheAdapter.getUseAnalytics());
		hits = tracker(main);
		// Turning tracking off still sends one last event, named "tracking off".
		assertEquals("tracking off", hits.get(hits.size() - 1).get("e_n"));
		open(main, MainActivity.CONTACT_ID);
		// No hits are added while tracking is off, not even for a screen change.
		assertEquals(hits.size(), tracker(main).size());

		open(main, MainActivity.PRIVACY_ID);
		optIn = (SwitchCompat) main.findViewById(R.id.privacy_switch_enable_analytics);
		assertFalse(optIn.isChecked());
		optIn.performClick();
		assertTrue(CacheAdapter.getUseAnalytics());
		// Turning tracking on sends an event, and the next screen is tracked again by its action
		// name.
		assertEquals("tracking on", tracker(main).get(tracker(main).size() - 1).get("e_n"));
		open(main, MainActivity.CONTACT_ID);
		assertEquals("contact", tracker(main).get(tracker(main).size() - 1).get("action_name"));
	}

	@Test
	public void privacyPageFromTheConfiguredUrlWithoutSwitchWhenUsersMayNotToggle() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		AppDriver.config(seed, "General").addProperty("PrivacyUrl", PAGE_URL);
		// With toggling not allowed, the analytics switch is hidden.
		AppDriver.config(seed, "Analytics").addProperty("UserCanToogleAnalytics", false);
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		open(main, MainActivity.PRIVACY_ID);
		WebView page = (WebView) main.findViewById(R.id.privacy_webView);
		assertTrue(page.isShown());
		// The configured page loads in a WebView, and the built-in text in the scroll view is
		// hidden.
		assertEquals(PAGE_URL, shadowOf(page).getLastLoadedUrl());
		assertEquals(View.GONE, main.findViewById(R.id.privacy_scrollView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.privacy_switch_enable_analytics).getVisibility());
	}

	@Test
	public void internalPageLoadsItsUrlAndAsksOnSslErrors() throws Exception {
		JsonObject seed = StandInServer.loadSeed(null);
		// An extra drawer entry of type URL that opens inside the app, appended to the
		// AdditionalContent list of the navigation config.
		JsonObject page = new JsonObject();
		page.addProperty("Title", "Terms");
		page.addProperty("Type", "URL");
		page.addProperty("Value", PAGE_URL);
		page.addProperty("OpeningMode", "internal");
		AppDriver.config(seed, "NavigationMenu").getAsJsonArray("AdditionalContent").add(page);
		restartServer(seed);
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		// ADD_CONTENT_BASE_ID opens the page appended above.
		open(main, MainActivity.ADD_CONTENT_BASE_ID);
		WebView webView = (WebView) main.findViewById(R.id.web_view_webView);
		assertEquals(PAGE_URL, shadowOf(webView).getLastLoadedUrl());

		// Proceeding keeps the web page on screen, while cancelling removes its fragment.
		assertTrue(sslError(main, webView, DialogInterface.BUTTON_POSITIVE).wasProceedCalled());
		assertTrue(AppDriver.screen(main) instanceof WebViewFragment);
		assertTrue(sslError(main, webView, DialogInterface.BUTTON_NEGATIVE).wasCancelCalled());
		assertFalse(AppDriver.screen(main).isAdded());
	}

	@Test
	public void librariesListTheirLicenceWhoseTextOpensInADialog() throws Exception {
		MainActivity main = startLoggedIn(new Login("anna", "anna-secret"));

		open(main, MainActivity.LICENSES_ID);
		ListView list = (ListView) main.findViewById(R.id.libraries_listView);
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<>();
		View piwik = null;
		// Rows are built through the adapter so libraries off screen count too. The row titled
		// Piwik SDK is kept for the licence check.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.libraries_list_item_text_view_title)).getText().toString());
			piwik = titles.get(i).equals("Piwik SDK") ? row : piwik;
		}
		assertTrue(titles.toString(), titles.containsAll(List.of("Volley", "Gson", "Piwik SDK")));
		TextView licence = (TextView) piwik.findViewById(R.id.libraries_list_item_button_license_value);
		assertEquals("BSD 3-Clause License", licence.getText().toString());

		licence.performClick();
		// The licence dialog only shows after queued work has run.
		AppDriver.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("BSD 3-Clause License", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
				.contains("https://opensource.org/licenses/BSD-3-Clause"));
	}

	/** The WebView's client meets an SSL error; the user answers the dialog with the button. */
	private static ShadowSslErrorHandler sslError(MainActivity main, WebView webView, int button) {
		// A shadow-backed handler, so its proceed and cancel calls can be read back.
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		// Calls the WebView's own client directly, with an untrusted certificate error for the
		// page URL.
		shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler,
				new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PAGE_URL));
		// Lets the client's dialog show before its button is looked up.
		AppDriver.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		AppDriver.idle();
		// The shadow records whether the dialog's button called proceed or cancel.
		return Shadow.extract(handler);
	}

	private static List<Map<String, String>> tracker(MainActivity main) {
		// The hits sent by the application's tracker. The tests read the last entry as the newest.
		return ((MyApplication) main.getApplication()).getTracker().getSent();
	}

	private MainActivity startLoggedIn(Login saved) throws Exception {
		return (MainActivity) AppDriver.startLoggedIn(saved, null);
	}

	private static void open(MainActivity main, int menuId) {
		// performIdentifierAction runs the drawer entry as if it had been tapped. idle then lets
		// the screen switch finish.
		AppDriver.drawer(main).performIdentifierAction(menuId, 0);
		AppDriver.idle();
	}

	private void restartServer(JsonObject seed) throws Exception {
		// The server from @Before is stopped first so the new one can take the same port with the
		// edited seed.
		server.stop();
		server = StandInServer.start(8765, seed);
	}
}
