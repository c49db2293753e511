package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import kotlinx.serialization.json.JsonElement

/**
 * Evaluates one filter against the tracked value of its attribute, without negation.
 */
internal interface ConditionEvaluator {
    fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter, trackedEventAttributes: JsonElement
    ): Boolean
}
