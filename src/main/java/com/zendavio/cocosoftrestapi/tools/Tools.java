/*
 * Static helpers for the REST client. createURL builds a request URL from base, resource and query
 * pairs, and newParam makes those pairs, writing dates, locales and other values in the form the
 * server reads; a null value becomes a pair that createURL drops. getNameOfMethod names Volley
 * method codes, bbcode turns server markup into HTML through a fixed order of regex replacements,
 * and the remaining methods check entities and compare version strings.
 */
package com.zendavio.cocosoftrestapi.tools;

import android.util.Pair;

import com.android.volley.Request;
import com.zendavio.cocosoftrestapi.entities.GPSPosition;
import com.zendavio.cocosoftrestapi.entities.Reservation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the REST client: request URLs and their parameters, and small checks on entities.
 */
public class Tools {

    /**
     * Every Java platform must support UTF-8, so the catch in encode covers a case that cannot
     * occur there and rethrows it unchecked.
     */
    private static final String URL_CHARSET = "UTF-8";

    /**
     * Joins base and resource ("https://host/api/" + "Reservations") and appends the parameters as
     * URL-encoded query. Parameters with a null value are left out.
     */
    @SafeVarargs
    public static String createURL(String base, String resource, Pair<String, String>... params) {
        // No slash is added between base and resource, so base has to end with one.
        StringBuilder url = new StringBuilder(base).append(resource);
        // Only the first kept pair gets '?' and every later one '&', and a skipped pair does not
        // use up the '?': (a=1, b=null, c="x y") gives base + resource + "?a=1&c=x+y".
        char separator = '?';
        if (params != null) {
            for (Pair<String, String> param : params) {
                if (param == null || param.second == null) {
                    continue;
                }
                url.append(separator).append(encode(param.first)).append('=').append(encode(param.second));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // Form encoding turns a space into '+' and reserved characters such as '&', '=' and
            // '?' into %XX, so a value cannot split the query.
            return URLEncoder.encode(value, URL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A query parameter with the value as the server reads it: a Date as local time like the
     * Dates in the JSON (see DateTypeAdapter), a Locale as language tag (e.g. "de-DE"), anything
     * else as String.valueOf. A null value stays null, so createURL leaves the parameter out.
     */
    public static Pair<String, String> newParam(String name, Object value) {
        String text;
        if (value == null) {
            text = null;
        } else if (value instanceof Date) {
            text = DateTypeAdapter.newDateFormat().format((Date) value);
        } else if (value instanceof Locale) {
            // Locale.GERMANY gives "de-DE" here, not the underscore form "de_DE" that toString
            // gives.
            text = ((Locale) value).toLanguageTag();
        } else {
            // Numbers and booleans use their toString: 3 gives "3", true gives "true".
            text = String.valueOf(value);
        }
        return new Pair<>(name, text);
    }

    /**
     * The HTTP name of a Volley request method, e.g. "GET" for Request.Method.GET.
     */
    public static String getNameOfMethod(int method) {
        // An unknown code does not fail; it comes back as its number, so 42 gives "42".
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // The deprecated code gets a name of its own, which is not an HTTP verb.
                return "GET_OR_POST";
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return String.valueOf(method);
        }
    }

    /**
     * Turns the BBCode of server texts into HTML for Html.fromHtml: [b], [i], [u], [s], [color=x],
     * [url] and [url=x]; line breaks become &lt;br&gt;. Other text, HTML included, is kept.
     */
    public static String bbcode(String text) {
        // \r\n is tried before \r so a Windows line break gives one <br>, not two; breaks are
        // replaced before any tag, so "[url]a\nb[/url]" gets href "a<br>b".
        String html = text.replaceAll("\r\n|\r|\n", "<br>");
        // The captured letter keeps its case, so "[B]x[/b]" becomes "<B>x</b>".
        html = html.replaceAll("(?i)\\[(/?)([biu])\\]", "<$1$2>");
        html = html.replaceAll("(?i)\\[(/?)s\\]", "<$1strike>");
        // The colour may be bare or in single or double quotes: [color=red], [color="red"] and
        // [color='red'] all give <font color="red">.
        html = html.replaceAll("(?i)\\[color=[\"']?([^\\]\"']+)[\"']?\\]", "<font color=\"$1\">");
        html = html.replaceAll("(?i)\\[/color\\]", "</font>");
        // The bare [url]x[/url] form runs before [url=x] and uses its text as the link; (?s) lets
        // the text span lines, and the lazy .*? stops at the first [/url].
        html = html.replaceAll("(?is)\\[url\\](.*?)\\[/url\\]", "<a href=\"$1\">$1</a>");
        // [url=x] only opens the link; the next replacement turns its [/url] into </a>.
        html = html.replaceAll("(?i)\\[url=[\"']?([^\\]\"']+)[\"']?\\]", "<a href=\"$1\">");
        html = html.replaceAll("(?i)\\[/url\\]", "</a>");
        return html;
    }

    /**
     * False for no position, for coordinates out of range and for 0/0, which marks a missing fix.
     */
    public static boolean isGPSPositionLegal(GPSPosition position) {
        // The 0/0 test needs both parts to be exactly zero, so 0.0/5.0 is still legal if in range.
        return position != null
                && GPSPosition.isValidLatLng(position.getLatitude(), position.getLongitude())
                && !(position.getLatitude() == 0 && position.getLongitude() == 0);
    }

    /**
     * True when the reservation is for its item; false when the category was booked (class
     * booking) or no item is known, so the category is shown instead.
     */
    public static boolean showItemForReservation(Reservation reservation) {
        // getClassBooked is a Boolean that may be null; Boolean.TRUE.equals treats null like
        // false, so only an explicit true hides the item.
        return reservation.getItem() != null && !Boolean.TRUE.equals(reservation.getClassBooked());
    }

    /**
     * Compares dotted version numbers part by part as numbers ("2.9" &lt; "2.28" &lt; "29.1"); a
     * missing part counts as 0 and only the leading digits of a part count ("2.28-beta" is
     * "2.28"). Returns a negative number, zero or a positive number like compareTo.
     */
    public static int versionCompare(String version1, String version2) {
        // split takes a regex, hence the escaped dot: "2.28" becomes ["2", "28"], and "2.9"
        // against it gives 2 = 2, then 9 < 28, so -1.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Running to the longer length makes "1.0.0" equal "1" and "1.0.1" greater than "1".
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long part1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long part2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        // A part with no leading digit, such as "beta" or the empty part "1..2" leaves between its
        // dots, counts as 0.
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
