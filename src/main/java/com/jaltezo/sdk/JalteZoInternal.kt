package com.jaltezo.sdk

import com.jaltezo.common.Constants
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.sdk.data.JalteZoDynamicJourneyRepository
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JourneyCompletedInfo
import com.jaltezo.sdk.data.models.JourneySummary
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object JalteZoInternal {

    /**
     * Suspend lambda run in a coroutine: fetches the journey result, then reports completion or
     * error to journeyCallbacks.
     */
    internal class FinishDynamicJourney : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Stays 200 unless an JalteZoError is caught; any other exception leaves it at 200 in
            // the logged metric while still propagating.
            var responseCode = 200
            val startTime = System.currentTimeMillis()
            try {
                val repository = JalteZoDynamicJourneyRepository()
                // Throws if journeyId is null; that exception is not an JalteZoError, so no
                // callback fires, but finally still logs the metric.
                repository.fetchResult(journeyInfo.journeyId!!)
                // Callbacks are delivered on the main thread; the fetch itself runs on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    journeyCallbacks?.let {
                        it.onJourneyCompleted(JourneyCompletedInfo(journeyInfo.journeyId!!, true))
                    }
                }
            } catch (error: JalteZoError) {
                // The server's HTTP status replaces the default so the request_time metric records
                // the failing code.
                responseCode = error.httpErrorCode
                withContext(Dispatchers.Main) {
                    journeyCallbacks?.onError(error)
                }
            } finally {
                // Request time is logged whatever the outcome of the call
                val dimension = ArrayList<Dimension>()
                dimension.add(Dimension("api_url", Constants.COMPLETE_JOURNEY_URL))
                dimension.add(Dimension("response_status_code", responseCode.toString()))
                dimension.add(Dimension("journey_id", journeyInfo.journeyId))
                // Elapsed time is measured from startTime, so it covers the fetch and the callback
                // dispatch.
                JalteZoSDKMetricLogger.logTimeElapsedMetricEvent(
                    "request_time",
                    dimension,
                    startTime
                )
            }
        }
    }

    internal class SummarySuccessNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit,
        private val summary: JourneySummaryInternal
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(summary.toJourneySummary(), null)
        }
    }

    internal class SummaryErrorNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit,
        private val error: JalteZoError
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(null, error)
        }
    }

    /**
     * Reports a fixed internal_server_error with no summary, for failures that carry no
     * JalteZoError.
     */
    internal class SummaryServerErrorNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(
                null,
                JalteZoError(
                    "internal_server_error",
                    "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance."
                )
            )
        }
    }
}
