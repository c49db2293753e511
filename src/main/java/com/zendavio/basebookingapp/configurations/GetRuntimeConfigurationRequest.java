/*
 * Volley GET request that fetches a RuntimeConfiguration, sending app and device details in
 * headers and turning the body into an object with Gson. A numeric status header chosen by the
 * server decides whether the result succeeds normally, succeeds marked soft-rejected, or fails
 * with HardRejectionException. The class is abstract because it leaves Volley's deliverResponse to
 * subclasses.
 */
package com.zendavio.basebookingapp.configurations;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zendavio.basebookingapp.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class GetRuntimeConfigurationRequest extends Request<RuntimeConfiguration>{

	/**
	 * UPPER_CAMEL_CASE maps Java field names to JSON keys with a leading capital, so a field
	 * baseUrl is filled from the key BaseUrl.
	 */
	public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

	private String apiKey;
	private String appVersion;
	private String baseAppVersion;

	public GetRuntimeConfigurationRequest(String apiKey, String url, String appVersion, String baseAppVersion, Response.ErrorListener listener) {
		// The query parameter is appended with "?", so the given url is expected to carry no query
		// string of its own.
		super(Request.Method.GET, url + "?withTokensPreserved=true", listener);
		this.apiKey = apiKey;
		this.appVersion = appVersion;
		this.baseAppVersion = baseAppVersion;
		// Caching is off, so every request goes to the network.
		setShouldCache(false);
	}

	@Override
	protected Response<RuntimeConfiguration> parseNetworkResponse(NetworkResponse response) {

		String json = "";

		try {
			// The charset comes from the Content-Type header; if it is unsupported, json stays the
			// empty string.
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RejectionMode rejectionMode = RejectionMode.ok;

		if (response.headers.containsKey("X-AppConfigurator-Status")) {
			// A status header that cannot be parsed leaves 0, which falls to the default branch
			// and keeps the ok mode.
			int apiStatusCode = 0;

			try {
				apiStatusCode = Integer.parseInt(response.headers.get("X-AppConfigurator-Status"));
			} catch (Exception e) {

			}

			// Only 1001 and 4001 are handled; any other status leaves the mode as ok.
			switch (apiStatusCode) {
				case 1001:
					rejectionMode = RejectionMode.soft;
					break;
				case 4001:
					// Ends before the body is parsed, so listeners receive the error instead of a
					// configuration.
					return Response.error(new HardRejectionException());
				default:
					break;
			}
		}

		RuntimeConfiguration runtimeConfig = gson.fromJson(json, RuntimeConfiguration.class);

		// The rejection mode comes from the header rather than the body, so it is set after
		// parsing.
		runtimeConfig.setRejectionMode(rejectionMode);

		return Response.success(runtimeConfig, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-AppConfigurator-ApiKey", apiKey);
		headers.put("X-AppConfigurator-AppVersion", appVersion);

		Locale locale = Locale.getDefault();
		// Combines language and country, for example "de" and "DE" into "de-DE"; with an empty
		// country the value ends in a bare hyphen.
		headers.put("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());

		headers.put("X-AppConfigurator-BaseAppVersion", baseAppVersion);
		headers.put("X-AppConfigurator-OS", "android");
		headers.put("X-AppConfigurator-OSVersion", Build.VERSION.RELEASE);
		headers.put("X-AppConfigurator-DeviceBrand", Tools.getDeviceBrand());
		headers.put("X-AppConfigurator-DeviceModel", Tools.getDeviceModel());

		return headers;
	}
}
