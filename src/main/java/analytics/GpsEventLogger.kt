/*
 * Forwards events whose name contains "gps" to the app events logger as implicit events, but only
 * when this process won a one-time random draw.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.InternalAppEventsLogger as P_2
import kotlin.random.Random

class GpsEventLogger(context: Context) {
    private val logger = P_2(context)

    /**
     * A null event name counts as not matching.
     */
    private fun isGpsEvent(event: String?): Boolean = event?.contains(GPS_MARKER) ?: false

    fun logEvent(event: String?, parameters: Bundle?) {
        if (sampled && isGpsEvent(event)) {
            logger.logEventImplicitly(event, parameters)
        }
    }

    companion object {
        /**
         * At 0.0001, about one process in ten thousand logs.
         */
        private const val SAMPLE_RATE = 0.0001
        private const val GPS_MARKER = "gps"
        // Decided once per process: only a small random share of processes logs.
        private val sampled = Random.nextDouble() <= SAMPLE_RATE
    }
}
