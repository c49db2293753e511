/*
 * Describes the JSON body of a failed API call, including a nested handling block whose approach
 * says how the error should be surfaced; JalteZoError.fromFuelError reads it with Gson.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

/**
 * Error response model for JalteZo SDK API errors
 */
 data class JalteZoErrorResponse(
    @SerializedName("error_code")
    val errorCode: String? = "",
    @SerializedName("error_handling")
    val errorHandling: ErrorHandling?,
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("rid")
    val rid: String? = "",
    @SerializedName("success")
    val success: Boolean? = false
) {
    data class ErrorHandling(
        @SerializedName("handling_approach")
        val handlingApproach: ErrorHandlingApproach?,
        @SerializedName("white_label_message_key")
        val whiteLabelMessageKey: String? = ""
    )

    enum class ErrorHandlingApproach{
        /**
         * Gson matches these snake_case strings to the constants, and a value matching none of
         * them deserializes as null.
         */
        @SerializedName("forward_to_host_app")
        FORWARD_TO_HOST_APP,
        @SerializedName("show_to_end_user")
        SHOW_TO_END_USER,
        @SerializedName("internal_handling")
        INTERNAL_HANDLING
    }
}
