/*
 * Matches an array-of-numbers tracked attribute against a filter. The tracked JSON array becomes a
 * DoubleArrayDataType of DoubleValue elements. The effective ArrayFilterType decides whether any
 * element or all elements must satisfy the operator. EQUAL_TO, LESS_THAN, GREATER_THAN and BETWEEN
 * delegate to the data type's match methods, while IN is checked inline against a list of filter
 * numbers.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import condition.datatype.DoubleArrayDataType
import condition.datatype.DoubleValue

internal class DoubleArrayEvaluator : ConditionEvaluator {
    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter, trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        // Without a filter value only EXISTS matches. An EXISTS filter that does have a value
        // reaches the unsupported branch below and returns false.
        val filterValue = campaignAttributeFilter.value ?: run {
            LoggerHandler.a { "$tag evaluate(): filter value or arrayFilterType is null" }
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }

        // jsonArray throws if the tracked element is not an array, and double throws for any
        // element whose content is not numeric.
        val trackedAttributeDoubleArrayValue = DoubleArrayDataType(trackedEventAttributes
            .jsonArray
            .map { DoubleValue(it.jsonPrimitive.double) })

        // An empty array returns false before any operator runs. For a negated filter the caller
        // inverts this, so the overall result is true.
        if (trackedAttributeDoubleArrayValue.getValue().isEmpty()) {
            LoggerHandler.a { "$tag evaluate(): tracked value is empty" }
            return false
        }

        // Negated filters always match against any element.
        val arrayFilterType = if (campaignAttributeFilter.negate)
            ArrayFilterType.ANY_OF
        else
            campaignAttributeFilter.arrayFilterType
                ?: ArrayFilterType.ANY_OF
        // Because FilterConditionEvaluator inverts the ANY_OF result for negated filters, a
        // negated filter matches only when no element satisfies the operator. A non-negated filter
        // with no arrayFilterType also uses ANY_OF.
        when (campaignAttributeFilter.operator) {
            FilterOperator.EQUAL_TO -> return trackedAttributeDoubleArrayValue.matchesEqualTo(
                filterValue.jsonPrimitive.double, arrayFilterType
            )

            FilterOperator.LESS_THAN -> {
                return trackedAttributeDoubleArrayValue.matchesLessThan(
                    filterValue.jsonPrimitive.double, arrayFilterType
                )
            }

            FilterOperator.GREATER_THAN -> return trackedAttributeDoubleArrayValue.matchesGreaterThan(
                filterValue.jsonPrimitive.double, arrayFilterType
            )

            // value is passed as the lower bound and value1 as the upper bound, in that order. A
            // missing value1 gives false.
            FilterOperator.BETWEEN -> {
                campaignAttributeFilter.value1?.let {
                    return trackedAttributeDoubleArrayValue.matchesInRange(
                        filterValue.jsonPrimitive.double, it.jsonPrimitive.double, arrayFilterType
                    )
                } ?: run {
                    LoggerHandler.a { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
            }

            // Here the filter value must itself be a JSON array of numbers. Membership uses Double
            // equality on the parsed values.
            FilterOperator.IN -> {
                val filterDoubleArrayValues = filterValue.jsonArray.map {
                    it.jsonPrimitive.double
                }

                // Under ANY_OF the first element found in the filter list returns true. Under
                // ALL_OF the first element missing from it returns false. For example, tracked [1,
                // 2] with filter [1] returns true at 1 under ANY_OF and false at 2 under ALL_OF.
                trackedAttributeDoubleArrayValue.getValue().forEach {
                    when {
                        filterDoubleArrayValues.contains(it.getValue()) -> {
                            if (arrayFilterType == ArrayFilterType.ANY_OF) {
                                return@evaluate true
                            }
                        }

                        !filterDoubleArrayValues.contains(it.getValue()) -> {
                            if (arrayFilterType == ArrayFilterType.ALL_OF) {
                                return@evaluate false
                            }
                        }
                    }
                }
                // This is reached only when no early return fired. ANY_OF then found no member, so
                // the result is false. ALL_OF found every element in the list, so the result is
                // true.
                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
