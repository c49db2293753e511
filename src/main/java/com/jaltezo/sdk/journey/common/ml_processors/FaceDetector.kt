/*
 * Runs ML Kit face detection on each image through the shared processor base. start creates the
 * client before reopening the base's result gate, and stop shuts the gate and clears statistics
 * before releasing the client. Calling detect before start fails because the client is still
 * unassigned, and stop without start is silently tolerated.
 */
package com.jaltezo.sdk.journey.common.ml_processors

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jaltezo.common.log.TraceLog
import java.io.IOException
import com.google.mlkit.vision.face.FaceDetector as MlKitFaceDetector

class FaceDetector : MLProcessorBase<List<Face>>() {
    /**
     * Classification and contours are on but landmarks are off, in fast mode. A minimum face size
     * of 0.3 is relative to image width, so on a 1000-pixel-wide frame faces narrower than about
     * 300 pixels are not reported.
     */
    private val options = FaceDetectorOptions.Builder().setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL).setLandmarkMode(
        FaceDetectorOptions.LANDMARK_MODE_NONE).setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL).setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setMinFaceSize(0.3f).build()
    private lateinit var detector: MlKitFaceDetector

    override fun detect(image: InputImage): Task<List<Face>> {
        return detector.process(image)
    }

    override fun start() {
        detector = FaceDetection.getClient(options)
        super.start()
    }

    override fun stop() {
        super.stop()
        try {
            detector.close()
        } catch (exc: IOException) {
            TraceLog(
                TAG3,
                "Exception thrown while trying to close FD Processor! " + exc.localizedMessage
            )
        } catch (exc: UninitializedPropertyAccessException) {
            // detector was never started
        }
    }

    companion object {
        private const val TAG3 = "FDProcessor"
    }
}
