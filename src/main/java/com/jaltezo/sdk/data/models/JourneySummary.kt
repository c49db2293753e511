package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Defaults give isCompleted false and an empty journeyId when they are not passed. The step
 * summaries, definition and result have no defaults, so each must be given, and each can be null.
 */
data class JourneySummary(val isCompleted: Boolean = false, val journeyId: String = "",val stepSummaries: ArrayList<StepSummary>?, val journeyDefinition: JourneyDefinition?,val journeyResult: JourneyResult?){

    /**
     * This represents a step's summary which holds the result of step.
     *
     * @param definition Will hold the step's definition information
     * @param result  Will hold the result of step.
     */
    data class StepSummary(@SerializedName("definition") val definition: StepDefinition,@SerializedName("result") val result: StepResult?)

    /**
     * Step definition data model is simple data class which will hold basic information about step,
     * the step id.
     */
    data class StepDefinition(val stepId: Int)
}
