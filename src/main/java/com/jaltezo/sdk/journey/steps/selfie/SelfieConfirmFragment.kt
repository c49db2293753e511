/*
 * Shows the captured selfie for confirmation, starts its background submission, and reacts to
 * upload, compression, retry and close events from two view models. The activity-scoped
 * JourneyViewModel holds state shared across steps; the fragment-scoped SelfieStepViewModel is
 * built from it. onViewCreated registers listeners before bindStepContent reads the current step,
 * sets up the progress bar and observes the captured image. onStart and onStop bracket a
 * time-on-screen metric. onDestroyView dismisses the player, removes observers and clears the
 * captured image.
 */
package com.jaltezo.sdk.journey.steps.selfie

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jaltezo.common.JalteZoSDKFileStorageHelper
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.setOnSingleClickListener
import com.jaltezo.common.extensions.showConfirmationDialog
import com.jaltezo.common.extensions.showInfoDialog
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.common.transcoder.compressor.JalteZoVideoCompressionStatus
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.R
import com.jaltezo.sdk.common.PermissionBindingFragment
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.UploadVideoStatus
import com.jaltezo.sdk.databinding.SelfieStepBinding
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import com.jaltezo.sdk.journey.JourneyViewModel
import com.jaltezo.sdk.journey.home.VideoPlayerFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import progress.ProgressViewHelper

internal class SelfieConfirmFragment : PermissionBindingFragment<SelfieStepBinding>(SelfieStepBinding::inflate) {

    private val journeyViewModel by activityViewModels<JourneyViewModel>()
    /**
     * The factory passes in the shared journey view model. Because it calls requireActivity, this
     * view model must first be read while the fragment is attached.
     */
    private val selfieViewModel: SelfieStepViewModel by viewModels {
        SelfieStepViewModel.Factory(requireActivity().application, journeyViewModel)
    }
    /**
     * Created lazily on first use: either the play click or the dismiss call in onDestroyView.
     */
    private val videoPlayer by lazy { VideoPlayerFragment() }
    /**
     * Stays -1 until bindStepContent copies currentStepId into it. A null id becomes 0. The
     * upload, retry and metric calls all use this cached id.
     */
    private var stepId: Int = -1
    private var recordingJob: Job? = null

    private fun deleteRecording() {
        try {
            // The name joins the journey id and the step id with an underscore, so journey "j1"
            // and step 7 give "j1_7". If currentStep is null, the string template writes
            // "j1_null".
            val videoName =
                "${JalteZoInternal.journeyInfo.journeyId}_${journeyViewModel.currentStep?.stepId}"
            JalteZoSDKFileStorageHelper.deleteRecordingFile(requireContext(), videoName)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The recording is deleted before navigating back, and the back press is only sent when the
     * host is JalteZoSDKJourneyActivity.
     */
    private fun exitJourney() {
        // Does nothing outside JalteZoSDKJourneyActivity; the recording is deleted before
        // navigating back.
        if (requireActivity() is JalteZoSDKJourneyActivity) {
            deleteRecording()
            requireActivity().onBackPressed()
        }
    }

    private fun bindStepContent() {
        binding.subtitleText.text = journeyViewModel.currentStep?.clientStepTitle ?: ""

        val isReady = journeyViewModel.isRecordingActive()

        // All three conditions must hold. For example, a three-step journey on a step with no
        // nextStepId while recording is active shows the bar. A single-step journey hides it.
        val shouldShowProgress =
            isReady &&
                    ((JalteZoInternal.steps?.size ?: 0) > 1) &&
                    journeyViewModel.currentStep?.nextStepId == null

        if (shouldShowProgress) {
            JalteZoInternal.summaryLiveData.observe(viewLifecycleOwner) { summary ->
                if (summary != null) {
                    // Missing totals and colors fall back to 0.
                    ProgressViewHelper.bindProgress(
                        binding.progressView,
                        summary.journeyDefinition?.totalSteps ?: 0,
                        journeyViewModel.progressBarFillColor.value ?: 0,
                        journeyViewModel.progressBarTrackColor.value ?: 0,
                        summary.stepsConcludedCount
                    )
                }
            }
        } else {
            binding.progressView.root.visibility = View.GONE
        }

        stepId = journeyViewModel.currentStepId.value ?: 0

        // Null images are skipped through let. onDestroyView sets this value to null, so a
        // recreated view does not pick up the old bitmap as a fresh capture.
        journeyViewModel.capturedImage.observe(viewLifecycleOwner) {
            it?.let { bitmap ->
                if (journeyViewModel.stepState.value == Step.StepState.Gallery) {
                    // In gallery mode the image view's height is forced to 0.
                    binding.logoImage.layoutParams = binding.logoImage.layoutParams.apply {
                        height = 0
                    }
                }
                // Every journey gets submitSelfie. Dynamic journeys also get prepareDynamicStep
                // and submitDynamicSelfie. Each runs in its own GlobalScope IO coroutine, so their
                // order is not fixed and they outlive this view.
                journeyViewModel.currentStep?.let { singleStep ->
                    if (journeyViewModel.isDynamicJourney()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            prepareDynamicStep(singleStep)
                        }
                        GlobalScope.launch(Dispatchers.IO) {
                            submitDynamicSelfie(singleStep, bitmap)
                        }
                    }
                    GlobalScope.launch(Dispatchers.IO) {
                        submitSelfie(singleStep, bitmap)
                    }
                }
                // Gallery mode loads fileUri; otherwise the bitmap is loaded and the view is
                // mirrored with scaleX -1. Both of Glide's caches are bypassed, so each capture is
                // decoded fresh.
                Glide.with(this)
                    .load(
                        if (journeyViewModel.stepState.value == Step.StepState.Gallery) journeyViewModel.fileUri.value else bitmap
                    ).also {
                        if (journeyViewModel.stepState.value != Step.StepState.Gallery) {
                            binding.logoImage.scaleX = -1f
                        }
                    }
                    .disallowHardwareConfig()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.ic__default_avatar_removebg_preview)
                    .into(binding.logoImage)
            }
        }
    }

