/*
 * Holds one name/value pair that Gson serializes as a metric dimension.
 */
package com.jaltezo.common.metrics

import com.google.gson.annotations.SerializedName

data class Dimension(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: String? = null
)
