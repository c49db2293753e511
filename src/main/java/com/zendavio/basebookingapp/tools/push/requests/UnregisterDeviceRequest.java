/*
 * Volley DELETE that removes one device registration, addressed by the installation's device token
 * in the path and authenticated with Basic credentials from the config's variant. The response
 * becomes a Boolean that is true only for HTTP 204. Subclasses decide how to deliver it.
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

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Request definition to delete a device from the push service
 */
public abstract class UnregisterDeviceRequest extends Request<Boolean> {

    private static final String registryDeviceEndpoint = "rest/registry/device";
    private final PushConfig pushConfig;

    public static Gson gson = new GsonBuilder().create();

    public UnregisterDeviceRequest(PushConfig pushConfig, PushInstallation pushInstallation, final Response.ErrorListener listener) {

        // Only the device token is read from the installation; a base URL ending in "push/" and
        // token "abc" give "push/rest/registry/device/abc".
        super(Method.DELETE, pushConfig.getPushServerURL() + registryDeviceEndpoint + "/" + pushInstallation.getDeviceToken(), listener);

        this.pushConfig = pushConfig;

    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

        try {
            // 204 No Content is the only status read as a removal; a 200, for example, gives false
            // while still being delivered as a success, not to the error listener.
            if (response.statusCode == 204) {
                return Response.success(true,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            // do nothing
        }

        return Response.success(false,
                HttpHeaderParser.parseCacheHeaders(response));
    }


    // Basic authentication header
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        String creds = String.format("%s:%s", pushConfig.getAndroid().getVariantID(), pushConfig.getAndroid().getVariantSecret());
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);

        return params;
    }

}
