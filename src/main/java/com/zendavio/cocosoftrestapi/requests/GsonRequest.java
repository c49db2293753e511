/*
 * Builds Volley requests against a REST base URL and maps their JSON replies to typed objects with
 * a shared Gson setup that has custom Date and DateTime adapters. A subclass passes a method,
 * resource name and either a Class or a generic Type; the constructor builds the URL from the
 * caller's base URL and sets up Gson and the retry policy. On success, parseNetworkResponse turns
 * the body, or a 201 Location header, into the result. On failure, deliverError wraps the Volley
 * error and any server error body into a RequestError for the abstract deliverRequestError. An
 * optional body object is serialized to JSON for sending.
 */
package com.zendavio.cocosoftrestapi.requests;

import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zendavio.cocosoftrestapi.entities.CocosoftErrorResponse;
import com.zendavio.cocosoftrestapi.entities.RequestError;
import com.zendavio.cocosoftrestapi.session.Login;
import com.zendavio.cocosoftrestapi.tools.DateTypeAdapter;
import com.zendavio.cocosoftrestapi.tools.RequestCaller;
import com.zendavio.cocosoftrestapi.tools.Tools;
import com.zendavio.cocosoftrestapi.tools.UTCDateTimeTypeAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public abstract class GsonRequest<T> extends Request<T> {

	public static final int SUCCESS_CODE_NO_ANSWER = 100;
	public static final int SUCCESSCODE_LOGIN_FAILED = 101;

	private static final String PROTOCOL_CHARSET = "utf-8";

	/**
	 * Supplies base URL, credentials, timeout, retries, app version and debug flag.
	 */
	private RequestParameter requestParameter;
	private RequestCaller requestCaller;

	private Gson mGson;
	/**
	 * Only one of type and cls is set, depending on the constructor used; parsing uses cls when it
	 * is non-null.
	 */
	private Type type;
	private Class<T> cls;
	private Long networkTime;
	/**
	 * Written during parsing, so it reads 0 until a response arrives.
	 */
	private int statusCode;
	private Object bodyObject;

	public GsonRequest(RequestCaller requestCaller, int method, String resourceName, Class<T> cls,
			Pair<String, String>... parameters) {
		super(method, Tools.createURL(requestCaller.getRequestParameter().getBaseURL(),
				resourceName, parameters), null);
		this.requestParameter = requestCaller.getRequestParameter();
		this.requestCaller = requestCaller;
		this.cls = cls;
		init();
	}

	public GsonRequest(RequestCaller requestCaller, int method, String resourceName, Type type,
			Pair<String, String>... parameters) {
		super(method, Tools.createURL(requestCaller.getRequestParameter().getBaseURL(),
				resourceName, parameters), null);
		this.requestParameter = requestCaller.getRequestParameter();
		this.requestCaller = requestCaller;
		this.type = type;
		init();
	}

	public static Pair<String, String> newParam(String name, Object value) {
		return Tools.newParam(name, value);
	}

	public Long getNetworkTime() {
		return networkTime;
	}

	public RequestParameter getRequestParameter() {
		return requestParameter;
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	public abstract void deliverRequestError(RequestError requestError);

	public int getTimeout() {
		return requestParameter.getTimeout();
	}

	public int getRetries() {
		return requestParameter.getRetries();
	}

	/**
	 * Runs from both constructors, so the getTimeout and getRetries overrides decide the policy
	 * before any subclass field is set.
	 */
	private void init() {
		this.mGson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateTypeAdapter())
				.registerTypeAdapter(DateTime.class, new UTCDateTimeTypeAdapter())
				.create();

		// Each retry grows the timeout by 1.1 times its current value, so 10000 ms becomes 21000
		// ms after the first retry.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(getTimeout(), getRetries(), 1.1f) {

			@Override
			public void retry(VolleyError error) throws VolleyError {
				if (error.networkResponse != null && error.networkResponse.statusCode == 401) { // No retry if 401 - Unauthorized
					// Throwing stops retries at once; the new error keeps the 401 response so
					// deliverError can still read its body.
					throw new VolleyError(error.networkResponse);
				}
				super.retry(error);
			}
		};

		setRetryPolicy(retryPolicy);
	}

	public Gson getGson() {
		return this.mGson;
	}

	private String parseBody(NetworkResponse response) throws IOException {
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> volleyResponse;
		this.statusCode = response.statusCode;

		try {
			// Bodies over 10000 bytes are not kept in Volley's cache.
			if(response.data.length > 10000) {
				setShouldCache(false);
			}
			networkTime = response.networkTimeMs;
			if (requestParameter.isDebug()) {
				Log.d("GsonRequest", Tools.getNameOfMethod(this.getMethod()) + " " + this.getUrl() + " responds " + response.statusCode);
			}
			// A 201 reply is not parsed as JSON; the result is the text after the last slash, so
			// ".../Reservations/57" yields "57".
			if (response.statusCode == 201) {
				// Created: the new resource's id is the last segment of the Location header
				String locationURL = response.headers.get("Location");
				if (locationURL == null) {
					callRequestLogger(true);
					// Without a Location header the result is null and no cache entry is passed.
					volleyResponse = Response.success(null, null);
				} else {
					String[] splitLocation = locationURL.split("/");
					String id = splitLocation[splitLocation.length - 1];
					callRequestLogger(true);
					volleyResponse = Response.success((T) id, null);
				}
			} else {
				String json = parseBody(response);
				T feedback;

				// Cache headers are only used for non-201 replies.
				Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
				if (cls != null && cls == String.class) {
					// Strips one leading and one trailing double quote, so a JSON string body
					// "\"42\"" yields 42 as plain text.
					volleyResponse = Response.success((T)json.replaceAll("\"$|^\"",""), entry);
				} else {
					if (cls != null) {
						feedback = mGson.fromJson(json, cls);
					} else {
						feedback = mGson.fromJson(json, type);
					}
					volleyResponse = Response.success(feedback, entry);
					callRequestLogger(true);
				}
			}
		} catch (IOException e) {
			// Charset or JSON errors become a ParseError, which Volley hands to deliverError.
			volleyResponse = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			volleyResponse = Response.error(new ParseError(e));
		}
		return volleyResponse;
	}

	private void callRequestLogger(boolean success) {
		try {
			// Logging failures are swallowed so they never change how the request completes.
			requestCaller.logNetworkRequest(getMethod(), getUrl(), networkTime, success);
		} catch (Exception e) {
			//ignore
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();

		Login login = requestParameter.getLogin();
		if (login != null) {
			String username = login.getUsername();
			String password = login.getPassword();
			// Builds HTTP Basic auth from "username:password", Base64-encoded without line breaks.
			String credentials = String.format("%s:%s", username, password);
			String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
			params.put("Authorization", auth);
		}

		Locale locale = Locale.getDefault();
		// Gives tags like "nl-NL"; a locale without country yields "nl-".
		params.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

		params.put("X-App-Version", requestParameter.getAppVersion());

		params.put("X-OS-Name", "android");
		params.put("X-OS-Version", Build.VERSION.RELEASE);
		return params;
	}

	public void setBodyObject(Object bodyObject) {
		this.bodyObject = bodyObject;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] body = null;
		// Without a body object, Volley's default body is used instead of JSON.
		if(bodyObject != null) {
			String content = mGson.toJson(bodyObject);
			if (requestParameter.isDebug()) {
				Log.d("GsonRequest", "Content: " + content);
			}
			try {
				body = content.getBytes(PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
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

	@Override
	public void deliverError(VolleyError error) {
		RequestError requestError = new RequestError();
		requestError.setVolleyError(error, getUrl(), Tools.getNameOfMethod(this.getMethod()));

		try {
			// When the error has no network response, this line throws, the catch logs it, and the
			// error goes out without a server error body.
			String jsonError = new String(error.networkResponse.data, HttpHeaderParser
					.parseCharset(error.networkResponse.headers));
			CocosoftErrorResponse cocosoftErrorResponse = mGson.fromJson(jsonError, CocosoftErrorResponse.class);
			requestError.setCocosoftErrorResponse(cocosoftErrorResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The subclass gets the error before the failed request is logged.
		deliverRequestError(requestError);
		callRequestLogger(false);
	}
}
