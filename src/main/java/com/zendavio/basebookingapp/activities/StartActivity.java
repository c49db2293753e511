/*
 * Entry screen that hands any push-message bundle to the application, reports the launch and its
 * intent data and extras to analytics, then routes on and closes itself. With the multiprovider
 * flag set it goes through onNewIntent, which may store a provider shortcut parsed from a view URL
 * before opening provider selection; otherwise it opens onboarding or login.
 */
package com.zendavio.basebookingapp.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.onboarding.OnBoardingActivity;
import com.zendavio.basebookingapp.analytics.AnalyticsUXAction;
import com.zendavio.basebookingapp.application.MyApplication;
import com.zendavio.basebookingapp.enums.StyleType;

public class StartActivity extends AbstractWebserviceActivity {

	public static final String URL_STRING = "url_string";
	public static final String MESSAGE_KEY = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme runs before super.onCreate because Android applies a theme only to views
		// created after it is set.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if(intent.hasExtra(MESSAGE_KEY)) {
			Bundle bundle = intent.getBundleExtra(MESSAGE_KEY);
			MyApplication app = (MyApplication) getApplicationContext();
			app.pushMessageReceived(bundle);
		}

		// Analytics
		StringBuilder sb = new StringBuilder();
		// For data "x" and one extra a=1 the text becomes "x a : 1; "; with neither it stays empty
		// and the event says "without parameters".
		String dataString = intent.getDataString();
		if (dataString != null) {
			sb.append(dataString + " ");
		}
		Bundle b = intent.getExtras();
		if (b != null) {
			for(String key : b.keySet()) {
				sb.append(key).append(" : ").append(b.get(key));
				sb.append("; ");
			}
		}
		String appParameters = sb.toString();
		if (appParameters.isEmpty()) {
			trackUXEvent(AnalyticsUXAction.app_start, "without parameters");
		} else {
			log("AppParameters: " + appParameters);
			trackUXEvent(AnalyticsUXAction.app_start, appParameters);
		}

		boolean multiProvider = getResources().getBoolean(R.bool.multiprovider);
		if (multiProvider) {
			onNewIntent(intent);
		} else {
			String broker_api_key = getString(R.string.onboarding_broker_api_key);
			// Onboarding is offered only when a broker key is configured and no login is saved;
			// otherwise login receives the original extras and the URL under URL_STRING.
			if (broker_api_key.length() > 0 && !hasSavedLogin()) {
				Intent i = new Intent(this, OnBoardingActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				if (b != null) {
					i.putExtras(b);
				}
				if (dataString != null) {
					i.putExtra(URL_STRING, dataString);
				}
				startActivity(i);
			}
		}
		// finish removes this screen from the back stack, so going back from the next screen does
		// not return here.
		finish();
	}

	@Override
	protected void onBaseInitialized() {

	}

	@Override
	public StyleType getStyleType() {
		return null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();

		Intent i = new Intent(this, ProviderSelectionActivity.class);
		// Only VIEW intents with data are parsed; any other intent still opens provider selection,
		// without storing a shortcut.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			log("Data: " + data);

			if (data.endsWith("/")) {
				data = data.substring(0, data.length() - 1);
			}

			final String prefix = "booking-host.example/";
			int prefixIndex = data.lastIndexOf(prefix);
			String providerShortcut = prefixIndex < 0 ? "" : data.substring(prefixIndex + prefix.length());
			providerShortcut = providerShortcut.toLowerCase();
			if (providerShortcut.startsWith("demo/")) {
				providerShortcut = providerShortcut.replaceFirst("demo/", "");
			} else if (providerShortcut.startsWith("test/")) {
				providerShortcut = providerShortcut.replaceFirst("test/", "");
			}

			if (providerShortcut.contains("/")) {
				providerShortcut = providerShortcut.substring(0, providerShortcut.indexOf("/"));
			}

			if (!providerShortcut.isEmpty()) {
				log("ProviderShortcut: " + providerShortcut);
				getSecurePreferences().edit().putString("providerShortCut_key", providerShortcut).commit();
			}
		}
		startActivity(i);
	}
}
