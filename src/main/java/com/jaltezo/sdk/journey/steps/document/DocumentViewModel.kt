package com.jaltezo.sdk.journey.steps.document

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.core.graphics.toColorInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.jaltezo.common.LoadingViewModel
import com.jaltezo.common.events.NavEvent
import com.jaltezo.common.events.SingleLiveEvent
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.ResourceIds
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.CameraFrame
import com.jaltezo.sdk.data.models.MetaData
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.StepDocument
import com.jaltezo.sdk.data.models.StepRetry
import com.jaltezo.sdk.journey.JourneyViewModel
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.AUTO_CAPTURE
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.FAR
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.MANUAL_CAPTURE
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.OBJECT_NOT_FOUND
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.OUT_OF_BORDER
import com.jaltezo.sdk.journey.steps.document.DocumentProcessorResponse.QUALITY_ASSESSMENT
import image.extensions.rotate
import image.extensions.rotateRect
import image.extensions.rotateRect270
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch

internal class DocumentViewModel(application: Application, val journeyViewModel: JourneyViewModel): LoadingViewModel (application,JalteZoInternal.theme){
    /**
     * Counts failures from both processCapturedImage and processReturnedImage for the life of this
     * view model; with ATTEMPT_LIMIT 1, the first failure gives 1 <= 1 (true) and the second gives
     * 2 <= 1 (false).
     */
    private var retryCount: Int  = 0
    var documentProcessor: JalteZoSDKDocumentSmartProcessor? = null

    /**
     * Holds the last rotated bitmap so resendCapturedBitmap can submit it again without a new
     * capture; stays null until a capture path has run.
     */
    private var capturedBitmap: Bitmap? = null
    private var maxSize: Int = 90

    private fun sendDocument(document: StepDocument) {
        journeyViewModel.submitStepDocument(document)
    }

    /**
     * Starts from the journey's current processing step; restartUpload posts the step again after
     * bitmaps are released so observers refresh.
     */
    val processingStep = MutableLiveData<Step.ProcessingStep?>(journeyViewModel.getProcessingStep())

    val navEvents = SingleLiveEvent<NavEvent>()
    val canCapture: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    val messageEvent = SingleLiveEvent<String>()
    val stepRetryEvent = SingleLiveEvent<StepRetry>()

    var instructionText: MutableLiveData<String> = MutableLiveData<String>("")

    private var boundingBox: Rect? = null

    /**
     * Seeded once at construction; null when the journey has no processing step.
     */
    val inCameraInstructions = MutableLiveData<String>(journeyViewModel.getProcessingStep()?.getInCameraInstructions())


    internal val whiteLabelTitle = MutableLiveData(
        getApplication<Application>().getWhiteLabelString(
            ResourceIds.Strings.documentTitle
        )
    )
    val isLoading = MutableLiveData<Boolean?>(journeyViewModel.loadingState.value)

    var indicatorColor = MutableLiveData<Int>(Color.WHITE)

    var showManualCapture = MutableLiveData<Boolean>(false)

    var enableManualCapture = MutableLiveData<Boolean>(false)


