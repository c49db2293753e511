/*
 * Runs a subclass's detector on each image and records, on the main thread, how long successful
 * detections took. process hands the detect task to listeners posted through a gated main-thread
 * executor, so the timing fields are only touched on that thread. start reopens the gate, while
 * stop shuts it, dropping callbacks still pending, and zeroes the statistics.
 */
package com.jaltezo.sdk.journey.common.ml_processors

import android.os.SystemClock
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import com.jaltezo.common.log.TraceLog
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Abstract base class for ML Kit processors. Subclasses implement [detect] to run their detector on an image;
 * results are delivered on the main thread and execution times are recorded.
 *
 * @param T The type of the detected feature.
 */
abstract class MLProcessorBase<T> : MlProcessor<T> {

    private var count = 0
    private var totalTime: Long = 0

    var maxTime: Long = 0
    /**
     * Starts at Long.MAX_VALUE so the first measured time always replaces it.
     */
    var minTime = Long.MAX_VALUE
    var averageTime = 0.0

    private var stopped = true

    private val executor = GatedExecutor(TaskExecutors.MAIN_THREAD)


    private fun reset() {
        count = 0
        totalTime = 0
        maxTime = 0
        minTime = Long.MAX_VALUE
        averageTime = 0.0
    }

    abstract fun detect(image: InputImage): Task<T>

    private fun observeResult(task: Task<T>): Task<T> {
        // Timing begins after detect has already started the work and ends only when the main
        // thread runs the listener, so dispatch delay is included.
        val startTime = SystemClock.elapsedRealtime()
        return task
            .addOnSuccessListener(executor) {
                val endTime = SystemClock.elapsedRealtime()
                val elapsedTime = endTime - startTime
                ++count
                totalTime += elapsedTime

                maxTime = max(elapsedTime, maxTime)
                minTime = min(elapsedTime, minTime)

                // Average rounded to at most two decimals
                val decimalFormat: NumberFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                averageTime = decimalFormat.format(totalTime.toDouble() / count).toDouble()
            }
            .addOnFailureListener(executor) { e: Exception ->
                onFailure(e)
            }
    }

    private fun onFailure(e: Exception) {
        TraceLog(
            TAG,
            "Exception thrown while processing frame " + e.localizedMessage + "!"
        )
        e.printStackTrace()
    }

    override fun process(image: InputImage): Task<T> {
        return observeResult(detect(image))
    }

    override fun start() {
        executor.resume()
        stopped = false
    }

    override fun stop() {
        stopped = true
        executor.shutdown()
        reset()
    }

    companion object {
        private const val TAG = "MLProcessorBase"
    }
}
