package com.jaltezo.sdk.data.models

/**
 * Details about a step that was cancelled.
 */
data class StepCancelledInfo(
    val stepId: String,
    val cancellationReason: CancellationReason = CancellationReason.USER_CANCELLED
)
