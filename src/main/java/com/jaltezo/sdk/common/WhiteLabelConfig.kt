/*
 * Fetches the white-label configuration and reports how long the request took as a metric.
 * getWhiteLabel stores a start time in shared state before the request, and trackMetric measures
 * elapsed time from that value. For this reason, trackMetric depends on getWhiteLabel having set
 * startTime first.
 */
package com.jaltezo.sdk.common

import com.github.kittinunf.fuel.core.Response
import com.jaltezo.common.Constants
import com.jaltezo.common.JalteZoSDKUtils
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.metrics.MetricLoggingRequest
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.JalteZoError

object WhiteLabelConfig {

    /**
     * Start of the most recent white-label request; trackMetric measures from this value, which
     * stays at 0 until the first request.
     */
    private var startTime: Long = 0L

    internal suspend fun getWhiteLabel(partnerId: String, token: String?, clientSDKType: String) : Response?{
        var whiteLabel: Response? = null
        var resultStatusCode = Constants.HTTP_RESPONSE_CODE_SUCCESS
        try {
            startTime = System.currentTimeMillis()
            whiteLabel = WhiteLabel.initialize(partnerId, token, clientSDKType)
            // A null response is recorded as status code 0.
            resultStatusCode = whiteLabel?.statusCode ?: 0
        } catch (error: JalteZoError) {
            throw error
        } catch (error: Exception) {
            error.printStackTrace()
        } finally {
            // The request time is reported whether the request succeeded or not
            val dimensions = arrayListOf<Dimension>()
            dimensions.add(Dimension("api_url", Constants.WHITE_LABEL_URL))
            dimensions.add(Dimension("response_status_code", resultStatusCode.toString()))
            trackMetric("request_time", dimensions)
        }
        return whiteLabel
    }

    fun trackMetric(metric: String, dimensions: ArrayList<Dimension>) {
        val endTime = System.currentTimeMillis()
        // For example, a start of 1000 ms and an end of 1250 ms gives a traceTime of "250".
        val timeTaken = (endTime - startTime).toString()
        val metricTimeStamp = JalteZoSDKUtils.getUTCTimestamp()
        val metricLoggingRequest = MetricLoggingRequest(
            value = metric,
            traceTime = timeTaken,
            metricTimeStamp = metricTimeStamp,
            dimensions = dimensions
        )
        JalteZoSDKMetricLogger.logMetric(
            metricLoggingRequest
        )
    }
}
