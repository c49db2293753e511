/*
 * Immutable once built: all six values come in through the constructor and have only getters, so
 * changing a setting means building a new RequestParameter.
 */
package com.zendavio.cocosoftrestapi.requests;

import com.zendavio.cocosoftrestapi.session.Login;

/**
 * Settings every GsonRequest of a RequestCaller shares: the login, the base URL (ending in "/"),
 * the timeout in milliseconds, the retry count, whether to log, and the app version header.
 */
public class RequestParameter {

	private Login login;
	/**
	 * Stored as given; nothing here adds or checks the closing slash.
	 */
	private String baseURL;
	/**
	 * Boxed, so timeout and retries may be null, and unboxing either into an int then throws
	 * NullPointerException.
	 */
	private Integer timeout;
	private Integer retries;
	private boolean debug;
	private String appVersion;

	public RequestParameter(Login login, String baseURL, Integer timeout, Integer retries, boolean debug,
			String appVersion) {
		this.login = login;
		this.baseURL = baseURL;
		this.timeout = timeout;
		this.retries = retries;
		this.debug = debug;
		this.appVersion = appVersion;
	}

	public Login getLogin() {
		return login;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public Integer getRetries() {
		return retries;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getAppVersion() {
		return appVersion;
	}
}
