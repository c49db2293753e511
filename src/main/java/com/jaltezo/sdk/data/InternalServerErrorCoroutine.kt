/*
 * Turns an unexpected exception into a fixed "internal_server_error" JalteZoError for the host
 * app's onError callback. It logs the original exception as a "general_exception" metric, and the
 * usecase follows the same resume-or-start rule as other error paths. It then stores status 199 in
 * the caller-supplied AtomicReference.
 */
package com.jaltezo.sdk.data

import com.jaltezo.common.Constants
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.JalteZoError
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Reports an unexpected exception to the host app as an internal server error,
 * logs it and sets the resulting status to 199.
 */
internal class InternalServerErrorCoroutine(
    private val exception: Exception,
    private val statusCode: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The host app receives a generic error rather than the exception itself, and nothing is
        // sent when no callbacks are registered.
        JalteZoInternal.journeyCallbacks?.onError(
            JalteZoError(
                code = "internal_server_error",
                message = "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance."
            )
        )

        // The exception's own details go only to the metric log.
        JalteZoSDKMetricLogger.logExceptionEvent(
            event = "general_exception",
            e = exception,
            usecase = if (JalteZoInternal.initJourneyAction == JalteZoInternal.InitJourneyAction.RESUME_JOURNEY)
                Constants.RESUME_JOURNEY_URL else Constants.START_JOURNEY_ASYNC_URL
        )

        // Status 199 is set whatever the exception, and it replaces any earlier value.
        statusCode.set(199)
    }
}
