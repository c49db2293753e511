package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

/**
 * Gson may still leave vendor null when the key is absent, despite the empty-string default.
 */
data class DeviceIntelligence(
    @SerializedName("vendor")
    val vendor: String = "", // Default to empty string instead of null
    
    var enableDeviceMetrics: Boolean = false,
    var visitorId: String? = null,
    var requestId: String? = null
)
