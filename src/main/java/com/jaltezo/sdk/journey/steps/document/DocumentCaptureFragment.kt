/*
 * Runs a camera screen that captures one side of a document, either automatically or with a manual
 * tap. Frames from the child camera fragment arrive through LiveData and go to the capture view
 * model, which feeds the smart processor. The processor reports back through the
 * DocumentProcessorListener callbacks. An auto-capture result or a manual tap freezes the frame,
 * shows a cropped preview and hands the frame to the view model. The processor, overlay graphic
 * and camera view are set up in initialize and onViewCreated, and released in onDestroyView. A
 * reset request from the journey view model drops the processor and leaves the screen in
 * manual-capture mode.
 */
package com.jaltezo.sdk.journey.steps.document

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution
import com.jaltezo.common.events.PopUpEvent
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.common.extensions.showConfirmationDialog
import com.jaltezo.common.extensions.showInfoDialog
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.util.JalteZoSDKDeviceUtils
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.R
import com.jaltezo.sdk.common.ColorUtil
import com.jaltezo.sdk.common.PermissionBindingFragment
import com.jaltezo.sdk.common.RectTransform
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.MetaData
import com.jaltezo.sdk.data.models.SmartProcessorLatency
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.databinding.CameraOverlayBinding
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import com.jaltezo.sdk.journey.JourneyViewModel
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKCameraView
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKTransformToScreen
import com.jaltezo.sdk.journey.steps.document.JalteZoSDKDocumentSmartProcessor.DocumentProcessorListener
import device.DeviceInfo
import image.extensions.copyBitmap
import image.extensions.rotate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BitmapCacheUtils

/**
 * Fragment that handles document capture process
 */
