/*
 * Runs the selfie capture step: it hosts a child camera fragment, sends each camera frame to the
 * selfie view model and an optional session recorder, and lets a smart processor, created only
 * when Play Services is available, report detection results back through the listener callbacks. A
 * capture starts either automatically from onResult or manually from the capture button; either
 * path goes through processCapturedFrame, which stops frame processing and the processor, may
 * start recording, shows an oval-masked preview through Glide and hands the bitmap to the view
 * model. The fragment keeps the last frame, a one-time transform flag and a manual-capture flag
 * between these callbacks. initialize must run before the first frame arrives, because the frame
 * observer reads the lateinit graphicOverlay; onStart restarts processing and onStop stops it and
 * logs timing metrics.
 */
package com.jaltezo.sdk.journey.steps.selfie

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.common.extensions.showConfirmationDialog
import com.jaltezo.common.extensions.showInfoDialog
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.transcoder.SessionRecorder
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.R
import com.jaltezo.sdk.common.DeviceInfoHelper
import com.jaltezo.sdk.common.OvalTransform
import com.jaltezo.sdk.common.PermissionBindingFragment
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.MetaData
import com.jaltezo.sdk.data.models.SmartProcessorLatency
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.databinding.SelfieStepBinding
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import com.jaltezo.sdk.journey.JourneyViewModel
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKCameraView
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKGraphicOverlay
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKTransformToScreen
import image.copyBitmap
import image.rotate

/**
 * Implements the processor's listener, so the SelfieSmartProcessor built in initialize calls back
 * into onResult, onFaceFound, onFaceLost, onActionPrompt and onError.
 */
