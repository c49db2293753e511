/*
 * Decides, frame by frame, when a selfie can be taken. Camera frames enter through submitFrame,
 * which keeps at most one frame in detection and one waiting. Each frame is run through the face
 * detector and checked for size and alignment against previewBounds. It then steps through the
 * configured liveness actions (blink, smile) until they complete, and auto capture follows after a
 * short delay. Every outcome reaches the listener through dispatchResult, which drops results once
 * stopped. Three java.util.Timer tasks share flags with the detection callback: an action timeout,
 * a manual-capture fallback armed after detector errors, and the post-actions delay. start must be
 * called, and transform and previewBounds set, before frames are processed.
 */
package com.jaltezo.sdk.journey.steps.selfie

import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.GuardedBy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.jaltezo.common.log.Log
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.SmartProcessorLatency
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKTransformToScreen
import com.jaltezo.sdk.journey.common.ml_processors.FaceDetector
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class SelfieSmartProcessor(private val listener: ProcessorListener?) {

    companion object {

        /**
         * Serves both as the minimum area ratio and as the minimum IoU in evaluateFaceFit; the
         * relaxed value applies once an action is underway or the actions are completed.
         */
        private const val DEFAULT_ALIGN_THRESHOLD   = 0.54f
        private const val RELAXED_ALIGN_THRESHOLD   = 0.49f
        /**
         * How long eyes must stay open after completion before autoCaptureReady is set; any frame
         * with closed or unknown eyes restarts this delay.
         */
        private const val POST_ACTIONS_DELAY_MS     = 500L
        private const val EYE_OPEN_THRESHOLD        = 0.7   // Eyes considered open if both exceed this
        private const val SMILE_THRESHOLD           = 0.7
        private const val EYE_CLOSED_THRESHOLD      = 0.3   // Eyes considered closed if both are below this
        private const val INITIAL_VALUE             = 0
    }

    // ── Config / injected ────────────────────────────────────────────────────

    var actionsDefinition: Step.SelfieActionsDefinition? =null
    /**
     * Maps detector coordinates to screen coordinates; dispatchPendingFrame does not process
     * frames while this is null.
     */
    var transform: JalteZoSDKTransformToScreen? = null
    /**
     * Screen-space region the face must fill and overlap; also required before any frame is
     * processed.
     */
    var previewBounds: RectF? = null

    // ── State ────────────────────────────────────────────────────────────────

    private var stopped                     = true
    private var faceDetected                = false
    /**
     * Set by handleFailure for fatal detector errors; once set, onDetectionFailure stops pulling
     * pending frames.
     */
    private var failed                      = false
    /**
     * Written by the manual-capture timer thread 10 seconds after a detector error; read at the
     * top of processFrame.
     */
    private var manualCaptureRequested      = false
    private var manualCaptureScheduled      = false

    // Double-buffer: the frame the detector is currently busy with, and the
    // single most-recent frame waiting for it to finish. [submitFrame] replaces
    // [pendingFrame] unconditionally (only the latest camera frame matters).
    @GuardedBy("this")
    private var pendingFrame: CameraFrame?  = null

    @GuardedBy("this")
    private var inFlightFrame: CameraFrame? = null

    // ── Action sequence state ─────────────────────────────────────────────────
    private var relaxedAlignment        = false
    /**
     * Index into selfieActions; advanceAction wraps it back to 0 after the last action.
     */
    private var actionIndex             = 0
    /**
     * Reaching 3 means a full open, closed, open cycle has been seen, which counts as success.
     */
    private var blinkStep               = 0    // 0 = awaiting open, 1 = awaiting close, 2 = awaiting open
    private var noFaceRetries           = 0

    // ── Capture / timeout state ───────────────────────────────────────────────
    private var actionsCompleted        = false
    /**
     * Set only by the post-actions timer; it takes priority over every other branch in
     * runDetection.
     */
    private var autoCaptureReady        = false
    /**
     * Bounding box of the first face in the latest detection, reused when reporting retries
     * exceeded.
     */
    private var faceBounds: Rect?       = null
    private var currentAction           : Step.SelfieAction? = null
    /**
     * Counts how often failedActionCount reached maxFailedActions; exceeding retryCount sets
     * retriesExceeded, which resetState does not clear.
     */
    private var actionRetries           = 0
    private var retriesExceeded         = false
    private var failedActionCount       = 0
    /**
     * Ensures only one action timeout is pending at a time.
     */
    private var actionTimeoutScheduled      = false
    /**
     * These timers are only created when scheduled; each cancel method checks its flag first, so
     * an uninitialized timer is never touched.
     */
    private lateinit var manualCaptureTimer  : Timer
    private lateinit var actionTimeoutTimer  : Timer
    private var postActionsScheduled    = false
    private lateinit var postSelfieActionsTimer     : Timer

    enum class SelfieRequestStatus { WAIT, SUCCESS, FAIL }

    private val faceDetector = FaceDetector()

    // ── Face fit evaluation ──────────────────────────────────────────────────

    private fun evaluateFaceFit(screenBounds: RectF?, contours: List<FaceContour>?): SelfieProcessorResponse? {
        // Without contours or bounds, the fit check reports no face instead of measuring.
        if (contours.isNullOrEmpty() || screenBounds == null) return SelfieProcessorResponse.OBJECT_NOT_FOUND

        // The maxima start at 0 and the minima at Float.MAX_VALUE, so the loop yields the box
        // around every contour point.
        var minX = Float.MAX_VALUE; var maxX = 0f
        var minY = Float.MAX_VALUE; var maxY = 0f

        contours.forEach {
            it.points.forEach { pt ->
                if (pt.x > maxX) maxX = pt.x
                if (pt.x < minX) minX = pt.x
                if (pt.y > maxY) maxY = pt.y
                if (pt.y < minY) minY = pt.y
            }
        }

        // Left comes from maxX and right from minX; the area uses abs and computeIoU sorts each
        // edge pair, so this order does not affect the results.
        val detLeft   = transform!!.translateX(maxX)
        val detRight  = transform!!.translateX(minX)
        // Scales top and bottom by 3% of their y values before mapping, e.g. minY 200 becomes 194
        // and maxY 400 becomes 412, widening the box vertically.
        val detTop    = transform!!.translateY(minY * 0.97f)
        val detBottom = transform!!.translateY(maxY * 1.03f)

        val threshold = if (relaxedAlignment) RELAXED_ALIGN_THRESHOLD else DEFAULT_ALIGN_THRESHOLD

        // Example: a 300x400 detection (120000) over a 400x500 preview (200000) gives 0.6, which
        // passes 0.54; a ratio above 1.25 is too close.
        val detectionArea = abs((detBottom - detTop) * (detLeft - detRight))
        val screenArea    = screenBounds.width() * screenBounds.height()
        val areaRatio     = detectionArea / screenArea

        if (areaRatio < threshold)       return SelfieProcessorResponse.TOO_FAR
        if (areaRatio > 1.25f)           return SelfieProcessorResponse.TOO_CLOSE

        // roundOut expands the preview to the smallest enclosing integer rectangle.
        val previewRect   = Rect().also { screenBounds.roundOut(it) }
        val detectionRect = Rect(detLeft.toInt(), detTop.toInt(), detRight.toInt(), detBottom.toInt())

        // Example: a preview of (0,0,10,10) and a detection of (5,0,15,10) give IoU 0.33, which
        // fails even the relaxed 0.49 and yields NOT_ALIGNED.
        if (computeIoU(previewRect, detectionRect) >= threshold) return null // All checks passed

        return SelfieProcessorResponse.NOT_ALIGNED
    }

    /**
     * Returns 0 for a null rectangle or disjoint rectangles. Otherwise it is overlap area divided
     * by the combined area minus overlap: for (0,0,10,10) and (5,0,15,10), 50 / (100 + 100 - 50) =
     * 0.33.
     */
    private fun computeIoU(a: Rect?, b: Rect?): Float {
        if (a == null || b == null) return 0f
        // Each rectangle's edges are sorted first, so inverted rectangles such as the one built in
        // evaluateFaceFit are measured correctly.
        val aL = minOf(a.left, a.right);  val aR = maxOf(a.left, a.right)
        val bL = minOf(b.left, b.right);  val bR = maxOf(b.left, b.right)
        val aT = minOf(a.top, a.bottom);  val aB = maxOf(a.top, a.bottom)
        val bT = minOf(b.top, b.bottom);  val bB = maxOf(b.top, b.bottom)

        val xIntersect = maxOf(aL, bL); val xUnion = minOf(aR, bR)
        val yIntersect = maxOf(aT, bT); val yUnion = minOf(aB, bB)

        if (xUnion < xIntersect || yUnion < yIntersect) return 0f

        val intersectionArea = (yUnion - yIntersect) * (xUnion - xIntersect)
        val unionArea        = (aB - aT) * (aR - aL) + (bB - bT) * (bR - bL) - intersectionArea
        return intersectionArea.toFloat() / unionArea
    }

    // ── Action evaluation ────────────────────────────────────────────────────

    private fun evaluateFace(face: Face, frame: CameraFrame) {
        // Only called from runDetection when currentAction is set.
        val action = currentAction!!
        var status = SelfieRequestStatus.FAIL

        when {
            // A blink needs both eye probabilities; a face without them, or an unknown action
            // type, falls through to FAIL.
            action.type == Step.SelfieActionType.Blink &&
                    face.leftEyeOpenProbability != null &&
                    face.rightEyeOpenProbability != null -> {

                // Advance state machine: open → closed → open
                if (blinkStep == 0 || blinkStep >= 2) {
                    if (face.leftEyeOpenProbability!! > EYE_OPEN_THRESHOLD &&
                        face.rightEyeOpenProbability!! > EYE_OPEN_THRESHOLD) blinkStep++
                } else if (blinkStep == 1) {
                    if (face.leftEyeOpenProbability!! < EYE_CLOSED_THRESHOLD &&
                        face.rightEyeOpenProbability!! < EYE_CLOSED_THRESHOLD) blinkStep++
                }

                status = if (blinkStep >= 3) {
                    blinkStep = 0
                    SelfieRequestStatus.SUCCESS
                } else {
                    SelfieRequestStatus.WAIT
                }
            }

            // A smile succeeds on a single frame above the threshold.
            action.type == Step.SelfieActionType.Smile &&
                    face.smilingProbability != null -> {
                status = if (face.smilingProbability!! > SMILE_THRESHOLD) {
                    SelfieRequestStatus.SUCCESS
                } else {
                    SelfieRequestStatus.WAIT
                }
            }

            else -> status = SelfieRequestStatus.FAIL
        }

        // SUCCESS moves to the next action, WAIT re-prompts the same action with the face box, and
        // FAIL reports without an action type or box.
        when (status) {
            SelfieRequestStatus.SUCCESS -> advanceAction(frame, face.boundingBox)
            SelfieRequestStatus.WAIT    -> dispatchResult(
                SelfieProcessorResponse.PERFORM_ACTION, action.type, frame, face.boundingBox
            )
            SelfieRequestStatus.FAIL    -> dispatchResult(
                SelfieProcessorResponse.FAIL, null, frame, null
            )
        }
    }

    // ── Action sequencing helpers ─────────────────────────────────────────────

    private fun advanceAction(frame: CameraFrame, boundingBox: Rect?) {
        // Cancels the timeout so the next action gets its own timer, which runDetection schedules
        // on the following frame.
        cancelActionTimeout()
        actionIndex++

        if (actionIndex >= actionsDefinition!!.selfieActions.size) {
            actionIndex     = 0
            actionsCompleted = true
            dispatchResult(SelfieProcessorResponse.COMPLETED, null, frame, boundingBox, forced = true)
        } else {
            currentAction = actionsDefinition!!.selfieActions[actionIndex]
            dispatchResult(SelfieProcessorResponse.PERFORM_ACTION,
                currentAction!!.type, frame, boundingBox, forced = true)
        }
    }

    /**
     * Frames without clearly open eyes cancel and restart the post-actions timer, so auto capture
     * is armed only after 500 ms without such a frame.
     */
    private fun trackEyeState(face: Face) {
        val leftOpen  = face.leftEyeOpenProbability
        val rightOpen = face.rightEyeOpenProbability
        val eyesOpen = leftOpen != null && rightOpen != null &&
                leftOpen > EYE_OPEN_THRESHOLD && rightOpen > EYE_OPEN_THRESHOLD
        if (!eyesOpen) {
            cancelPostActionsTimer()
            schedulePostActions()
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun start() {
        // Clearing inFlightFrame lets the next submitFrame dispatch immediately.
        faceDetector.start()
        inFlightFrame = null
        stopped = false
    }

    fun stop() {
        // Set first so any detection callback still pending dispatches nothing; resetState also
        // cancels the action and post-actions timers.
        stopped      = true
        inFlightFrame  = null
        faceDetected = false
        cancelManualCapture()
        manualCaptureRequested = false
        resetState()
        faceDetector.stop()
    }

    /**
     * Always overwrites the pending frame (older unprocessed frame is silently
     * dropped). If nothing is in-flight, processing starts immediately.
     */
    @Synchronized
    fun submitFrame(frame: CameraFrame) {
        // Example: if B and then C arrive while A is in detection, C replaces B, and C is
        // processed when A's callback pulls the pending frame.
        pendingFrame = frame
        if (inFlightFrame == null) dispatchPendingFrame()
    }

    @Synchronized
    private fun dispatchPendingFrame() {
        // With nothing pending, inFlightFrame is cleared so the pipeline goes idle and the next
        // submitFrame restarts it.
        val next = pendingFrame ?: run { inFlightFrame = null; return }
        pendingFrame = null
        inFlightFrame = next
        // The frame stays marked in flight, so later submitFrame calls only replace pendingFrame
        // until start clears inFlightFrame.
        if (stopped || transform == null || previewBounds == null) {
            return
        }
        // Detection runs on a copy; [inFlightFrame] keeps the original frame.
        processFrame(next.deepCopy())
    }

    private fun processFrame(frame: CameraFrame) {
        // Set by the manual-capture timer started after a detection error.
        if (manualCaptureRequested) {
            // MANUAL_CAPTURE is dispatched before stop, because stop sets stopped and
            // dispatchResult would then drop it.
            dispatchResult(SelfieProcessorResponse.MANUAL_CAPTURE, null, frame, null)
            stop()
            cancelActionTimeout()
            cancelPostActionsTimer()
            return
        }
        val inputImage    = frame.getInputImage()

        // Once retries are exceeded, each frame reports that without running the detector.
        if (retriesExceeded) {
            dispatchResult(SelfieProcessorResponse.ACTIONS_RETRIES_EXCEEDED, null, frame, faceBounds)
            return
        }

        runDetection(inputImage, frame)
    }

    private fun runDetection(inputImage: InputImage, frame: CameraFrame) {
        faceDetector.detect(inputImage)
            .addOnSuccessListener { faces ->
                cancelManualCapture()
                if (faces.isNullOrEmpty()) {
                    // Losing the face restarts the action sequence from the first action.
                    resetState()
                    dispatchResult(SelfieProcessorResponse.OBJECT_NOT_FOUND, null, frame, null)
                    listener?.onFaceLost()
                    faceDetected = false
                } else {
                    // Only the first face supplies the box and the fit check, but evaluateFace and
                    // trackEyeState run for every face.
                    faceBounds = faces[0].boundingBox

                    // Fit is not checked until currentAction is set, which happens in resetState
                    // or the last branch below.
                    val fitStatus = if (currentAction != null) {
                        evaluateFaceFit(previewBounds!!, faces[0].allContours)
                    } else null

                    if (!faceDetected) { listener?.onFaceFound(); faceDetected = true }

                    when {
                        // Branch order sets priority: auto capture, retries exceeded, misfit,
                        // completed, then action evaluation.
                        autoCaptureReady -> dispatchResult(
                            SelfieProcessorResponse.AUTO_CAPTURE, null, frame, faceBounds
                        )
                        retriesExceeded -> dispatchResult(
                            SelfieProcessorResponse.ACTIONS_RETRIES_EXCEEDED, null, frame, faceBounds
                        )
                        fitStatus != null -> {
                            // A misfit face restarts the sequence and cancels pending timers.
                            resetState()
                            dispatchResult(fitStatus, null, frame, faceBounds)
                        }
                        actionsCompleted -> {
                            // schedulePostActions does nothing if a delay is already pending, so
                            // only trackEyeState restarts it.
                            relaxedAlignment = true
                            schedulePostActions()
                            faces.forEach { trackEyeState(it) }
                            dispatchResult(SelfieProcessorResponse.COMPLETED, null, frame, faceBounds)
                        }
                        noFaceRetries < 0  -> {
                            noFaceRetries++
                            dispatchResult(SelfieProcessorResponse.OBJECT_NOT_FOUND, null, frame, faceBounds)
                        }
                        currentAction != null -> {
                            // The timeout is scheduled only if none is pending, so it counts from
                            // the first frame of the current action.
                            relaxedAlignment = true
                            scheduleActionTimeout(currentAction!!.timeout)
                            faces.forEach { evaluateFace(it, frame) }
                        }
                        actionsDefinition != null && actionsDefinition!!.selfieActions.size > 0 -> {
                            // This frame only selects the first action and reports nothing;
                            // prompting starts on the next frame.
                            currentAction = actionsDefinition!!.selfieActions[0]
                        }
                    }
                }
                // Runs on the detector's callback, pulling the newest frame that arrived during
                // detection.
                dispatchPendingFrame()
            }
            .addOnFailureListener { err -> onDetectionFailure(err) }
    }


    private fun onDetectionFailure(err: Exception) {
        // handleFailure decides whether the failure is fatal by setting failed.
        handleFailure(err)
        // After a fatal failure the pipeline is left idle, so the next submitted frame is
        // dispatched and can deliver the armed manual capture.
        if (!failed) dispatchPendingFrame() else synchronized(this) { inFlightFrame = null }
    }

    private fun dispatchResult(
        response:   SelfieProcessorResponse,
        actionType: Step.SelfieActionType?,
        frame:      CameraFrame,
        boundingBox: Rect?,
        forced:     Boolean = false
    ) {
        if (stopped) return
        // Latencies are joined as pre-process, detect and post-process, separated by commas.
        val latency = SmartProcessorLatency(
            null, null, null,
            "${faceDetector.preprocessLatency()},${faceDetector.detectLatency()},${faceDetector.postprocessLatency()}"
        )
        listener?.onResult(response, actionType, frame, boundingBox, forced, latency)
    }

    private fun handleFailure(err: Exception) {
        Log.log("Processor Failed! ${err.message}")
        // Messages containing "Waiting for" are reported as retryable and leave failed unset;
        // empty, null and all other messages set failed. Every branch arms the manual-capture
        // fallback.
        when {
            err.message.isNullOrEmpty() -> {
                failed = true
                listener?.onError(err, false)
                scheduleManualCapture()
            }
            err.message!!.contains("Waiting for") -> {
                listener?.onError(err, true)
                scheduleManualCapture()
            }
            else -> {
                failed = true
                listener?.onError(err, false)
                scheduleManualCapture()
            }
        }
    }

    // ── Timers ────────────────────────────────────────────────────────────────

    private fun scheduleActionTimeout(timeoutMs: Long) {
        if (actionTimeoutScheduled) return
        actionTimeoutTimer  = Timer()
        actionTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                // A run that races with cancelActionTimeout sees the cleared flag and does
                // nothing.
                if (!actionTimeoutScheduled) return
                // Example: with maxFailedActions 2 and retryCount 1, the second timeout restarts
                // the first action with actionRetries 1; two more timeouts make it 2, which sets
                // retriesExceeded.
                failedActionCount++
                blinkStep = 0

                if (failedActionCount >= actionsDefinition!!.maxFailedActions) {
                    actionIndex = 0
                    failedActionCount = 0
                    currentAction = actionsDefinition!!.selfieActions[actionIndex]
                    if (++actionRetries > actionsDefinition!!.retryCount) retriesExceeded = true
                }
                actionTimeoutScheduled = false
            }
        }, timeoutMs)
        actionTimeoutScheduled = true
    }

    private fun cancelActionTimeout() {
        if (!actionTimeoutScheduled) return
        actionTimeoutScheduled = false
        actionTimeoutTimer.cancel()
        actionTimeoutTimer.purge()
    }

    private fun scheduleManualCapture() {
        if (manualCaptureScheduled) return
        // Fires after 10 seconds unless a successful detection cancels it first.
        manualCaptureTimer    = Timer()
        manualCaptureTimer.schedule(object : TimerTask() {
            // Runs on the timer thread and only sets a flag, which the next processFrame acts on.
            override fun run() { manualCaptureRequested = true }
        }, 10_000)
        manualCaptureScheduled = true
    }

    private fun cancelManualCapture() {
        if (!manualCaptureScheduled) return
        manualCaptureScheduled = false
        manualCaptureTimer.cancel()
        manualCaptureTimer.purge()
    }

    private fun schedulePostActions() {
        if (postActionsScheduled) return
        postSelfieActionsTimer    = Timer()
        postSelfieActionsTimer.schedule(object : TimerTask() {
            override fun run() {
                if (!postActionsScheduled) return
                autoCaptureReady = true
                postActionsScheduled = false
            }
        }, POST_ACTIONS_DELAY_MS)
        postActionsScheduled = true
    }

    private fun cancelPostActionsTimer() {
        if (!postActionsScheduled) return
        postActionsScheduled = false
        postSelfieActionsTimer.cancel()
        postSelfieActionsTimer.purge()
    }

    /**
     * Leaves failedActionCount, actionRetries and retriesExceeded untouched, so failure counts
     * survive face loss and misfits.
     */
    private fun resetState() {
        relaxedAlignment = false
        actionsCompleted = false
        autoCaptureReady    = false
        actionIndex         = 0
        currentAction       = actionsDefinition?.selfieActions?.get(actionIndex)
        blinkStep           = 0
        noFaceRetries       = 0
        cancelActionTimeout()
        cancelPostActionsTimer()
    }

    // ── Listener contract ────────────────────────────────────────────────────

    interface ProcessorListener {
        /**
         * forced is true only for transitions from advanceAction; boundingBox is null when no face
         * applies.
         */
        fun onResult(
            response:    SelfieProcessorResponse,
            actionType:  Step.SelfieActionType?,
            frame:       CameraFrame,
            boundingBox: Rect?,
            forced:      Boolean,
            latency:     SmartProcessorLatency
        )
        /**
         * retry is true only for errors whose message contains "Waiting for".
         */
        fun onError(err: Exception, retry: Boolean)
        fun onActionPrompt(actionText: Int, voiceNumber: String)
        fun onFaceFound()
        fun onFaceLost()
    }
}