class DocumentCaptureFragment :
    PermissionBindingFragment<CameraOverlayBinding>(CameraOverlayBinding::inflate),
    DocumentProcessorListener {

    /**
     * Null after a reset or after onDestroyView, so every use goes through a safe call. It is
     * created in initialize only when no reset has been requested.
     */
    private var documentProcessor: JalteZoSDKDocumentSmartProcessor? = null
    /**
     * Created only when the step shows no watermark and its overlay aspect ratio is non-zero.
     * While it is null, indicator colours tint the divider instead of a frame border, and
     * tap-to-focus never finds a frame to hit.
     */
    private var documentOverlay: DocumentFrameGraphic? = null
    private var cameraView: JalteZoSDKCameraView? = null
    /**
     * Makes the first frame event build the screen transform once; initialize sets it back to
     * false with each new processor.
     */
    private var transformApplied = false
    private var overlayRect: Rect? = null
    /**
     * The frame a manual tap will capture. The frame observer sets it while manual capture is
     * enabled, and onProcessorResult sets it on every result other than auto-capture.
     */
    private var lastFrame: CameraFrame? = null

    // Screen time tracking
    private var screenStartTimeMillis: Long = 0L
    /**
     * Read from the journey in onViewCreated, or -1 when unset, so the screen-time metric in
     * onStop reports the step index as it was on entry.
     */
    private var initialStepIndex: Int = 0

    // Shared ViewModel for journey data
    private val journeyViewModel by activityViewModels<JourneyViewModel>()

    // View model for this capture screen
    private val captureViewModel by viewModels<DocumentViewModel>(
        factoryProducer = {
            DocumentViewModel.DocumentViewModelFactory(
                requireActivity().application,
                journeyViewModel
            )
        }
    )

    /**
     * Evaluated once, on first access, so this fragment keeps the same step even if the journey's
     * current step changes later; it may be null.
     */
    private val processingStep by lazy { journeyViewModel.currentStep() }

    /**
     * 5 × 60 × 1000 = 300000 milliseconds.
     */
    val timeoutMillis = 5 * 60 * 1000

    val TAG = "DocumentFragment"

    /**
     * The fragment itself, handed to the processor so results come back to onProcessorResult,
     * onProgress, onError and onFrameProcessed.
     */
    private val processorListener: DocumentProcessorListener = this

    /**
     * Kept in a field so onDestroyView can remove the exact instance that initialize registered.
     */
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Hides the title when the overlay frame reaches the lower-third guideline, and shows the
     * step-back button only on the back side when nothing overlaps. It returns early while the
     * frame bottom is still 0. Example: frame bottom 900 px with the guideline top at 880 counts
     * as overlapping, so both views are hidden.
     */
    private fun updateOverlayVisibility() {
        try {
            val docFrameProcessorBottom = documentOverlay?.frameBottom ?: 0f
            if (docFrameProcessorBottom == 0f) return
            val docOverlayBottom = documentOverlay?.frameBottom ?: 0f
            val lowerOneThirdTopPos = binding.guidelinesBinding.lowerThirdGuideline.top
            val isOverlapping = docOverlayBottom >= lowerOneThirdTopPos

            // Adjust the captured image preview
            processingStep?.let {
                // Steps flagged as overlapping move the preview so it starts below the top anchor.
                if (it.isAspectRatioOverlapping) {
                    binding.capturedImagePreview.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topToBottom = R.id.preview_top_anchor
                    }
                }
            }

            binding.cameraTitle.visibility = if (isOverlapping) View.GONE else View.VISIBLE
            binding.ivStepBack.visibility =
                if (isOverlapping || processingStep?.documentSide != Step.DocumentSide.Back) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        } catch (_: NullPointerException) {
        } catch (e: Exception) {
            // A NullPointerException is dropped without output; any other exception only has its
            // stack trace printed.
            e.printStackTrace()
        }
    }

    /**
     * Runs on the inflated binding. When a reset is already requested, no processor is created, so
     * the screen stays in manual mode.
     */
    override fun CameraOverlayBinding.initialize() {
        binding.viewModel = captureViewModel

        val isReset = journeyViewModel.resetRequested.value == true
        if (!isReset) {
            documentProcessor = JalteZoSDKDocumentSmartProcessor(processorListener)
            transformApplied = false
            captureViewModel.setDocumentProcessor(documentProcessor)

            // Set initial auto-capture state
            documentProcessor?.setDocumentPresent(journeyViewModel.autoCaptureEnabled.value)
            documentProcessor?.setQualityConfig(journeyViewModel.qualityConfig.value)
            // Only the back side of the document uses strict thresholds.
            documentProcessor?.setUseStrictThresholds(processingStep?.documentSide == Step.DocumentSide.Back)

            // Clearing this flag lets onStop log the screen-time metric.
            journeyViewModel.leavingJourney.value = false
            // Clears latency so the first result on this screen does not report a value left over
            // from an earlier processor.
            journeyViewModel.setLatency(null)
        }

        // Listen to graphic overlay layout changes
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Only set the default document rect if none is set yet
            if (documentProcessor?.getDocumentRect() == null) {
                documentProcessor?.setDocumentRect(this@DocumentCaptureFragment.documentOverlay?.frameRect)
                updateOverlayVisibility()
            }
        }
        binding.documentOverlay.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onStart() {
        // Restarts frame delivery when the screen returns to the foreground; onStop stops it.
        cameraView?.startFrameProcessor()
        // Drops any earlier capture so the screen shows live camera again.
        journeyViewModel.capturedBitmap.value = null
        binding.capturedImagePreview.setImageDrawable(null)
        // Start measuring camera permission screen time
        screenStartTimeMillis = System.currentTimeMillis()
        super.onStart()
        // Reset camera metadata
        val sm = journeyViewModel.stepMetadata()
        // A manual capture overwrites this with the manual type; each start resets it to auto.
        sm.captureType = MetaData.CAPTURE_TYPE_AUTO.meta
        sm.mediaSource = MetaData.MEDIA_SOURCE_CAMERA.meta
    }

    /**
     * Stops the processor and frames first, then logs time spent and touch count unless the
     * journey is being left.
     */
    override fun onStop() {
        documentProcessor?.stop()
        cameraView?.stopFrameProcessor()
        super.onStop()
        if (journeyViewModel.leavingJourney.value != true) {
            val dims = journeyViewModel.buildMetricDimensions(
                includeLatency = true,
                includeStepIndex = true,
                stepIndex = initialStepIndex
            )
            dims.add(Dimension("touches_count", touchCount.toString()))
            JalteZoSDKMetricLogger.logTimeElapsedMetricEvent("capture_screen_spent_time", dims)
        }
    }

    /**
     * On the back side, clears cached bitmaps keyed "journeyId_stepId" on the IO dispatcher,
     * without waiting for the result.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        if (processingStep?.isDocumentSideBack == true) {
            CoroutineScope(Dispatchers.IO).launch {
                BitmapCacheUtils.clearCachedBitmaps(
                    requireActivity(),
                    listOf(
                        "${JalteZoInternal.journeyInfo.journeyId}_${processingStep?.stepId}"
                    )
                )
            }
        }

        if (JalteZoSDKDeviceUtils.isLowOnMemory()) {
            // Low memory turns on the reset. The resetRequested observer then gets this value and
            // calls resetCaptureState, so capture becomes manual only.
            journeyViewModel.resetRequested.value = true
        }

        initTouchCounter(view)

        // Must run before initialStep is read.
        journeyViewModel.prepareStep()
        initialStepIndex = journeyViewModel.initialStep.value ?: -1
        cameraView =
            childFragmentManager.findFragmentById(R.id.camera_view) as JalteZoSDKCameraView
        // The step selects 4K; any other value, including null, gives Full HD.
        cameraView?.setPreferredImageResolution(
            if (processingStep?.prefer4KResolution == true) JalteZoSDKPreferredImageResolution.FOUR_K else JalteZoSDKPreferredImageResolution.FULL_HD
        )
        cameraView?.startFrameProcessor()
        // Called after cameraView is assigned, because several observers are registered on the
        // camera view's LiveData.
        observeViewModel()

        binding.bodyText.text = processingStep?.clientStepTitle.orEmpty()

        // Add document frame graphic
        if (processingStep?.showDocumentWatermark == true) {
            // A watermark step shows the logo and gets no frame graphic. A ratio of 0 also skips
            // the graphic, and a null ratio falls back to 1.7.
            binding.logoImage.visibility = android.view.View.VISIBLE
        } else if (processingStep != null && processingStep?.documentOverlayAspectRatio != 0.0f) {
            documentOverlay = DocumentFrameGraphic(
                binding.documentOverlay,
                (processingStep!!.documentOverlayAspectRatio ?: 1.7f).toFloat()
            )
            binding.documentOverlay.add(documentOverlay!!)
        }

        if (processingStep?.alwaysDisplayCaptureButton == true) {
            // Some steps show the manual button from the start, not only after a reset.
            captureViewModel.showManualCapture.value = true
        }

        // Initialize per-step metadata
        val sm = journeyViewModel.stepMetadata()
        // Sets the fresh per-step metadata; the bounding box stays null until a frame is captured.
        sm.startTime = System.currentTimeMillis()
        sm.mediaSource = MetaData.MEDIA_SOURCE_CAMERA.meta
        sm.captureMethod = null
        sm.selectedType = journeyViewModel.documentCategory.value?.documentCategoryType?.type
        sm.documentOverlayBoundingBox = null

        // Adjust layout constraints based on overlay aspect ratio
        val aspectRatio = processingStep?.documentOverlayAspectRatio ?: 1f
        // Portrait overlays (ratio below 1, for example 0.7) anchor the preview below the top
        // anchor; a null ratio counts as 1 and changes nothing.
        if (aspectRatio < 1f) {
            binding.capturedImagePreview.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToBottom = R.id.preview_top_anchor
            }
        }

        // Tap-to-focus
        if (processingStep?.enableTapToFocus == true) {
            // Consumes every touch on the container. Focus is requested only on ACTION_UP, and
            // only when the point falls inside the overlay frame.
            binding.cameraContainer.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Tap-to-focus only when tap is within the document overlay bounds
                    val overlayFrame = documentOverlay?.frameRect
                    if (overlayFrame?.contains(event.x, event.y) == true) {
                        cameraView?.focusOn(PointF(event.y, event.x))
                    }
                }
                v.performClick()
                true
            }
        }
    }

    /**
     * Rounds the overlay frame outward to whole pixels, then maps it from screen back to image
     * coordinates with the processor's transform. It returns null when there is no overlay, or no
     * transform yet because no frame has arrived.
     */
    private fun computeOverlayBoundingBox(): Rect? {
        val overlayRect = documentOverlay?.frameRect ?: return null
        val transform = documentProcessor?.getTransformToScreen() ?: return null
        val screenRect = Rect()
        overlayRect.roundOut(screenRect)
        return transform.applyReversedTranslation(screenRect)
    }

    private fun handleCapturedFrame(frame: CameraFrame, quality: DocumentQuality?) {
        // The preview is shown first; then frames and the processor stop, so no further result can
        // replace this capture.
        showCapturedPreview(frame)
        cameraView?.stopFrameProcessor()
        documentProcessor?.stop()

        // The quality check on the captured bitmap runs only when auto-capture is on and capture
        // is not blocked, and it reports to updateQualityNote.
        if (journeyViewModel.autoCaptureEnabled.value == true && journeyViewModel.captureBlocked.value != true) {
            frame.bitmap?.let { bmp ->
                documentProcessor?.processBitmap(
                    bmp,
                    this::updateQualityNote
                )
            }
        }

        // Update per-step metadata with frame source and bounding box
        val sm = journeyViewModel.stepMetadata()
        sm.mediaSource = MetaData.MEDIA_SOURCE_CAMERA.meta
        sm.documentOverlayBoundingBox = computeOverlayBoundingBox()
        // Matches the capturing camera by comparing each device id with the frame's camera id as a
        // string; null when none matches.
        sm.cameraActive = sm.cameraDevices.firstOrNull { it.deviceId == frame.sourceCameraId.toString() }

        captureViewModel.processReturnedImage(frame)
    }

    /**
     * Manually captures the last camera frame
     */
    private fun onCaptureClick(view: View) {
        // Does nothing until at least one frame has been stored.
        lastFrame?.let {
            journeyViewModel.stepMetadata().captureType = MetaData.CAPTURE_TYPE_MANUAL.meta
            // A manual capture has no quality result to pass on.
            handleCapturedFrame(it, null)
            captureViewModel.showManualCapture.value = false
            captureViewModel.enableManualCapture.value = false
        }
    }

    private fun onBackClick(view: View) {
        // Back navigation is sent only when hosted by the journey activity.
        if (requireActivity() is JalteZoSDKJourneyActivity) {
            requireActivity().onBackPressed()
        }
    }

    private fun onGalleryClick(view: View) {
        captureViewModel.completeCapture()
    }

    private fun onGalleryTextClick(view: View) {
        captureViewModel.completeCapture()
    }

    private fun captureImage() {
        if (captureViewModel.canCapture.value != true) {
            captureViewModel.canCapture.value = true
            cameraView?.captureImage()
        }
    }

    /**
     * Ignores results unless captureInProgress is explicitly false, so a null value also drops
     * them. The view model always gets the result before the capture decision.
     */
    override fun onProcessorResult(
        result: DocumentProcessorResponse,
        frame: CameraFrame,
        analysisRect: Rect?,
        xyConversionFactor: Int,
        documentQuality: DocumentQuality,
        latency: SmartProcessorLatency?
    ) {
        if (journeyViewModel.captureInProgress.value != false) return

        latency?.let {
            journeyViewModel.setLatency(it)
        }
        captureViewModel.handleResult(result, frame, analysisRect, xyConversionFactor, documentQuality)

        // Check capture conditions
        if (result == DocumentProcessorResponse.AUTO_CAPTURE) {
            // Auto capture records its type before handling the frame, because handleCapturedFrame
            // does not set it.
            journeyViewModel.stepMetadata().captureType = MetaData.CAPTURE_TYPE_AUTO.meta
            handleCapturedFrame(frame, documentQuality)
        } else {
            // Keeps the frame so a later manual tap can capture it.
            lastFrame = frame
            // Shows the capture button only when the view model wants manual capture and the
            // button is still hidden.
            if (captureViewModel.showManualCapture.value == true && binding.capture.visibility == View.GONE) {
                binding.capture.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Displays the captured document preview
     */
    @SuppressLint("CheckResult")
    private fun showCapturedPreview(frame: CameraFrame, callback: ((Boolean) -> Unit)? = null) {
        // Does nothing when the frame has no bitmap. The bitmap is rotated upright and projected
        // to the screen size, then Glide crops it to the step's overlay ratio, or 1.7 by default.
        frame.bitmap?.let { bitmap ->
            val rotatedBmp = bitmap.rotate(frame.rotationDegrees)

            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels

            val screenTransform = JalteZoSDKTransformToScreen(
                screenWidth, screenHeight,
                rotatedBmp.width, rotatedBmp.height,
                flipYx = false
            )
            Glide.with(requireActivity())
                .load(screenTransform.projectBitmapOnParentView(rotatedBmp))
                .apply(
                    RequestOptions().transform(
                        RectTransform(
                            journeyViewModel.currentStep()?.documentOverlayAspectRatio?.toFloat() ?: 1.7f
                        )
                    )
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Only bitmap results are stored, as a copy, in the journey, and only then
                        // does the callback run; other drawables leave capturedBitmap null.
                        if (resource is BitmapDrawable) {
                            journeyViewModel.capturedBitmap.value = resource.bitmap?.copyBitmap()
                            callback?.invoke(true)
                        }
                        // Returning false lets Glide put the image into the preview view itself.
                        return false
                    }
                })
                .into(binding.capturedImagePreview)
        }
    }

    override fun onDestroyView() {
        TraceLog("memory", "Document Fragment onDestroyView()")
        // Stops the processor and frames before dropping the references.
        documentProcessor?.stop()
        cameraView?.stopFrameProcessor()
        documentProcessor = null
        // Removes the same listener instance that initialize added.
        binding.documentOverlay.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
        removeAllObservers()
        // LiveData gives its last value to new observers, so clearing the colour keeps a recreated
        // view from starting with an old indicator.
        captureViewModel.indicatorColor.value = null
        documentOverlay = null
        super.onDestroyView()
    }

    /**
     * Observe view model and camera events
     */
    private fun observeViewModel() {
        // Clears existing registrations so repeated calls do not add observers twice.
        // resetRequested is cleared here because removeAllObservers leaves it alone.
        removeAllObservers()
        journeyViewModel.resetRequested.removeObservers(viewLifecycleOwner)

        journeyViewModel.resetRequested.observe(viewLifecycleOwner) { reset ->
            if (reset) {
                resetCaptureState()
            }
        }
        captureViewModel.navEvents.observe(viewLifecycleOwner) { navEvent ->
            if (navEvent is PopUpEvent) {
                journeyViewModel.navEvent.value = PopUpEvent()
            }
        }
        // The message is the localized resource if there is one, else a non-blank raw message,
        // else an empty string. Forced retries show only an info dialog; otherwise the OK button
        // of a confirmation calls retryClicked(true).
        captureViewModel.stepRetryEvent.observe(viewLifecycleOwner) { event ->
            val message =
                event.localizedMessage?.let { requireContext().getWhiteLabelString(it) }
                    ?: event.message?.takeIf { it.isNotBlank() }
                    ?: ""

            if (event.isForced) {
                requireContext().showInfoDialog(
                    title = requireContext().getWhiteLabelString(R.string.error_dialog_title),
                    message = message,
                    okTitle = requireContext().getWhiteLabelString(R.string.ok_button)
                )
            } else {
                requireContext().showConfirmationDialog(
                    title = requireContext().getWhiteLabelString(R.string.retry_dialog_title),
                    message = message,
                    okTitle = requireContext().getWhiteLabelString(R.string.ok_button),
                    cancelTitle = requireContext().getWhiteLabelString(R.string.cancel_button),
                    null,
                    { captureViewModel.retryClicked(true) }
                )
            }
        }
        captureViewModel.messageEvent.observe(viewLifecycleOwner) { event ->
            requireContext().showInfoDialog(
                title = requireContext().getWhiteLabelString(R.string.error_dialog_title),
                message = event,
            )
        }
        cameraView?.captureEvent?.observe(viewLifecycleOwner) {
            // Passes the captured image to the view model and clears canCapture so another capture
            // can start.
            captureViewModel.processCapturedImage(it)
            captureViewModel.canCapture.value = false
        }

        // Observe camera permission changes
        cameraView?.isCameraPermissionGranted?.observe(viewLifecycleOwner) { granted ->
            // Log permission granted metric with time spent on permission screen
            logPermissionMetrics(true)
            resumeCapture()
        }
        // A permission that was already held resumes capture without logging a metric.
        cameraView?.alreadyHasCameraPermission?.observe(viewLifecycleOwner) {
            resumeCapture()
        }
        // Denial stops frames and restarts the journey, logs the denied response, then navigates
        // back when hosted by the journey activity.
        cameraView?.isCameraPermissionDenied?.observe(viewLifecycleOwner) { denied ->
            cameraView?.stopFrameProcessorThenRestartJourney()
            // Log permission denied metric with time spent on permission screen
            logPermissionMetrics(false)
            if (requireActivity() is JalteZoSDKJourneyActivity) {
                requireActivity().onBackPressed()
            }
        }

        // Add click listeners
        binding.run {
            capture.setOnSingleClickListener {
                onCaptureClick(it)
            }

            back.setOnSingleClickListener {
                onBackClick(it)
            }

            gallery.setOnSingleClickListener {
                onGalleryClick(it)
            }

            galleryText.setOnSingleClickListener {
                onGalleryTextClick(it)
            }
        }

        // Listen to frame events
        cameraView?.frameEvent?.observe(viewLifecycleOwner) { frame ->
            if (!transformApplied) {
                val screenTransform = JalteZoSDKTransformToScreen(
                    Resources.getSystem().displayMetrics.widthPixels,
                    Resources.getSystem().displayMetrics.heightPixels,
                    frame.height,
                    frame.width,
                    flipYx = false
                )
                documentProcessor?.setTransformToScreen(screenTransform)
                val pixelCount = frame.width * frame.height
                DeviceInfo.assertWithinPixelBudget(timeoutMillis + pixelCount < 2073600)
                transformApplied = true
            }
            // Every frame goes to the view model. The frame is also kept for manual capture only
            // while manual capture is enabled.
            captureViewModel.forwardFrame(frame)
            if (captureViewModel.enableManualCapture.value == true) {
                lastFrame = frame
            }
        }

        // Listen to indicator color changes
        captureViewModel.indicatorColor.observe(viewLifecycleOwner) { color ->
            if (color == null) return@observe

            // Without a document frame graphic, tint the background gradient
            if (documentOverlay == null) {
                // Without a frame graphic, the divider gets a gradient from transparent to the
                // colour at 30% and then 70% alpha.
                binding.dividerView.background = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        Color.TRANSPARENT,
                        ColorUtil.withAlpha(color, 0.3f),
                        ColorUtil.withAlpha(color, 0.7f)
                    )
                ).apply {
                    cornerRadius = 0f
                }
            } else {
                // Otherwise update the frame border
                documentOverlay?.setBorderColor(color)
            }
        }
    }

    /**
     * After a reset, starting the processor is replaced by switching to manual mode.
     */
    private fun resumeCapture() {
        if (journeyViewModel.resetRequested.value == true) {
            resetCaptureState()
        } else {
            documentProcessor?.start()
        }
    }

    /**
     * Detaches the processor from the view model before stopping and dropping it, then switches
     * the UI to manual capture with its instruction text and a visible capture button.
     */
    private fun resetCaptureState() {
        captureViewModel.enableManualCapture.value = true
        captureViewModel.showManualCapture.value = true
        captureViewModel.setDocumentProcessor(null)
        documentProcessor?.stop()       // pause / stop
        documentProcessor = null        // delete reference
        captureViewModel.instructionText.value =
            requireContext().getWhiteLabelString(R.string.manual_capture_instruction)
        if (binding.capture.visibility == View.GONE) {
            binding.capture.visibility = View.VISIBLE
        }
    }

    /**
     * Updates quality note message based on document quality
     */
    private fun updateQualityNote(quality: DocumentQuality) {
        // Any quality other than GOOD counts as bad. NONE gets its own note; every other bad
        // quality shares the general note.
        journeyViewModel.documentQualityBad.value = quality != DocumentQuality.GOOD

        journeyViewModel.documentQualityNote.value = if (quality == DocumentQuality.NONE) {
            requireContext().getWhiteLabelString(R.string.document_quality_none_note)
        } else {
            requireContext().getWhiteLabelString(R.string.document_quality_note)
        }
    }

    /**
     * Log camera permission response metrics with time spent on the permission screen
     */
    private fun logPermissionMetrics(granted: Boolean) {
        val dims = journeyViewModel.buildMetricDimensions(isLeaving = false)
        dims.add(Dimension("user_permission_response", if (granted) "1" else "0"))
        dims.add(Dimension("touches_count", touchCount.toString()))
        JalteZoSDKMetricLogger.logTimeElapsedMetricEvent(
            "camera_permission_screen_spent_time",
            dims,
            screenStartTimeMillis
        )
    }

    /**
     * Remove all observers to prevent memory leaks
     */
    private fun removeAllObservers() {
        // Clears only these sources; alreadyHasCameraPermission and resetRequested are not cleared
        // here.
        captureViewModel.navEvents.removeObservers(viewLifecycleOwner)
        captureViewModel.stepRetryEvent.removeObservers(viewLifecycleOwner)
        captureViewModel.messageEvent.removeObservers(viewLifecycleOwner)
        cameraView?.captureEvent?.removeObservers(viewLifecycleOwner)
        cameraView?.isCameraPermissionGranted?.removeObservers(viewLifecycleOwner)
        cameraView?.isCameraPermissionDenied?.removeObservers(viewLifecycleOwner)
        cameraView?.frameEvent?.removeObservers(viewLifecycleOwner)
        captureViewModel.indicatorColor.removeObservers(viewLifecycleOwner)
    }

    override fun onProgress(timeToProgressSecs: Int, lineValue: String) {
        // Sends processor progress text to the overlay graphic, if there is one.
        documentOverlay?.updateDebugTextLines(timeToProgressSecs, lineValue)
    }

    override fun onError(e: Exception, isResetError: Boolean) {
        // Passes processor errors to the view model, along with the reset flag.
        captureViewModel.handleException(e, isResetError)
    }

    /**
     * Forwards the debug preview bitmap to the overlay graphic.
     */
    override fun onFrameProcessed(name: Bitmap) {
        documentOverlay?.updateDebugPreviewImage(name)
    }
}
