/*
 * Keeps a static initializeFlipper entry point that accepts a context and a React instance manager
 * but does nothing with them. Existing callers still compile, and the deprecation warnings ask
 * them to remove the call.
 */
package flipper

import android.content.Context
import com.facebook.react.ReactInstanceManager
import kotlin.jvm.JvmStatic

@Deprecated(
    "ReactNative/Flipper integration is deprecated. Please remove the call to initializeFlipper from your MainApplication.java",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("")
)
internal object FlipperInitializer {
    @Deprecated(
        "ReactNative/Flipper integration is deprecated. Please remove the call to initializeFlipper from your MainApplication.java",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("")
    )
    /**
     * Exposes the method as a static so Java code can call it without INSTANCE.
     */
    @JvmStatic
    fun initializeFlipper(context: Context, reactInstanceManager: ReactInstanceManager) {
        // No-op. Flipper is deprecated. Remove the call to initializeFlipper
        // method from your MainApplication.java
    }
}
