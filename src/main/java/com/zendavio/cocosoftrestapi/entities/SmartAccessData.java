/*
 * Holds smart-access session data as strings. Two helpers turn the Base64-encoded token and
 * session key into raw bytes with Android's Base64 decoder.
 */
package com.zendavio.cocosoftrestapi.entities;

import android.util.Base64;

import java.io.Serializable;

public class SmartAccessData implements Serializable {

	private String smartAccessId;
	private String sessionKey;
	private String token;
	private String qnr;

	public String getSmartAccessId() {
		return smartAccessId;
	}

	public void setSmartAccessId(String smartAccessId) {
		this.smartAccessId = smartAccessId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getQnr() {
		return qnr;
	}

	public void setQnr(String qnr) {
		this.qnr = qnr;
	}

	/**
	 * Decodes again on every call with Base64.DEFAULT. Android's decoder throws
	 * IllegalArgumentException when the text is not valid Base64.
	 */
	public byte[] getBase64DecodedToken() {
		return Base64.decode(getToken(), Base64.DEFAULT);
	}

	public byte[] getBase64DecodedSessionKey() {
		return Base64.decode(getSessionKey(), Base64.DEFAULT);
	}

}
