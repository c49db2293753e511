package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The filter's "value_type"; the serial names are those of app.filter.constants.DateRangeTypes.
 */
@Serializable
internal enum class ValueType {
    @SerialName("relative_past")
    PAST,
    @SerialName("relative_future")
    FUTURE,
    @SerialName("absolute")
    ABSOLUTE
}
