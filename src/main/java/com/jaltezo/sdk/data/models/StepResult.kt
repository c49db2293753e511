package com.jaltezo.sdk.data.models

/**
 * The result of one step in a journey summary (JourneySummaryInternal.StepSummary.result,
 * Step.stepResult). recognition and extractedFields are copied in from the step summary
 * (JourneySummaryInternal.toJourneySummary).
 */
data class StepResult(
    val status: StepStatus? = null,
    val attemptId: String? = null,
    val isConcluded: Boolean? = null,
    val hasPassedRules: Boolean? = null,
    val errorUserFeedbackCode: String? = null,
    val errorUserFeedbackTitle: String? = null,
    var recognition: DocumentRecognition? = null,
    var extractedFields: HashMap<String, FieldValue>? = null,
)
