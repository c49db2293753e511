/*
 * Decides whether one campaign attribute filter matches a JSON object of tracked attributes.
 * evaluate settles a null object and a missing attribute directly. Otherwise it picks a
 * type-specific ConditionEvaluator from the filter's attributeType and runs it on the attribute's
 * value. Only this last path inverts the result for a negated filter.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.ConditionEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeType
import com.moengage.condition.evaluator.internal.model.CampaignAttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator as FilterOperator
import kotlinx.serialization.json.JsonObject

internal class FilterConditionEvaluator(private val campaignAttributeFilter: CampaignAttributeFilter) {

    private val tag = "ConditionEvaluator_FilterConditionEvaluator"

    /**
     * The when covers every AttributeType constant with no else branch, so adding a constant
     * forces a new branch here. A fresh evaluator is built on each call.
     */
    private fun createEvaluator(attributeType: AttributeType): ConditionEvaluator {
        return when (attributeType) {
            AttributeType.STRING -> StringEvaluator()
            AttributeType.BOOL -> BoolEvaluator()
            AttributeType.DOUBLE -> DoubleEvaluator()
            AttributeType.ARRAY_STRING -> StringArrayEvaluator()
            AttributeType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
            AttributeType.DATE -> DateEvaluator()
        }
    }

    fun evaluate(jObject: JsonObject?): Boolean {
        LoggerHandler.a { "$tag evaluate(): $jObject" }
        // With no object at all, the result is negate itself: a negated filter matches (true) and
        // a plain filter does not (false).
        if (jObject == null) {
            LoggerHandler.a { "$tag evaluate(): tracked attribute filter null with negate ${campaignAttributeFilter.negate}" }
            return campaignAttributeFilter.negate
        }

        // When the key is absent, only a negated EXISTS filter matches. EXISTS without negation,
        // or any other operator, gives false, and no negation is applied on this path.
        val value = jObject[campaignAttributeFilter.attributeName] ?: run {
            LoggerHandler.a { "$tag evaluate(): no value exist for ${campaignAttributeFilter.attributeName}" }
            // if operator = exists && negate => true
            return campaignAttributeFilter.operator == FilterOperator.EXISTS
                    && campaignAttributeFilter.negate
        }

        var isFilterSatisfied = false
        // A null attributeType skips evaluation and leaves isFilterSatisfied false, so a negated
        // filter then returns true.
        campaignAttributeFilter.attributeType?.let {
            isFilterSatisfied = createEvaluator(it).evaluate(campaignAttributeFilter, value)
        }
        LoggerHandler.a {
            "$tag evaluate(): isFilterSatisfied = $isFilterSatisfied, " +
                    "negate = ${campaignAttributeFilter.negate}"
        }
        // For example, an evaluator result of true with negate = true returns false.
        return if (campaignAttributeFilter.negate) !isFilterSatisfied else isFilterSatisfied
    }
}
