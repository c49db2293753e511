/*
 * Checks that JalteZoSDKMinimalistMetricLogger posts logged metrics to a MetricsServer started
 * afresh for each test. The server's base URL replaces the global Constants.API_BASE_URL. The
 * logger keeps the session id and token from its latest init call. A metric goes out with that
 * token as a bearer credential and with the session's dimensions appended, and a null token means
 * nothing is sent.
 */
package com.jaltezo.common.metrics

import com.jaltezo.common.Constants
import com.jaltezo.standin.MetricsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class JalteZoSDKMinimalistMetricLoggerTest {

    private lateinit var server: MetricsServer

    @Before
    fun startServer() {
        // Port 0 lets the server take any free port, which baseUrl then reports.
        server = MetricsServer.start(0)
        Constants.API_BASE_URL = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun logMetricSendsTheMetricWithTheSessionDimensionsAndSkipsSendingWithoutAToken() {
        JalteZoSDKMinimalistMetricLogger.init("session-1", "token-1")
        JalteZoSDKMinimalistMetricLogger.logMetric(
            MetricLoggingRequest(
                name = "request_time", value = "120", timestamp = 1700000000000L,
                dimensions = arrayListOf(Dimension("journey_id", "journey-1"), Dimension("api_url", ""))
            )
        )

        val batch = server.nextBatch(10)
        assertNotNull("the metric reaches the metrics server", batch)
        assertEquals("Bearer token-1", batch.authorization)
        assertEquals(1, batch.metrics.size())
        val metric = batch.metrics[0].asJsonObject
        assertEquals("metrics_frontend", metric["namespace"].asString)
        assertEquals("request_time", metric["name"].asString)
        assertEquals("120", metric["value"].asString)
        val dimensions = metric["dimensions"].asJsonArray.associate { it.asJsonObject["name"].asString to it.asJsonObject["value"].asString }
        // the empty api_url is dropped; the session's dimensions are added
        assertEquals(
            mapOf("journey_id" to "journey-1", "sdk_session_id" to "session-1", "jaltezo_sdk_version" to "5.5.1", "channel" to "android-sdk"),
            dimensions
        )

        JalteZoSDKMinimalistMetricLogger.init("session-2", null)
        JalteZoSDKMinimalistMetricLogger.logMetric(MetricLoggingRequest(name = "request_time", value = "1", timestamp = 1L))
        // nextBatch returns null when no batch arrives within its limit; the shorter limit keeps
        // this negative check quick.
        assertNull("no token, nothing sent", server.nextBatch(2))
    }
}
