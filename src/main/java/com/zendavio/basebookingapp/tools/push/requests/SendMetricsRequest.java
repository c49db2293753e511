/*
 * Volley PUT that reports a received push message to the server by its message id, with no body of
 * its own and Basic credentials in its headers. The outcome is reduced to a Boolean: success with
 * true only on HTTP 200. Subclasses supply delivery of that result.
 */
package com.zendavio.basebookingapp.tools.push.requests;

import android.os.Bundle;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.basebookingapp.tools.push.PushConfig;
import com.zendavio.basebookingapp.tools.push.PushConstants;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Request definition to send the metrics for a successful push call
 */
public abstract class SendMetricsRequest extends Request<Boolean> {

    private static final String route = "rest/registry/device/pushMessage";
    private final PushConfig pushConfig;

    public static Gson gson = new GsonBuilder().create();

    public SendMetricsRequest(PushConfig pushConfig, Bundle data, final Response.ErrorListener listener) {
        // getMessageId runs inside the super call, before the instance exists, so it is static; if
        // the Bundle lacks "aerogear-push-id", the path ends in "/null".
        super(Method.PUT, pushConfig.getPushServerURL() + route + "/" + getMessageId(data), listener);

        this.pushConfig = pushConfig;
    }

    public static String getMessageId(Bundle data) {
        return data.getString(PushConstants.PUSH_MESSAGE_ID);
    }


    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

        try {
            // Any other status that reaches parsing, e.g. 204, yields success with false rather
            // than an error, so callers must check the value.
            if (response.statusCode == 200) {
                return Response.success(true,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            // do nothing
        }

        return Response.success(false,
                HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    // Basic authentication header
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        // Credentials are built as in the register request: variantID:variantSecret,
        // Base64-encoded without line wrapping.
        String creds = String.format("%s:%s", pushConfig.getAndroid().getVariantID(), pushConfig.getAndroid().getVariantSecret());
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);
        params.put("Content-type", "application/json");

        return params;
    }

}
