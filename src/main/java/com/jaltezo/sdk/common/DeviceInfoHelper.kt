/*
 * Independent device and environment helpers: a colour alpha scaler, Base64 client-key decoding
 * with a character whitelist, a screen resolution string, a Play Services check and
 * test-environment detection. Most turn failures into fallback values ("", "0x0" or false) instead
 * of throwing.
 */
package com.jaltezo.sdk.common

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.util.Base64
import android.view.Display
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.math.roundToInt

internal object DeviceInfoHelper {

    /**
     * The whole string must be ASCII letters, digits, '=' or spaces; an empty string fails because
     * the pattern needs at least one character.
     */
    private fun isSafeText(s: String): Boolean = Regex("[a-zA-Z\\d= ]+").matches(s)

    /**
     * Scales the existing alpha instead of replacing it: alpha 200 with opacity 0.5 gives 100, and
     * the red, green and blue channels are unchanged.
     */
    @ColorInt
    fun @receiver:ColorInt Int.withAlpha(opacity: Float): Int = Color.argb(
        (Color.alpha(this) * opacity).roundToInt(),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )


    /**
     * Returns "" for empty input, invalid Base64, or decoded text containing any other character,
     * such as punctuation or a newline.
     */
    fun decodeClientKey(clientKey: String): String {
        if (clientKey.isEmpty())
            return ""
        try {
            val decoded = Base64.decode(clientKey, Base64.NO_WRAP).toString(Charsets.UTF_8)
            if (!isSafeText(decoded))
                throw Exception()
            return decoded
        } catch (e: Exception) {

        }
        return ""
    }



    fun getScreenResolution(context: Context): String {
        // From API 30 (R) the context's own display is used, and before that the window manager's
        // default display. A context with no display of its own (the application's) gives none.
        val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try { context.display } catch (e: UnsupportedOperationException) { null }
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        }
        // The point starts at 0,0, so a missing display gives "0x0".
        val realSize = Point()
        display?.getRealSize(realSize)

        return "${realSize.x}x${realSize.y}"
    }

    /**
     * A null context, an exception, or any result code other than SUCCESS gives false.
     */
    fun isPlayServicesAvailable(context: Context?): Boolean {
        try {
            if (context != null) {
                val googleApiAvailability = GoogleApiAvailability.getInstance()
                val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
                if (resultCode == ConnectionResult.SUCCESS) {
                    return true
                }
                return false
            }
        } catch (ignore: java.lang.Exception) {

        }
        return false
    }

    fun isRunningInTest(): Boolean {
        val hasTestActivity = try {
            // The presence of this class on the classpath counts as a test signal.
            Class.forName("com.jaltezo.sdk.testing.ui.initiate.InitiateActivity")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        // API 29 and later use the user test-harness check; older versions fall back to the older
        // check.
        val inTestHarness = if (Build.VERSION.SDK_INT >= 29) {
            ActivityManager.isRunningInUserTestHarness()
        } else {
            ActivityManager.isRunningInTestHarness()
        }
        return inTestHarness || hasTestActivity
    }


}
