/*
 * Describes a POST request whose fields are read by the inherited BaseRequest machinery. The base
 * URL, session id, site id and secret key are fixed at construction. Callers set the payload and
 * version through setters before the request is used. The path is a decoded format template filled
 * with the site id, and headers come from the inherited buildHeaders using the base URL, site id
 * and secret key. On failure, onError reports the error through the ErrorReporter singleton and
 * then keeps it in the public error field. No listener is supplied, and successful responses are
 * discarded.
 */
package com.calveria.android.request;

import com.calveria.android.ShieldException;
import com.calveria.android.logging.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest extends BaseRequest {

    private static long[] keys = new long[]{1092605222L, 2129642558L, 1989732905L, 622038401L, 950663606L, 1638435451L};
    private String version;
    /**
     * Holds the last error handled by onError; it is assigned only after reporting succeeds, so a
     * report that throws leaves the previous value.
     */
    public ShieldException error;
    private String payload;
    /**
     * The starting value is the low bit of a key-table entry XORed with a constant.
     */
    public boolean isRetry = (((int) HttpRequest.keys[0] ^ 0x411fd526) & 1) != 0;
    private final String siteId;
    private final String baseUrl;
    private final String sessionId;
    private final String secretKey;

    public HttpRequest(String baseUrl, String sessionId, String siteId, String secretKey) {
        this.siteId = siteId;
        this.baseUrl = baseUrl;
        this.sessionId = sessionId;
        this.secretKey = secretKey;
    }

    @Override
    public final String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public final void onError(ShieldException error) {
        // Any exception here, including one raised when error is null, is swallowed, so onError
        // never throws back to its caller.
        try {
            // HTTP errors are reported with a decoded format string and an argument array holding
            // the error's message and body. The array size and slot positions come from key-table
            // entries.
            if (error.kind == ShieldException.Kind.HTTP) {
                ErrorReporter reporter = ErrorReporter.getInstance();
                String format = decode("");
                long[] table = HttpRequest.keys;
                Object[] args = new Object[(int) table[2] ^ 0x7698ea2b];
                args[0x411fd526 ^ (int) table[0]] = error.message;
                args[(int) table[1] ^ 0x7eefc43f] = error.body;
                reporter.report(error, format, args);
            } else {
                // Non-HTTP errors use their own message as the format, with an argument array
                // whose length is derived from the key table.
                ErrorReporter.getInstance().report(error, error.message, new Object[0x411fd526 ^ (int) HttpRequest.keys[0]]);
            }
            this.error = error;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        // Builds a new header map on each call from the base URL, site id and secret key; the
        // session id is not passed.
        return buildHeaders(this.baseUrl, this.siteId, this.secretKey);
    }

    @Override
    public final String getPayload() {
        return this.payload;
    }

    @Override
    public final String getPath() {
        // Fills a decoded template with the site id; the argument array's length and the slot
        // index are both derived from key-table entries.
        String format = decode("");
        long[] table = HttpRequest.keys;
        Object[] args = new Object[(int) table[1] ^ 0x7eefc43f];
        args[(int) table[0] ^ 0x411fd526] = this.siteId;
        return String.format(format, args);
    }

    @Override
    public final BaseRequest.RequestMethod getRequestMethod() {
        return BaseRequest.RequestMethod.POST;
    }

    @Override
    public final Map<String, Object> getExtras() {
        // Returns a fresh map on every call, so callers may change it freely: two decoded keys,
        // one mapped to a decoded string and one to Boolean.TRUE.
        HashMap<String, Object> map = new HashMap<>();
        map.put(decode(""), decode(""));
        map.put(decode(""), Boolean.TRUE);
        return map;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    // Deobfuscates an encoded string constant.
    public static String decode(String s) {
        // The decoder's 16-bit running state starts from a key-table entry and advances once for
        // each input character.
        int state = (int) HttpRequest.keys[3] ^ 0x2513fb16;
        StringBuilder builder = new StringBuilder();
        long stepKey;
        int inverted;
        // stepKey and inverted are assigned at the end of each pass, so the update expression,
        // which reads them after the body runs, sees values from the current pass.
        for (int index = (int) HttpRequest.keys[0] ^ 0x411fd526; index < s.length(); index = index + ((int) stepKey ^ 0x7eefc43f)
                + ((int) stepKey ^ 0x7eefc43f) + (~((int) stepKey ^ 0x7eefc43f) | inverted) + (((int) stepKey ^ 0x7eefc43f) + index
                - (((int) stepKey ^ 0x7eefc43f) + index + ((int) stepKey ^ 0x7eefc43f) + (~((int) stepKey ^ 0x7eefc43f) | inverted)))) {
            long[] table = HttpRequest.keys;
            // Feedback is the XOR of several right shifts of the state, a shift-register step
            // whose shift amounts come from the key table.
            int feedback = state >> ((int) table[0] ^ 0x411fd526) ^ state >> ((int) table[2] ^ 0x7698ea2b) ^ state >> ((int) table[4] ^ 0x38a9f9b5)
                    ^ state >> 5;
            long maskKey = table[1];
            // Shifts the state right, masks the feedback and ORs it back in at a key-derived
            // position; the char casts keep the state within 16 bits.
            state = (char) (state >> ((int) maskKey ^ 0x7eefc43f)
                    | (char) (feedback & ((int) maskKey ^ 0x7eefc43f)) << ((int) table[5] ^ 0x61a88a74));
            char charAt = s.charAt(index);
            int sum = charAt + state;
            long addKey = HttpRequest.keys[1];
            int notBoth = ~charAt | ~state;
            // Each output character mixes the input character with the current state, using their
            // sum, the complement of their AND and a key-derived constant.
            builder.append((char) (((int) addKey ^ 0x7eefc43f) + sum + notBoth - (sum - (((int) addKey ^ 0x7eefc43f) + sum + notBoth))));
            stepKey = HttpRequest.keys[1];
            inverted = ~index;
        }
        return builder.toString();
    }

    @Override
    public final BaseRequest.Listener getListener() {
        return null;
    }

    @Override
    public final void onResponse(String response) {
    }
}
