/*
 * Runs one selfie capture step: camera frames go to a smart processor, processor results become
 * hint text and overlay stroke colors, and captured or uploaded bitmaps are passed to the shared
 * JourneyViewModel. A captured photo is rotated, stored, and sent through showCameraBitmap, which
 * sets the step state to Camera first, while an uploaded image sets Gallery instead. A capture
 * failure raises a retry counter and emits a StepRetry event. finishRecording waits for the
 * session recorder's encoder to finish, then Labels.restartFlow advances the journey and recycles
 * bitmaps. lastResponse and actionType are kept between results so the overlay is recolored only
 * when the result changes.
 */
package com.jaltezo.sdk.journey.steps.selfie

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.jaltezo.common.LoadingViewModel
import com.jaltezo.common.events.NavEvent
import com.jaltezo.common.events.SingleLiveEvent
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.transcoder.SessionRecorder
import com.jaltezo.common.transcoder.encoder.Encoder
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.ResourceIds
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.Step.SelfieActionType
import com.jaltezo.sdk.data.models.Step.SelfieActionType.Blink
import com.jaltezo.sdk.data.models.Step.SelfieActionType.Smile
import com.jaltezo.sdk.data.models.Step.StepState
import com.jaltezo.sdk.data.models.StepRetry
import com.jaltezo.sdk.journey.JourneyViewModel
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.AUTO_CAPTURE
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.COMPLETED
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.NOT_ALIGNED
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.OBJECT_NOT_FOUND
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.PERFORM_ACTION
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.TOO_CLOSE
import com.jaltezo.sdk.journey.steps.selfie.SelfieProcessorResponse.TOO_FAR
import image.rotate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes the journey's JourneyViewModel so that step state, captured images and step advancing all
 * go through it.
 */
