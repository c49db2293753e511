/*
 * Holds the SDK config response, with each field read from the snake_case JSON key named in its
 * SerializedName annotation.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class ClientSDKConfigResponse(
    @SerializedName("base_service_url")
    var baseServiceUrl: String?,

    @SerializedName("customer_id")
    var customerId: String?,

    @SerializedName("intro_screen")
    var introScreen: IntroScreen,

    @SerializedName("device_metrics")
    var enableDeviceMetrics: Boolean = false,
    
    @SerializedName("device_intelligence")
    var deviceIntelligence: DeviceIntelligence?
)
