package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The filter's "data_type"; the serial names are those of app.filter.constants.DataTypes.
 */
@Serializable
internal enum class AttributeType {
    @SerialName("string")
    STRING,
    @SerialName("bool")
    BOOL,
    @SerialName("double")
    DOUBLE,
    @SerialName("array_string")
    ARRAY_STRING,
    @SerialName("array_double")
    ARRAY_DOUBLE,
    @SerialName("datetime")
    DATE
}