    private fun registerListeners() {
        selfieViewModel.retryEvents.observe(viewLifecycleOwner) { retry ->
            val message =
                retry.localizedMessage?.let { requireContext().getWhiteLabelString(it) }
                    ?: retry.message?.takeIf { it.isNotBlank() } ?: ""
            // A forced retry only informs the user. Otherwise only the negative button calls
            // retryConfirmed, and the positive button just closes the dialog.
            if (retry.isForced) {
                requireContext().showInfoDialog(
                    requireContext().getWhiteLabelString(R.string.info_dialog_title),
                    message,
                    requireContext().getWhiteLabelString(R.string.dialog_positive_button)
                )
            } else {
                requireContext().showConfirmationDialog(
                    requireContext().getWhiteLabelString(R.string.retry_dialog_title),
                    message,
                    requireContext().getWhiteLabelString(R.string.dialog_positive_button),
                    requireContext().getWhiteLabelString(R.string.retry_dialog_negative_button),
                    positiveActionListener = null,
                    negativeActionListener = { retryConfirmed() })
            }
        }

        selfieViewModel.toastMessages.observe(viewLifecycleOwner) { message ->
            val title = requireContext().getWhiteLabelString(R.string.info_dialog_title)
            requireContext().showInfoDialog(
                title,
                message
            )
        }

        journeyViewModel.closeEvent.observe(viewLifecycleOwner) { needsClose ->
            if (needsClose == true) {
                val currentStepId = journeyViewModel.currentStep?.stepId
                // The job and compression status for the current step are removed by editing the
                // maps in place, which does not notify observers of those LiveData. The flag is
                // then reset to false so the same close is not handled again.
                journeyViewModel.jobs.value?.get(currentStepId)?.cancel()
                journeyViewModel.jobs.value?.remove(currentStepId)
                journeyViewModel.compressionStatuses.value?.remove(currentStepId)
                journeyViewModel.closeEvent.value = false
            }
        }

        journeyViewModel.compressionStatuses.observe(viewLifecycleOwner) { statuses ->
            if (!statuses.isNullOrEmpty() && statuses.containsKey(journeyViewModel.currentStep?.stepId)) {
                // Only Completed changes the UI, by revealing the play button. The map was checked
                // for the key just above, so the !! holds.
                when (statuses[journeyViewModel.currentStep?.stepId]!!) {
                    is JalteZoVideoCompressionStatus.Started -> {
                    }

                    is JalteZoVideoCompressionStatus.Completed -> {
                        binding.play.visibility = View.VISIBLE
                    }

                    is JalteZoVideoCompressionStatus.Failed -> {

                    }
                }
            }
        }

        journeyViewModel.uploadVideoStatus.observe(viewLifecycleOwner) {
            val message = requireContext().getWhiteLabelString(R.string.upload_progress_label)
            TraceLog("Selfie_Upload", "Status Observer ${it::class.java.name}")
            // Started sets 0% and disables next, tryAgain and back. InProgress shows the reported
            // percentage. Finished shows 100%, acknowledges the upload for the cached stepId and
            // deletes the local recording file.
            when (it) {
                is UploadVideoStatus.Started -> {
                    selfieViewModel.labels.selfie_confirm_button_label.value =
                        "$message ${0}%"
                    binding.next.isEnabled = false
                    binding.tryAgain.isEnabled = false
                    binding.back.isEnabled = false
                }

                is UploadVideoStatus.InProgress -> {
                    selfieViewModel.labels.selfie_confirm_button_label.value =
                        "$message ${it.progress}%"
                }

                is UploadVideoStatus.Finished -> {
                    selfieViewModel.labels.selfie_confirm_button_label.value =
                        "$message ${100}%"
                    journeyViewModel.acknowledgeVideoUploaded(stepId)
                    deleteRecording()
                }

                is UploadVideoStatus.Failed -> {
                    val title = requireContext().getWhiteLabelString(R.string.upload_failed_title)
                    val message = requireContext().getWhiteLabelString(R.string.upload_failed_message)
                    val agreeText = requireContext().getWhiteLabelString(R.string.dialog_positive_button)
                    val cancelText = requireContext().getWhiteLabelString(R.string.upload_failed_negative_button)

                    // The positive button calls retryUpload. The negative button leaves through
                    // exitJourney, which also deletes the recording.
                    requireContext().showConfirmationDialog(
                        title,
                        message,
                        agreeText,
                        cancelText,
                        positiveActionListener = {
                            retryUpload()
                        },
                        negativeActionListener = {
                            exitJourney()
                        }
                    )
                }
            }
        }

        binding.next.setOnSingleClickListener {
            selfieViewModel.labels.onNextClicked()
        }

        binding.back.setOnSingleClickListener {
            // Back and tryAgain both exit the same way. They differ only in the
            // uploadCompleteEvent value they set first: back sets false, tryAgain sets true.
            journeyViewModel.uploadCompleteEvent.value = false
            exitJourney()
        }

        binding.tryAgain.setOnSingleClickListener {
            journeyViewModel.uploadCompleteEvent.value = true
            exitJourney()
        }

        binding.play.setOnSingleClickListener {
            videoPlayer.show(
                childFragmentManager,
                "JalteZoSDKVideoPlayerFragment"
            )
        }

    }

