/*
 * Models one step of a journey as read from JSON by Gson. A Step holds the journey id, the
 * ProcessingStep that sets up the current screen, and an optional result and summary. Each
 * SerializedName binds a property or enum constant to its JSON key, so a property can be renamed
 * without changing the JSON it reads, but editing an annotation string changes which key is read.
 * ProcessingStep keeps several var fields that can be changed after parsing, and its helper
 * methods derive the step kind and document sides from them.
 */
package com.jaltezo.sdk.data.models

import com.google.gson.annotations.SerializedName

/**
 * processingStep is the only field that must be present. stepResult and journeySummary default to
 * null when built in Kotlin.
 */
data class Step (
    @SerializedName("journeyId")
    val journeyId: String?,
    @SerializedName("processingStep")
    val processingStep: ProcessingStep,
    @SerializedName("step_result")
    val stepResult: StepResult? = null,
    @SerializedName("journey_summary")
    val journeySummary: JourneySummaryInternal? = null

) {
    /**
     * selectedDocumentCategory has no annotation, so Gson would read it from a key spelled exactly
     * like the field name. The helpers below read it together with stepType and documentSide, so
     * changing those vars changes their answers.
     */
    data class ProcessingStep(
        @SerializedName("step_id")
        val stepId: Int,
        @SerializedName("step_type")
        var stepType: StepType?,
        @SerializedName("user_prompt")
        val userPrompt: String,
        @SerializedName("user_prompt_title")
        val userPromptTitle: String,
        @SerializedName("document_side")
        val documentSide: DocumentSide?,
        @SerializedName("image_url")
        val imageUrl: String?,
        @SerializedName("page_url")
        val pageUrl: String?,
        @SerializedName("selfie_actions")
        val selfieActionsDefinition: SelfieActionsDefinition,
        @SerializedName("allow_file_upload")
        val allowFileUpload: Boolean = false,
        @SerializedName("enable_frontend_quality_check")
        val enableQualityCheck: Boolean = false,
        @SerializedName("smart_capture_config")
        val smartCaptureQualityConfig: SmartCaptureQualityConfig? = null,
        @SerializedName("document_overlay_aspect_ratio")
        val documentOverlayAspectRatio: Float? = null,
        @SerializedName("show_document_watermark")
        val showDocumentWatermark: Boolean? = null,
        @SerializedName("always_display_capture_button")
        val alwaysDisplayCaptureButton: Boolean? = null,
        @SerializedName("allow_skip")
        val canBeSkipped: Boolean? = null,
        @SerializedName("user_prompt_details_format")
        val detailsFormat: UserPromptFormat? = null,
        @SerializedName("user_prompt_title_format")
        val titleFormat: UserPromptFormat? = null,
        @SerializedName("user_prompt_bullets")
        val bullets: UserPromptBullets? = null,
        @SerializedName("skip_error_screen")
        val skipErrorScreen: Boolean? = null,
        @SerializedName("enable_tap_to_focus")
        val enableTapToFocus: Boolean = false,
        @SerializedName("skip_prompt_screen")
        val skipPromptScreen: Boolean? = null,
        @SerializedName("skip_confirm_screen")
        val skipConfirmScreen: Boolean? = null,
        @SerializedName("client_step_title")
        val clientStepTitle: String? = null,
        @SerializedName("step_title")
        val stepTitle: String? = null,
        @SerializedName("in_camera_instructions")
        val inCameraInstructions: String? = null,
        @SerializedName("ui_step_number")
        val uiStepNumber: Int = 0,
        @SerializedName("next_step_id")
        var nextStepId: Int? = -1,
        @SerializedName("backside_behavior")
        var backsideBehavior: BacksideBehavior?,
        @SerializedName("document_category_manual_selection")
        var documentCategorySelection: DocumentCategorySelection?,
        @SerializedName("is_optional")
        val isOptional: Boolean? = null,
        @SerializedName("nfc_config")
        var nfcConfig: NFCConfig?,
        @SerializedName("prefer_4k_image_resolution")
        var prefer4KResolution: Boolean?,
        @SerializedName("record_capture_session")
        var recordCaptureSession: Boolean?,
        var selectedDocumentCategory: DocumentCategory?,
        ) {
        // The result is false when no category is selected, because null == 1 is false. For
        // example, a count of 1 gives true, and a count of 2 or a null category gives false.
        fun isOneSidedDocument() = selectedDocumentCategory?.documentSidesCount == 1
        // Both conditions must hold, so a Document step whose documentSide is null counts as
        // neither back nor front.
        fun isDocumentSideBack() = (stepType == StepType.Document && documentSide == DocumentSide.Back)
        fun isDocumentSideFront() = (stepType == StepType.Document && documentSide == DocumentSide.Front)
        fun isDocumentStep() = (stepType == StepType.Document)
        fun isFinishStep() = (stepType == StepType.Finish)
        fun isSelfieStep() = (stepType == StepType.Selfie)
        // This is null until a category is selected. It is the same count that isOneSidedDocument
        // compares with 1.
        val sidesCount get() = selectedDocumentCategory?.documentSidesCount
        // Checked regardless of the step type; a missing ratio counts as 0
        fun isAspectRatioOverlapping() = (documentOverlayAspectRatio ?: 0f) < 1.5f
    }
    /**
     * performNFC switches the chip read on or off. chipDataSubmission is nullable, so callers must
     * handle a missing mode.
     */
    data class NFCConfig(
        @SerializedName("perform_nfc")
        val performNFC: Boolean,
        @SerializedName("submission_mode")
        val chipDataSubmission: ChipDataSubmissionMode?
    )
    /**
     * Each constant's JSON string is spelled the same as its name, so a name can be changed only
     * together with its annotation.
     */
    enum class ChipDataSubmissionMode{
        @SerializedName("ChipPhotoOnly")
        ChipPhotoOnly,
        @SerializedName("ChipDataNoDocumentImage")
        ChipDataNoDocumentImage,
        @SerializedName("ChipDataAndDocumentImage")
        ChipDataAndDocumentImage,
        @SerializedName("NoSubmission")
        NoSubmission
    }
    /**
     * The map keys are the property names of the JSON object under document_categories. Each key
     * maps to that category's side count and enabled flag.
     */
    data class ManualSelectionConfig(
        @SerializedName("document_categories")
        val documentCategories: HashMap<String, DocumentCategoryConfig>
    )

    data class DocumentCategoryConfig(
        @SerializedName("document_sides_count")
        val documentSidesCount: Int,
        @SerializedName("is_enabled")
        val isEnabled: Boolean
    )

    data class DocumentCategorySelection(
        @SerializedName("selection_method")
        val selectionMethod: DocumentCategorySelectionMethod,
        @SerializedName("manual_selection_config")
        val manualSelectionConfig: ManualSelectionConfig
    )

    /**
     * The JSON values are lowercase while the constants are capitalised. Gson's enum adapter reads
     * an unrecognised string as null.
     */
    enum class DocumentCategorySelectionMethod{
        @SerializedName("manual")
        Manual,
        @SerializedName("model")
        Model,
        @SerializedName("disabled")
        Disabled
    }
    /**
     * The JSON strings match the constant names exactly, including their capitals.
     */
    enum class BacksideBehavior{
        @SerializedName("Always")
        Always,
        @SerializedName("DependsOnDoc")
        DependsOnDoc,
        @SerializedName("Never")
        Never
    }
    /**
     * This class has a no-argument constructor, so Gson creates it that way, and keys missing from
     * the JSON leave 0, 0 and an empty list. The private setters mean only reflection, such as
     * Gson, can change the counts.
     */
    class SelfieActionsDefinition {
        @SerializedName("max_failed_actions")
        var maxFailedActions: Int = 0
            private set
        @SerializedName("retry_count")
        var retryCount: Int = 0
            private set
        @SerializedName("actions")
        val selfieActions: List<SelfieAction> = emptyList()
    }

    /**
     * Every parameter has a default, so a no-argument constructor exists and missing keys keep
     * null, 0 and null.
     */
    data class SelfieAction(
        @SerializedName("type")
        val type: SelfieActionType? = null,
        @SerializedName("timeout")
        var timeout: Long = 0L,
        @SerializedName("severity")
        var severity: String? = null
    )

    data class UserPromptBullets(
        @SerializedName("items")
        val items: List<String>? = null
    )

    data class UserPromptFormat(
        @SerializedName("text_alignment")
        val textAlignment: TextAlignment? = null
    )

    /**
     * Every value has a default, so a missing threshold stays 0.5 and a missing time_to_capture
     * stays 3000.
     */
    data class SmartCaptureQualityConfig(
        @SerializedName("good_quality_threshold")
        val goodQualityThreshold: Float = 0.5f,
        @SerializedName("blur_threshold")
        val blurThreshold: Float = 0.5f,
        @SerializedName("glare_threshold")
        val glareThreshold: Float = 0.5f,
        @SerializedName("light_threshold")
        val lightThreshold: Float = 0.5f,
        @SerializedName("over_exposure_threshold")
        val overExposureThreshold: Float = 0.5f,
        @SerializedName("none_id_threshold")
        val noneIdThreshold: Float = 0.5f,
        @SerializedName("time_to_capture")
        val timeToCapture: Long = 3000L
    )

    enum class SelfieActionType {
        @SerializedName("selfie_blink")
        Blink,

        @SerializedName("selfie_smile")
        Smile
    }

    /**
     * The JSON uses "side" and "center", not the constant names.
     */
    enum class TextAlignment {
        @SerializedName("side")
        Side,

        @SerializedName("center")
        Center,
    }

    enum class DocumentSide {
        @SerializedName("Back")
        Back,

        @SerializedName("Front")
        Front
    }

    /**
     * stepType is nullable, so an unrecognised step string becomes null. Then isDocumentStep,
     * isSelfieStep and isFinishStep all return false.
     */
    enum class StepType {
        @SerializedName("Document")
        Document,

        @SerializedName("Selfie")
        Selfie,

        @SerializedName("UserCorrection")
        UserCorrection,

        @SerializedName("Finish")
        Finish,

        @SerializedName("NFC")
        NFC
    }

    /**
     * These constants carry no annotations and are not referenced by any field in this model.
     */
    enum class StepState {
        Prompt,
        Gallery,
        Camera,
        Confirm,
        Finish,
        DocumentCategory,
        ErrorFeedback
    }
}
