package com.jaltezo.sdk.data

import com.jaltezo.common.Constants
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.models.JourneyResumedInfo
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Notifies the host app that the journey was resumed, or marks the request
 * as blocked (status 600) when the transaction is blocked.
 */
internal class ResumeJourneyCoroutine(
    private val statusCode: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit? {

    /**
     * Returns Unit when blocked, or the callback result, which is null when no journeyCallbacks
     * are set.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {

        if (JalteZoInternal.checkBlockedTransaction()) {
            statusCode.set(Constants.RESPONSE_CODE_JOURNEY_BLOCKED)
            return Unit
        }

        // Throws if journeyId is null, so a journey ID must exist before resuming is reported.
        return JalteZoInternal.journeyCallbacks?.onJourneyResumed(
            JourneyResumedInfo(
                journeyID = JalteZoInternal.journeyInfo.journeyId!!
            )
        )
    }
}
