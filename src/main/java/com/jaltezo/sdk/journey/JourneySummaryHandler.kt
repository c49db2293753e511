/*
 * Handles each new journey summary by comparing it with the one last stored in the shared summary
 * live data. For each step whose result changed and is SUBMITTED, it records the result by attempt
 * id and reports it through the step callbacks. NFC steps and results already recorded are
 * skipped. When the summary is completed and the journey is still active, it closes the poller,
 * reports completion and clears the journey. The new summary is stored last, so the next call
 * compares against it.
 */
package com.jaltezo.sdk.journey

import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.models.JourneyCompletedInfo
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import com.jaltezo.sdk.data.models.StepResultInfo
import com.jaltezo.sdk.data.models.StepStatus

internal class JourneySummaryHandler(private val vm: JourneyViewModel) :
    Function1<JourneySummaryInternal, Unit> {
    override fun invoke(journeySummary: JourneySummaryInternal) {
        handleJourneySummary(journeySummary)
    }

    fun handleJourneySummary(journeySummary: JourneySummaryInternal) {
        // On the first summary, previous is null, so nothing is reported and only the live data is
        // set.
        val previous = JalteZoInternal.getSummaryLiveData().value as JourneySummaryInternal?
        if (previous != null) {
            for (summary in journeySummary.stepSummaries!!) {
                val result = journeySummary.getResultByStepId(summary.definition.stepId)
                val prevResult = previous.getResultByStepId(summary.definition.stepId)

                if (result != null && result != prevResult && result.status == StepStatus.SUBMITTED) {
                    // Steps that perform NFC are not reported here
                    val nfcConfig = summary.definition.nfcConfig
                    // Checking the stored results keeps a result that appears again in a later
                    // summary from being reported twice.
                    if ((nfcConfig == null || !nfcConfig.performNFC) && JalteZoInternal.getStepResults()[result.attemptId] != result) {
                        result.attemptId?.let {
                            JalteZoInternal.getStepResults().put(
                                it, result
                            )
                        }
                        JalteZoInternal.getStepCallbacks()?.onStepResult(
                            StepResultInfo(
                                summary.definition.stepId.toString(), result.copy().apply {
                                    recognition = summary.recognition
                                    extractedFields = summary.extractedFields
                                }
                            )
                        )
                    }
                }
            }
            if (journeySummary.isCompleted && vm.isJourneyActive) {
                vm.summaryPoller?.close()
                JalteZoInternal.getJourneyCallbacks()?.onJourneyCompleted(
                    JourneyCompletedInfo(
                        JalteZoInternal.getJourneyInfo().journeyId!!, true
                    )
                )
                vm.clearJourney()
            }
        }
        JalteZoInternal.getSummaryLiveData().value = journeySummary
    }
}
