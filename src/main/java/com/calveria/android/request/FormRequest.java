/*
 * Builds a POST form request whose body is a single payload entry holding a JSON object, encrypted
 * with the supplied Cipher2 unless turned off, and reads back a boolean success flag from the JSON
 * reply. The caller calls setEncrypted and setVersion before setPayload, because encryption is
 * decided at the moment setPayload runs. Each call to buildParams merges the shared BaseRequest
 * parameters into the same params map. Transport failures arrive through handleError, while
 * parseResponse clears error and then records either the flag or a wrapped JSON failure.
 */
package com.calveria.android.request;

import com.calveria.android.Shield;
import com.calveria.android.ShieldException;
import com.calveria.android.crypto.Cipher2;
import com.calveria.android.internal.Logger2;
import com.calveria.android.reporting.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FormRequest extends BaseRequest {
    /**
     * Stays false until parseResponse reads the flag; a failed parse leaves the previous value in
     * place.
     */
    public boolean success = false;
    public String responseBody;
    public ShieldException error;

    private final Logger2 logger;
    private final String appKey;
    private final String host;
    private final HashMap<String, Object> payload = new HashMap<>();
    private final HashMap<String, String> params = new HashMap<>();
    private final String clientId;
    private final String clientSecret;
    private String version;
    /**
     * Defaults to true, so payloads are encrypted unless setEncrypted(false) is called before
     * setPayload.
     */
    private boolean encrypted = true;

    private final Cipher2 cipher;

    public FormRequest(
            String appKey,
            String host,
            Logger2 logger,
            Cipher2 cipher,
            String refId,
            String name,
            String description
    ) {
        this.appKey = appKey;
        this.logger = logger;
        this.cipher = cipher;
        this.host = host;
        clientId = name;

        // Seeds params with one fixed entry before any addParams call, so a caller's map with the
        // same key replaces it.
        params.put(unscramble(""), unscramble(""));
        clientSecret = description;
    }

    public final void addParams(HashMap<String, String> addedParams) {
        params.putAll(addedParams);
    }

    @Override
    public final String getAppKey() {
        return appKey;
    }

    @Override
    public final void handleError(ShieldException error) {
        try {
            if (error.kind == ShieldException.Kind.HTTP) {
                logger.logError(error, unscramble(""), error.message, error.body);
            } else {
                logger.logError(error, error.message);
            }

            // Set only after logging returns; an exception thrown while logging is swallowed and
            // leaves the earlier error in place.
            this.error = error;
        } catch (Exception ignore) {
        }
    }

    @Override
    public final HashMap<String, String> buildParams() {
        // Merges into the stored map rather than a copy, so the common values overwrite any
        // same-key entries from addParams, and the returned map is the one this request keeps.
        params.putAll(BaseRequest.commonParams(appKey, clientId, clientSecret));
        return params;
    }

    @Override
    public final String getResponseBody() {
        return responseBody;
    }

    @Override
    public final String getUrl() {
        return unscramble("");
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public final ResponseBody2 getContentType() {
        return ResponseBody2.FORM;
    }

    @Override
    public final Map<String, Object> getPayload() {
        return payload;
    }

    @Override
    public final String getVersion() {
        return version;
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public final void parseResponse(String response) {
        try {
            Logger2.forLevel(Shield.LOG_LEVEL).log(response);

            // Cleared before parsing so that an error from an earlier attempt does not survive a
            // successful reply.
            error = null;
            ErrorReporter.getInstance().log(unscramble("") + response);
            // getBoolean throws JSONException when the reply is not JSON or the key is missing or
            // not boolean, and the catch turns that into an unexpected error.
            success = new JSONObject(response).getBoolean(unscramble(""));
        } catch (JSONException e) {
            error = ShieldException.unexpectedError(e);
            ErrorReporter.getInstance().logError(e);
        }
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setPayload(Map<String, Object> payload) {
        // Starts as a fixed constant, which is what gets stored if building or encrypting the JSON
        // throws.
        String json = unscramble("");

        try {
            final JSONObject jsonBuilder = new JSONObject();

            for (Map.Entry<String, Object> entry : payload.entrySet()) {
                if (entry.getValue() != null) {
                    // Every non-null value is stored as its toString text, so a number 5 becomes
                    // the string "5" in the JSON.
                    jsonBuilder.put(entry.getKey(), entry.getValue().toString());
                } else {
                    // JSONObject.NULL keeps the key present, whereas putting a plain null would
                    // remove the key.
                    jsonBuilder.put(entry.getKey(), JSONObject.NULL);
                }
            }

            String plain = jsonBuilder.toString();
            json = encrypted ? cipher.encrypt(plain) : plain;
        } catch (Exception e) {
            logger.logError(e, unscramble(""));
        }

        // The payload map is emptied and given exactly one entry, so repeated calls replace the
        // payload rather than add to it.
        this.payload.clear();
        this.payload.put(unscramble(""), json);
    }

    // Decodes a string constant stored in scrambled form.
    public static String unscramble(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // XORs each char with its index and a fixed constant, and the char cast keeps 16 bits.
            // Because XOR undoes itself, running the output through again restores the input.
            builder.append((char) (i % 65535 ^ (59809 ^ s.charAt(i))));
        }
        return builder.toString();
    }
}
