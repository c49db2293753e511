package com.zendavio.basebookingapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.session.Login;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as Android does (the Application from the manifest, then the MAIN/LAUNCHER Activity) under
 * Robolectric, follows the screens it starts, and reads what they show. Used by the start command and the tests.
 */
public final class AppDriver {

	private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

	private AppDriver() {
	}

	/**
	 * Pauses and destroys the Activities shown since the last call, as Android does when the program ends, so that
	 * their timers don't run on into the next test.
	 */
	public static void closeAll() {
		for (int i = shown.size() - 1; i >= 0; i--) {
			try {
				shown.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished and destroyed by the program itself
			}
		}
		shown.clear();
	}

	/** Starts the launcher Activity with the given intent's data and extras (or none). */
	public static Activity launch(Intent extras) throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Intent intent = extras != null ? new Intent(extras) : new Intent(Intent.ACTION_MAIN);
		intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		return start(intent);
	}

	/**
	 * Starts the program with a saved login (and the given launch data and extras, or none): the start hands over to
	 * the login screen, which logs in at the stand-in server; returns the screen that the login opens.
	 */
	public static Activity startLoggedIn(Login saved, Intent launch) throws Exception {
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), saved);
		final Activity login = next(launch(launch));
		final Activity[] main = new Activity[1];
		assertTrue(waitUntil(() -> {
			try {
				main[0] = main[0] != null ? main[0] : next(login);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			return main[0] != null;
		}, 10000));
		return main[0];
	}

	/** Builds and shows the Activity the intent names. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Shown and focused, as Android gives a started Activity window focus.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		shown.add(controller);
		Activity activity = controller.setup().windowFocusChanged(true).get();
		idle();
		return activity;
	}

	/** The next Activity that the given one started, shown, or null when it started none. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : start(intent);
	}

	/** Runs the main looper until the condition holds (network answers arrive on it), at most for the timeout. */
	public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		idle();
		return condition.getAsBoolean();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views of the Activity, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> result = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), result);
		return result;
	}

	private static void collect(View view, List<String> result) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				result.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), result);
			}
		}
	}
}