    override fun onDestroyView() {
        // Dismiss failures are printed so the rest of teardown still runs.
        try {
            videoPlayer.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        JalteZoInternal.summaryLiveData.removeObservers(viewLifecycleOwner)
        journeyViewModel.capturedImage.removeObservers(viewLifecycleOwner)
        selfieViewModel.retryEvents.removeObservers(viewLifecycleOwner)
        selfieViewModel.toastMessages.removeObservers(viewLifecycleOwner)
        // Clearing the image and the drawable releases the bitmap. Because LiveData replays its
        // latest value to new observers, this also stops the next view from resubmitting it.
        journeyViewModel.capturedImage.value = null
        binding.logoImage.setImageDrawable(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        journeyViewModel.markScreenStart()
    }

    override fun onStop() {
        // The elapsed-time metric is logged with touches_count added to the step dimensions.
        recordingJob?.cancel()

        val dimensions = journeyViewModel.buildMetricDimensions(
            selfieTookCount = stepId
        )

        dimensions.add(
            Dimension(
                "touches_count",
                touchCount.toString()
            )
        )

        JalteZoSDKMetricLogger.logTimeElapsedMetricEvent(
            "confirmation_screen_spent_time",
            dimensions
        )
        // When processing has finished, the retry count for this step is incremented, the screen
        // timer restarts and the flag is cleared, so one finished pass is counted once.
        if (journeyViewModel.processingDone.value == true) {
            journeyViewModel.incrementRetryCount(stepId)
            journeyViewModel.markScreenStart()
            journeyViewModel.processingDone.value = false
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is bound first so layout bindings resolve. Listeners are registered
        // before bindStepContent starts observing the captured image and launching submissions.
        binding.viewModel = selfieViewModel
        initTouchCounter(view)
        registerListeners()
        bindStepContent()
    }
}
