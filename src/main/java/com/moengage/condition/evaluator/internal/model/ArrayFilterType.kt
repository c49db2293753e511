package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The filter's "array_filter_type"; the serial names are those of app.filter.constants.LogicalOperators.
 */
@Serializable
internal enum class ArrayFilterType {
    @SerialName("any_of")
    ANY_OF,
    @SerialName("all_of")
    ALL_OF
}
