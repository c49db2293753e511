/*
 * Keeps a fixed set of six fully qualified activity class names, built once when the class loads
 * and handed out by one static getter.
 */
package moengage;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.contract.NonNull;

public final class ActivityList {
	@NonNull
	private static final Set<String> trackerActivities;

	static {
		trackerActivities = SetsKt.setOf(
				new String[] {
						"com.moengage.pushbase.activities.PushTracker",
						"com.moengage.pushbase.activities.SnoozeTracker",
						"com.moengage.integrationverifier.internal.IntegrationVerificationActivity",
						"com.moengage.pushbase.internal.activity.PermissionActivity",
						"com.moengage.inapp.internal.activity.MoEInAppActivity",
						"com.moengage.sdk.debugger.MoEDebuggerActivity"
				}
		);
	}

	/**
	 * Returns the shared set itself on each call, typed as a raw Set, so callers get no element
	 * type.
	 */
	public static final Set getTrackerActivities() {
		return trackerActivities;
	}
}
