/*
 * Matches a date attribute against a filter. The tracked value is always wrapped as a DateValue
 * with ValueType.ABSOLUTE. Filter values use the filter's own valueType and are resolved with
 * getValue before comparing. BEFORE, AFTER, ON and BETWEEN compare against filter values.
 * IN_THE_LAST and IN_THE_NEXT measure against the current local date-time in the system default
 * zone. TODAY and EXISTS are decided only when the filter has no value.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import com.moengage.condition.evaluator.internal.model.ValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive
import condition.datatype.DateValue

internal class DateEvaluator : ConditionEvaluator {

    private val tag = "ConditionEvaluator_DateEvaluator"
    override fun evaluate(
        campaignAttributeFilter: CampaignAttributeFilter, trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.a { "$tag evaluate(): $trackedEventAttributes" }
        // valueType is checked before anything else, so even a TODAY or EXISTS filter returns
        // false when valueType is null.
        val valueType = campaignAttributeFilter.valueType ?: run {
            LoggerHandler.a { "$tag evaluate(): valueType can't be null for date type" }
            return false
        }

        // This is built before the filter value check because the TODAY branch needs it. A
        // non-primitive tracked element makes jsonPrimitive throw.
        val trackedAttributeDateValue =
            DateValue(trackedEventAttributes.jsonPrimitive.content, ValueType.ABSOLUTE)

        // With no filter value, TODAY compares the tracked date with the current system-zone
        // date-time and EXISTS returns true. Any other operator returns false. A TODAY filter that
        // does carry a value falls into the when below and ends in the unsupported branch.
        val filterValue = campaignAttributeFilter.value ?: run {
            if (campaignAttributeFilter.operator == FilterOperator.TODAY) {
                val endOfDayOfEnteredAt = Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault())

                return trackedAttributeDateValue.isSameDate(endOfDayOfEnteredAt)
            }
            if (campaignAttributeFilter.operator == FilterOperator.EXISTS) {
                return true
            }

            return false
        }

        val filterDateValue = DateValue(filterValue.jsonPrimitive.content, valueType).getValue()

        return when (campaignAttributeFilter.operator) {
            FilterOperator.BEFORE -> trackedAttributeDateValue.isBefore(filterDateValue)

            FilterOperator.AFTER -> trackedAttributeDateValue.isAfter(filterDateValue)

            FilterOperator.ON -> trackedAttributeDateValue.isSameDate(filterDateValue)

            // value is the lower bound and value1 the upper bound. Both are resolved with the same
            // valueType.
            FilterOperator.BETWEEN -> {
                campaignAttributeFilter.value1?.let {
                    val filterMaxValue = DateValue(it.jsonPrimitive.content, valueType).getValue()
                    trackedAttributeDateValue.isBetween(filterDateValue, filterMaxValue)
                } ?: run {
                    LoggerHandler.a { "$tag evaluate(): value1 can't be null for between operator" }
                    false
                }
            }

            // The range runs from the filter date up to now. IN_THE_NEXT swaps the order so that
            // now is the lower bound.
            FilterOperator.IN_THE_LAST -> {
                val endOfDayOfEnteredAt = Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault())

                trackedAttributeDateValue.isBetween(
                    lowerRange = filterDateValue,
                    upperRange = endOfDayOfEnteredAt
                )
            }

            FilterOperator.IN_THE_NEXT -> {
                val endOfDayOfEnteredAt = Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault())

                trackedAttributeDateValue.isBetween(
                    lowerRange = endOfDayOfEnteredAt,
                    upperRange = filterDateValue
                )
            }

            else -> {
                LoggerHandler.a { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
