/*
 * Shows the image captured or picked for the current journey step and offers back, try-again and
 * next actions. onViewCreated wires the layout to DocumentViewModel, sets up dialogs and buttons,
 * then binds the step: each usable bitmap from JourneyViewModel is uploaded, cached for dynamic
 * journeys and drawn with Glide. DocumentViewModel is scoped to the parent fragment, while
 * JourneyViewModel is shared through the activity. onStop logs time on screen with touchCount and,
 * once capture has finished, acknowledges the video for the step. onDestroyView drops the
 * observers and clears the shared bitmap.
 */
package com.jaltezo.sdk.journey.steps.document

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.common.extensions.showConfirmationDialog
import com.jaltezo.common.extensions.showInfoDialog
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.R
import com.jaltezo.sdk.common.PermissionBindingFragment
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.databinding.FragmentDocumentConfirmJaltezoSdkBinding
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import com.jaltezo.sdk.journey.JourneyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BitmapCacheUtils
import app.nav.ProgressBarBinder

class DocumentConfirmFragment :
    PermissionBindingFragment<FragmentDocumentConfirmJaltezoSdkBinding>(FragmentDocumentConfirmJaltezoSdkBinding::inflate) {

    private val journeyViewModel: JourneyViewModel by activityViewModels()
    /**
     * Owned by the parent fragment, so requireParentFragment throws if this fragment is not
     * nested. The factory is given the activity-scoped JourneyViewModel.
     */
    private val documentViewModel: DocumentViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { DocumentViewModel.DocumentViewModelFactory(requireActivity().application, journeyViewModel) }
    )

    /**
     * Starts at -1; bindStepContent sets it from the journey, using 0 when no id is set. onStop
     * reads it for metrics and the video acknowledgment.
     */
    private var currentStepId = -1

    private fun animateIcon() {
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.confirm_content)
        binding.contentLayout.startAnimation(anim)
    }

    private fun bindStepContent() {
        currentStepId = journeyViewModel.currentStepId.value ?: 0
        val step = journeyViewModel.currentStep

        binding.bodyText.text = step?.clientStepTitle ?: ""

        // Journey progress
        if (journeyViewModel.isRecordingActive() && (JalteZoInternal.steps?.size ?: 0) > 1 && step?.nextStepId == null) {
            // A null summary leaves the bar as it is, and a missing journey definition gives 0
            // total steps.
            JalteZoInternal.summaryLiveData.observe(getViewLifecycleOwner()) { summary ->
                summary?.let {
                    ProgressBarBinder.bindProgress(
                        binding = binding.progressView,
                        totalSteps = summary.journeyDefinition?.totalSteps ?: 0,
                        progressColor = journeyViewModel.progressBarFillColor.value ?: 0,
                        progressBarColor = journeyViewModel.progressBarTrackColor.value ?: 0,
                        currentSteps = summary.stepsConcludedCount
                    )
                }
            }
        } else {
            binding.progressView.root.visibility = View.GONE
        }

        // Either flag moves the image below scanned_image_anchor.
        if (step?.isAspectRatioOverlapping == true || journeyViewModel.scannedImageOverlapping.value == true) {
            adjustScannedImageLayout()
        }

        // LiveData replays its latest value, so a bitmap already set is handled as soon as this
        // observer is attached. Null or recycled bitmaps are skipped.
        journeyViewModel.bitmapLiveData.observe(viewLifecycleOwner) { bitmap ->
            if (bitmap != null && !bitmap.isRecycled) {
                journeyViewModel.currentStep?.let { step ->
                    var type = "image"
                    val fileUri = journeyViewModel.fileUri.value
                    // The MIME type is looked up only for gallery picks, so camera captures stay
                    // "image". A null type becomes the text "null", which still passes the PDF
                    // check below.
                    if (journeyViewModel.stepState.value == Step.StepState.Gallery && fileUri != null) {
                        type = requireActivity().contentResolver.getType(fileUri).toString()
                    }
                    // The raw image is cached as journeyId_stepId_raw, for example "j1_3_raw" for
                    // journey "j1" and step 3. It saves journeyViewModel.bitmap, not the emitted
                    // bitmap.
                    if ( journeyViewModel.isDynamicJourney() && type != "application/pdf" ) {
                        GlobalScope.launch(Dispatchers.IO) {
                            journeyViewModel.bitmap?.let {
                                BitmapCacheUtils.saveBitmap(requireContext(), JalteZoInternal.getJourneyInfo().journeyId + "_" + step.stepId + "_raw", it)
                            }
                        }
                    }

                    // Runs in GlobalScope, so the upload keeps going after this view is destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        journeyViewModel.uploadStepData(step, bitmap)
                    }
                }

                // Camera captures show the bitmap. A gallery PDF keeps the bitmap, and a gallery
                // image shows its URI with height 0, which lets the constraints size it. A gallery
                // pick with no URI shows nothing.
                var value: Any? = bitmap
                if ( journeyViewModel.stepState.value == Step.StepState.Gallery) {
                    val uri =  journeyViewModel.fileUri.value

                    value = uri?.let {
                        val type = requireActivity().contentResolver.getType(uri)

                        if (type == "application/pdf") {
                            value
                        } else {
                            val params = binding.documentScannedImage.layoutParams
                            params.height = 0
                            binding.documentScannedImage.layoutParams = params

                            uri
                        }
                    }
                }

                // Memory and disk caches are off, so a new image at the same URI is reloaded.
                Glide.with(this).load(value)
                    .disallowHardwareConfig()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(binding.documentScannedImage)

            }
        }
    }

    private fun observeEvents() {
        // A forced retry only informs the user. An unforced one asks, and exits the journey on the
        // primary button. The body prefers the localized message, then a non-blank raw message,
        // and is otherwise empty.
        documentViewModel.stepRetryEvent.observe(viewLifecycleOwner) { retry ->
            val body = when {
                retry.localizedMessage != null -> requireContext().getWhiteLabelString(retry.localizedMessage)
                !retry.message.isNullOrBlank() -> retry.message
                else -> ""
            }
            if (retry.isForced) {
                requireContext().showInfoDialog(
                    requireContext().getWhiteLabelString(R.string.info_dialog_title),
                    body,
                    requireContext().getWhiteLabelString(R.string.dialog_positive_button)
                )
            } else {
                requireContext().showConfirmationDialog(
                    requireContext().getWhiteLabelString(R.string.confirmation_dialog_title),
                    body,
                    requireContext().getWhiteLabelString(R.string.dialog_positive_button),
                    requireContext().getWhiteLabelString(R.string.dialog_negative_button),
                    null,
                    onPrimaryClick = { exitJourney() }
                )
            }
        }

        documentViewModel.messageEvent.observe(viewLifecycleOwner) {
            requireContext().showInfoDialog(
                requireContext().getWhiteLabelString(R.string.info_dialog_title),
                it!!,
            )
        }


        // Controls
        binding.back.setOnSingleClickListener { onBackClick() }
        binding.tryAgain.setOnSingleClickListener { onTryAgainClick() }
        binding.next.setOnSingleClickListener { onNextClick() }
    }

    private fun onBackClick() {
        // Both buttons exit in the same way, and only this flag tells observers of backEvent which
        // one was pressed: false for back, true for try again.
        journeyViewModel.backEvent.value = false
        exitJourney()
    }

    private fun onTryAgainClick() {
        journeyViewModel.backEvent.value = true
        exitJourney()
    }

    private fun onNextClick() {
        // Navigation is left to DocumentViewModel's navEvents.
        documentViewModel.navEvents.navigateNext()
    }

    private fun exitJourney() {
        // Outside JalteZoSDKJourneyActivity, exiting does nothing.
        if (requireActivity() is JalteZoSDKJourneyActivity) {
            requireActivity().onBackPressed()
        }
    }

    private fun adjustScannedImageLayout() {
        with(binding.documentScannedImage) {
            // The cast throws unless the parent is a ConstraintLayout. Assigning the params back
            // makes the view lay out again.
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToBottom = R.id.scanned_image_anchor
            this.layoutParams = layoutParams
        }
    }

    override fun onDestroyView() {
        // Removing the observers here stops a recreated view from receiving callbacks twice.
        JalteZoInternal.summaryLiveData.removeObservers(viewLifecycleOwner)
        journeyViewModel.bitmapLiveData.removeObservers(viewLifecycleOwner)
        documentViewModel.stepRetryEvent.removeObservers(viewLifecycleOwner)
        documentViewModel.messageEvent.removeObservers(viewLifecycleOwner)
        // Clearing the shared value stops a new view from re-uploading the old bitmap when its
        // observer replays the latest value.
        journeyViewModel.bitmapLiveData.value = null
        binding.documentScannedImage.setImageDrawable(null)
        binding.contentLayout.animation?.cancel()
        binding.contentLayout.clearAnimation()
        binding.contentLayout.animation = null
        super.onDestroyView()
    }

    /**
     * Capture state is reset each time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        journeyViewModel.resetCaptureState()
    }

    override fun onStop() {
        super.onStop()
        // The metric uses currentStepId and the fragment's touchCount.
        JalteZoSDKMetricLogger.logTimeElapsedMetricEvent(
            tag = "confirmation_screen_spent_time",
            dimensions = journeyViewModel.buildMetricDimensions(stepId = currentStepId).apply {
                add(Dimension("touches_count", touchCount.toString()))
            }
        )

        // Clearing captureFinished after the acknowledgment means later stops do not acknowledge
        // the same step again.
        if (journeyViewModel.captureFinished.value == true) {
            journeyViewModel.acknowledgeVideoUploaded(currentStepId)
            journeyViewModel.resetCaptureState()
            journeyViewModel.captureFinished.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is given to the layout before the observers and step content are bound.
        binding.viewModel = documentViewModel
        initTouchCounter(view)
        // Observe events
        observeEvents()

        bindStepContent()

        animateIcon()
    }
}
