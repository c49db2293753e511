/*
 * Describes a GET request to a URL built from the app key, optionally with the current time
 * appended, and parses the whole reply into the public json field. It sends only the shared
 * BaseRequest parameters and carries no payload or content type. Its response-body value depends
 * on whether the expected string matches a fixed constant. Transport failures come in through
 * handleError and are logged with the HTTP body when their kind is HTTP, while parse failures are
 * wrapped into error.
 */
package com.calveria.android.request;

import com.calveria.android.Shield;
import com.calveria.android.ShieldException;
import com.calveria.android.internal.Logger2;
import com.calveria.android.reporting.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonRequest extends BaseRequest {
    public ShieldException error;
    public JSONObject json;

    private final Logger2 logger;
    private final String appKey;
    private final String host;
    private final String expected;
    private final String clientId;
    private final String clientSecret;
    private boolean timestamped;
    private String version;

    public JsonRequest(
            String appKey,
            String host,
            String expected,
            boolean timestamped,
            Logger2 logger,
            String name,
            String description
    ) {
        new HashMap<>();
        this.appKey = appKey;
        this.host = host;
        this.expected = expected;
        this.logger = logger;
        this.timestamped = timestamped;
        this.clientId = name;
        this.clientSecret = description;
    }

    @Override
    public final String getAppKey() {
        return appKey;
    }

    @Override
    public final void handleError(ShieldException error) {
        if (error.kind == ShieldException.Kind.HTTP) {
            logger.logError(error, unscramble(""), error.message, error.body);
        } else {
            logger.logError(error, error.message);
        }

        this.error = error;
    }

    @Override
    public final HashMap<String, String> buildParams() {
        // Returns a fresh copy on each call, so changes to the returned map do not carry over into
        // later calls.
        return new HashMap<>(BaseRequest.commonParams(appKey, clientId, clientSecret));
    }

    @Override
    public final String getResponseBody() {
        // The comparison ignores case, so expected values that differ only in letter case pick the
        // same result.
        if (unscramble("").equalsIgnoreCase(expected)) {
            return unscramble("");
        }
        return unscramble("");
    }

    @Override
    public final String getUrl() {
        if (timestamped) {
            // The millisecond count is appended to the pattern before formatting, so the appKey
            // substitution runs on the combined string and each call gives a different URL; for
            // example, a time of 12345 ends the URL with 12345.
            return String.format(unscramble("") + System.currentTimeMillis(), appKey);
        }

        return String.format(unscramble(""), appKey);
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    @Override
    public final void parseResponse(String response) {
        try {
            Logger2.forLevel(Shield.LOG_LEVEL).log(response);
            // Reset first, so error stays set only when this parse fails.
            error = null;
            ErrorReporter.getInstance().log(response);
            json = new JSONObject(response);
        } catch (Exception e) {
            // Catches every Exception, including bad JSON, so json keeps its previous value and
            // the failure is recorded only in error.
            error = ShieldException.unexpectedError(e);
        }
    }

    // Decodes a string constant stored in scrambled form.
    public static String unscramble(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Uses the same XOR scheme as FormRequest.unscramble but a different constant, so the
            // two functions are not interchangeable.
            builder.append((char) (i % 65535 ^ (4821 ^ s.charAt(i))));
        }
        return builder.toString();
    }

    @Override
    public final ResponseBody2 getContentType() {
        // Null because this GET request sends no body.
        return null;
    }

    @Override
    public final Map<String, Object> getPayload() {
        return null;
    }
}
