/*
 * Volley POST that registers a device installation with the push server and parses the server's
 * JSON reply back into a PushInstallation. The constructor fixes the URL and stores the
 * installation as the body object. getBody serializes it with Gson as UTF-8 JSON, and getHeaders
 * adds Basic credentials from the config's variant. The class is abstract because delivering the
 * parsed result is left to subclasses.
 */
package com.zendavio.basebookingapp.tools.push.requests;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.basebookingapp.tools.push.PushConfig;
import com.zendavio.basebookingapp.tools.push.PushInstallation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Request definition to register a device
 */
public abstract class RegisterDeviceRequest extends Request<PushInstallation> {

    private static final String registryDeviceEndpoint = "rest/registry/device";
    private final PushConfig pushConfig;

    public static Gson gson = new GsonBuilder().create();
    private Object bodyObject;

    public RegisterDeviceRequest(PushConfig pushConfig, PushInstallation pushInstallation, final Response.ErrorListener listener) {

        // pushConfig is dereferenced here, so a null config fails before any field is set.
        super(Method.POST, pushConfig.getPushServerURL() + registryDeviceEndpoint, listener);

        this.pushConfig = pushConfig;
        setBodyObject(pushInstallation);
    }

    @Override
    protected Response<PushInstallation> parseNetworkResponse(NetworkResponse response) {

        // If decoding fails, json stays empty and Gson turns it into a null PushInstallation,
        // which is still delivered as a success.
        String json = "";
        try {
            json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return Response.success(gson.fromJson(json, PushInstallation.class),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    public void setBodyObject(Object bodyObject) {
        this.bodyObject = bodyObject;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        byte[] content = null;
        // Without a body object the request falls back to Volley's own body, built from getParams,
        // which is null when no params are given.
        if (bodyObject != null) {
            String data = gson.toJson(bodyObject);

            try {
                content = data.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            content = super.getBody();
        }

        return content;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * The charset for the request.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    // Basic authentication header
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        // For example, variant id "v1" and secret "s1" give "v1:s1", sent as "Basic djE6czE=";
        // NO_WRAP keeps a line break out of the header value.
        String creds = String.format("%s:%s", pushConfig.getAndroid().getVariantID(), pushConfig.getAndroid().getVariantSecret());
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);

        return params;
    }

}
