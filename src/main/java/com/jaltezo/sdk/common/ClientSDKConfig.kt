/*
 * Fetches the client SDK configuration over HTTP and copies its values into SDK-wide state: the
 * API base URL, the journey token, the intro screen and the device-intelligence settings. The Fuel
 * callback is turned into a suspend call by suspendCoroutine. The call sends the journey id and
 * locale as parameters and the token as a bearer header, then waits for the callback to resume it.
 * Errors are caught inside initializeBaseAPI, so callers never receive them. Every call ends by
 * logging one request_time metric through sendMetric, which reads the start time stored in
 * requestStartTimeMillis.
 */
package com.jaltezo.sdk.common

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jaltezo.common.Constants
import com.jaltezo.common.JalteZoSDKUtils
import com.jaltezo.common.log.Log
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.metrics.MetricLoggingRequest
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.DeviceIntelligence
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoErrorResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Fetches the client SDK configuration and applies it to the SDK
 */
object ClientSDKConfig {
    /**
     * Shared with sendMetric, which subtracts it from the current time; before any request it is
     * 0, so the value would be the full epoch milliseconds.
     */
    private var requestStartTimeMillis : Long = 0

    private const val JOURNEY_DEF_ID_KEY = "journeyDefId"
    private const val LOCALE_KEY = "locale"

    private const val API_URL = "https://api.sdk.example/journey/client-sdk-config"

    suspend fun initializeBaseAPI(journeyDefId: String, lang: String?, authorizationToken: String) {

        Log.recordMethod()

        val initializedBaseAPIKeys = listOf<Pair<String, Any?>>(
            Pair(JOURNEY_DEF_ID_KEY, journeyDefId),
            Pair(LOCALE_KEY, lang)
        )

        // Starts as the success code and is replaced by the real status only when the callback
        // runs; if the request throws before that, the metric reports this default.
        var responseCode = Constants.HTTP_RESPONSE_CODE_SUCCESS
        try {
            requestStartTimeMillis = System.currentTimeMillis()
            // Suspends until the Fuel callback resumes it; a failure resumes with the
            // JalteZoError, which is thrown here and caught below.
            suspendCoroutine<Unit> { continuation ->

                Fuel.get(API_URL, initializedBaseAPIKeys)
                    .header("authorization", "Bearer $authorizationToken")
                    .responseObject(GsonResponseDeserializer(Gson())) { _, response, result ->

                        responseCode = response.statusCode

                        when (result) {
                            is Result.Success -> {
                                val config = result.value

                                val baseURL = config.baseServiceUrl
                                if (!baseURL.isNullOrEmpty()) {
                                    // Surrounding whitespace and every trailing slash are removed,
                                    // so "base// " becomes "base"; a null or empty value keeps the
                                    // current base URL.
                                    Constants.API_BASE_URL = baseURL.trim().trimEnd('/')
                                }
                                val customerId = config.customerId
                                if (customerId != null) {
                                    // The customer id becomes the journey token and is added to
                                    // every later metric as the customer_id dimension.
                                    JalteZoInternal.journeyToken = customerId
                                    JalteZoSDKMetricLogger.addCommonDimension("customer_id", JalteZoInternal.journeyToken)
                                }

                                JalteZoInternal.introScreen = config.introScreen

                                // Apply metrics configuration
                                JalteZoInternal.deviceIntelligence = config.deviceIntelligence ?: DeviceIntelligence()
                                // The top-level flag overrides the nested object's own value,
                                // including on the default object created when none was sent.
                                JalteZoInternal.deviceIntelligence.enableDeviceMetrics = config.enableDeviceMetrics

                                continuation.resume(Unit)

                            }
                            is Result.Failure -> {

                                // API error
                                val error = JalteZoError.fromFuelError(result.error)
                                continuation.resumeWithException(error)
                            }
                        }
                    }
            }
        }
        catch (error: JalteZoError) {
            // Only errors marked FORWARD_TO_HOST_APP reach the host callbacks, and only if
            // callbacks are set; all others end here and the method returns normally.
            if (error.errorHandlingApproach == JalteZoErrorResponse.ErrorHandlingApproach.FORWARD_TO_HOST_APP) {
                // Host App error => Client SDK Config API call error has to forward to Host App
                JalteZoInternal.journeyCallbacks?.onError(error)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        finally {
            // Runs on success and failure alike, so each call logs exactly one request_time metric
            // carrying the final status code.
            val dimensions = ArrayList<Dimension>()
            dimensions.add(Dimension("api_url", API_URL))
            dimensions.add(Dimension("response_status_code", responseCode.toString()))
            sendMetric("request_time", dimensions)
        }
    }

    /**
     * The metric value is the milliseconds since requestStartTimeMillis, measured at the moment of
     * this call.
     */
    fun sendMetric(metric : String, dimensions: ArrayList<Dimension>) {

        JalteZoSDKMetricLogger.logMetric(
            MetricLoggingRequest(
                metricName = metric,
                metricValue = (System.currentTimeMillis() - requestStartTimeMillis).toString(),
                eventTimeUTC = JalteZoSDKUtils.utcTimestamp,
                dimensions = dimensions
            )
        )
    }
}