class JalteZoSDKSelfieViewModel(application: Application, val journeyViewModel: JourneyViewModel) :
    LoadingViewModel(application, JalteZoInternal.theme) {

    companion object {
        // Retries are still offered while the failure count is at most this value
        private const val maxRetries = 1
    }

    val navEvents = SingleLiveEvent<NavEvent>()
    val captureEnabled = MutableLiveData(false)
    val buttonEnabled = MutableLiveData(false)
    val toastMessages = SingleLiveEvent<String>()
    /**
     * Emitted when showing a captured photo fails. shouldRetry stays true while retryCount is at
     * most maxRetries: with maxRetries 1, the first failure gives 1 (true) and the second gives 2
     * (false).
     */
    val retryEvents = SingleLiveEvent<StepRetry?>()
    /**
     * Read once at construction and null when there is no current step.
     */
    val instructions = MutableLiveData(journeyViewModel.currentStep?.inCameraInstructions)
    val whiteLabelTitle =
        MutableLiveData(application.getWhiteLabelString(ResourceIds.Strings.selfieTitle))
    /**
     * A snapshot of journeyCompleted taken at construction, checked by proceedIfReady.
     */
    val ready = MutableLiveData(journeyViewModel.journeyCompleted.value)

    /**
     * Assigned from outside; processFrame does nothing while it is null.
     */
    var smartProcessor: SelfieSmartProcessor? = null
    var sessionRecorder: SessionRecorder? = null

    /**
     * Together with lastResponse, holds the last result and action pair so onProcessorResult can
     * detect a change.
     */
    private var actionType: SelfieActionType? = null
    var overlay: SelfieOverlayGraphic? = null

    /**
     * The rotated photo, kept so resumeCapture can send it again; it is recycled and cleared in
     * restartFlow.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * Incremented on every failed showCameraBitmap and compared against maxRetries.
     */
    private var retryCount = 0

    var secondaryEnabled =
        MutableLiveData(false)
    var errorMessage = MutableLiveData("")

    var hintText = MutableLiveData(
        application.getWhiteLabelString(ResourceIds.Strings.selfieHint)
    )
    /**
     * Starts as OBJECT_NOT_FOUND, so a first OBJECT_NOT_FOUND result with a null action does not
     * recolor the overlay.
     */
    private var lastResponse = OBJECT_NOT_FOUND

    val labels = Labels()

    /**
     * Inner class, so it can reach the application, the journey and capturedBitmap of the
     * enclosing ViewModel.
     */
    inner class Labels {
        val title =
            MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieLabelTitle))
        val subtitle =
            MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieLabelSubtitle))
        val cancelLabel =
            MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieLabelCancel))
        val actionLabel =
            MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieLabelAction))

        fun restartFlow() {

            // Switches the action label to its in-progress text before the step advance, which
            // runs asynchronously.
            actionLabel.value =
                getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieLabelActionInProgress)
            // Read before processNextStep so the callback refers to the step that was active at
            // the call, even if currentStep changes before the callback runs.
            val currentStep = journeyViewModel.currentStep
            journeyViewModel.processNextStep {
                // Only dynamic journeys are notified of the captured step.
                if (journeyViewModel.isDynamicJourney()) {
                    currentStep?.let { step ->
                        journeyViewModel.notifyStepCaptured(step)
                    }
                }


                capturedBitmap?.recycle()
                capturedBitmap = null

                // Also recycles the journey's captured image bitmap, after the step has advanced.
                journeyViewModel.capturedImage.value?.recycle()

            }
        }
    }


    fun processFrame(it: CameraFrame) {
        smartProcessor?.submitFrame(it)
    }

    fun processSelfieBitmap(capturedPhoto: Bitmap) {
        // viewModelScope runs on the main dispatcher, so the LiveData writes below happen on the
        // main thread.
        viewModelScope.launch {
            // Rotated by -90 degrees and stored before it is shown, so resumeCapture can send it
            // again.
            capturedBitmap =
                capturedPhoto.rotate(-90f)
            try {
                showCameraBitmap(capturedBitmap!!)
            } catch (e: Exception) {
                retryCount++
                retryEvents.value = StepRetry(
                    message = e.message,
                    shouldRetry = maxRetries >= retryCount
                )
            }
        }
    }

    fun processUploadedImage(bitmap: Bitmap) {
        viewModelScope.launch {
            // Uploaded images are not stored in capturedBitmap, so resumeCapture will not send
            // them again.
            journeyViewModel.stepState.value = StepState.Gallery
            sendBitmap(bitmap)
        }
    }


    fun finishRecording() {
        sessionRecorder?.apply {
            // The listener is attached before stop() so that the encoder's completion reaches it.
            setEncodeFinishListener(object : Encoder.EncodingListener {
                override fun onEncodeFinished() {
                    // restartFlow writes LiveData values, so it is launched on the main
                    // dispatcher.
                    CoroutineScope(Dispatchers.Main).launch {
                        labels.restartFlow()
                    }
                }

                // A failed encode is only logged, and the flow is not restarted.
                override fun onEncodeFailed(ex: Throwable) {
                    JalteZoSDKMetricLogger.logExceptionEvent(
                        "general_exception",
                        ex,
                        exceptionCodePoint = "AF_AAB_02"
                    )
                }
            })
        }
        sessionRecorder?.stop()
    }

    fun resumeCapture() {
        // Sends the last captured photo again; does nothing if there is none or restartFlow has
        // cleared it.
        capturedBitmap?.let { it -> showCameraBitmap(it) }
    }


    private fun sendBitmap(bitmap: Bitmap) {
        journeyViewModel.onSelfieCaptured(bitmap)
    }


    private fun showCameraBitmap(capturedBitmap: Bitmap) {
        journeyViewModel.stepState.value = StepState.Camera
        sendBitmap(capturedBitmap)
    }


    /**
     * Starts gallery capture only when ready is true; null or false does nothing.
     */
    fun proceedIfReady() {
        if (ready.value == true) {
            journeyViewModel.startGalleryCapture()
        }
    }


    /**
     * On a final attempt, shows the final-attempt message and returns without logging; otherwise
     * it only logs and leaves errorMessage unchanged.
     */
    fun handleError(e: Exception, finalAttempt: Boolean = false) {
        if (finalAttempt) {
            errorMessage.value =
                getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieFinalAttemptError)
            return
        }

        JalteZoSDKMetricLogger.logExceptionEvent(
            "process_selfie_frame_exception",
            e,
            journeyViewModel.snapshot(),
            exceptionCodePoint = "AF_AAA_01"
        )
    }

    fun onProcessorResult(
        result: SelfieProcessorResponse,
        selfieAction: SelfieActionType?,
        frame: CameraFrame,
        rect: Rect?,
        reset: Boolean
    ) {
        // The hint text is rewritten on every result, even an unchanged one. PERFORM_ACTION
        // chooses its text from the action and falls back to the failed text for any action other
        // than Blink or Smile.
        errorMessage.value =
            when (result) {
                OBJECT_NOT_FOUND -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieObjectNotFound)
                TOO_FAR -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieTooFar)
                TOO_CLOSE -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieTooClose)
                NOT_ALIGNED -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieNotAligned)
                COMPLETED -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieCompleted)
                AUTO_CAPTURE -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieCompleted)
                PERFORM_ACTION -> {
                    when (selfieAction) {
                        Blink -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieBlink)
                        Smile -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieSmile)
                        else -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieFailed)
                    }
                }

                else -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.selfieFailed)
            }

        // The overlay is recolored only when the result or the action changes, so two TOO_FAR
        // frames in a row repaint it once. COMPLETED and AUTO_CAPTURE share one color,
        // PERFORM_ACTION has another, and every other result gets a third.
        if (result != lastResponse || selfieAction != actionType) {
            lastResponse = result
            actionType = selfieAction

            when (result) {
                COMPLETED, AUTO_CAPTURE -> {
                    overlay?.setStrokeColor(
                        Color.parseColor("#4DFA73")
                    )
                }

                PERFORM_ACTION -> {
                    overlay?.setStrokeColor(
                        Color.parseColor("#2F55D4")
                    )
                }

                else -> {
                    overlay?.setStrokeColor(
                        Color.parseColor("#FF4206")
                    )
                }
            }
        }
    }

    /**
     * Builds the ViewModel with the journey's JourneyViewModel, which the default
     * AndroidViewModelFactory cannot supply; it returns this type for any modelClass.
     */
    class SelfieViewModelFactory(
        private val application: Application,
        private val journeyViewModel: JourneyViewModel
    ) :
        ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return JalteZoSDKSelfieViewModel(application, journeyViewModel) as T
        }
    }

}
