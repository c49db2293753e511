/*
 * Runs the app end to end from a plain main method: main hands the nested Run class to JUnit so
 * that Robolectric can host the app, prints the trace of each failure and exits with 0 on success
 * and 1 otherwise. Run starts the server on port 8765 and launches the first screen. It then
 * loops: it waits, prints the screen's class and its texts, and moves on to whatever
 * AppDriver.next returns, stopping when that is null.
 */
package com.zendavio.basebookingapp;

import android.app.Activity;

import com.zendavio.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stand-in servers, starts the program as Android does under Robolectric (its
 * host here) and prints each screen it comes to, with the texts that it shows, as it routes on.
 */
public class Launch {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Run by JUnit so that Robolectric can load the program in its sandbox; surefire leaves nested classes out. */
	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			StandInServer server = StandInServer.start(8765);
			try {
				Activity activity = AppDriver.launch(null);
				while (activity != null) {
					final Activity shown = activity;
					// The condition is never true, so this always waits the full 2000 ms, giving
					// the screen's loading time to settle before its texts are read.
					AppDriver.waitUntil(() -> false, 2000);
					System.out.println("SCREEN " + shown.getClass().getSimpleName() + ": " + AppDriver.texts(shown));
					activity = AppDriver.next(shown);
				}
			} finally {
				// This sits in finally so that port 8765 is freed even when a screen throws.
				server.stop();
			}
		}
	}
}
