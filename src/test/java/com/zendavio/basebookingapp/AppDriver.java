/*
 * Activities are built through ActivityControllers, and an Activity is followed by taking the
 * intent it started and building that one too. waitUntil alternates running the main looper with
 * short sleeps until a condition holds. Every controller stays in a static list until closeAll
 * tears them down and cancels pending requests. The remaining helpers read visible texts, click by
 * text, reach the main screen's drawer and fragment, edit seed configuration and call the booking
 * server over HTTP directly.
 */
package com.zendavio.basebookingapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendavio.androidtools.misc.SecurePreferences;
import com.zendavio.basebookingapp.activities.MainActivity;
import com.zendavio.basebookingapp.tools.PreferenceAdapter;
import com.zendavio.cocosoftrestapi.entities.Reservation;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.session.VolleySingleton;
import com.zendavio.cocosoftrestapi.tools.DateTypeAdapter;
import com.zendavio.cocosoftrestapi.tools.UTCDateTimeTypeAdapter;

import org.joda.time.DateTime;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the program as Android does (the Application from the manifest, then the MAIN/LAUNCHER Activity) under
 * Robolectric, follows the screens it starts, and reads what they show. Used by the start command and the tests.
 */
public final class AppDriver {

	/**
	 * Controllers of every Activity that start built, oldest first; the list is static, so it
	 * spans tests until closeAll empties it.
	 */
	private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

	private AppDriver() {
	}

