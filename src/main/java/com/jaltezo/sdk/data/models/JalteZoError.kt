/*
 * Turns a failed Fuel HTTP request into one exception type carrying an error code, message, raw
 * body, HTTP status, request id and handling approach. fromFuelError first parses the body as a
 * JalteZoErrorResponse. When the body is not JSON or parses to nothing, handleNonJsonResponse
 * builds the error instead and tells an unresolved host apart from other server failures.
 */
package com.jaltezo.sdk.data.models

import com.github.kittinunf.fuel.core.FuelError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.UnknownHostException

/**
 * Custom exception for JalteZo SDK API errors
 */
class JalteZoError(
    val code: String,
    override val message: String?,
    internal val rawResponse: String? = null,
    internal val httpErrorCode: Int = 0,
    val requestId: String? = null,
    val stepId: String? = null,
    internal val errorHandlingApproach: JalteZoErrorResponse.ErrorHandlingApproach? = JalteZoErrorResponse.ErrorHandlingApproach.INTERNAL_HANDLING
) : Exception() {

    companion object {
        private fun handleNonJsonResponse(error: FuelError): JalteZoError {
            val defaultMessage = "An unexpected error occurred at server side while processing the request. " +
                    "Please contact technical support for further assistance."
            var message = defaultMessage
            var rawResponseBody = defaultMessage
            try {
                // If decoding fails, the raw body keeps the default text, so the error never
                // carries a null body from this path.
                rawResponseBody = String(error.errorData, Charsets.UTF_8)
            } catch (_: Exception){}
            return try {
                val errCode: String
                // An unresolved host is looked for two cause levels down and reported as a
                // connectivity problem rather than a server one.
                if (error.cause?.cause is UnknownHostException) {
                    errCode = "network_error"
                    message = "Please check your internet connection and try again."
                } else {
                    errCode = "internal_server_error"
                    // An empty HTTP reason phrase, for example a 502 with no status text, falls
                    // back to the default message.
                    message = error.response.responseMessage.takeIf { it.isNotEmpty() } ?: defaultMessage
                }
                JalteZoError(errCode, message, rawResponseBody, error.response.statusCode, null, null, JalteZoErrorResponse.ErrorHandlingApproach.INTERNAL_HANDLING)
            } catch (e: Exception) {
                // Reached if building the error above throws, such as while reading the response;
                // it keeps the internal_server_error code but uses a generic retry message.
                JalteZoError("internal_server_error", "Your request could not be processed. Please try again or contact support if the issue persists.", rawResponseBody, error.response.statusCode, null, null, JalteZoErrorResponse.ErrorHandlingApproach.INTERNAL_HANDLING)
            }
        }

        /**
         * Creates an JalteZoError from a Fuel error
         */
        fun fromFuelError(error: FuelError): JalteZoError {
            // A JSON syntax failure or an empty body falls back to the non-JSON path; other
            // exceptions propagate.
            return try {
                val rawResponseBody = String(error.errorData, Charsets.UTF_8)
                val errorResponse = Gson().fromJson(rawResponseBody, JalteZoErrorResponse::class.java)
                    ?: return handleNonJsonResponse(error)
                // Missing fields fall back: no error_code gives internal_server_error and no
                // message gives an empty string. The step id stays null, and a missing
                // error_handling block passes null instead of the INTERNAL_HANDLING default.
                JalteZoError(errorResponse.errorCode ?: "internal_server_error",
                    errorResponse.message ?: "",
                    rawResponseBody,
                    error.response.statusCode,
                    errorResponse.rid,
                    null,
                    errorResponse.errorHandling?.handlingApproach)
            } catch (_: JsonSyntaxException) {
                // Response body is not JSON
                return handleNonJsonResponse(error)
            }
        }
    }
}
