package com.jaltezo.sdk.data

import com.jaltezo.common.Constants
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.models.JourneyStartedInfo
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Notifies the host app that the journey was started, or marks the request
 * as blocked (status 600) when the transaction is blocked.
 */
internal class StartJourneyCoroutine(
    private val statusCode: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {

        // The blocked check comes first, so a blocked transaction never reports a started journey.
        if (JalteZoInternal.checkBlockedTransaction()) {
            statusCode.set(Constants.RESPONSE_CODE_JOURNEY_BLOCKED)
            return Unit
        }

        // The !! below throws when journeyId is null; callers must set it before this runs.
        return JalteZoInternal.journeyCallbacks?.onJourneyStarted(
            JourneyStartedInfo(
                journeyID = JalteZoInternal.journeyInfo.journeyId!!
            )
        )
    }
}
