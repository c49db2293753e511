/*
 * Gson model of a success flag and an optional message. success defaults to false.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class RemoteResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String?,
)
