/*
 * Sends metric events to a fixed URL as a JSON list in an HTTP POST, adding shared session,
 * version and channel dimensions. init stores the session id and token and rebuilds the shared
 * dimension list. Before init that list is empty, so logMetric adds nothing to it. Sending runs in
 * a GlobalScope coroutine, so logMetric returns before the request completes.
 */
package com.jaltezo.common.metrics

import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import com.jaltezo.common.Constants
import com.jaltezo.common.log.TraceLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JalteZoSDKMinimalistMetricLogger {

    private var sdkSessionId: String = ""
    internal var authorizationToken: String? = ""

    private val commonDimensions: ArrayList<Dimension> = ArrayList()

    private fun getCommonDimensions() {
        commonDimensions.clear()

        commonDimensions.add(Dimension(name = "sdk_session_id", value = sdkSessionId))
        commonDimensions.add(Dimension(name = "jaltezo_sdk_version", value = "5.5.1"))
        commonDimensions.add(Dimension(name = "channel", value = "android-sdk"))
    }

    fun init(sdkSessionId: String, authorizationToken: String?) {
        this.sdkSessionId = sdkSessionId
        this.authorizationToken = authorizationToken
        getCommonDimensions()
    }

    fun logMetric(request: MetricLoggingRequest) {
        request.dimensions.addAll(commonDimensions)
        // Drops dimensions whose value is null or empty, such as sdk_session_id when the session
        // id is an empty string.
        request.dimensions.removeAll { it.value.isNullOrEmpty() }
        // Only a null token skips sending; the initial empty-string token still sends.
        if (authorizationToken != null) {
            GlobalScope.launch {
                val httpRequest = Fuel
                    .post(Constants.METRIC_LOGGING_URL)
                    .header("Authorization", "Bearer $authorizationToken")

                httpRequest.body(Gson().toJson(listOf(request))).response { _, v, _ ->
                    TraceLog(
                        "METRIC_EVENT_COMPLETED_MIN",
                        request.name + " => " + v.responseMessage
                    )
                }
            }
        }
    }
}
