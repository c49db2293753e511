/*
 * Turns a stream of camera frames into document-capture decisions: frames go in through
 * submitFrame, one is processed at a time, and each runs through ML Kit object detection to find a
 * tracked, centred and well-sized document. After enough stable frames, either text recognition
 * (an upright pass, then a pass rotated by 180 degrees) or an image-labeling quality model is run.
 * The listener then gets AUTO_CAPTURE or MANUAL_CAPTURE, or a progress response for every other
 * frame. The stages talk through shared mutable flags, and several one-shot java.util.Timer tasks
 * set flags that the next detection result reads. start() must be called before frames are
 * processed, and forceStop() resets everything and stops the ML processors.
 */
package com.jaltezo.sdk.journey.steps.document

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import androidx.annotation.GuardedBy
import androidx.core.graphics.scale
import androidx.core.graphics.toRect
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabel
import com.google.mlkit.vision.objects.DetectedObject
import com.google.mlkit.vision.text.Text
import com.jaltezo.common.log.Log
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.SmartProcessorLatency
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKTransformToScreen
import com.jaltezo.sdk.journey.common.ml_processors.ImageLabeler
import com.jaltezo.sdk.journey.common.ml_processors.ObjectDetector
import com.jaltezo.sdk.journey.common.ml_processors.TextRecognizer
import image.extensions.cropToBoundingBox
import image.extensions.rotate
import image.extensions.toNv21Bytes
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * All results for a capture session go to the single listener given here; one instance carries the
 * whole session's state.
 */
class JalteZoSDKDocumentSmartProcessor(private val processorListener: DocumentProcessorListener) {
    companion object {
        /**
         * These patterns are tested with containsMatchIn on normalized lines in hasMrzText, so a
         * match anywhere in a line is enough, and any one pattern matching makes the check true.
         */
        private val MRZ_ID_PATTERN = Regex("([A|C|I][A-Z0-9<])([A-Z]{3})([A-Z0-9<]{31})")
        private val MRZ_DATE_PATTERN = Regex("([0-9]{6})([0-9])([M|F|X|<])([0-9]{6})([0-9])([A-Z]{3})([A-Z0-9<]{11})([0-9])")
        private val MRZ_LINE_PATTERN = Regex("([A-Z0-9<]{30})")
        private val MRZ_PASSPORT_PATTERN = Regex("(P[A-Z0-9<])([A-Z]{3})([A-Z0-9<]{39})")
        private val MRZ_TD1_PATTERN = Regex("([A-Z0-9<]{9})([0-9])([A-Z]{3})([0-9]{6})([0-9])([M|F|X|<])([0-9]{6})([0-9])([A-Z0-9<]{14})([0-9])([0-9])")

        /**
         * Matched case-insensitively by computeRotationFromText; the first stored text result that
         * contains any of these decides the orientation.
         */
        private val DOCUMENT_KEYWORDS = listOf(
            "name", "full", "birth", "father", "mother", "sex",
            "passport", "date", "nation", "licence", "license",
            "identity", "permit", "issue", "number", "card",
            "republic", "<<<"
        )

        /**
         * Looked up by ImageLabel.index in formatLabel; computeDocumentQuality relies on the same
         * order: index 0 good, 1 to 4 the defect labels, 5 NonID.
         */
        private val LABEL_NAMES = listOf(
            "Good", "Blur", "Glare", "Low Brightness", "Over Exposure", "NonID"
        )

        /**
         * A document smaller than half of the reference size is FAR; a zero margin ratio means an
         * edge counts as touched only when the trimmed rect reaches the screen border itself.
         */
        private const val FAR_DISTANCE_RATIO = 0.5f
        private const val ZERO_MARGIN_RATIO = 0.0f
        private const val CENTER_RATIO = 0.5f

        private const val MIN_FRAME_STEP = 1
        private const val MAX_FRAME_STEP = 10
        /**
         * Divided by the elapsed milliseconds in updateSampleRate to get how many consecutive good
         * text readings are needed.
         */
        private const val FRAME_RATE_NUMERATOR_MS = 500

        private const val PASSPORT_MRZ_PREFIX = "P<"
        private const val ID_MRZ_PREFIX = "I<"

        private const val DOCUMENT_QUALITY_MODEL_PATH =
            "ml_models/document_quality_model_v3.0.tflite"
        private const val PASSPORT_CLASSIFICATION_MODEL_PATH =
            "ml_models/passport_classification_model_v1.0.tflite"

        /**
         * Number of tracked, well-positioned detections needed before the text or quality stage
         * starts; captureAttempts is capped at this value.
         */
        private const val MAX_TEXT_CHECKS = 10

        private const val MIN_CONFIDENCE = 0.5
        /**
         * Used in selectBestObject: a candidate covering more than 90% of the screen area is
         * rejected.
         */
        private const val MAX_AREA_RATIO = 0.9
        /**
         * Candidates must lie within 15% of screen height vertically and 10% of screen width
         * horizontally of the target centre.
         */
        private const val CENTER_Y_TOLERANCE = 0.15f
        private const val CENTER_X_TOLERANCE = 0.1f

        /**
         * GOOD quality results needed within one assessment period to become ready for capture
         * straight away.
         */
        private const val REQUIRED_GOOD_FRAMES = 4
        private const val TEXT_LINES_DECAY_MS = 300L
        private const val TEXT_RECOGNITION_TIMEOUT_MS = 2500L
        private const val MANUAL_CAPTURE_TIMEOUT_MS = 3000L
        private const val TRACKER_RESET_MS = 1000L
        private const val PROCESSOR_WARMUP_MS = 2000L
        private const val MIN_LATENCY_MS = 100L
        private const val DEFAULT_ZERO = 0

        /**
         * Period length used when qualityConfig gives no timeToCapture; GOOD_FRAME_RATIO and
         * MAX_TIMEOUT_RESETS decide what happens when a period ends.
         */
        private const val DEFAULT_CAPTURE_TIME_MS = 1500L
        private const val GOOD_FRAME_RATIO = 0.7f
        private const val MAX_TIMEOUT_RESETS = 4
    }

