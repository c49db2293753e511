/*
 * Suspend callback that passes the failed processing step and its error to the view model's upload
 * failure handling and ignores the coroutine scope.
 */
package com.jaltezo.sdk.journey

import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.Step
import kotlinx.coroutines.CoroutineScope

internal class UploadFailureContinuation(
    private val viewModel: JourneyViewModel,
    private val resultStep: Step.ProcessingStep,
    private val error: JalteZoError
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.handleUploadFailure(resultStep, error)
    }
}