	/**
	 * Pauses and destroys the Activities shown since the last call, as Android does when the program ends, so that
	 * their timers don't run on into the next test; answers still on their way to them are cancelled, as the request
	 * queue (a singleton) outlives the test.
	 */
	public static void closeAll() {
		for (int i = shown.size() - 1; i >= 0; i--) {
			try {
				// Newest first, in lifecycle order; a RuntimeException skips the remaining steps
				// for that Activity only.
				shown.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished and destroyed by the program itself
			}
		}
		shown.clear();
		try {
			// The queue is a private field of the singleton, reached by reflection. cancelAll with
			// a filter that accepts every request drops all pending ones. A renamed field surfaces
			// as IllegalStateException.
			Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
			queue.setAccessible(true);
			if (queue.get(VolleySingleton.getInstance()) != null) {
				((RequestQueue) queue.get(VolleySingleton.getInstance())).cancelAll(request -> true);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the launcher Activity with the given intent's data and extras (or none). */
	public static Activity launch(Intent extras) throws ClassNotFoundException {
		// Matches ACTION_MAIN/CATEGORY_LAUNCHER entries within the app's own package; the first
		// match is used, and get(0) throws when there is none.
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
		// The login is stored before launch, so the start screen already finds it when it is
		// created.
		PreferenceAdapter.setLogin(new SecurePreferences(RuntimeEnvironment.getApplication()), saved);
		final Activity login = next(launch(launch));
		final Activity[] main = new Activity[1];
		// Polls for at most 10 s until the login screen starts another Activity. Once found,
		// main[0] is kept so that next() is not called again. The one-element array lets the
		// lambda assign it, and the checked exception is wrapped because BooleanSupplier cannot
		// throw.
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
		// The controller is recorded before setup, so closeAll also reaches an Activity whose
		// setup throws.
		shown.add(controller);
		// setup() takes the Activity through create, start, postCreate and resume and makes it
		// visible; idle() then runs what those steps posted to the main looper.
		Activity activity = controller.setup().windowFocusChanged(true).get();
		idle();
		return activity;
	}

	/** The next Activity that the given one started, shown, or null when it started none. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// The shadow hands out each started intent once, in order, so repeated calls move through
		// them. An intent without a component is not started and yields null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : start(intent);
	}

	/** Runs the main looper until the condition holds (network answers arrive on it), at most for the timeout. */
	public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		// Each round runs queued main-looper work, tests the condition and sleeps 20 ms so
		// background threads can deliver. After the deadline, one last idle and check still counts
		// an answer that arrived during the final sleep.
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
		// The walk is depth-first from the decor view in child order, and a hidden view ends it
		// for its whole subtree. Buttons are TextViews, so their labels count too.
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

	/** Clicks the first shown text view under the view whose text is the given one: whether there was one. */
	public static boolean clickText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// contentEquals compares the view's characters with the String. performClick answers
		// whether a click listener ran, so a matching view without one returns false and the
		// search goes on with later siblings.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The main screen's drawer menu. */
	public static Menu drawer(MainActivity main) {
		return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
	}

	/** The fragment the main screen shows. */
	public static Fragment screen(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	/** A section of the runtime configuration in a stand-in seed. */
	public static JsonObject config(JsonObject seed, String section) {
		// Gson hands back the nested objects themselves, so the result and any change made to it
		// belong to the seed. A missing step in the path gives null and then a
		// NullPointerException.
		return seed.getAsJsonObject("configurator").getAsJsonObject("config").getAsJsonObject(section);
	}

	/** Turns Cloudinary on in a seed's runtime configuration: photos of question answers are then uploaded. */
	public static void enableCloudinary(JsonObject seed) {
		JsonObject general = seed.getAsJsonObject("configurator").getAsJsonObject("config").getAsJsonObject("General");
		general.addProperty("EnableCloudinary", true);
		general.add("CloudinaryCredentials", JsonParser.parseString("{\"CloudName\": \"local\", \"ApiKey\": \"key\", \"ApiSecret\": \"secret\"}"));
	}

	/** A small PNG file, as a photo that the user takes or picks. */
	public static File photo() throws IOException {
		File photo = File.createTempFile("photo", ".png");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	/**
	 * Books the item for anna's customer 1 straight at the stand-in server, from the given local time for the given
	 * minutes: the reservation as GET Reservations/{id} answers it, read as the app reads it.
	 */
	public static Reservation book(int itemId, LocalDateTime from, int minutes) throws Exception {
		// Times go out without zone or fractional seconds; from 09:30 with 45 minutes makes until
		// 10:15 on the same date.
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
		JsonObject request = new JsonObject();
		request.addProperty("customerId", 1);
		request.addProperty("itemId", itemId);
		request.addProperty("from", format.format(from));
		request.addProperty("until", format.format(from.plusMinutes(minutes)));
		// Four calls in order: the request's id (answered as a JSON string) fetches its offers,
		// the first offer in listData is booked, and the new reservation is read back by id. An
		// empty offer list throws at get(0).
		String requestId = call("POST", "ReservationRequests", request.toString()).getAsString();
		JsonObject offers = call("GET", "ReservationOffers?requestId=" + requestId, null).getAsJsonObject();
		JsonObject booking = new JsonObject();
		booking.addProperty("offerId", offers.getAsJsonArray("listData").get(0).getAsJsonObject().get("id").getAsInt());
		int id = call("POST", "Reservations", booking.toString()).getAsJsonObject().get("id").getAsInt();
		return gson().fromJson(call("GET", "Reservations/" + id, null), Reservation.class);
	}

	/** Calls the stand-in booking server as anna; fails on an error status. */
	public static JsonElement call(String method, String path, String body) throws Exception {
		// Every call sends Basic credentials. A body goes out as JSON only when one is given, and
		// setDoOutput must come before getOutputStream.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/rest/" + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("anna:anna-secret".getBytes(StandardCharsets.UTF_8)));
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// An error status has its body in the error stream, which is read here so that the
		// assertion below can show the server's answer along with the path.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			in.transferTo(text);
		}
		assertTrue(path + ": " + text, connection.getResponseCode() < 400);
		return JsonParser.parseString(text.toString("UTF-8"));
	}

	/** Reads JSON as the app's GsonRequest does. */
	public static Gson gson() {
		return new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
				.registerTypeAdapter(DateTime.class, new UTCDateTimeTypeAdapter()).create();
	}
}