    // region Interface

    interface DocumentProcessorListener {
        /**
         * Called once per processed frame; dispatchResult suppresses it once the processor is
         * stopped.
         */
        fun onProcessorResult(
            result: DocumentProcessorResponse,
            frame: CameraFrame,
            documentBounds: Rect?,
            frameRotation: Int,
            documentQuality: DocumentQuality,
            latency: SmartProcessorLatency?
        )
        fun onProgress(currentCount: Int, totalCount: String)
        /**
         * willRetry is true only when the exception message contains "Waiting for".
         */
        fun onError(exception: Exception, willRetry: Boolean)
        /**
         * Receives the 512x512 crop that is sent to the quality model.
         */
        fun onFrameProcessed(bitmap: Bitmap)
    }

    // endregion

    // region State Fields

    private var requiredTextLines = 5
    /**
     * True while a text recognition run is in flight; it also stops lastFrameTimeMs being
     * overwritten, so updateSampleRate measures from the frame that launched recognition.
     */
    private var frameTimingActive = false
    /**
     * Set after the first pass with enough text, so the next recognition reads the image turned by
     * 180 degrees.
     */
    private var flipped = false
    /**
     * While true, text recognition results are ignored; it is set false just before recognition is
     * launched, and set true by resetTrackingState and by the recognition timeout.
     */
    private var documentDetected = false
    /**
     * True while a quality-labeling run is outstanding; later tracked frames report
     * QUALITY_ASSESSMENT instead of starting another run.
     */
    private var qualityChecking = false
    /**
     * Per-period counters for the quality assessment; timeoutResetCount counts ended periods that
     * did not reach capture.
     */
    private var totalFrameCount = 0
    private var goodFrameCount = 0
    private var timeoutResetCount = 0
    private var documentQuality = DocumentQuality.NONE

    /**
     * Target area in screen coordinates: its centre guides selectBestObject, and it is required
     * (non-null) by every crop path.
     */
    var documentRect: RectF? = null
    /**
     * Each Timer below is lateinit and created only when its start method runs; the paired boolean
     * guards the cancel methods so they never touch a timer that was never created.
     */
    private var warmingUp = false
    private lateinit var warmingUpTimer: Timer
    private var textRecognitionTimerStarted = false
    private lateinit var textRecognitionTimeoutTimer: Timer
    private var qualityAssessmentActive = false
    private lateinit var qualityAssessmentPeriodTimer: Timer
    private var manualCaptureActive = false
    private lateinit var manualCaptureTimer: Timer
    private var trackerResetScheduled = false
    private lateinit var trackerResetTimer: Timer
    private var skipNextFrame = false
    private var textLinesDecayActive = false
    private lateinit var textLinesDecayTimer: Timer
    private var lastFrameTimeMs = 0L

    var transformToScreen: JalteZoSDKTransformToScreen? = null
    /**
     * Nullable; only an explicit true counts in the detection flow.
     */
    var documentPresent: Boolean? = false
    var qualityConfig: Step.SmartCaptureQualityConfig? = null
    /**
     * When true, quality is rated even when the NonID label is confident.
     */
    var useStrictThresholds = false

    /**
     * Screen size in pixels from the system display metrics, used as the coordinate space for
     * positioning and selection.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    /**
     * NV21 bytes of a blank bitmap sized like the first frame seen; built once and copied on each
     * use.
     */
    private var frameBuffer: ByteArray? = null
    /**
     * Starts true, so nothing is processed or reported until start() is called.
     */
    private var stopped = true
    @GuardedBy("this")
    private var pendingFrame: CameraFrame? = null
    @GuardedBy("this")
    private var processingFrame: CameraFrame? = null
    /**
     * Tracking id and box of the last candidate; a frame counts as stable only when both match the
     * new best detection.
     */
    private var trackingId: Int? = -1
    /**
     * Consecutive stable, well-positioned frames, capped at MAX_TEXT_CHECKS.
     */
    private var captureAttempts = 0
    private var lastBoundingBox: Rect? = null
    private var stableFrame = false
    private var warmedUp = false
    /**
     * Set by a flipped text pass or by the quality stage; the next stable frame then reports
     * AUTO_CAPTURE.
     */
    private var readyForCapture = false
    /**
     * Frame saved by the text or quality stage; AUTO_CAPTURE reports it in place of the current
     * frame when present.
     */
    private var capturedFrame: CameraFrame? = null
    /**
     * Set by the warmup and latency checks and by the manual and quality timers; the next
     * runObjectDetection call then reports MANUAL_CAPTURE and stops.
     */
    private var forceManualCapture = false
    private var textVerified = false

    /**
     * Text results in order of storage: the upright pass first, then the flipped pass.
     */
    private var textLines = mutableListOf<Text>()
    private var frameCounter = 0
    /**
     * Consecutive good text readings required, computed by updateSampleRate; textLineCount counts
     * them.
     */
    private var sampleRate = 1
    private var textLineCount = 0
    private var autoRotate = true
    /**
     * Current rotation used for recognition, crops and reported results; it starts at 90 and is
     * reset to 90.
     */
    private var rotationDegrees = 90

