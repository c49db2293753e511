/*
 * Matches a boolean tracked attribute against a filter. EQUAL_TO compares the tracked and filter
 * booleans through BoolValue. EXISTS matches whenever a filter value is present. Every other
 * operator returns false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import condition.datatype.BoolValue

internal class BoolEvaluator : ConditionEvaluator {
    private val tag = "ConditionEvaluator_BoolEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter, trackedEventAttributes: JsonElement
    ): Boolean {

        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        // Without a filter value only EXISTS can match, so an EXISTS filter with no value returns
        // true and everything else returns false.
        val filterValue = campaignAttributeFilter.value ?: run {
            LoggerHandler.a { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }

        return when (campaignAttributeFilter.operator) {
            // jsonPrimitive and boolean throw when an element is not a primitive or its content is
            // not a boolean literal, so bad input raises an exception instead of returning false.
            FilterOperator.EQUAL_TO -> BoolValue(trackedEventAttributes.jsonPrimitive.boolean)
                .isEqualTo(filterValue.jsonPrimitive.boolean)

            FilterOperator.EXISTS -> true

            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
