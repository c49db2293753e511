/*
 * Suspend callback that hides the view model's progress indicator, then passes the current step,
 * if there is one, to the registered step listener.
 */
package com.jaltezo.sdk.journey

import com.jaltezo.sdk.JalteZoInternal
import kotlinx.coroutines.CoroutineScope

internal class HideProgressContinuation(
    private val viewModel: JourneyViewModel
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        viewModel.hideProgressIndicator()
        return viewModel.currentStep?.let { JalteZoInternal.getStepListener()?.invoke(it) }
    }
}
