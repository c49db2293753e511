package com.zendavio.androidtools.application;

import android.app.Application;

import com.zendavio.androidtools.misc.PiwikVariable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.Tracker;

/**
 * Application that owns the analytics tracker; subclasses narrow isTrackingEnabled().
 */
public class TrackingApplication extends Application {

	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new Tracker(getPackageName());
	}

	/**
	 * The base switch: tracking runs once the tracker exists.
	 */
	public boolean isTrackingEnabled() {
		return tracker != null;
	}

	public Tracker getTracker() {
		return tracker;
	}

	/**
	 * Sends a screen view with its custom variables, if tracking is enabled.
	 */
	public void trackScreen(String path, String title, List<PiwikVariable> variables) {
		if (!isTrackingEnabled()) {
			return;
		}
		Map<String, String> hit = new LinkedHashMap<String, String>();
		hit.put("url", path);
		hit.put("action_name", title);
		if (variables != null) {
			for (PiwikVariable variable : variables) {
				hit.put("cvar." + variable.getIndex() + "." + variable.getName(), variable.getValue());
			}
		}
		tracker.track(hit);
	}

}
