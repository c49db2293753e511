/*
 * Carries a required requestId and an optional visitorId that defaults to null.
 */
package com.jaltezo.sdk.data.models

data class DeviceIntelDto(
    val visitorId: String? = null,
    val requestId: String
)
