/*
 * Base Volley request for the onboarding broker, with success bodies parsed into a given class and
 * failures turned into BrokerError objects. The constructor builds the full URL from the base URL
 * resource, the relative path and the query pairs, and reads the API key. Every request sends
 * broker headers and an optional JSON body from setBodyObject. Success responses are decoded with
 * Gson into cls. Failures pass through deliverError, which parses the error body and calls the
 * abstract deliverBrokerError that subclasses implement.
 */
package com.zendavio.basebookingapp.tools.onboarding.requests;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.androidtools.ApplicationTools;
import com.zendavio.basebookingapp.R;
import com.zendavio.basebookingapp.activities.AbstractWebserviceActivity;
import com.zendavio.basebookingapp.tools.onboarding.errors.AdditionalBrokerErrorData;
import com.zendavio.basebookingapp.tools.onboarding.errors.BrokerError;
import com.zendavio.basebookingapp.tools.onboarding.errors.ValidationError;
import com.zendavio.cocosoftrestapi.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BrokerRequest<T> extends Request<T> {

    /**
     * Target type for Gson when a success response is parsed.
     */
    private Class<T> cls;
    private AbstractWebserviceActivity context;
    private Object bodyObject;
    private String apiKey;

    public BrokerRequest(AbstractWebserviceActivity context, int method, String url, Class<T> cls, Pair<String, String>... params) {
        // The error listener is null because deliverError is overridden and routes failures to
        // deliverBrokerError.
        super(method, Tools.createURL(context.getString(R.string.onboarding_broker_base_url), url, params), null);
        this.context = context;
        this.apiKey = context.getString(R.string.onboarding_broker_api_key);
        this.cls = cls;
    }

    protected AbstractWebserviceActivity getContext() {
        return context;
    }

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * One Gson instance is shared by all requests, both for writing bodies and for parsing
     * responses.
     */
    public static Gson gson = new GsonBuilder().create();

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";
        try {
            // Decodes the bytes using the charset named in the response headers. If that charset
            // is unsupported, jsonString keeps its initial value.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        T resultObject = gson.fromJson(jsonString, cls);
        return Response.success(resultObject, HttpHeaderParser.parseCacheHeaders(response));
    }

    @SuppressLint("HardwareIds")
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("X-Broker-ApiKey", apiKey);
        params.put("X-Broker-AppVersion", ApplicationTools.getVersionName(context));
        params.put("X-Broker-BaseAppVersion", com.zendavio.basebookingapp.tools.Tools.getBaseAppVersion(context));
        params.put("X-Broker-OS", "android");
        // Sends the device's ANDROID_ID, read through the activity's content resolver.
        params.put("X-Broker-DeviceId", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        Locale locale = Locale.getDefault();
        // Builds a language-country pair from the default locale; a German locale in Germany gives
        // "de-DE".
        params.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

        return params;
    }

    public void setBodyObject(Object body) {
        bodyObject = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;

        // Without a body object, Volley's own body handling applies. With one, the object is
        // serialized to JSON, logged through the activity, and encoded as UTF-8.
        if (bodyObject != null) {
            String bodyStr = gson.toJson(bodyObject);
            context.logJson(bodyStr);
            try {
                body = bodyStr.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                Log.e("Test", "error");
            }
        } else {
            body = super.getBody();
        }

        return body;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    public abstract void deliverBrokerError(BrokerError brokerError);

    @Override
    public void deliverError(VolleyError error) {
        BrokerError brokerError = new BrokerError();

        // Failures with no network response, such as a timeout, skip parsing and are delivered as
        // an empty BrokerError.
        if(error.networkResponse != null) {
            try {
                String jsonString = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                context.logJson(jsonString);

                // A 422 body such as {"message":"Server Validation
                // Error","errors":[...],"code":422} is read as a ValidationError. Any other status
                // is read as a plain BrokerError.
                if (error.networkResponse.statusCode == 422) {
                    brokerError = gson.fromJson(jsonString, ValidationError.class);
                } else {
                    brokerError = gson.fromJson(jsonString, BrokerError.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // an empty error body parses to null
        if (brokerError == null) {
            brokerError = new BrokerError();
        }

        // Every delivered error carries the request URL, the method name and the original Volley
        // error, whether parsing succeeded or not.
        brokerError.setAdditionalBrokerErrorData(new AdditionalBrokerErrorData(this.getUrl(), Tools.getNameOfMethod(this.getMethod()), error));

        deliverBrokerError(brokerError);
    }
}
