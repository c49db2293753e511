/*
 * Carries a journey's outcome as read from JSON by Gson: finish and continue-later flags,
 * completed step count, and optional interim rule assessment, rule details keyed by string, and
 * blocked transaction. Each field except blockedTransaction accepts either a camelCase or a
 * snake_case key.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Both flags are internal, so only code in this module can read them.
 */
data class JourneyResult(
    @SerializedName(value = "allowFinish", alternate = ["allow_finish"]) internal val allowFinish: Boolean,
    /**
     * This indicates whether the user can continue with this journey at later point or not.
     */
    @SerializedName(
        value = "allowContinueLater", alternate = ["allow_continue_later"]
    ) internal val allowContinueLater: Boolean,
    @SerializedName(value = "uiCompletedSteps", alternate = ["ui_completed_steps"]) val completedSteps: Int,
    @SerializedName(
        value = "interimRuleAssessment", alternate = ["interim_rule_assessment"]
    ) val interimRuleAssessment: InterimRuleAssessment?,
    @SerializedName(
        value = "interimRuleDetails", alternate = ["interim_rule_details"]
    ) val interimRuleDetails: HashMap<String, RuleDetail>?,
    @SerializedName("blocked_transaction") val blockedTransaction: BlockedTransaction?
)
