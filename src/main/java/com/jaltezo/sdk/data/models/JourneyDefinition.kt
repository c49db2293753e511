/*
 * Gson reads the step count and workflow mode from camelCase keys or their snake_case alternates,
 * and absent keys leave them null.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class JourneyDefinition(
    @SerializedName(value = "uiStepCount", alternate = ["ui_step_count"])
    val totalSteps: Int?,
    @SerializedName(value = "workflowMode", alternate = ["workflow_mode"])
    internal val workflowMode: WorkflowMode?
)
