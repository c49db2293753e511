/*
 * Asks the journey repository for the journey status and fires the blocked callback only when the
 * status equals the blocked response code.
 */
package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.common.Constants
import com.jaltezo.sdk.data.JalteZoDynamicJourneyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun blockedCheckCoroutine(context: Context) {
    val repository = JalteZoDynamicJourneyRepository()
    val statusCode = repository.checkJourneyStatus(context)

    // If blocked, notify callback
    if (statusCode == Constants.RESPONSE_CODE_JOURNEY_BLOCKED) {
        // Switches to the main dispatcher so the host callback runs on the main thread.
        withContext(Dispatchers.Main) {
            journeyBlockedCallback()
        }
    }
}
