/*
 * Suspend callback that runs after a processing step returns a result. It makes the view model's
 * matching step current and, when the category is selectable, carries over the selected document
 * category and next step id. It then decides where to navigate. In an active journey it goes to
 * the back document side or emits an exit event. Otherwise it moves to the next step or stays on
 * the result's step, and marks submitted steps along the way. The optional callback is invoked
 * with true at the end.
 */
package com.jaltezo.sdk.journey

import com.jaltezo.sdk.data.models.Step
import events.ExitNavEvent
import kotlinx.coroutines.CoroutineScope

internal class ProcessNextStepContinuation(
    private val viewModel: JourneyViewModel,
    private val resultStep: Step.ProcessingStep,
    private val callback: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        viewModel.currentStep = viewModel.findStepById(resultStep.stepId)
        if (viewModel.hasSelectableCategory(resultStep)) {
            viewModel.currentStep?.let { step: Step.ProcessingStep ->
                step.selectedDocumentCategory = resultStep.selectedDocumentCategory
            }
            if (resultStep.nextStepId != null && !viewModel.isSubmittedStep(resultStep)) {
                // If next step is present in result step
                viewModel.currentStep?.let { step: Step.ProcessingStep ->
                    step.nextStepId = resultStep.nextStepId
                }
                // After the copy, the result's next id points at the current step, so the inactive
                // branch below navigates to this step through getStepByStringId.
                resultStep.nextStepId = viewModel.currentStep?.stepId
            }
        }
        if (viewModel.isJourneyActive) {
            val back = viewModel.currentStep?.isDocumentSideBack
            // back is a nullable Boolean, so a missing current step falls through to the exit
            // branch.
            if (back == true) {
                if (viewModel.isSubmittedStep(resultStep)) {
                    viewModel.markStepSubmitted(viewModel.currentStep!!)
                    viewModel.exitNavEvent.setValue(ExitNavEvent())
                } else {
                    viewModel.navigateToStep(viewModel.currentStep!!, back)
                }
            } else {
                viewModel.exitNavEvent.setValue(ExitNavEvent())
            }
        } else {
            viewModel.currentStep =
                if (resultStep.nextStepId == null) {
                    if (viewModel.isSubmittedStep(resultStep)) {
                        viewModel.markStepSubmitted(viewModel.currentStep!!)
                        viewModel.findStepById(viewModel.currentStep!!.stepId)
                    } else {
                        viewModel.findStepById(resultStep.stepId)
                    }
                } else {
                    if (viewModel.isSubmittedStep(resultStep)) {
                        viewModel.markStepSubmitted(viewModel.currentStep!!)
                    }
                    viewModel.getStepByStringId(resultStep.nextStepId.toString())
                }
            val documentSideBack = viewModel.currentStep!!.isDocumentSideBack
            viewModel.navigateToStep(viewModel.currentStep!!, documentSideBack)
        }
        return callback?.invoke(true)
    }
}
