/*
 * Checks whether a tracked numeric attribute satisfies a campaign filter. The tracked JSON is read
 * as a double and wrapped in DoubleValue, then compared with the filter's value, and with value1
 * as well for ranges, according to the operator. A missing filter value ends the check before the
 * tracked value is parsed. Parsing uses kotlinx jsonPrimitive and double, which throw when the
 * element is not a primitive or not numeric, and nothing here catches that.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import condition.datatype.DoubleValue
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : ConditionEvaluator {

    private val tag = "ConditionEvaluator_DoubleEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        val filterValue = campaignAttributeFilter.value ?: run {
            LoggerHandler.a { "$tag evaluate(): filter value is null" }
            // With no value to compare against, only the operator decides the result: true for
            // EXISTS and false for every other operator.
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }
        val trackedValue = DoubleValue(trackedEventAttributes.jsonPrimitive.double)
        return when (campaignAttributeFilter.operator) {
            FilterOperator.EQUAL_TO -> trackedValue.matchesEqualTo(filterValue.jsonPrimitive.double)
            FilterOperator.BETWEEN -> {
                // BETWEEN needs both bounds: value is passed as the left bound and value1 as the
                // right. A missing value1 fails the filter instead of throwing.
                val value1 = campaignAttributeFilter.value1 ?: run {
                    LoggerHandler.a { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                trackedValue.matchesInRange(
                    leftValue = filterValue.jsonPrimitive.double,
                    rightValue = value1.jsonPrimitive.double,
                )
            }
            FilterOperator.LESS_THAN -> trackedValue.matchesLessThan(filterValue.jsonPrimitive.double)
            FilterOperator.GREATER_THAN -> trackedValue.matchesGreaterThan(filterValue.jsonPrimitive.double)
            FilterOperator.IN -> {
                // Each list entry is parsed as a double and tested for exact equality, so a filter
                // array ["5", 7] matches a tracked 5.0. An empty array matches nothing.
                filterValue.jsonArray.any {
                    it.jsonPrimitive.double == trackedValue.getValue()
                }
            }
            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
