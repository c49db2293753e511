package com.zendavio.androidtools;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Small general helpers: connectivity, dates, colours, units and linked text.
 */
public class GeneralTools {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * True when both dates fall on the same calendar day of the device's time zone.
	 */
	public static boolean isSameDay(Date first, Date second) {
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		return a.get(Calendar.ERA) == b.get(Calendar.ERA) && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True when a UTC time and the wall-clock time the server gave for the same moment (read in
	 * the device's time zone) are the same instant, i.e. the device is in the place's time zone.
	 */
	public static boolean areTimesInSameTimezone(DateTime utc, Date local) {
		return utc == null || local == null || utc.getMillis() == local.getTime();
	}

	public static float convertDpToPixel(int dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static boolean isMinAndroidVersion(int version) {
		return Build.VERSION.SDK_INT >= version;
	}

	/**
	 * True when the colour's luminance is below the middle, so light content reads on it.
	 */
	public static boolean isColorDark(int color) {
		double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return darkness >= 0.5;
	}

	/**
	 * The colour with its alpha scaled by the factor (0..1).
	 */
	public static int adjustAlphaForColor(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	public static boolean stringExists(String text) {
		return text != null && !text.trim().isEmpty();
	}

	/**
	 * The text with its web addresses, mail addresses and phone numbers made into links.
	 */
	public static SpannableString getLinkifySpannableStringForString(String text) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		Linkify.addLinks(s, Linkify.ALL);
		return s;
	}

	/**
	 * Shows the text in the view with clickable links.
	 */
	public static void putTextToTextViewInclLinks(TextView textView, String text) {
		textView.setText(getLinkifySpannableStringForString(text));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
