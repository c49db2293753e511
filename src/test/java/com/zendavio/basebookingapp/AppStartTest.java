/*
 * Launches the program under Robolectric against a StandInServer on port 8765 and checks which
 * screen the launch Activity starts next. With nothing stored, that screen is onboarding. With a
 * saved login, it is the login screen, which then starts the main screen. The server is started
 * fresh before each test, and after each test all Activities are closed before the server stops.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.LoginActivity;
import com.zendavio.basebookingapp.activities.MainActivity;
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
public class AppStartTest {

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
	public void freshStartOffersOnboarding() throws Exception {
		Activity start = AppDriver.launch(null);
		// AppDriver.next returns the Activity that the launch screen has started.
		assertEquals(OnBoardingActivity.class, AppDriver.next(start).getClass());
	}

	@Test
	public void startWithSavedLoginReachesLoginScreenAndLogsIn() throws Exception {
		// The login is stored in the secure preferences before launch, so the start screen already
		// finds it when it decides where to go.
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), new Login("anna", "anna-secret"));
		Activity start = AppDriver.launch(null);
		final Activity login = AppDriver.next(start);
		assertTrue(login instanceof LoginActivity);
		final Activity[] main = new Activity[1];
		assertTrue(AppDriver.waitUntil(() -> {
			try {
				// next returns null until the login screen has started another Activity. The first
				// non-null result is kept, so later polls never replace it.
				main[0] = main[0] != null ? main[0] : AppDriver.next(login);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return main[0] != null;
		}, 10000));
		assertEquals(MainActivity.class, main[0].getClass());
	}
}
