/*
 * Gson model for a response that carries only a success flag.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

data class ProcessStepAsyncResponse(
    @SerializedName("success") val success: Boolean,
)
