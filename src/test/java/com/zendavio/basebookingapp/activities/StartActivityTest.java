/*
 * Runs StartActivity through AppDriver and checks where each kind of launch is sent next. A fresh
 * StandInServer runs on port 8765 for every test and is stopped after it. In one test a login is
 * saved first, and a deep link goes from StartActivity to LoginActivity and then to MainActivity,
 * with the link's URL passed on as the URL_STRING extra at each step. In the other test no login
 * is saved: a launch that carries a push message bundle must report the push id to the server's
 * metrics and still move on to onboarding.
 */
package com.zendavio.basebookingapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.AppDriver;
import com.zendavio.basebookingapp.activities.onboarding.OnBoardingActivity;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private StandInServer server;

	@Before
	public void startServers() throws Exception {
		server = StandInServer.start(8765);
	}

	@After
	public void stopServers() {
		AppDriver.closeAll();
		// Every test starts a new server on the same port, so this one must be stopped before the
		// next test begins.
		server.stop();
	}

	@Test
	public void deepLinkWithSavedLoginIsHandedThroughLoginToMain() throws Exception {
		// A login saved in SecurePreferences sends the start to LoginActivity. The push test saves
		// none and lands on OnBoardingActivity.
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), new Login("anna", "anna-secret"));
		Activity start = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("basebookingapp://reservations")));
		final Activity login = AppDriver.next(start);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("basebookingapp://reservations", login.getIntent().getStringExtra(StartActivity.URL_STRING));
		// This is a one-element array because the lambda may only capture effectively final
		// locals. Once MainActivity is found it is kept, so later polls do not call next again.
		final Activity[] main = new Activity[1];
		assertTrue(AppDriver.waitUntil(() -> {
			try {
				main[0] = main[0] != null ? main[0] : AppDriver.next(login);
			} catch (ClassNotFoundException e) {
				// The waitUntil condition cannot throw a checked exception, so the
				// ClassNotFoundException from next is wrapped.
				throw new IllegalStateException(e);
			}
			return main[0] != null;
		}, 10000));
		assertEquals(MainActivity.class, main[0].getClass());
		assertEquals("basebookingapp://reservations", main[0].getIntent().getStringExtra(StartActivity.URL_STRING));
	}

	@Test
	public void pushMessageAtStartSendsItsMetricsAndStillRoutes() throws Exception {
		Bundle message = new Bundle();
		message.putString("aerogear-push-id", "push-17");
		Activity start = AppDriver.launch(new Intent().putExtra(StartActivity.MESSAGE_KEY, message));
		assertEquals(OnBoardingActivity.class, AppDriver.next(start).getClass());
		// The metrics arrive later than the routing, so the server is polled for up to 10 s for
		// the push id instead of being checked once.
		assertTrue(AppDriver.waitUntil(() -> server.metrics().contains("push-17"), 10000));
	}
}
