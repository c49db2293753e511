/*
 * Runs video compression through VideoController on the IO dispatcher and reports the outcome as a
 * JalteZoVideoCompressionStatus. Each public preset only passes a quality number to compressVideo.
 * compressVideo suspends the caller, runs performCompression in a new IO scope, and resumes with
 * its status or rethrows its exception. A missing controller instance or a null or empty output
 * path becomes Failed, and any other path becomes Completed.
 */
package com.jaltezo.common.transcoder.compressor

import com.jaltezo.common.log.TraceLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object JalteZoVideoCompressor {

    private val TAG = JalteZoVideoCompressor::class.java.simpleName

    suspend fun compressVideoLow(
        inputPath: String?,
        outputPath: String?
    ): JalteZoVideoCompressionStatus {
        TraceLog(TAG, "compressVideoLow")
        return compressVideo(inputPath, outputPath, 3)
    }

    suspend fun compressVideoMedium(
        inputPath: String?,
        outputPath: String?
    ): JalteZoVideoCompressionStatus {
        TraceLog(TAG, "compressVideoMedium")
        return compressVideo(inputPath, outputPath, 2)
    }

    suspend fun compressVideoHigh(
        inputPath: String?,
        outputPath: String?
    ): JalteZoVideoCompressionStatus {
        TraceLog(TAG, "compressVideoHigh")
        return compressVideo(inputPath, outputPath, 2)
    }

    suspend fun compressVideoSD(
        inputPath: String?, outputPath: String?,
    ): JalteZoVideoCompressionStatus {
        TraceLog(TAG, "compressVideoSD")
        return compressVideo(
            inputPath, outputPath, qualityValue = 4
        )
    }

    private suspend fun compressVideo(
        inputPath: String?,
        outputPath: String?, qualityValue: Int
    ): JalteZoVideoCompressionStatus {

        // The launched job runs in its own CoroutineScope, so it is not a child of the caller's
        // coroutine.
        return suspendCancellableCoroutine { continuation ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val result = performCompression(
                        inputPath = inputPath,
                        outputPath = outputPath, quality = qualityValue
                    )
                    continuation.resume(result)
                } catch (e: Exception) {
                    // Exceptions from convertVideo reach the caller as a thrown exception, not as
                    // Failed.
                    continuation.resumeWithException(e)
                }
            }
        }

    }

    private fun performCompression(
        inputPath: String?, outputPath: String?, quality: Int
    ): JalteZoVideoCompressionStatus {
        // Progress updates are ignored
        val response = VideoController.instance?.convertVideo(
            inputPath = inputPath, outputPath = outputPath, quality = quality,
            compressionProgressListener = { }
        )

        // The safe call yields null when VideoController.instance is null, so this one check
        // covers a missing controller and an empty path. A non-empty path is passed unchanged into
        // Completed.
        return if (response.isNullOrEmpty()) {
            JalteZoVideoCompressionStatus.Failed
        } else {
            JalteZoVideoCompressionStatus.Completed(
                response
            )
        }
    }
}
