package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One condition of a campaign filter; the keys are those of app.filter.constants.AttributeFilterKeys.
 */
@Serializable
internal data class CampaignAttributeFilter(
    @SerialName("name")
    val attributeName: String,
    @SerialName("data_type")
    val attributeType: AttributeType? = null,
    @SerialName("operator")
    val operator: SupportedOperator,
    @SerialName("negate")
    val negate: Boolean = false,
    @SerialName("value")
    val value: JsonElement? = null,
    @SerialName("value1")
    val value1: JsonElement? = null,
    @SerialName("value_type")
    val valueType: ValueType? = null,
    @SerialName("case_sensitive")
    val caseSensitive: Boolean? = null,
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType? = null,
    @SerialName("ignore_array_filter_type")
    val ignoreArrayFilterType: Boolean = false
)