internal class JalteZoSDKSelfieFragment :
    PermissionBindingFragment<SelfieStepBinding>(SelfieStepBinding::inflate),
    SelfieSmartProcessor.ProcessorListener {

    /**
     * Scoped to the host activity, so the same instance, with its step metadata and preview
     * bitmap, is shared with the activity's other fragments.
     */
    private val journeyViewModel: JourneyViewModel by activityViewModels()
    /**
     * Scoped to this fragment; the factory receives journeyViewModel, so the selfie view model
     * reports into the shared journey state.
     */
    private val selfieViewModel: SelfieStepViewModel by viewModels {
        SelfieStepViewModel.Factory(requireActivity().application, journeyViewModel)
    }

    // Camera snapshot models
    private var latestFrame: CameraFrame? = null
    /**
     * Set when the processor asks for manual capture; onStop reports it once as a
     * model_download_issue dimension and then clears it.
     */
    private var manualCaptureTriggered = false
    /**
     * Guards the one-time creation of the screen transform on the first frame; onStart and
     * initialize reset it, so the transform is rebuilt after a restart.
     */
    private var frameProcessed = false

    // Camera / vision
    private var smartProcessor: SelfieSmartProcessor? = null
    private var cameraView: JalteZoSDKCameraView? = null
    private lateinit var graphicOverlay: JalteZoSDKGraphicOverlay
    private var debugGraphic: SelfieOverlayGraphic? = null

    /**
     * Holds -1 when the journey has no selected step index; it is used only for the permission
     * metric.
     */
    private var stepIndex: Int = 0
    /**
     * Set in onStart and used as the start time of the camera permission metric.
     */
    private var screenStartTime: Long = 0
    /**
     * Assigned only when a smart processor exists; onDestroyView removes it from the overlay's
     * view tree and clears it.
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Acts only when the step records the capture session; when the recorder reports the subject
     * as lost, its reference is dropped, so the next onFaceFound can create a new recorder.
     */
    override fun onFaceLost() {
        val step = journeyViewModel.processingStep
        if (step?.recordCaptureSession == true) {
            if (selfieViewModel.sessionRecorder?.checkSubjectLost() == true) {
                selfieViewModel.sessionRecorder = null
            }
        }
    }

    /**
     * Must run after cameraView is assigned, because every camera observer is attached through a
     * safe call and would attach nothing while cameraView is null.
     */
    private fun registerListeners() {

        // The message prefers the localized white-label string, then a non-blank raw message, and
        // falls back to an empty string.
        selfieViewModel.retryEvent.observe(viewLifecycleOwner) { response ->
            val message = response.localizedMessage?.let { requireContext().getWhiteLabelString(it) }
                ?: response.message?.takeIf { it.isNotBlank() }
                ?: ""

            // A forced retry only shows an info dialog and leaves detection stopped; otherwise the
            // dialog's final callback restarts the processor and frame processor that
            // processCapturedFrame stopped.
            if (response.isForced) {
                requireContext().showInfoDialog(
                    requireContext().getWhiteLabelString(R.string.error_dialog_title),
                    message,
                    requireContext().getWhiteLabelString(R.string.positive_button_text)
                )
            } else {
                requireContext().showConfirmationDialog(
                    requireContext().getWhiteLabelString(R.string.retry_dialog_title),
                    message,
                    requireContext().getWhiteLabelString(R.string.positive_button_text),
                    requireContext().getWhiteLabelString(R.string.negative_button_text),
                    null,
                    {
                        smartProcessor?.start()
                        cameraView?.startFrameProcessor()
                    }
                )
            }
        }

        selfieViewModel.errorEvent.observe(viewLifecycleOwner) { message ->
            requireContext().showInfoDialog(
                requireContext().getWhiteLabelString(R.string.error_dialog_title),
                message
            )
        }

        // Hands the captured bitmap to the view model and clears captureInProgress, which ends the
        // in-progress capture state.
        cameraView?.captureEvent?.observe(viewLifecycleOwner) { bitmap ->
            selfieViewModel.processCapturedBitmap(bitmap)
            selfieViewModel.captureInProgress.value = false
        }

        // On the first frame only, builds the screen transform from the overlay's parent size,
        // passing the frame height before the width; every frame then updates the view model,
        // latestFrame and, if one exists, the session recorder.
        cameraView?.frameEvent?.observe(viewLifecycleOwner) { frame ->
            if (!frameProcessed) {
                smartProcessor?.transform = JalteZoSDKTransformToScreen(
                    graphicOverlay.parentWidth,
                    graphicOverlay.parentHeight,
                    frame.height,
                    frame.width,
                    true
                )
                frameProcessed = true
            }
            selfieViewModel.updateFrame(frame)
            latestFrame = frame
            val bitmap = latestFrame?.bitmap
            if (bitmap != null) {
                selfieViewModel.sessionRecorder?.addFrame(bitmap)
            }
        }

        // Both an existing permission and a newly granted one switch to the front camera; only the
        // new grant logs a permission metric.
        cameraView?.alreadyHasCameraPermission?.observe(viewLifecycleOwner) {
            cameraView?.switchCamera(JalteZoSDKCameraView.CameraSide.FRONT)
        }

        cameraView?.isCameraPermissionGranted?.observe(viewLifecycleOwner) {
            cameraView?.switchCamera(JalteZoSDKCameraView.CameraSide.FRONT)
            logPermissionResponse(allow = true)
        }

        // On denial, the journey is restarted, the refusal is logged and the step backs out, but
        // only when hosted by JalteZoSDKJourneyActivity.
        cameraView?.isCameraPermissionDenied?.observe(viewLifecycleOwner) {
            cameraView?.stopFrameProcessorThenRestartJourney()
            logPermissionResponse(allow = false)
            if (requireActivity() is JalteZoSDKJourneyActivity) {
                requireActivity().onBackPressed()
            }
        }

        // Manual capture uses the last stored frame and does nothing before the first frame
        // arrives; the local copy lets the nullable var be smart-cast.
        binding.capture.setOnSingleClickListener {
            val latestFrame = latestFrame
            if (latestFrame != null) {
                journeyViewModel.stepMetadata.captureType = MetaData.CAPTURE_TYPE_MANUAL.meta
                processCapturedFrame(latestFrame)
            }
        }

        binding.back.setOnSingleClickListener {
            if (requireActivity() is JalteZoSDKJourneyActivity) {
                requireActivity().onBackPressed()
            }
        }
        binding.gallery.setOnSingleClickListener { selfieViewModel.openGallery() }
        binding.galleryText.setOnSingleClickListener { selfieViewModel.openGallery() }
    }

    private fun captureImage() {
        if (selfieViewModel.captureInProgress.value == true) return
        selfieViewModel.captureInProgress.value = true
        cameraView?.captureImage()
    }

    /**
     * Rotates the bitmap by -90 degrees, projects it onto a screen-sized canvas and loads it
     * through Glide with an oval mask into frameImage. Memory and disk caching are off, so each
     * capture is rendered fresh, and hardware bitmaps are disallowed, so the result can be copied.
     * If the drawable is not a BitmapDrawable or the load fails, the rotated bitmap without a mask
     * is stored instead. Both callbacks return false, so Glide still handles the target itself.
     */
    private fun showPreviewBitmap(bitmap: Bitmap, onComplete: ((Boolean) -> Unit)? = null) {
        val rotatedBitmap = bitmap.rotate(-90f)

        val transform = JalteZoSDKTransformToScreen(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels,
            rotatedBitmap.width,
            rotatedBitmap.height,
            false
        )
        val projectedBitmap = transform.projectBitmapOnParentView(rotatedBitmap)

        Glide.with(requireActivity())
            .load(projectedBitmap)
            .apply(RequestOptions().transform(OvalTransform()))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    resource?.let {
                        // Extract the Bitmap and store it in the ViewModel
                        if (it is BitmapDrawable) {
                            journeyViewModel.previewBitmap.value = it.bitmap?.copyBitmap()
                        } else {
                            journeyViewModel.previewBitmap.value = rotatedBitmap
                        }
                    }
                    onComplete?.invoke(true)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    journeyViewModel.previewBitmap.value = rotatedBitmap
                    onComplete?.invoke(false)
                    return false
                }
            })
            .disallowHardwareConfig()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.frameImage)
    }

    /**
     * For example, journeyId "J1" and stepId 3 give "J1_3"; with no processing step the second
     * part becomes "null".
     */
    private fun buildRecordingSessionName(): String {
        val step = journeyViewModel.processingStep
        return  "${JalteZoInternal.journeyInfo.journeyId}_${step?.stepId}"
    }

    /**
     * Both frame producers are stopped first, so no further frames or results arrive during the
     * capture.
     */
    private fun processCapturedFrame(frame: CameraFrame) {
        cameraView?.stopFrameProcessor()
        smartProcessor?.stop()

        // Matches the frame's camera id, as a string, against the known devices; if no device
        // matches, cameraActive becomes null.
        journeyViewModel.stepMetadata.cameraActive = journeyViewModel.stepMetadata.cameraDevices.firstOrNull {
            it.deviceId == frame.sourceCameraId.toString()
        }

        val step = journeyViewModel.processingStep
        if (step?.recordCaptureSession == true) {
            selfieViewModel.startRecording()
        }


        // A frame without a bitmap shows and processes nothing, yet detection stays stopped.
        frame.bitmap?.let {
            showPreviewBitmap(it)
            selfieViewModel.processCapturedBitmap(it)
        }
    }

    // region Metrics & utils

    private fun logPermissionResponse(allow: Boolean) {
        // Records the permission answer as "1" or "0" along with the touch count, timed from
        // screenStartTime.
        val dimensions = journeyViewModel.buildTimingDimensions(
            false, stepIndex = stepIndex
        ).apply {
            add(Dimension("user_permission_response", if (allow) "1" else "0"))
            add(Dimension("touches_count",touchCount.toString()))
        }
        JalteZoSDKMetricLogger.logTimeElapsedMetricEvent("camera_permission_screen_spent_time", dimensions, screenStartTime)
    }
    // endregion

    // region Lifecycle overrides

    override fun onResult(
        result: SelfieProcessorResponse,
        action: Step.SelfieActionType?,
        frame: CameraFrame,
        detectionAreaRect: Rect?,
        isCollectingData: Boolean,
        processorLatency: SmartProcessorLatency
    ) {
        // A MANUAL_CAPTURE result switches the UI to manual mode with a white oval stroke and
        // skips latency and frame updates. Any other result is handled only while captureEnabled
        // is exactly false; true or null drops it.
        if (result == SelfieProcessorResponse.MANUAL_CAPTURE) {
            manualCaptureTriggered = true
            selfieViewModel.showCaptureButton.value = true
            selfieViewModel.message.value =
                requireContext().getWhiteLabelString(R.string.manual_capture_message)
            debugGraphic?.setStrokeColor(Color.WHITE)
        } else if (journeyViewModel.captureEnabled.value == false) {

            journeyViewModel.recordLatency(processorLatency)

            selfieViewModel.onSelfieResult(
                result,
                action,
                frame,
                detectionAreaRect,
                isCollectingData
            )

            // Auto capture tags the metadata as auto before capturing, so it replaces the manual
            // tag set in onStart.
            if (result == SelfieProcessorResponse.AUTO_CAPTURE) {
                journeyViewModel.stepMetadata.captureType = MetaData.CAPTURE_TYPE_AUTO.meta
                processCapturedFrame(frame)
            }

            // Keeps a deepCopy rather than the processor's own frame instance, for later manual
            // capture and session naming.
            latestFrame = frame.deepCopy()
        }
    }

    override fun onActionPrompt(currentMillis: Int, lineValue: String) {
        debugGraphic?.updateDebugTextLines(currentMillis, lineValue)
    }

    override fun onError(e: Exception, recoverable: Boolean) {
        selfieViewModel.onError(e, recoverable)
    }

    /**
     * Stops the processor and frame processor before dropping the reference, then removes the
     * view-lifecycle observers and clears the graphic references held by the view model and the
     * fragment.
     */
    override fun onDestroyView() {
        smartProcessor?.stop()
        cameraView?.stopFrameProcessor()
        smartProcessor = null
        binding.selfieOverlay.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
        selfieViewModel.cameraEvent.removeObservers(viewLifecycleOwner)
        selfieViewModel.retryEvent.removeObservers(viewLifecycleOwner)
        selfieViewModel.errorEvent.removeObservers(viewLifecycleOwner)
        selfieViewModel.message.value =  null
        cameraView?.isCameraPermissionGranted?.removeObservers(viewLifecycleOwner)
        cameraView?.isCameraPermissionDenied?.removeObservers(viewLifecycleOwner)
        cameraView?.captureEvent?.removeObservers(viewLifecycleOwner)
        cameraView?.frameEvent?.removeObservers(viewLifecycleOwner)
        binding.selfieOverlay.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
        binding.viewModel = null
        selfieViewModel.overlayGraphic = null
        debugGraphic = null
        super.onDestroyView()
    }

    /**
     * Resets frameProcessed so the transform is rebuilt, restarts detection and clears any earlier
     * preview. It then restarts the screen timer and resets the capture type to auto and the media
     * source to camera.
     */
    override fun onStart() {
        frameProcessed = false
        smartProcessor?.start()
        cameraView?.startFrameProcessor()
        journeyViewModel.previewBitmap.value = null
        binding.frameImage.setImageDrawable(null)
        screenStartTime = System.currentTimeMillis()
        super.onStart()
        journeyViewModel.stepMetadata.apply {
            captureType = MetaData.CAPTURE_TYPE_AUTO.meta
            mediaSource = MetaData.MEDIA_SOURCE_CAMERA.meta
        }
    }

    /**
     * Stops detection and the session recorder. Unless the journey is stopping, it then logs the
     * capture screen time with the capture type, media source and touch count.
     */
    override fun onStop() {
        smartProcessor?.stop()
        cameraView?.stopFrameProcessor()
        selfieViewModel.sessionRecorder?.stop()
        selfieViewModel.sessionRecorder = null
        if (journeyViewModel.isStopping.value != true) {
            val dimensions = journeyViewModel.buildTimingDimensions(
                includeCaptureType = true, includeMediaSource = true
            ).apply {
                add(Dimension("touches_count",touchCount.toString()))
                if (manualCaptureTriggered) {
                    add(Dimension("issues","model_download_issue"))
                    manualCaptureTriggered = false
                }
            }
            JalteZoSDKMetricLogger.logTimeElapsedMetricEvent("capture_screen_spent_time", dimensions)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is a non-null cast, so it throws if the child fragment is missing or is another
        // type.
        cameraView = childFragmentManager.findFragmentById(R.id.cameraView) as JalteZoSDKCameraView
        cameraView?.setPreferredImageResolution(JalteZoSDKPreferredImageResolution.FULL_HD)
        cameraView?.switchCamera(JalteZoSDKCameraView.CameraSide.FRONT)
        cameraView?.startFrameProcessor()
        initTouchCounter(view)

        // Runs after cameraView is assigned, as the camera observers require.
        registerListeners()

        stepIndex = journeyViewModel.selectedStepIndex.value ?: -1

        journeyViewModel.stepMetadata.apply {
            startTime = System.currentTimeMillis()
            mediaSource = MetaData.MEDIA_SOURCE_CAMERA.meta
        }

        val step = journeyViewModel.processingStep
        binding.footerText.text = step?.clientStepTitle ?: ""
        // Steps that always show the capture button show it at once, even while auto capture is
        // active.
        if (step?.alwaysDisplayCaptureButton == true) {
            selfieViewModel.showCaptureButton.value = true
        }
        journeyViewModel.markStepViewed()
    }

    /**
     * Creates the overlay graphic and adds it to the overlay. With Play Services, it builds the
     * smart processor and gives it the action definitions. Without Play Services, it switches
     * straight to manual capture mode. In both cases it resets the journey's stopping flag and
     * recorded latency.
     */
    override fun SelfieStepBinding.initialize() {
        // Bind ViewModel
        binding.viewModel = selfieViewModel

        // Prepare overlay graphic
        debugGraphic = SelfieOverlayGraphic(binding.selfieOverlay, DETECTION_AREA_HEIGHT_RATIO)

        graphicOverlay = binding.selfieOverlay
        graphicOverlay.add(debugGraphic!!)

        selfieViewModel.overlayGraphic = debugGraphic

        if (DeviceInfoHelper.isPlayServicesAvailable(requireContext())) {
            smartProcessor = SelfieSmartProcessor(this@JalteZoSDKSelfieFragment)
            frameProcessed = false
            selfieViewModel.smartProcessor = smartProcessor
            smartProcessor?.actionsDefinition =
                journeyViewModel.selfieActionsDefinition.value
            // Hand the oval bounds to the processor once the overlay has been laid out
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                if (smartProcessor?.previewBounds == null) {
                    smartProcessor?.previewBounds = debugGraphic?.ovalBounds
                }
            }
            binding.selfieOverlay.viewTreeObserver
                .addOnGlobalLayoutListener(layoutListener)
        } else {
            selfieViewModel.showCaptureButton.value = true
            selfieViewModel.message.value =
                requireContext().getWhiteLabelString(R.string.manual_capture_message)
            debugGraphic?.setStrokeColor(Color.WHITE)
        }
        journeyViewModel.isStopping.value = false
        journeyViewModel.recordLatency(null)
    }

    /**
     * Resets the recorder's subject-lost timer. On the first face with recording enabled, it
     * creates a recorder sized from latestFrame, which needs at least one stored frame and an
     * attached activity. A creation failure is logged and the recorder stays null, so the next
     * face event tries again.
     */
    override fun onFaceFound() {
        val step = journeyViewModel.processingStep
        if (step?.recordCaptureSession == true) {
            val recorder = selfieViewModel.sessionRecorder
            recorder?.resetSubjectLostTime()

            val firstFrame = latestFrame
            if (selfieViewModel.sessionRecorder == null && firstFrame != null && activity != null) {
                try {
                    selfieViewModel.sessionRecorder = SessionRecorder(
                        requireActivity(),
                        firstFrame.width,
                        firstFrame.height,
                        buildRecordingSessionName()
                    ).create().start()
                } catch (e: Exception) {
                    JalteZoSDKMetricLogger.logExceptionEvent("general_exception", e, errorCode = "AE_AAA_01")
                }
            }
        }
    }

    companion object {
        private const val DETECTION_AREA_HEIGHT_RATIO = 0.77f
    }
    // endregion
}
