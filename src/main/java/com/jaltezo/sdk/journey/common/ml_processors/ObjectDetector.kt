/*
 * Runs ML Kit object detection on each image through the shared processor base. The client is
 * created in start and closed in stop after the base has shut its result gate.
 */
package com.jaltezo.sdk.journey.common.ml_processors

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.objects.DetectedObject
import com.google.mlkit.vision.objects.ObjectDetection
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import com.jaltezo.common.log.TraceLog
import java.io.IOException
import com.google.mlkit.vision.objects.ObjectDetector as MlKitObjectDetector

class ObjectDetector : MLProcessorBase<List<DetectedObject>>() {
    /**
     * Stream mode is meant for successive camera frames. Multiple-object mode lets one image yield
     * several detected objects instead of only the most prominent one.
     */
    private val options: ObjectDetectorOptions = ObjectDetectorOptions.Builder().setDetectorMode(ObjectDetectorOptions.STREAM_MODE).enableMultipleObjects().build()
    private lateinit var detector: MlKitObjectDetector
    override fun detect(image: InputImage): Task<List<DetectedObject>> {
        return detector.process(image)
    }

    override fun start() {
        detector = ObjectDetection.getClient(options)
        super.start()
    }

    override fun stop() {
        // The base's stop runs first, so result callbacks still queued are dropped before the
        // client is released.
        super.stop()
        try {
            detector.close()
        } catch (exc: IOException) {
            TraceLog(
                TAG4,
                "Exception thrown while trying to close OD Processor! " + exc.localizedMessage
            )
        } catch (exc: UninitializedPropertyAccessException) {
            // detector was never started
        }
    }

    companion object {
        private const val TAG4 = "ODProcessor"
    }
}
