/*
 * Resolves an advertising identifier string on the IO dispatcher by picking a source from what the
 * device supports: a GMS-backed reader when GMS is present, the androidx AdvertisingIdClient when
 * its class check and provider check both pass, and otherwise the GMS reader again. Failures turn
 * into sentinel strings instead of exceptions: "error" for empty IDs, reported exceptions or the
 * 3000 ms timeout, and "disabled" when the last-resort read throws.
 */
package com.calveria.android.identifier

import android.content.Context
import androidx.ads.identifier.AdvertisingIdClient
import com.calveria.android.StunResult
import com.calveria.android.internal.DeviceChecks
import com.calveria.android.reporting.ErrorReporter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Fetches the advertising ID asynchronously.
 */
class AdvertisingIdFetcher(val appContext: Context) {

    /**
     * Fetch advertising ID with timeout.
     */
    suspend fun fetchAdId(): String = withContext(Dispatchers.IO) {
        try {
            // The 3000 ms limit covers whichever branch runs; expiry surfaces as an exception
            // caught by the outer handler, which returns "error".
            withTimeout(3000L) {
                try {
                    val adId = if (DeviceChecks.isGmsPresent(appContext)) {
                        val gmsId = StunResult.getInstance(appContext).readId()
                        // An empty result is mapped to "error" so callers can tell it apart from a
                        // real ID.
                        if (gmsId.isEmpty()) {
                            // GMS available but no ID returned
                            "error"
                        } else {
                            gmsId
                        }
                    } else if (DeviceChecks.hasClass() && AdvertisingIdClient.isAdvertisingIdProviderAvailable(appContext)) {
                        val adFuture = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                        // This 3000 ms bound applies to the future alone; a timeout here throws
                        // and reaches the inner handler, so it is reported before becoming
                        // "error".
                        val adInfo = adFuture.get(3000L, TimeUnit.MILLISECONDS)
                        val providerId = adInfo!!.b()
                        if (providerId.isEmpty()) {
                            // Advertising ID provider available but no ID returned
                            "error"
                        } else {
                            providerId
                        }
                    } else {
                        try {
                            // Unlike the two branches above, a failure here is not reported and
                            // yields "disabled" rather than "error".
                            StunResult.getInstance(appContext).readId()
                        } catch (e: Exception) {
                            "disabled"
                        }
                    }
                    adId
                } catch (e: Exception) {
                    ErrorReporter.getInstance().report(e)
                    "error"
                }
            } as String
        } catch (e: Exception) {
            // Timeout or other error
            "error"
        }
    }

    companion object {
        /**
         * Decodes an obfuscated string by XOR-ing each char with 0xFDEE.
         */
        @JvmStatic
        fun decode(s: String): String {
            val builder = StringBuilder()
            for (index in 0 until s.length) {
                // Example: 'A' (0x0041) xor 0xFDEE gives 0xFDAF, and applying decode again
                // restores 0x0041, since XOR with the same value undoes itself.
                builder.append((s[index].code xor 0xFDEE).toChar())
            }
            return builder.toString()
        }
    }
}
