package com.jaltezo.common.transcoder.compressor

/**
 * Result of one compression call; Started is never returned by JalteZoVideoCompressor.
 */
sealed class JalteZoVideoCompressionStatus {
    object Started : JalteZoVideoCompressionStatus()
    data class Completed(val resultPath: String) : JalteZoVideoCompressionStatus()
    object Failed : JalteZoVideoCompressionStatus()
}
