/*
 * Fetches a journey definition over HTTP with Fuel, parses the JSON body with Gson and reports how
 * long the request took as a metric. The Fuel callback is bridged into a suspending call. A failed
 * response is thrown to the caller as a JalteZoError, while other exceptions are printed and
 * turned into a null result. startTimeMillis is object-wide state: it is written when a request
 * starts and read by logTiming.
 */
package com.jaltezo.sdk.common

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltezo.common.Constants
import com.jaltezo.common.JalteZoSDKUtils
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.metrics.MetricLoggingRequest
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JourneyDefinitionSchema
import java.io.Reader
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal object JalteZoSDKJourneyDefConfig {
    private const val JOURNEY_DEF_ID_KEY = "journeyDefId"
    /**
     * Set at the start of each request; logTiming measures elapsed time from the most recently
     * stored value.
     */
    private var startTimeMillis: Long = 0L

    internal suspend fun getJourneyDefinition(
        journeyDefId: String,
        authorizationToken: String
    ): JourneyDefinitionSchema? {
        // Both pairs are sent as query parameters of the GET request.
        val params = listOf(JOURNEY_DEF_ID_KEY to journeyDefId, "isJaltezoSdk" to "true")
        // Replaced by the real status code in the callback; if the callback never runs, the
        // success constant is what gets logged.
        var responseCode = Constants.HTTP_RESPONSE_CODE_SUCCESS
        try {
            startTimeMillis = System.currentTimeMillis()
            // The continuation is resumed exactly once per callback, either with the parsed schema
            // or with the mapped error.
            return suspendCoroutine<JourneyDefinitionSchema> { cont ->
                Constants.GET_JOURNEY_DEFINITION_URL.httpGet(params)
                    .header("authorization", "Bearer $authorizationToken")
                    .response(GsonResponseDeserializer(Gson())) { _, response, result ->
                        responseCode = response.statusCode
                        // A failure arrives here as an JalteZoError thrown from the suspension
                        // point, so the caller sees it rather than null.
                        when (result) {
                            is Result.Success -> cont.resume(result.value)
                            is Result.Failure ->
                                cont.resumeWithException(JalteZoError.fromFuelError(result.error))
                        }
                    }
            }
        } catch (e: JalteZoError) {
            // JalteZoError is rethrown so the broader Exception catch below cannot turn it into a
            // null result.
            throw e
        } catch (e: Exception) {
            // Any other exception is printed and swallowed, which leads to the null return after
            // the try block.
            e.printStackTrace()
        } finally {
            // Runs on success and on both kinds of exception, so every call logs one request_time
            // metric tagged with the URL and the last known status code.
            logTiming(
                "request_time",
                arrayListOf(
                    Dimension("api_url", Constants.GET_JOURNEY_DEFINITION_URL),
                    Dimension("response_status_code", responseCode.toString())
                )
            )
        }
        // Reached only after a non-JalteZoError exception was caught and printed.
        return null
    }

    /**
     * Parses the response body as a JourneyDefinitionSchema; the TypeToken subclass supplies Gson
     * with the target type.
     */
    private class GsonResponseDeserializer(private val gson: Gson) :
        ResponseDeserializable<JourneyDefinitionSchema> {
        override fun deserialize(reader: Reader) =
            gson.fromJson<JourneyDefinitionSchema>(reader, JourneyDefinitionTypeToken().type)
        private class JourneyDefinitionTypeToken :
            TypeToken<JourneyDefinitionSchema>()
    }

    /**
     * If startTimeMillis is still 0L, the logged value is the current epoch time in milliseconds
     * rather than a duration.
     */
    fun logTiming(metric: String, dimensions: ArrayList<Dimension>) {
        val elapsedTime = System.currentTimeMillis() - startTimeMillis
        JalteZoSDKMetricLogger.logMetric(
            MetricLoggingRequest(
                metricName = metric,
                metricInt = elapsedTime.toString(),
                timestamp = JalteZoSDKUtils.getUTCTimestamp(),
                dimensions = dimensions
            )
        )
    }
}
