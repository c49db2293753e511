/*
 * Holds a journey summary parsed by Gson and converts it into the public JourneySummary. Each
 * StepSummary pairs a step definition with an optional result, recognition and extracted fields.
 * The helper methods read across that list and treat a null list as having no steps.
 * toJourneySummary copies every top-level field except pollingDelay.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class JourneySummaryInternal(
    @SerializedName("is_completed") val isCompleted: Boolean = false,
    @SerializedName("journey_id") val journeyId: String = "",
    @SerializedName("step_summaries") val stepSummaries: List<StepSummary>?,
    @SerializedName("definition") internal val journeyDefinition: JourneyDefinition?,
    @SerializedName("result") val journeyResult: JourneyResult?,
    @SerializedName("polling_period_ms") val pollingDelay: Long?,
) {
    data class StepSummary(
        @SerializedName("definition") val definition: Step.ProcessingStep,
        @SerializedName("result") val result: StepResult?,
        @SerializedName(value = "extractedFields", alternate = ["extracted_fields"]) val extractedFields: HashMap<String, FieldValue>?,
        @SerializedName("recognition") val recognition: DocumentRecognition?,
    )

    /**
     * Returns the first step whose type is Finish, or null when there are no summaries or no
     * match.
     */
    fun getFinishStep(): Step.ProcessingStep? {
        return getSteps()?.find { it.stepType == Step.StepType.Finish }
    }

    fun getSteps(): List<Step.ProcessingStep>? {
        return stepSummaries?.map {
            it.definition
        }
    }

    /**
     * A step with a null result counts as not concluded.
     */
    fun getStepsConcludedCount(): Int {
        return stepSummaries?.count {
            it.result?.isConcluded ?: false
        } ?: 0
    }

    /**
     * The first step with a matching id wins. Its result is returned through copy().
     */
    fun getResultByStepId(stepId: Int): StepResult? {
        return stepSummaries?.find { it.definition.stepId == stepId }?.result?.copy()
    }

    fun toJourneySummary(): JourneySummary {
        val summary = JourneySummary(
            isCompleted = isCompleted,
            journeyId = journeyId,
            stepSummaries = arrayListOf(),
            journeyDefinition = journeyDefinition,
            journeyResult = journeyResult
        )
        // This writes into each step's own StepResult, so this object's results change too. A step
        // with a null result is still added, with its result left null.
        stepSummaries?.forEach {
            it.result?.recognition = it.recognition
            it.result?.extractedFields = it.extractedFields
            summary.stepSummaries?.add(
                JourneySummary.StepSummary(
                    JourneySummary.StepDefinition(it.definition.stepId),
                    result = it.result
                )
            )
        }

        return summary
    }
}
