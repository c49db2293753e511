/*
 * Holds one metric event for Gson; dimensions is a mutable list that logMetric extends and filters
 * in place.
 */
package com.jaltezo.common.metrics

import com.google.gson.annotations.SerializedName

data class MetricLoggingRequest(
    @SerializedName("namespace")
    val namespace: String = "metrics_frontend",
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("dimensions")
    var dimensions: ArrayList<Dimension> = ArrayList(),
)
