package com.moengage.condition.evaluator

import app.filter.constants.ConjunctionTypes
import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeWithLenientJson
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ConditionEvaluator {

    private val tag = "ConditionEvaluator_ConditionEvaluator"

    fun evaluate(
        campaignFilterCondition: Map<String, Any?>,
        trackedEventAttributes: Map<String, Any?>
    ): Boolean {
        LoggerHandler.a {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes"
        }
        return evaluate(
            campaignFilterCondition.toJsonObject(),
            trackedEventAttributes.toJsonObject()
        )
    }

    /**
     * Function to evaluate the given condition against the given attributes
     * @param campaignFilterCondition The condition to evaluate
     * @param trackedEventAttributes The attributes to evaluate the condition against
     * @return True if the condition is met, false otherwise
     *
     * This function will evaluate the given condition against the given attributes.
     * It will match the condition with the attributes.
     * If the condition is met, it will return true, else it will return false.
     * If the condition is not met, it will return false.
     * If there are no filters in the condition, it will return true.
     * If there is an error in the code, it will return false.
     */
    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject
    ): Boolean {
        LoggerHandler.a {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes"
        }
        return try {
            // If "filters" is present but not an array, this throws, and the catch below turns
            // that into false.
            val filters = campaignFilterCondition["filters"]?.jsonArray
            var evaluationSuccess = false
            if (filters != null) {
                for (filterElement in filters) {
                    val filter = filterElement.jsonObject
                    // A filter that has its own "filter_operator" is a nested group and is
                    // evaluated recursively. Any other filter is decoded into a single-condition
                    // model.
                    evaluationSuccess = if (filter.containsKey("filter_operator")) {
                        evaluateFilters(filter, trackedEventAttributes)
                    } else {
                        val filterModel = CampaignAttributeFilter.serializer().decodeWithLenientJson(
                            filter
                        )
                        FilterConditionEvaluator(filterModel).evaluate(trackedEventAttributes)
                    }
                    // OR stops at the first match and AND stops at the first miss. With any other
                    // or missing operator, every filter runs and only the last result counts.
                    val operator = campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content
                    if (operator == ConjunctionTypes.orOp && evaluationSuccess) {
                        LoggerHandler.a { "$tag evaluate(): success for OR condition" }
                        return true
                    }
                    if (operator == ConjunctionTypes.andOp && !evaluationSuccess) {
                        LoggerHandler.a { "$tag evaluate(): Failure for AND condition" }
                        return false
                    }
                }
            } else {
                LoggerHandler.a { "$tag evaluate(): no campaign filter available" }
                return true
            }
            LoggerHandler.a { "$tag evaluate(): evaluation success? ${filters.size == 0 || evaluationSuccess}" }
            // An empty array counts as a match. Otherwise this is the last filter's result: true
            // after AND if all passed, and false after OR if none passed.
            filters.size == 0 || evaluationSuccess
        } catch (throwable: Throwable) {
            LoggerHandler.a(b_2.ERROR, throwable) {
                "$tag evaluate(): "
            }
            false
        }
    }

    private fun evaluateFilters(
        campaignFilter: JsonObject,
        trackedEventAttribute: JsonObject
    ): Boolean {
        LoggerHandler.a {
            "$tag evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $trackedEventAttribute"
        }
        // "data_type" marks a group that applies to the value of attribute "name". For "object"
        // that value is one object, and for any other type it is an array of objects.
        if (campaignFilter.containsKey("data_type")) {
            val dataType = campaignFilter["data_type"]?.jsonPrimitive?.content
            val filterName = campaignFilter["name"]?.jsonPrimitive?.content
            val jsonObjectList = mutableListOf<JsonElement>()
            // A missing attribute leaves the list empty, so the group fails.
            if (filterName != null && trackedEventAttribute.containsKey(filterName)) {
                if (dataType == "object") {
                    trackedEventAttribute[filterName]?.jsonObject?.let {
                        jsonObjectList.add(it)
                    }
                } else {
                    trackedEventAttribute[filterName]?.jsonArray?.let {
                        jsonObjectList.addAll(it)
                    }
                }
            }

            jsonObjectList.forEach {
                // One element that satisfies the whole group is enough.
                if (evaluate(campaignFilter, it.jsonObject)) {
                    LoggerHandler.a { "$tag evaluateFilters(): success" }
                    return true
                }
            }

            LoggerHandler.a { "$tag evaluateFilters(): failed, no matching attribute" }
            return false
        }
        return evaluate(campaignFilter, trackedEventAttribute)
    }
}
