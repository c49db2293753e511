/*
 * Collects usage metrics from the SDK and sends them. init stores a session id and builds a shared
 * list of device, host-app and journey dimensions. logMetric adds a journey-mode dimension and
 * that shared list to each request, drops empty values, and posts the request as JSON from a
 * coroutine. logExceptionEvent and logTimeElapsedMetricEvent build the request value from a stack
 * trace or from elapsed milliseconds, measured against start times held in this object, and pass
 * it to logMetric. init should run before any logging so the shared dimensions exist.
 */
package com.jaltezo.sdk.data.metrics

import device.DeviceInfo

import android.content.Context
import android.content.pm.PackageInfo

import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson
import com.jaltezo.common.Constants
import com.jaltezo.common.JalteZoSDKUtils
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.metrics.ExceptionAlerts
import com.jaltezo.common.metrics.MetricLoggingRequest
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.WorkflowMode
import com.jaltezo.sdk.journey.common.JourneyMode

import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object JalteZoSDKMetricLogger {

    /**
     * Stays empty until init; while it is empty, the value filter in logMetric drops the
     * sdk_session_id dimension.
     */
    private var sdkSessionId : String = ""
    private val commonDimensions = ArrayList<Dimension>()
    private var requestStartTime : Long = 0
    /**
     * Both start times default to 0 and change only through their setters;
     * logTimeElapsedMetricEvent reads them when no explicit start time is given.
     */
    private var screenStartTime : Long = 0

    private fun getCommonDimensions(context: Context, journeyDefId: String, userId: String?) {
        val deviceInfo = DeviceInfo.getDeviceInfo(context)

        val commonKeys = listOf(
            "channel",
            "jaltezo_sdk_version",
            "os_version",
            "manufacturer",
            "model_name",
            "form_factor",
            "host_app_framework"
        )
        // Clearing makes each init rebuild the list from scratch, so anything added through
        // addCommonDimension before a later init is lost.
        this.commonDimensions.clear()
        for(entry in deviceInfo){
            val key = entry.key
            val value = entry.value
            // Only device entries whose key is in commonKeys become dimensions; all other device
            // info is ignored.
            if(commonKeys.contains(entry.key)){
                this.commonDimensions.add(
                    Dimension(
                        key,
                        value
                    )
                )
            }
        }
        this.commonDimensions.add(Dimension("sdk_session_id", this.sdkSessionId))
        this.commonDimensions.add(Dimension("journey_def_id", journeyDefId))
        if(userId != null){
            this.commonDimensions.add(Dimension("user_id", userId))
        }
        this.commonDimensions.add(Dimension("device_language", Locale.getDefault().language))
        this.commonDimensions.add(Dimension("host_app_name", context.packageName))
        // If the package lookup or version read throws, host_app_version is left out and nothing
        // else changes.
        try {
            val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version: String = pInfo.versionName
            this.commonDimensions.add(Dimension("host_app_version", version))
        } catch (e: Exception) {
        }
    }

    /**
     * Matches when the message, lowercased with the default locale, contains any blacklist entry;
     * a null message never matches.
     */
    private fun isInBlacklist(e: Throwable) : Boolean {
        var blackListMsg = false
        ExceptionAlerts.blackList.forEach {
            if(e.message?.lowercase(Locale.getDefault())?.contains(it) == true){
                blackListMsg = true
            }
        }
        return blackListMsg
    }

    fun setScreenStartTime(startTime: Long) {
        screenStartTime = startTime
    }

    fun setRequestStartTime(startTime: Long) {
        requestStartTime = startTime
    }

    fun getRequestStartTime() : Long {
        return this.requestStartTime
    }

    fun getScreenStartTime() : Long {
        return this.screenStartTime
    }

    /**
     * Removes the first dimension with the same name and appends the new one at the end; a null or
     * empty value is kept here but removed when a metric is sent.
     */
    fun addCommonDimension(dimension: String, s : String?){
        val i : Int = this.commonDimensions.indexOfFirst { it.name == dimension }
        if(i >= 0){
            this.commonDimensions.removeAt(i)
        }
        this.commonDimensions.add(Dimension(
            dimension, s
        ))
    }

    fun init(context: Context, sdkSessionId: String, journeyDefId: String, userId: String?) {
        // Set before building the dimensions because getCommonDimensions reads sdkSessionId.
        this.sdkSessionId = sdkSessionId
        this.getCommonDimensions(context, journeyDefId, userId)
    }

    fun logExceptionEvent(metric: String, exception: Throwable, dimensions: ArrayList<Dimension>? = null, tag: String? = null, apiUrl: String? = null, showToUser: Boolean = false) {
        // A caller-supplied list is changed in place, both here and again in logMetric.
        val allDimensions = dimensions ?: ArrayList()
        if(tag != null) {
            allDimensions.add(Dimension("tag", tag))
        }
        if(apiUrl != null) {
            allDimensions.add(Dimension("api_url", apiUrl))
        }
        // Only a JalteZoError is filtered: one with httpErrorCode -1 or a blacklisted message is
        // not logged, while any other Throwable is always logged.
        if(exception is JalteZoError) {
            //Log only actual HTTP errors that are not blacklisted
            if(exception.httpErrorCode == -1 || isInBlacklist(exception)){
                return
            }
            if(exception.rawResponse != null){
                allDimensions.add(Dimension("raw_response", exception.rawResponse))
            }
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // The full printed stack trace becomes the metric value, under the event name
        // metrics_frontend_exception.
        exception.printStackTrace(pw)
        pw.flush()
        var stackTrace = sw.toString()
        val metricRequest = MetricLoggingRequest(
            "metrics_frontend_exception",
            metric, stackTrace, JalteZoSDKUtils.getUTCTimestamp(), allDimensions
        )
        logMetric(metricRequest)
    }

    fun logMetric(request: MetricLoggingRequest) {
        try {
            request.dimensions.add(
                Dimension(
                    "sdk_journey_mode",
                    if (JalteZoInternal.journeyMode == JourneyMode.DYNAMIC) "dynamic_async" else {
                        // When the journey is not DYNAMIC, the workflow mode of the current
                        // summary selects menu-based or sequential; no summary or any other mode
                        // yields null, which the later filter removes.
                        when ((JalteZoInternal.summaryLiveData.value)?.journeyDefinition?.workflowMode) {
                            WorkflowMode.MENU_BASED -> {
                                "simple_menu_based_async"
                            }
                            WorkflowMode.SEQUENTIAL -> {
                                "simple_sequential_async"
                            }
                            else -> {
                                null
                            }
                        }
                    }
                )
            )
            // Common dimensions are appended after the request's own, with no deduplication by
            // name; the filter below runs afterwards, so it also strips empty common values such
            // as an unset session id.
            request.dimensions.addAll(this.commonDimensions)
            // Drop dimensions that carry no usable value
            request.dimensions.removeAll { it.value == null || it.value?.length == 0 || it.value == "null" }

            // The HTTP send runs asynchronously in GlobalScope, so the surrounding catch covers
            // only building the request; the response is only traced alongside the request name.
            GlobalScope.launch {
                val httpRequest =
                    Fuel.l(Constants.METRIC_LOGGING_URL).Z("Authorization", "Bearer ${JalteZoInternal.redirectUrl}")
                // The body is a JSON array that holds this single request.
                val body = Gson().toJson(listOf(request))
                httpRequest.d(body)
                    .response { _, response, _ ->
                        TraceLog(
                            "METRIC_EVENT_COMPLETED",
                            request.name + " => " + response.p()
                        )
                    }
            }
        } catch(e : Exception){
            e.printStackTrace()
        }
    }

    fun logTimeElapsedMetricEvent(metric: String, dimensions: ArrayList<Dimension>, startTime: Long = 0) {
        // Example: with startTime 0, metric "request_time", requestStartTime 1000 and a current
        // time of 1500, the value is "500"; any other metric name measures from screenStartTime.
        // If the chosen start time is still 0, the value is the whole current epoch time in
        // milliseconds.
        val timeElapsedMs = if(startTime > 0) System.currentTimeMillis() - startTime else (if (metric == "request_time") {
            System.currentTimeMillis() - requestStartTime
        } else {
            System.currentTimeMillis() - screenStartTime
        })
        logMetric(
            MetricLoggingRequest(
                value = timeElapsedMs.toString(),
                name = metric,
                timestamp = JalteZoSDKUtils.getUTCTimestamp(),
                dimensions = dimensions
            )
        )
    }
}
