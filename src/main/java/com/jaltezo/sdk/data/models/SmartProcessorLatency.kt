/*
 * Optional per-stage frame latencies, kept as strings, for object detection, OCR, quality and face
 * processing.
 */
package com.jaltezo.sdk.data.models

data class SmartProcessorLatency(
    val objectDetectionFrameLatency: String? = null,
    val ocrFrameLatency: String? = null,
    val qualityFrameLatency: String? = null,
    val faceFrameLatency: String? = null
)
