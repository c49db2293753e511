/*
 * Checks a campaign filter against a tracked attribute that is a JSON array of strings. Each
 * element becomes a StringDataType that carries the filter's caseSensitive flag. The filter's text
 * goes through normalizeCase with the same flag before it reaches StringArrayDataType's matchers,
 * together with an ANY_OF or ALL_OF mode. A missing value, a missing caseSensitive flag or an
 * empty tracked array is rejected before any operator runs.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import com.moengage.condition.evaluator.internal.normalizeCase
import condition.datatype.StringArrayDataType
import condition.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : ConditionEvaluator {

    private val tag = "ConditionEvaluator_StringArrayEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        val filterValue = campaignAttributeFilter.value
        val caseSensitive = campaignAttributeFilter.caseSensitive

        // Both fields are needed to build and compare the strings, so if either is missing the
        // filter passes only for EXISTS.
        if (filterValue == null || caseSensitive == null) {
            LoggerHandler.a {
                "$tag evaluate(): filter value or caseSensitive or arrayFilterType is null"
            }
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }

        val arrayFilterType = campaignAttributeFilter.arrayFilterType
        // ignoreArrayFilterType forces ANY_OF even when a type is set, and an absent type also
        // falls back to ANY_OF.
        val finalArrayFilterType =
            if (campaignAttributeFilter.ignoreArrayFilterType || arrayFilterType == null) {
                ArrayFilterType.ANY_OF
            } else {
                arrayFilterType
            }
        val trackedValue = StringArrayDataType(
            trackedEventAttributes.jsonArray.map {
                StringDataType(it.jsonPrimitive.content, caseSensitive)
            }
        )

        // Rejecting an empty array here matters for IN with ALL_OF, because the loop below would
        // see no element and return true.
        if (trackedValue.getValue().isEmpty()) {
            LoggerHandler.a { "$tag evaluate(): tracked value is empty" }
            return false
        }

        return when (campaignAttributeFilter.operator) {
            FilterOperator.EQUAL_TO -> trackedValue.matchesExact(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
                finalArrayFilterType,
            )
            FilterOperator.STARTS_WITH -> trackedValue.matchesPrefix(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
                finalArrayFilterType,
            )
            FilterOperator.ENDS_WITH -> trackedValue.matchesSuffix(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
                finalArrayFilterType,
            )
            FilterOperator.CONTAINS -> trackedValue.matchesContains(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
                finalArrayFilterType,
            )
            FilterOperator.IN -> {
                // Condition strings are normalized with the same caseSensitive flag before they
                // are compared with each tracked element's value.
                val conditionList =
                    filterValue.jsonArray.map {
                        it.jsonPrimitive.content.normalizeCase(caseSensitive)
                    }
                // ANY_OF succeeds on the first match, ALL_OF fails on the first miss
                trackedValue.getValue().forEach {
                    if (conditionList.contains(it.getValue())) {
                        if (finalArrayFilterType == ArrayFilterType.ANY_OF) {
                            return true
                        }
                    } else if (finalArrayFilterType == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }
                // This line is reached only when the loop did not return early. For ALL_OF, every
                // element was found, so the result is true; for ANY_OF, none was found, so it is
                // false. Example: tracked ["a","b"] against ["a"] gives true for ANY_OF at "a" and
                // false for ALL_OF at "b".
                return finalArrayFilterType == ArrayFilterType.ALL_OF
            }
            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
