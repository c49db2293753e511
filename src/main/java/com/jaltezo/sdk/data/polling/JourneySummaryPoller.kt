/*
 * Repeatedly fetches one journey's summary and passes each result to an optional callback. The
 * shared JalteZoInternal.isResumed flag is both the guard against starting a second loop and the
 * loop condition, so close ends polling after the current wait.
 */
package com.jaltezo.sdk.data.polling

import com.jaltezo.common.log.TraceLog
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.JaltezoApiService
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import kotlinx.coroutines.delay

class JourneySummaryPoller(
    private val repository: JaltezoApiService, private val journeyId: String
) : Poller<JourneySummaryInternal> {

    override suspend fun poll(delayMillis: Long, callback: ((JourneySummaryInternal) -> Unit)?) {
        // A second call to poll while the flag is set returns at once instead of starting another
        // loop.
        if (JalteZoInternal.isResumed) return
        JalteZoInternal.isResumed = true
        while (JalteZoInternal.isResumed) {
            try {
                val response = repository.fetchJourneySummary(journeyId)
                callback?.invoke(response)
                // Delay before re-running...
                delay(response.pollingDelay ?: delayMillis)
            } catch (e: Exception) {
                // A failed fetch waits the caller's delay and retries rather than leaving the
                // loop.
                delay(delayMillis)
                TraceLog(TAG, "error getJourneySummary($journeyId)...$e")
                e.printStackTrace()
            }
        }
        TraceLog(TAG, "Polling finished")
    }

    override fun close() {
        TraceLog(TAG, "Polling closed")
        JalteZoInternal.isResumed = false
    }

    companion object {
        private const val TAG = "JalteZoSDKPoller"
    }
}
