package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.ConditionLogger
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.FilterOperator
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import values.DoubleArrayValue
import values.DoubleValue

internal class DoubleArrayEvaluator : ConditionEvaluator {
    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"

    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter, trackedEventAttributes: JsonElement
    ): Boolean {
        ConditionLogger.d { "$tag evaluate(): $trackedEventAttributes" }
        // With no filter value only EXISTS passes, and that check comes before the tracked array
        // is parsed.
        val filterValue = campaignAttributeFilter.value ?: run {
            ConditionLogger.d { "$tag evaluate(): filter value or arrayFilterType is null" }
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
        }

        // Throws if the tracked value is not an array or holds non-numeric elements.
        val trackedAttributeDoubleArrayValue = DoubleArrayValue(trackedEventAttributes
            .jsonArray
            .map { DoubleValue(it.jsonPrimitive.double) })

        // An empty tracked array never matches, whatever the operator or negation.
        if (trackedAttributeDoubleArrayValue.value.isEmpty()) {
            ConditionLogger.d { "$tag evaluate(): tracked value is empty" }
            return false
        }

        // Negated filters always match against any element.
        val arrayFilterType = if (campaignAttributeFilter.negate)
            // Forcing ANY_OF before negation makes a negated filter mean "no element matches":
            // e.g. NOT EQUAL_TO 3 on [1, 3] is false because 3 matches.
            ArrayFilterType.ANY_OF
        else
            campaignAttributeFilter.arrayFilterType
                ?: ArrayFilterType.ANY_OF
        when (campaignAttributeFilter.operator) {
            FilterOperator.EQUAL_TO -> return trackedAttributeDoubleArrayValue.isEqualTo(
                filterValue.jsonPrimitive.double, arrayFilterType
            )

            FilterOperator.LESS_THAN -> {
                return trackedAttributeDoubleArrayValue.isLessThan(
                    filterValue.jsonPrimitive.double, arrayFilterType
                )
            }

            FilterOperator.GREATER_THAN -> return trackedAttributeDoubleArrayValue.isGreaterThan(
                filterValue.jsonPrimitive.double, arrayFilterType
            )

            FilterOperator.BETWEEN -> {
                // BETWEEN takes value as the lower bound and value1 as the upper one; a missing
                // value1 fails.
                campaignAttributeFilter.value1?.let {
                    return trackedAttributeDoubleArrayValue.isBetween(
                        filterValue.jsonPrimitive.double, it.jsonPrimitive.double, arrayFilterType
                    )
                } ?: run {
                    ConditionLogger.d { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
            }

            FilterOperator.IN -> {
                // For IN, the filter value must be a JSON array of numbers; membership uses exact
                // Double equality.
                val filterDoubleArrayValues = filterValue.jsonArray.map {
                    it.jsonPrimitive.double
                }

                // Stops at the first element that decides the result: a hit for ANY_OF, a miss for
                // ALL_OF.
                trackedAttributeDoubleArrayValue.value.forEach {
                    when {
                        filterDoubleArrayValues.contains(it.value) -> {
                            if (arrayFilterType == ArrayFilterType.ANY_OF) {
                                return@evaluate true
                            }
                        }

                        !filterDoubleArrayValues.contains(it.value) -> {
                            if (arrayFilterType == ArrayFilterType.ALL_OF) {
                                return@evaluate false
                            }
                        }
                    }
                }
                // Reached only when no element decided early: ALL_OF means every element was
                // found, ANY_OF means none was.
                return arrayFilterType == ArrayFilterType.ALL_OF
            }

            else -> {
                ConditionLogger.d { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
