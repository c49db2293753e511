/*
 * Holds fixed SDK settings as public constants, plus three sets that start empty and are reached
 * only through getters.
 */
package moengage;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.contract.NonNull;

public final class SdkConfig {

	/**
	 * Like every primitive and String constant here, this is a compile-time constant: javac copies
	 * the value into each class that reads it, so a change takes effect only once those classes
	 * are recompiled.
	 */
	public static final boolean flagA = false;

	public static final boolean flagB = false;

	public static final boolean flagC = false;

	public static final boolean flagD = false;

	public static final boolean flagF = true;

	public static final boolean flagG = false;

	public static final boolean flagH = false;

	/**
	 * The -1 in this and the other int and long fields is stored as is; the reading code decides
	 * what it means.
	 */
	public static final int minLogLevel = -1;

	public static final int maxLogLevel = -1;

	public static final boolean logEnabled = true;

	@NonNull
	public static final String dateFormat = "MMM dd, hh:mm a";

	public static final int retryCount = -1;

	public static final int retryInterval = -1;

	public static final int batchSize = -1;

	public static final boolean pushEnabled = false;

	public static final boolean inAppEnabled = true;

	public static final boolean geofenceEnabled = true;

	public static final boolean analyticsEnabled = true;

	public static final long sessionTimeout = -1L;

	public static final boolean syncEnabled = true;

	public static final boolean encryptionEnabled = true;

	public static final boolean debugEnabled = true;

	public static final int networkTimeout = 3;

	public static final boolean compressionEnabled = false;

	public static final long cacheDuration = 20L;

	public static final boolean crashReportEnabled = false;

	public static final boolean richPushEnabled = true;

	public static final boolean silentPushEnabled = true;

	public static final boolean autoTrackEnabled = true;

	public static final boolean trackLocationEnabled = true;

	public static final boolean trackDeviceEnabled = false;

	/**
	 * Assigned once in the static block below and never reassigned; being private and not
	 * constants, they reach callers only through the getters.
	 */
	@NonNull
	private static final Set<Class<?>> excludedClasses;

	@NonNull
	private static final Set<Class<?>> ignoredClasses;

	@NonNull
	private static final Set<String> excludedNames;

	static {
		excludedClasses = SetsKt.emptySet();
		ignoredClasses = SetsKt.emptySet();
		excludedNames = SetsKt.emptySet();
	}

	/**
	 * Returns the same empty set object on every call, as do the two getters that follow.
	 */
	@NonNull
	public static final Set<Class<?>> getExcludedClasses() {
		return excludedClasses;
	}

	@NonNull
	public static final Set<Class<?>> getIgnoredClasses() {
		return ignoredClasses;
	}

	@NonNull
	public static final Set<String> getExcludedNames() {
		return excludedNames;
	}
}
