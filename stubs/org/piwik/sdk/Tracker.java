/*
 * Stand-in for the Piwik analytics tracker (its SDK is not served and its server is outside): it keeps the user id
 * and records every hit it is sent, in memory, instead of sending it to a tracking server.
 */
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records each hit in memory, with the site and user id added, instead of sending it to a server.
 */
public class Tracker {

	private final String siteName;
	private String userId;
	private final List<Map<String, String>> sent = new ArrayList<>();

	public Tracker(String siteName) {
		this.siteName = siteName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** Records one hit (its parameters, with the site and the user id). */
	public synchronized void track(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<>(params);
		hit.put("site", siteName);
		if (userId != null) {
			hit.put("uid", userId);
		}
		sent.add(hit);
	}

	/** The hits recorded so far. */
	public synchronized List<Map<String, String>> getSent() {
		return Collections.unmodifiableList(new ArrayList<>(sent));
	}
}
