/*
 * Handles an API error as a suspend lambda over a CoroutineScope, whose scope argument goes
 * unused. It may pass the error to the host app's onError callback, then logs it as a
 * "general_exception" metric, then writes its HTTP error code into the caller-supplied
 * AtomicReference. That reference is the only result this class produces.
 */
package com.jaltezo.sdk.data

import com.jaltezo.common.Constants
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoErrorResponse
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Forwards an API error to the host app when requested, logs it and
 * stores its HTTP error code as the resulting status.
 */
internal class ForwardErrorCoroutine(
    private val error: JalteZoError,
    private val statusCode: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only errors marked FORWARD_TO_HOST_APP reach the host callback; all other errors are
        // still logged and recorded below.
        if (error.errorHandlingApproach == JalteZoErrorResponse.ErrorHandlingApproach.FORWARD_TO_HOST_APP) {
            // The safe call skips forwarding when no journey callbacks are registered.
            JalteZoInternal.journeyCallbacks?.onError(error)
        }

        // The usecase is the resume URL only when the init action is RESUME_JOURNEY; any other
        // action falls back to the start-async URL.
        JalteZoSDKMetricLogger.logExceptionEvent(
            event = "general_exception",
            e = error,
            usecase = if (JalteZoInternal.initJourneyAction == JalteZoInternal.InitJourneyAction.RESUME_JOURNEY)
                Constants.RESUME_JOURNEY_URL else Constants.START_JOURNEY_ASYNC_URL
        )

        // The status is set last, after the callback and the logging, and it replaces any earlier
        // value.
        statusCode.set(error.httpErrorCode)
    }
}