    private val objectDetector = ObjectDetector()
    private val textRecognizer = TextRecognizer()
    /**
     * Shared by the scan loop and evaluateQuality, which starts and stops it around its own run.
     */
    private val imageLabeler = ImageLabeler(DOCUMENT_QUALITY_MODEL_PATH, 8)

    // endregion

    // region Timer Management Methods

    private fun startTextLinesDecayTimer() {
        // A one-shot task that, after 300 ms, lowers requiredTextLines by one and clears its flag
        // so the next failed reading can schedule another. Starting at 5, two failed windows bring
        // it to 3, and from then on a failed reading starts the manual-capture timer instead.
        if (textLinesDecayActive) return
        textLinesDecayTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                requiredTextLines -= 1
                textLinesDecayActive = false
            }
        }
        textLinesDecayTimer.schedule(task, TEXT_LINES_DECAY_MS)
        textLinesDecayActive = true
    }

    /**
     * If no recognition success arrives within 2500 ms, the document is marked detected and text
     * verified. Further recognition results are then ignored, and the detection flow can
     * auto-capture once captureAttempts is at its maximum. A success cancels this timer.
     */
    private fun startTextRecognitionTimeout() {
        if (textRecognitionTimerStarted) return
        textRecognitionTimeoutTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                documentDetected = true
                textVerified = true
            }
        }
        textRecognitionTimeoutTimer.schedule(task, TEXT_RECOGNITION_TIMEOUT_MS)
        textRecognitionTimerStarted = true
    }

    /**
     * After 1000 ms without a good positioned detection, the next frame is routed to
     * runFrameBasedDetection; cancelTrackerReset on a good frame stops or undoes this.
     */
    private fun startTrackerResetTimer() {
        if (trackerResetScheduled) return
        trackerResetTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                skipNextFrame = true
                trackerResetScheduled = false
            }
        }
        trackerResetTimer.schedule(task, TRACKER_RESET_MS)
        trackerResetScheduled = true
    }

    // endregion

    // region Utility Methods

    private fun applyRotation(image: InputImage, frame: CameraFrame): InputImage {
        if (autoRotate) {
            if (flipped) {
                rotationDegrees = (rotationDegrees + 180) % 360
            } else if (!flipped && frameCounter >= DEFAULT_ZERO) {
                rotationDegrees = (rotationDegrees + 90) % 360
            }
            frameCounter++
            if (frameCounter >= DEFAULT_ZERO) {
                frameCounter = 0
            }
        }
        return frame.getInputImage(rotationDegrees)
    }

    /**
     * Sizes the document by its long side: a portrait rect uses height over a fixed fraction of
     * screen height, a landscape rect uses width over screen width. For example, on a
     * 1080-pixel-wide screen a 500-pixel-wide landscape rect gives about 0.46, which is FAR. A
     * null result means the position is acceptable.
     */
    private fun checkDocumentPosition(rect: Rect): DocumentProcessorResponse? {
        val positionedRect = transformToScreen!!.translateAndTrimRect(rect)
        val referenceHeight = (screenHeight * 0.635f).toInt()
        val sizeRatio = if (positionedRect.width() < positionedRect.height()) {
            positionedRect.height().toFloat() / referenceHeight
        } else {
            positionedRect.width().toFloat() / screenWidth
        }
        if (sizeRatio < FAR_DISTANCE_RATIO) {
            return DocumentProcessorResponse.FAR
        }
        val topMargin = screenHeight * ZERO_MARGIN_RATIO
        val leftMargin = screenWidth * ZERO_MARGIN_RATIO
        var touchedEdges = 0
        if (positionedRect.top <= topMargin) touchedEdges++
        if (positionedRect.bottom >= screenHeight - topMargin) touchedEdges++
        if (positionedRect.left <= leftMargin) touchedEdges++
        if (positionedRect.right >= screenWidth - leftMargin) touchedEdges++
        if (touchedEdges > 1) {
            return DocumentProcessorResponse.OUT_OF_BORDER
        }
        return null
    }

    /**
     * Intersection-over-union test with a threshold of 0.5, after ordering each box's coordinates.
     * A null box returns false, so the first detection never counts as stable. Example: boxes
     * 0..100 and 50..150 wide, both 100 tall, give 5000 / 15000, about 0.33, so false. Two
     * zero-area boxes give NaN, which also fails.
     */
    private fun overlapsEnough(prev: Rect?, current: Rect?): Boolean {
        if (prev == null || current == null) return false
        val pl = minOf(prev.left, prev.right)
        val pr = maxOf(prev.left, prev.right)
        val cl = minOf(current.left, current.right)
        val cr = maxOf(current.left, current.right)
        val pt = minOf(prev.top, prev.bottom)
        val pb = maxOf(prev.top, prev.bottom)
        val ct = minOf(current.top, current.bottom)
        val cb = maxOf(current.top, current.bottom)
        val ol = maxOf(pl, cl)
        val or = minOf(pr, cr)
        val ot = maxOf(pt, ct)
        val ob = minOf(pb, cb)
        if (or >= ol && ob >= ot) {
            val intersection = (ob - ot) * (or - ol)
            val union = (pb - pt) * (pr - pl) + (cb - ct) * (cr - cl) - intersection
            if (intersection.toFloat() / union >= 0.5) return true
        }
        return false
    }

    /**
     * Counts lines of at least four characters across all blocks and returns as soon as the count
     * reaches requiredTextLines; null or blank text is never enough.
     */
    private fun hasEnoughTextLines(result: Text?): Boolean {
        if (result == null) return false
        if (result.text.isBlank()) return false

        var qualifiedLines = 0
        for (block in result.textBlocks) {
            for (line in block.lines) {
                if (line.text.length >= 4) {
                    qualifiedLines++
                    if (qualifiedLines >= requiredTextLines) return true
                }
            }
        }
        return false
    }

    /**
     * Among detections whose screen-space centre is within tolerance of the target centre and that
     * cover at most 90% of the screen, keeps the one with the largest area. The empty branches act
     * as rejections. On a 1080x1920 screen the tolerances are 108 px horizontally and 288 px
     * vertically. Ties keep the earlier object, and a zero-area box is never chosen.
     */
    private fun selectBestObject(objects: List<DetectedObject>): DetectedObject? {
        if (objects.isEmpty()) return null
        var bestObject: DetectedObject? = null
        var maxArea = 0f
        val screenArea = screenWidth * screenHeight
        val xTolerance = screenWidth * CENTER_X_TOLERANCE
        val yTolerance = screenHeight * CENTER_Y_TOLERANCE
        val centerX = documentRect?.centerX() ?: (screenWidth * CENTER_RATIO)
        val centerY = documentRect?.centerY() ?: (screenHeight * CENTER_RATIO)
        for (obj in objects) {
            val bbox = transformToScreen!!.translateAndTrimRect(obj.boundingBox)
            val area = bbox.height().toFloat() * bbox.width().toFloat()
            if (bbox.exactCenterX() > centerX + xTolerance || bbox.exactCenterX() < centerX - xTolerance) {
            } else if (bbox.exactCenterY() > centerY + yTolerance || bbox.exactCenterY() < centerY - yTolerance) {
            } else if (area / screenArea > MAX_AREA_RATIO) {
            } else if (area > maxArea) {
                maxArea = area
                bestObject = obj
            }
        }
        return bestObject
    }

    /**
     * Removes all whitespace and maps common OCR confusions to the '<' filler before the pattern
     * checks: a guillemet becomes two fillers, lowercase e and c (case-sensitive) become one, and
     * "<K<" in any case becomes "<<<".
     */
    private fun normalizeMrzLine(raw: String): String {
        var line = raw.replace(Regex("\\s"), "")
        line = line.replace("«", "<<")
        line = line.replace("e", "<", ignoreCase = false)
        line = line.replace("c", "<", ignoreCase = false)
        line = line.replace("<K<", "<<<", ignoreCase = true)
        line = line.replace(Regex("<K\\\\$"), "<<")
        return line
    }

    /**
     * The computed quality together with the labels used to decide it.
     */
    data class DocumentQualityResult(
        var doc_quality: DocumentQuality,
        val goodLabel: ImageLabel,
        val topBadLabel: ImageLabel,
        val secondTopBadLabel: ImageLabel,
        val nonIdLabel: ImageLabel
    )

    /**
     * The name comes from LABEL_NAMES by index ("null" when out of range); the confidence uses two
     * decimals in the default locale.
     */
    private fun formatLabel(label: ImageLabel): String {
        val confidence = String.format("%.2f", label.confidence)
        return "${LABEL_NAMES.getOrNull(label.index)}: $confidence"
    }

    /**
     * Requires labels with index 0 and 5 and at least two with indexes 1 to 4; otherwise first()
     * or the list access throws. Only the strongest defect label is compared with its own
     * threshold. For example, Blur 0.45 over Glare 0.35 gives LOW because 0.45 is above 0.4, while
     * a top Glare of 0.25 gives GOOD even if a weaker defect exceeds its threshold. In non-strict
     * mode a NonID confidence at or above its threshold leaves NONE.
     */
    private fun computeDocumentQuality(labels: List<ImageLabel>): DocumentQualityResult {
        val nonIdLabel = labels.first { it.index == 5 }
        val goodLabel = labels.first { it.index == 0 }
        val badLabels = labels.filter { it.index in 1..4 }
            .sortedByDescending { it.confidence }
        val topBadLabel = badLabels[0]
        val secondTopBadLabel = badLabels[1]
        var quality = DocumentQuality.NONE
        if (useStrictThresholds) {
            quality = when {
                topBadLabel.index == 3 && topBadLabel.confidence > (qualityConfig?.lightThreshold?: 0.1f) -> DocumentQuality.LOW
                topBadLabel.index == 4 && topBadLabel.confidence > (qualityConfig?.overExposureThreshold?: 0.5f) -> DocumentQuality.LOW
                topBadLabel.index == 1 && topBadLabel.confidence > (qualityConfig?.blurThreshold?: 0.4f) -> DocumentQuality.LOW
                topBadLabel.index == 2 && topBadLabel.confidence > (qualityConfig?.glareThreshold?: 0.3f) -> DocumentQuality.LOW
                else -> DocumentQuality.GOOD
            }
        } else {
            // Quality is only rated when the frame is not classified as a non-ID
            if (nonIdLabel.confidence < (qualityConfig?.noneIdThreshold?: 0.5f)) {
                quality = when {
                    topBadLabel.index == 3 && topBadLabel.confidence > (qualityConfig?.lightThreshold?: 0.1f) -> DocumentQuality.LOW
                    topBadLabel.index == 4 && topBadLabel.confidence > (qualityConfig?.overExposureThreshold?: 0.5f) -> DocumentQuality.LOW
                    topBadLabel.index == 1 && topBadLabel.confidence > (qualityConfig?.blurThreshold?: 0.4f) -> DocumentQuality.LOW
                    topBadLabel.index == 2 && topBadLabel.confidence > (qualityConfig?.glareThreshold?: 0.3f) -> DocumentQuality.LOW
                    else -> DocumentQuality.GOOD
                }
            }
        }
        return DocumentQualityResult(quality, goodLabel, topBadLabel, secondTopBadLabel, nonIdLabel)
    }

    /**
     * Needs both an upright and a flipped result. If the first result with a keyword is the first
     * stored one, the current rotation is kept; otherwise it is turned by 180, so 270 becomes 90.
     * Fewer than two results, or no keyword, keeps the current rotation.
     */
    private fun computeRotationFromText(): Int {
        if (textLines.size < 2) return rotationDegrees
        for ((index, block) in textLines.withIndex()) {
            for (keyword in DOCUMENT_KEYWORDS) {
                if (block.text.contains(keyword, ignoreCase = true)) {
                    return if (index == 0) rotationDegrees else (rotationDegrees + 180) % 360
                }
            }
        }
        return rotationDegrees
    }

    /**
     * Each field is "average,min,max" latency in that order for one ML processor.
     */
    private fun buildLatency(): SmartProcessorLatency {
        return SmartProcessorLatency(
            objectDetectorLatency = "${objectDetector.averageLatency()},${objectDetector.minLatency()},${objectDetector.maxLatency()}",
            textRecognitionLatency = "${textRecognizer.averageLatency()},${textRecognizer.minLatency()},${textRecognizer.maxLatency()}",
            qualityLatency = "${imageLabeler.averageLatency()},${imageLabeler.minLatency()},${imageLabeler.maxLatency()}"
        )
    }

    /**
     * Only messages containing "Waiting for" (case-sensitive) are reported as retryable; null,
     * empty and all other messages are not.
     */
    private fun handleError(exception: Exception) {
        Log.log("Processor Failed! " + exception.message)
        val message = exception.message
        if (message == null || message.isEmpty()) {
            processorListener.onError(exception, false)
        } else if (message.contains("Waiting for")) {
            processorListener.onError(exception, true)
        } else {
            processorListener.onError(exception, false)
        }
    }

    /**
     * Does nothing once stopped, so callbacks finishing after forceStop report nothing.
     */
    private fun dispatchResult(
        response: DocumentProcessorResponse,
        frame: CameraFrame,
        bounds: Rect?,
        quality: DocumentQuality = DocumentQuality.NONE
    ) {
        if (stopped) return
        val latency = buildLatency()
        val rotation = when {
            // && binds tighter than ||, so this covers MANUAL_CAPTURE, or AUTO_CAPTURE when not
            // flipped: landscape bounds give 90, and portrait or null bounds give 180.
            response == DocumentProcessorResponse.MANUAL_CAPTURE || response == DocumentProcessorResponse.AUTO_CAPTURE && !flipped -> {
                if (bounds != null && bounds.width() > bounds.height()) 90 else 180
            }
            // An auto capture after the flipped pass takes its rotation from the stored text.
            response == DocumentProcessorResponse.AUTO_CAPTURE -> computeRotationFromText()
            else -> rotationDegrees
        }
        processorListener.onProcessorResult(response, frame, bounds, rotation, quality, latency)
    }

    // endregion

    // region Detection Flow Methods

    private fun runObjectDetection(image: InputImage, frame: CameraFrame) {
        // The start time is recorded only when no recognition is in flight, so updateSampleRate
        // measures from the frame that launched it.
        if (!frameTimingActive) {
            lastFrameTimeMs = SystemClock.elapsedRealtime()
        }
        // A forced manual capture is reported once; forceStop then sets stopped, so later
        // dispatches are dropped.
        if (forceManualCapture) {
            dispatchResult(DocumentProcessorResponse.MANUAL_CAPTURE, frame, null)
            forceStop()
            return
        }
        // After warmup, an average detector latency above 100 ms switches the next frame to manual
        // capture.
        if (warmedUp && objectDetector.averageLatency() > MIN_LATENCY_MS) {
            forceManualCapture = true
        }
        objectDetector.process(image)
            .addOnSuccessListener { objects ->
                val bestObject = selectBestObject(objects)
                // A frame is stable only when the best candidate keeps the last tracking id and
                // overlaps the last box by IoU of at least 0.5. Otherwise all stage progress is
                // reset and this candidate becomes the new reference.
                if (bestObject == null ||
                    bestObject.trackingId != trackingId ||
                    !overlapsEnough(lastBoundingBox, bestObject.boundingBox)
                ) {
                    handleDetectedObject(bestObject)
                    dispatchResult(DocumentProcessorResponse.OBJECT_NOT_FOUND, frame, null)
                } else {
                    // A position problem also resets progress, and the response itself (FAR or
                    // OUT_OF_BORDER) is reported.
                    val positionResponse = checkDocumentPosition(bestObject.boundingBox)
                    if (positionResponse != null) {
                        handleDetectedObject(bestObject)
                        dispatchResult(positionResponse, frame, null)
                    } else {
                        // A stable, well-positioned frame stops the pending tracker reset.
                        cancelTrackerReset()
                        // Ten such frames in a row are needed before the text or quality stage
                        // starts, since any unstable frame resets the count to zero.
                        if (captureAttempts < MAX_TEXT_CHECKS) {
                            captureAttempts++
                        }
                        // The branch order sets priority: manual capture, auto capture, a quality
                        // run in progress, recognition in progress, starting a stage, and
                        // otherwise still counting.
                        if (forceManualCapture ||
                            (documentPresent == true && stableFrame && captureAttempts >= MAX_TEXT_CHECKS)
                        ) {
                            dispatchResult(DocumentProcessorResponse.MANUAL_CAPTURE, frame, bestObject.boundingBox)
                        } else if (readyForCapture || textVerified && captureAttempts >= MAX_TEXT_CHECKS) {
                            val captureFrame = capturedFrame ?: frame
                            dispatchResult(DocumentProcessorResponse.AUTO_CAPTURE, captureFrame, bestObject.boundingBox, documentQuality)
                        } else if (qualityChecking) {
                            dispatchResult(DocumentProcessorResponse.QUALITY_ASSESSMENT, frame, null, documentQuality)
                        } else if (frameTimingActive) {
                            dispatchResult(DocumentProcessorResponse.TEXT_VERIFICATION, frame, null)
                        } else if (captureAttempts >= MAX_TEXT_CHECKS) {
                            // When documentPresent is true and the frame is not marked stable, the
                            // quality path is taken; otherwise the text path is.
                            if (documentPresent == true && !stableFrame) {
                                qualityChecking = true
                                captureFrameForScan(frame)
                                dispatchResult(DocumentProcessorResponse.QUALITY_ASSESSMENT, frame, null, documentQuality)
                            } else {
                                // The flag is set before launching, so following frames report
                                // TEXT_VERIFICATION until the success callback clears it;
                                // documentDetected is set false so the result is counted.
                                frameTimingActive = true
                                documentDetected = false
                                runTextRecognition(image, frame)
                                dispatchResult(DocumentProcessorResponse.TEXT_VERIFICATION, frame, null)
                            }
                        } else {
                            // Still below the required number of stable frames.
                            dispatchResult(DocumentProcessorResponse.OBJECT_NOT_FOUND, frame, null)
                        }
                    }
                }
                // Called after the result is handled; a failure in detection also moves on to the
                // pending frame, so processing continues.
                processPendingFrameAsync()
            }
            .addOnFailureListener { e ->
                handleError(e)
                processPendingFrameAsync()
            }
    }

    /**
     * Runs alongside detection and does not advance the frame queue. The frame is deep-copied
     * because recognition is asynchronous and the copy may be kept as capturedFrame. The success
     * callback cancels the timeout, then applies the text stage rules unless documentDetected is
     * set.
     */
    private fun runTextRecognition(image: InputImage, frame: CameraFrame) {
        startTextRecognitionTimeout()
        val frameCopy = frame.deepCopy()
        val rotatedImage = applyRotation(image, frameCopy)
        textRecognizer.process(rotatedImage)
            .addOnSuccessListener { result ->
                cancelTextRecognitionTimeout()
                if (!documentDetected) {
                    // The flipped pass stores its result, turns rotation back by 180 and marks the
                    // session ready, so the next stable frame reports AUTO_CAPTURE.
                    if (flipped) {
                        if (result != null) {
                            textLines.add(result)
                        }
                        rotationDegrees = (rotationDegrees + 180) % 360
                        readyForCapture = true
                    } else if (hasEnoughTextLines(result)) {
                        cancelTextLinesDecayTimer()
                        textLineCount++
                        autoRotate = false
                        updateSampleRate()
                        if (textLineCount >= sampleRate) {
                            cancelManualCaptureTimer()
                            textLines.add(result!!)
                            flipped = true
                            autoRotate = true
                            capturedFrame = frameCopy.deepCopy()
                        }
                    } else {
                        // Not enough text restarts the count and resumes rotating; once
                        // requiredTextLines has decayed to 3 the manual-capture timer starts
                        // instead of another decay step.
                        textLineCount = 0
                        autoRotate = true
                        if (requiredTextLines <= 3) {
                            startManualCaptureTimer()
                        } else {
                            startTextLinesDecayTimer()
                        }
                    }
                }
                // Clearing this lets the next stable frame launch another recognition.
                frameTimingActive = false
            }
            .addOnFailureListener { e -> handleError(e) }
    }

    /**
     * Runs the detector on a blank image of the frame's size instead of camera data, at rotation
     * 90; its result is discarded and only the queue is advanced. A copy of the cached buffer is
     * passed on each call.
     */
    private fun runFrameBasedDetection(frame: CameraFrame) {
        if (frameBuffer == null) {
            frameBuffer = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888).toNv21Bytes()
        }
        val nv21 = frameBuffer!!.copyOf()
        val image = InputImage.fromByteArray(nv21, frame.width, frame.height, 90, ImageFormat.NV21)
        objectDetector.process(image)
            .addOnSuccessListener { processPendingFrameAsync() }
            .addOnFailureListener { e ->
                handleError(e)
                processPendingFrameAsync()
            }
    }

    /**
     * Wipes all stage progress, stores the candidate's tracking id and box as the new reference
     * (the old ones stay when there is no candidate), and arms the tracker reset.
     */
    private fun handleDetectedObject(detected: DetectedObject?) {
        resetTrackingState()
        if (detected != null) {
            trackingId = detected.trackingId
            lastBoundingBox = detected.boundingBox
        }
        startTrackerResetTimer()
    }

    // endregion

    // region Reset Methods

    private fun resetTrackingState() {
        readyForCapture = false
        documentDetected = true
        textVerified = false
        frameTimingActive = false
        flipped = false
        qualityChecking = false
        documentQuality = DocumentQuality.NONE
        totalFrameCount = 0
        goodFrameCount = 0
        timeoutResetCount = 0
        stableFrame = false
        requiredTextLines = 5
        cancelTextLinesDecayTimer()
        cancelTextRecognitionTimeout()
        cancelQualityAssessmentTimer()
        rotationDegrees = 90
        cancelManualCaptureTimer()
        captureAttempts = 0
        frameCounter = 0
        sampleRate = 1
        textLineCount = 0
        textLines.clear()
    }

    // endregion

    // region Timer Start Methods

    private fun startManualCaptureTimer() {
        if (manualCaptureActive) return
        manualCaptureTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                forceManualCapture = true
            }
        }
        manualCaptureTimer.schedule(task, MANUAL_CAPTURE_TIMEOUT_MS)
        manualCaptureActive = true
    }

    /**
     * Two seconds after start, a slow detector (average above 100 ms) forces manual capture, and
     * warmedUp turns on the per-frame latency check in runObjectDetection.
     */
    private fun startProcessorWarmup() {
        if (warmingUp) return
        warmingUpTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                if (objectDetector.averageLatency() > MIN_LATENCY_MS) {
                    forceManualCapture = true
                }
                warmedUp = true
                warmingUp = false
            }
        }
        warmingUpTimer.schedule(task, PROCESSOR_WARMUP_MS)
        warmingUp = true
    }

    /**
     * Each period lasts timeToCapture ms. When it ends with ACCEPTABLE or GOOD quality and a good
     * ratio above 0.7, capture is ready: 3 of 4 (0.75) passes, but 7 of 10 (0.7) does not.
     * Otherwise the counters reset and a new period starts, and the fourth failed period forces
     * manual capture.
     */
    private fun startQualityAssessmentPeriod() {
        if (qualityAssessmentActive) return
        qualityAssessmentActive = true
        qualityAssessmentPeriodTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                if (documentQuality == DocumentQuality.ACCEPTABLE || documentQuality == DocumentQuality.GOOD) {
                    if (totalFrameCount > 0 && goodFrameCount.toFloat() / totalFrameCount > GOOD_FRAME_RATIO) {
                        readyForCapture = true
                        return
                    }
                }
                timeoutResetCount++
                goodFrameCount = 0
                totalFrameCount = 0
                if (timeoutResetCount >= MAX_TIMEOUT_RESETS) {
                    forceManualCapture = true
                } else {
                    // The flag is cleared before the recursive call, because
                    // startQualityAssessmentPeriod returns early while it is set.
                    qualityAssessmentActive = false
                    startQualityAssessmentPeriod()
                }
            }
        }
        qualityAssessmentPeriodTimer.schedule(task, qualityConfig?.timeToCapture?: DEFAULT_CAPTURE_TIME_MS)
    }

    // endregion

    // region Capture & Processing Methods

    private fun captureFrameForScan(frame: CameraFrame) {
        startQualityAssessmentPeriod()
        val positionedRect = transformToScreen!!.applyReversedTranslation(documentRect!!.toRect())
        val rotatedBitmap = frame.bitmap!!.rotate(rotationDegrees)
        val croppedBitmap = rotatedBitmap.cropToBoundingBox(positionedRect, 0f, 0f)
        val scaledBitmap = croppedBitmap.scale(512, 512)
        processorListener.onFrameProcessed(scaledBitmap)
        val image = InputImage.fromBitmap(scaledBitmap, 0)
        imageLabeler.process(image).addOnSuccessListener { labels ->
            totalFrameCount++
            val qualityResult = computeDocumentQuality(labels)
            documentQuality = qualityResult.doc_quality
            if (qualityResult.doc_quality == DocumentQuality.GOOD) {
                goodFrameCount++
                if (goodFrameCount >= REQUIRED_GOOD_FRAMES) {
                    readyForCapture = true
                    cancelQualityAssessmentTimer()
                }
                capturedFrame = frame.deepCopy()
            }
            // Cleared on success and on failure so a later stable frame can submit another quality
            // run.
            qualityChecking = false
        }.addOnFailureListener { e ->
            handleError(e)
            qualityChecking = false
        }
    }

    /**
     * Holds the instance lock shared with submitFrame. It moves the newest pending frame
     * (deep-copied) into processingFrame and processes it. With nothing pending, processingFrame
     * becomes null, so the next submitFrame restarts the loop itself.
     */
    @Synchronized
    private fun processPendingFrameAsync() {
        processingFrame = pendingFrame?.deepCopy()
        pendingFrame = null
        if (processingFrame != null && !stopped && transformToScreen != null) {
            processFrame(processingFrame!!)
        }
    }

    private fun processFrame(frame: CameraFrame) {
        // A fired tracker reset diverts exactly one frame to the blank-image detection.
        if (skipNextFrame) {
            skipNextFrame = false
            runFrameBasedDetection(frame)
        } else {
            runObjectDetection(frame.getInputImage(), frame)
        }
    }

    // endregion

    // region Cancel Methods

    private fun cancelManualCaptureTimer() {
        if (manualCaptureActive) {
            manualCaptureActive = false
            manualCaptureTimer.cancel()
            manualCaptureTimer.purge()
        }
    }

    private fun cancelWarmupTimer() {
        if (warmingUp) {
            warmingUp = false
            warmingUpTimer.cancel()
            warmingUpTimer.purge()
        }
    }

    private fun cancelQualityAssessmentTimer() {
        if (qualityAssessmentActive) {
            qualityAssessmentPeriodTimer.cancel()
            qualityAssessmentPeriodTimer.purge()
            qualityAssessmentActive = false
        }
    }

    private fun cancelTextLinesDecayTimer() {
        if (textLinesDecayActive) {
            textLinesDecayActive = false
            textLinesDecayTimer.cancel()
            textLinesDecayTimer.purge()
        }
    }

    private fun cancelTextRecognitionTimeout() {
        if (textRecognitionTimerStarted) {
            textRecognitionTimerStarted = false
            textRecognitionTimeoutTimer.cancel()
            textRecognitionTimeoutTimer.purge()
        }
    }

    private fun cancelTrackerReset() {
        // Also undoes a reset that has already fired but not yet consumed a frame.
        skipNextFrame = false
        if (trackerResetScheduled) {
            trackerResetScheduled = false
            trackerResetTimer.cancel()
            trackerResetTimer.purge()
        }
    }

    /**
     * Clamps 500 divided by the elapsed ms into the range 1 to 10. An elapsed time of 0 gives
     * infinity, which roundToInt turns into Int.MAX_VALUE and the clamp turns into 10.
     */
    private fun updateSampleRate() {
        val elapsed = SystemClock.elapsedRealtime() - lastFrameTimeMs
        sampleRate = max(1, min(
            (FRAME_RATE_NUMERATOR_MS.toDouble() / elapsed).roundToInt(),
            MAX_FRAME_STEP
        ))
    }

    // endregion

    // region Public API

    fun evaluateQuality(inputBitmap: Bitmap, onCompleteCallBack: (DocumentQuality?) -> Unit) {
        imageLabeler.start()
        val positionedRect = transformToScreen!!.applyReversedTranslation(documentRect!!.toRect())
        val rotatedBitmap = inputBitmap.rotate(rotationDegrees)
        val croppedBitmap = rotatedBitmap.cropToBoundingBox(positionedRect, 0f, 0f)
        val scaledBitmap = croppedBitmap.scale(512, 512)
        val image = InputImage.fromBitmap(scaledBitmap, 0)
        imageLabeler.process(image)
            .addOnSuccessListener { labels ->
                val qualityResult = computeDocumentQuality(labels)
                onCompleteCallBack(qualityResult.doc_quality)
                imageLabeler.stop()
            }
            .addOnFailureListener {
                onCompleteCallBack(null)
                imageLabeler.stop()
            }
    }

    /**
     * Builds a separate labeler for each call with a 300x300 input. PASSPORT is chosen when a
     * label with index 1 has confidence of at least 0.5; otherwise the callback gets null, and
     * failures are also reported to the listener.
     */
    fun classifyDocumentType(inputBitmap: Bitmap, onCompleteCallBack: (DocumentType?) -> Unit) {
        val classifier = ImageLabeler(PASSPORT_CLASSIFICATION_MODEL_PATH, 2)
        classifier.start()
        val positionedRect = transformToScreen!!.applyReversedTranslation(documentRect!!.toRect())
        val rotatedBitmap = inputBitmap.rotate(rotationDegrees)
        val croppedBitmap = rotatedBitmap.cropToBoundingBox(positionedRect, 0f, 0f)
        val scaledBitmap = croppedBitmap.scale(300, 300)
        val image = InputImage.fromBitmap(scaledBitmap, 0)
        var documentType: DocumentType? = null
        classifier.process(image).addOnSuccessListener { labels ->
            for (label in labels) {
                if (label.index == 1 && label.confidence >= 0.5f) {
                    documentType = DocumentType.PASSPORT
                }
            }
            onCompleteCallBack(documentType)
            classifier.stop()
        }.addOnFailureListener { e ->
            handleError(e)
            onCompleteCallBack(null)
            classifier.stop()
        }
    }

    /**
     * Scans every stored recognition result line by line and returns on the first normalized line
     * containing a run of four fillers or matching any MRZ pattern. For example, "AB 12 <<<<"
     * becomes "AB12<<<<" and matches. No stored text gives false.
     */
    fun hasMrzText(): Boolean {
        if (textLines.isEmpty()) return false
        for (block in textLines) {
            for (textBlock in block.textBlocks) {
                for (line in textBlock.lines) {
                    val normalized = normalizeMrzLine(line.text)
                    if (normalized.contains("<<<<")) return true
                    if (MRZ_ID_PATTERN.containsMatchIn(normalized)) return true
                    if (MRZ_DATE_PATTERN.containsMatchIn(normalized)) return true
                    if (MRZ_LINE_PATTERN.containsMatchIn(normalized)) return true
                    if (MRZ_PASSPORT_PATTERN.containsMatchIn(normalized)) return true
                    if (MRZ_TD1_PATTERN.containsMatchIn(normalized)) return true
                }
            }
        }
        return false
    }

    /**
     * Clears the forced manual flag, starts the three ML processors and begins warmup; it does not
     * reset tracking state, which forceStop does.
     */
    fun start() {
        forceManualCapture = false
        objectDetector.start()
        textRecognizer.start()
        imageLabeler.start()
        stopped = false
        processingFrame = null
        capturedFrame = null
        startProcessorWarmup()
    }

    /**
     * stopped is set first, so dispatches from callbacks still running are dropped and
     * processPendingFrameAsync stops the queue.
     */
    fun forceStop() {
        stopped = true
        warmedUp = false
        processingFrame = null
        capturedFrame = null
        resetTrackingState()
        objectDetector.stop()
        textRecognizer.stop()
        imageLabeler.stop()
        cancelTrackerReset()
        cancelManualCaptureTimer()
        cancelQualityAssessmentTimer()
        cancelTextLinesDecayTimer()
        cancelTextRecognitionTimeout()
        cancelWarmupTimer()
    }

    /**
     * Under the lock, the new frame replaces any pending one; processing starts here only when
     * idle, otherwise the running detection callback picks it up.
     */
    fun submitFrame(frame: CameraFrame) = synchronized(this) {
        pendingFrame = frame
        if (processingFrame == null) {
            processPendingFrameAsync()
        }
    }

    // endregion

}