    val uiState: DocumentUiState = DocumentUiState()
    inner class DocumentUiState{

        val loading = MutableLiveData<Boolean>(false)
        val titleText = MutableLiveData<String>(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.uploadTitle))
        val subtitleText = MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.uploadSubtitle))
        val buttonText = MutableLiveData(getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.uploadButton))
        // The hint is chosen once at construction from the journey's mime type: the PDF hint only
        // when it equals "application/pdf", otherwise the image hint.
        val uploadHint = MutableLiveData(getApplication<Application>().getWhiteLabelString(
            if (journeyViewModel.documentMeta.mimeType.value == "application/pdf") ResourceIds.Strings.uploadHintPdf else ResourceIds.Strings.uploadHintImage)
        )

        // Reads the step before releaseBitmaps and posts it from the callback, so processingStep
        // is re-emitted only after the release finishes.
        fun restartUpload(){
            uploadHint.value = getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.uploadHintRestart)
            val step = journeyViewModel.getProcessingStep()
            journeyViewModel.releaseBitmaps { processingStep.value = step }
        }
    }

    /**
     * sendBitmap runs before journeyViewModel.capturedBitmap is set, so if submission throws, the
     * journey keeps its previous bitmap and the catch emits a retry event instead.
     */
    fun processCapturedImage(bitmap: Bitmap) {
        viewModelScope.launch {
            capturedBitmap = bitmap.rotate(maxSize)
            uiState.loading.value = true

            try {
                capturedBitmap?.let { bmp ->
                    sendBitmap(bmp)
                    journeyViewModel.capturedBitmap.value = capturedBitmap
                }
            }catch (e: Exception){
                retryCount++
                stepRetryEvent.value = StepRetry(null,e.message,retryCount <= ATTEMPT_LIMIT)
            }

        }
    }

    fun forwardFrame(frame: CameraFrame) {
        documentProcessor?.submitFrame(frame)
    }

    fun processReturnedImage(frame: CameraFrame) {
        viewModelScope.launch {
            journeyViewModel.documentMeta.mimeType.value = "image/*"
            frame.bitmap?.let { bitmap ->
                capturedBitmap = bitmap.rotate(maxSize)
                uiState.loading.value = true

                try {
                    capturedBitmap?.let { bmp -> sendBitmap(bmp) }
                }catch (e:Exception){
                    retryCount++
                    stepRetryEvent.value = StepRetry(null,e.message,retryCount <= ATTEMPT_LIMIT)
                }

            }
        }
    }

    /**
     * Unlike the bitmap paths, the document's own mime type is kept, the state is set to Gallery,
     * and there is no retry handling here.
     */
    fun processUploadedImage(stepDocument: StepDocument){
        viewModelScope.launch {
            journeyViewModel.documentMeta.mimeType.value = stepDocument.mimeType
            uiState.loading.value = true
            journeyViewModel.stepState.value = Step.StepState.Gallery
            sendDocument(stepDocument)
        }

    }

    /**
     * Also sets the step state to Camera, so resendCapturedBitmap marks the step as a camera
     * capture even after other paths ran; the StepDocument carries both the bitmap and its JPEG
     * bytes at quality 90.
     */
    private fun sendBitmap(bmp:Bitmap){
        journeyViewModel.stepState.value = Step.StepState.Camera

        val outSteam: ByteArrayOutputStream = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, outSteam)
        val bytes = outSteam.toByteArray()

        sendDocument(StepDocument(bmp,"image/*",bytes))
    }

    fun resendCapturedBitmap(){
        capturedBitmap?.let { sendBitmap(it) }
    }

    /**
     * Finishes the step only when isLoading is exactly true; false or null does nothing. isLoading
     * is seeded from journeyViewModel.loadingState at construction.
     */
    fun completeCapture(){
        if(isLoading.value == true){
            journeyViewModel.finishDocumentStep()
        }
    }



    // Create the Factory Class
    class DocumentViewModelFactory(
        private val applicationContext: Application,
        private val journeyViewModel: JourneyViewModel, // pass additional parameters
                                  ) :
        ViewModelProvider.AndroidViewModelFactory(applicationContext) {

        /**
         * Ignores modelClass and always builds a DocumentViewModel, so the unchecked cast succeeds
         * only when this type is what the caller asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {

            // Return your custom ViewModel instance here
            return DocumentViewModel(applicationContext,journeyViewModel) as T
        }
    }

    /**
     * A weak exception only replaces the instruction text with the frame-processing hint; any
     * other exception is logged with the journey metrics and is not shown to the user.
     */
    fun handleException(exception: Exception,weak: Boolean = false) {
        if(weak)instructionText.value = getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.frameProcessingHint)
        else JalteZoSDKMetricLogger.logExceptionEvent(
            "process_document_frame_exception",
            exception,
            journeyViewModel.journeyMetrics(),
            "AC_AAA_01"
        )
    }


    /**
     * Does nothing unless canCapture holds exactly false, so a true or null value freezes the
     * text, colour, flags and metadata at their last values.
     */
    fun handleResult(
        result: DocumentProcessorResponse,
        frame: CameraFrame,
        boundingBoxRect: Rect?,
        rotation: Int,
        documentQuality: DocumentQuality,
        ) {

        if (canCapture.value == false){
            instructionText.value = when (result) {
                OBJECT_NOT_FOUND -> {
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.objectNotFound)
                }
                FAR -> {
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.documentTooFar)
                }
                OUT_OF_BORDER ->
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.documentOutOfBorder)
                DocumentProcessorResponse.TEXT_VERIFICATION -> {
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.documentAccepted)
                }
                QUALITY_ASSESSMENT -> {
                    // Under QUALITY_ASSESSMENT, NONE reuses the object-not-found text, and
                    // ACCEPTABLE and GOOD share the accepted text.
                    when(documentQuality){
                        DocumentQuality.NONE -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.objectNotFound)
                        DocumentQuality.LOW -> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.documentLowQuality)
                        DocumentQuality.ACCEPTABLE, DocumentQuality.GOOD-> getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.documentAccepted)
                    }
                }
                AUTO_CAPTURE -> {
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.autoCapture)
                }
                MANUAL_CAPTURE -> {
                    getApplication<Application>().getWhiteLabelString(ResourceIds.Strings.manualCapture)
                }
            }

            // Manual capture turns both flags on, but nothing in this method turns them off, so
            // they stay on for later results.
            if (result == MANUAL_CAPTURE) {
                showManualCapture.value = true
                enableManualCapture.value = true
            }  else
                if (result == AUTO_CAPTURE) {
                    // Only AUTO_CAPTURE writes to the step metadata; every other result leaves it
                    // untouched.
                    val meta = journeyViewModel.getStepMetadata()


                    // A null documentProcessor compares as not true, so the OCR capture method is
                    // recorded.
                    when(documentProcessor?.getDocumentPresent() == true){
                        true -> meta.captureMethod = MetaData.CAPTURE_METHOD_QUALITY.meta
                        false -> meta.captureMethod = MetaData.CAPTURE_METHOD_OCR.meta
                    }

                    // map the detected box into the frame's coordinates
                    meta.boundingBox = boundingBoxRect?.let {
                        // A null boundingBoxRect, or a null result from rotateRect270, sets
                        // meta.boundingBox to null and replaces any earlier box.
                        val rotatedRect = it.rotateRect270()
                        return@let rotatedRect?.rotateRect(rotation,frame.width,frame.height)
                    }

                }

            boundingBox = boundingBoxRect

            // TEXT_VERIFICATION, AUTO_CAPTURE and ACCEPTABLE or GOOD quality share one colour;
            // NONE and LOW each get their own; OBJECT_NOT_FOUND, FAR, OUT_OF_BORDER and
            // MANUAL_CAPTURE fall through to white.
            indicatorColor.value = when (result) {
                DocumentProcessorResponse.TEXT_VERIFICATION -> {
                    "#85F471".toColorInt()
                }
                QUALITY_ASSESSMENT -> when (documentQuality) {
                    DocumentQuality.NONE -> {
                        "#FF4206".toColorInt()
                    }
                    DocumentQuality.LOW -> {
                        "#F46A20".toColorInt()
                    }
                    DocumentQuality.ACCEPTABLE, DocumentQuality.GOOD -> {
                        "#85F471".toColorInt()
                    }
                }
                AUTO_CAPTURE -> {
                    "#85F471".toColorInt()
                }
                else -> {
                    Color.WHITE
                }
            }

        }
    }

    companion object{
        /**
         * Allows exactly one retry: the StepRetry flag is true while retryCount is at most 1.
         */
        private const val ATTEMPT_LIMIT = 1
    }
}
