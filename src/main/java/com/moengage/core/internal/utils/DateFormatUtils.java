package com.moengage.core.internal.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Internal utility class providing ISO 8601 date formatting.
 *
 * <p>Format: {@code yyyy-MM-dd'T'HH:mm:ss.SSS'Z'} in GMT/UTC.
 */
public final class DateFormatUtils {

    /**
     * The zone is shared across calls; it is only read, never changed.
     */
    private static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");
    private static final String GMT_ID = "GMT";

    /**
     * Formats a {@link Date} to ISO 8601 string in GMT/UTC.
     * Example output: {@code "2026-07-14T11:44:15.123Z"}
     *
     * @param date the date to format (must not be null)
     * @return ISO 8601 formatted string
     */
    public static String formatIso8601(Date date) {
        // A fresh calendar per call keeps the method thread-safe, since Calendar instances are
        // mutable; Locale.US keeps the fields Gregorian whatever the device locale is.
        Calendar calendar = new GregorianCalendar(GMT_ZONE, Locale.US);
        calendar.setTime(date);

        // The output is always 24 characters for four-digit years, so the builder never has to
        // grow.
        StringBuilder sb = new StringBuilder(24);

        // yyyy
        appendPadded(sb, calendar.get(Calendar.YEAR), 4);
        sb.append('-');
        // MM (month is 0-based)
        appendPadded(sb, calendar.get(Calendar.MONTH) + 1, 2);
        sb.append('-');
        // dd
        appendPadded(sb, calendar.get(Calendar.DAY_OF_MONTH), 2);
        sb.append('T');
        // HH
        appendPadded(sb, calendar.get(Calendar.HOUR_OF_DAY), 2);
        sb.append(':');
        // mm
        appendPadded(sb, calendar.get(Calendar.MINUTE), 2);
        sb.append(':');
        // ss
        appendPadded(sb, calendar.get(Calendar.SECOND), 2);
        sb.append('.');
        // SSS (milliseconds)
        appendPadded(sb, calendar.get(Calendar.MILLISECOND), 3);
        sb.append('Z'); // UTC indicator

        return sb.toString();
    }

    /**
     * Appends a number with zero-padding to the right width.
     */
    private static void appendPadded(StringBuilder sb, int value, int width) {
        String str = Integer.toString(value);
        // Pads only when the value is shorter than the width; 7 with width 3 becomes "007", and a
        // value longer than the width is written in full, never cut.
        for (int i = width - str.length(); i > 0; i--) {
            sb.append('0');
        }
        sb.append(str);
    }
}
