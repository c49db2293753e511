/*
 * Exposes a one-element set of an activity class name, built once at class load and returned by
 * the getter on every call.
 */
package moengage;

import java.util.Set;

import kotlin.collections.SetsKt;
import app.contract.NonNull;

public final class PermissionActivities {
	@NonNull
	private static final Set<String> permissionActivities;

	static {
		permissionActivities = SetsKt.setOf("com.moengage.pushbase.internal.activity.PermissionActivity");
	}

	public static final Set getPermissionActivities() {
		return permissionActivities;
	}
}
