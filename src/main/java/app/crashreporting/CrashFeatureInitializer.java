/*
 * Starts the Facebook SDK's crash, error and ANR reporters, gated first on automatic app-event
 * logging and then on each feature's FeatureManager state. enable hands FeatureManager one
 * callback per feature, and the matching private handler starts its reporter only when the
 * callback's flag is true. CrashShield with its exception analyzer, and thread checking, are
 * started only from the crash-report handler, so they stay off whenever crash reporting is off.
 */
package app.crashreporting;

import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.RestrictTo;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class CrashFeatureInitializer {

    @NotNull
    public static final CrashFeatureInitializer INSTANCE = new CrashFeatureInitializer();

    private CrashFeatureInitializer() {}

    @JvmStatic
    public static final void enable() {
        // This early return skips all three checkFeature calls, so no reporter starts while
        // auto-logging is disabled.
        if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
            return;
        }

        FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, enable -> handleCrashReport(enable));
        FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, enable -> handleErrorReport(enable));
        FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, enable -> handleAnrReport(enable));
    }

    private static final void handleCrashReport(boolean enable) {
        if (enable) {
            com.facebook.internal.instrument.crashreport.CrashHandler.Companion.enable();

            // These two sub-features are read with isEnabled inside the crash branch rather than
            // registered with their own callbacks.
            if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                com.facebook.internal.instrument.ExceptionAnalyzer.enable();
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.enable();
            }

            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                ThreadCheckHandler.enable();
            }
        }
    }

    private static final void handleErrorReport(boolean enable) {
        if (enable) {
            ErrorReportHandler.enable();
        }
    }

    private static final void handleAnrReport(boolean enable) {
        if (enable) {
            com.facebook.internal.instrument.anrreport.ANRHandler.enable();
        }
    }
}
