/*
 * Provides one step of a 31-based hash fold as a static method, reachable through a singleton
 * INSTANCE.
 */
package app.util;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import app.contract.Nullable;

public final class HashUtils {
    @NotNull
    public static final HashUtils INSTANCE = new HashUtils();

    private HashUtils() {
    }

    @JvmStatic
    public static final int combineHash(int initial, @Nullable Object next) {
        // A null next counts as 0, so combineHash(1, null) is 31; combineHash(7, "a") is 7*31 + 97
        // = 314. Overflow wraps silently.
        return (initial * 31) + (next != null ? next.hashCode() : 0);
    }

}
