/*
 * Checks a campaign filter against a single tracked string attribute. The string is wrapped in
 * StringDataType with the filter's caseSensitive flag, and each filter string goes through
 * normalizeCase with that flag before comparison. Single-value operators compare against the
 * filter's value as one string. IN and the *_IN_THE_FOLLOWING operators read the value as a JSON
 * array and pass when any entry matches.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import com.moengage.condition.evaluator.internal.normalizeCase
import condition.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : ConditionEvaluator {

    private val tag = "ConditionEvaluator_StringEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        val caseSensitive = campaignAttributeFilter.caseSensitive
        val filterValue = campaignAttributeFilter.value

        // Without either field the string cannot be compared, so the filter passes only for
        // EXISTS.
        if (caseSensitive == null || filterValue == null) {
            LoggerHandler.a { "$tag evaluate(): caseSensitive or value is null" }
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }

        // The tracked element must be a JSON primitive; jsonPrimitive throws otherwise, and the
        // exception is not caught here.
        val trackedValue =
            StringDataType(trackedEventAttributes.jsonPrimitive.content, caseSensitive)

        return when (campaignAttributeFilter.operator) {
            FilterOperator.EQUAL_TO -> trackedValue.isEqual(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
            )
            FilterOperator.STARTS_WITH -> trackedValue.startsWith(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
            )
            FilterOperator.ENDS_WITH -> trackedValue.endsWith(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
            )
            FilterOperator.CONTAINS -> trackedValue.contains(
                filterValue.jsonPrimitive.content.normalizeCase(caseSensitive),
            )
            // EMPTY does not use the filter value, but it is still reached only when value is
            // non-null. isBlank treats whitespace such as "  " as empty too.
            FilterOperator.EMPTY -> trackedValue.getValue().isBlank()
            FilterOperator.CONTAINS_IN_THE_FOLLOWING -> {
                // Runs a substring test against each list entry and stops at the first hit. For
                // example, tracked "hello world" with ["xyz", "wor"] passes on "wor"; an empty
                // list never passes.
                filterValue.jsonArray.any {
                    trackedValue.contains(
                        it.jsonPrimitive.content.normalizeCase(caseSensitive),
                    )
                }
            }
            FilterOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                filterValue.jsonArray.any {
                    trackedValue.startsWith(
                        it.jsonPrimitive.content.normalizeCase(caseSensitive),
                    )
                }
            }
            FilterOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                filterValue.jsonArray.any {
                    trackedValue.endsWith(
                        it.jsonPrimitive.content.normalizeCase(caseSensitive),
                    )
                }
            }
            FilterOperator.IN -> {
                // Tests whole-string equality against each list entry; the result is true at the
                // first match and false for an empty list.
                filterValue.jsonArray.any {
                    trackedValue.isEqual(it.jsonPrimitive.content.normalizeCase(caseSensitive))
                }
            }
            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
