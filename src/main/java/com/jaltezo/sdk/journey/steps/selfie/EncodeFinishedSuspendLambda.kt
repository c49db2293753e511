package com.jaltezo.sdk.journey.steps.selfie

import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import kotlinx.coroutines.CoroutineScope

// Runs once the encoder has finished; failures are only reported to the metric logger.
internal class EncodeFinishedSuspendLambda(
    private val viewModel: JalteZoSDKSelfieViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Compression failures are caught and logged rather than rethrown, so they never reach the
     * launching scope. Catching Exception also catches coroutine cancellation.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        try {
            this.viewModel.getVideoProcessor().startCompression()
        } catch (e: Exception) {
            JalteZoSDKMetricLogger.logExceptionEvent(
                "general_exception",
                e,
                errorCode = "AF_AAB_01"
            )
        }
    }
}
