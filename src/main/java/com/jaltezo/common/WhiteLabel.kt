/*
 * Holds the SDK's white-label settings in one process-wide singleton and fetches them from a
 * remote endpoint. initialize builds query parameters from a journey template id and an optional
 * locale. It sends an authenticated GET through Fuel and suspends the caller until the callback
 * that holds the continuation resumes it. The mutable fields, the strings map and the prefetch
 * list are public shared state, and idStringMap pairs Android string resource ids with key names
 * for strings. Once isInitialized is true, a call returns null at once and sends nothing.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.L_2
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.google.gson.Gson
import com.jaltezo.common.data.models.JalteZoSDKPrefetchResource
import com.jaltezo.common.log.Log
import kotlin.coroutines.suspendCoroutine

/**
 * As a Kotlin object there is one instance per class loader, so every caller reads and writes the
 * same fields below, and values set by one initialization stay visible to later code.
 */
internal object WhiteLabel {

    /**
     * Key name constants; of these, initialize sends only the template id, locale and response
     * version keys as query parameter names.
     */
    private const val LOGO_URL_KEY = "app_main_logo_url"
    private const val DARK_LOGO_URL_KEY = "app_main_logo_dark_url"
    private const val LOCALE_KEY = "locale"
    private const val JOURNEY_TEMPLATE_ID_KEY = "journeyDefId"
    private const val RESPONSE_VERSION_KEY = "response_version"
    private const val INTRO_IMG_URL_KEY = "app_intro_image_url"
    private const val SHOW_STEP_PROGRESS_BAR_KEY = "show_step_progress_bar"
    private const val SKIP_INTRO_SCREEN_KEY = "skip_intro_screen"
    private const val SKIP_FINISH_SCREEN_KEY = "skip_finish_screen"
    private const val SHOW_CUSTOMER_LOGO = "show_customer_logo"

    /**
     * Starts false; initialize reads it only as an early-exit guard and does not assign it itself,
     * so whatever sets it to true makes every later initialize call a no-op.
     */
    var isInitialized = false
    /**
     * These settings start as null and are plain public vars, so any code may overwrite them;
     * initialize does not assign them in its own body.
     */
    var logoUrl: String? = null
    var darkLogoUrl: String? = null
    var locale: String? = null
    var imgIntroUrl: String? = null
    /**
     * Nullable Booleans have three states, null, true and false, so a reader must decide how to
     * treat null rather than assume false.
     */
    var showStepProgressBar: Boolean? = null
    var skipIntroScreen: Boolean? = null
    /**
     * Declared as a val initialized to false, so it cannot be reassigned and reads false on every
     * access.
     */
    val skipFinishScreen = false
    var showCustomerLogo: Boolean? = null

    /**
     * Filled elsewhere and empty until then; a lookup by a key from idStringMap yields null while
     * the map is empty or lacks that key.
     */
    val strings = HashMap<String, String>()
    /**
     * Mutable list that starts empty; being a val, the list reference stays fixed while its
     * contents can change.
     */
    val prefetchResources = arrayListOf<JalteZoSDKPrefetchResource>()

    // Maps string resource ids to the keys used to look them up in the strings map.
    val idStringMap = hashMapOf(
        R.string.hold_steady to "hold_steady",
        R.string.step to "step",
        R.string.im_ready to "im_ready",
        R.string.next to "next",
        R.string.recapture_document to "recapture_document",
        R.string.document_confirm_header to "document_confirm_header",
        R.string.document_confirm_detail to "document_confirm_detail",
        R.string.document_confirm_detail_no_preview to "document_confirm_detail_no_preview",
        R.string.upload_from_gallery to "upload_from_gallery",
        R.string.image_size_gallery_accepted_msg to "image_size_gallery_accepted_msg",
        R.string.selfie_confirm_header to "selfie_confirm_header",
        R.string.selfie_confirm_detail to "selfie_confirm_detail",
        R.string.backend_error_submitting_step_msg to "backend_error_submitting_step_msg",
        R.string.error to "error",
        R.string.confirmation to "confirmation",
        R.string.yes to "yes",
        R.string.no to "no",
        R.string.retry to "retry",
        R.string.skip to "skip",
        R.string.cancel to "cancel",
        R.string.ok to "ok",
        R.string.submit to "submit",
        R.string.start_button_text to "start_button_text",
        R.string.welcome_header to "welcome_header",
        R.string.welcome_details to "welcome_details",
        R.string.cancel_journey to "cancel_journey",
        R.string.camera_request to "camera_request",
        R.string.camera_request_message to "camera_request_message",
        R.string.camera_request_settings_message to "camera_request_settings_message",
        R.string.privacy_policy_phrase to "privacy_policy_phrase",
        R.string.privacy_policy to "privacy_policy",
        R.string.document_not_detected to "document_not_detected",
        R.string.document_too_far to "document_too_far",
        R.string.document_out_of_border to "document_out_of_border",
        R.string.document_analysing to "document_analysing",
        R.string.document_auto_capture to "document_auto_capture",
        R.string.document_manual_capture to "document_manual_capture",
        R.string.selfie_no_face_detected to "selfie_no_face_detected",
        R.string.selfie_face_too_far to "selfie_face_too_far",
        R.string.selfie_face_too_close to "selfie_face_too_close",
        R.string.selfie_face_not_aligned to "selfie_face_not_aligned",
        R.string.selfie_blink to "selfie_blink",
        R.string.selfie_smile to "selfie_smile",
        R.string.selfie_completed to "selfie_completed",
        R.string.selfie_failed to "selfie_failed",
        R.string.selfie_manual_capture to "selfie_manual_capture",

        R.string.header_dark_color to "header_dark_color",
        R.string.header_light_color to "header_light_color",
        R.string.detail_dark_color to "detail_dark_color",
        R.string.detail_light_color to "detail_light_color",

        R.string.superview_dark_color to "superview_dark_color",
        R.string.superview_light_color to "superview_light_color",

        R.string.primary_text_dark_color to "primary_text_dark_color",
        R.string.primary_text_light_color to "primary_text_light_color",
        R.string.primary_background_dark_color to "primary_background_dark_color",
        R.string.primary_background_light_color to "primary_background_light_color",
        R.string.primary_button_dark_stroke_color to "primary_button_dark_stroke_color",
        R.string.primary_button_light_stroke_color to "primary_button_light_stroke_color",
        R.string.secondary_button_dark_stroke_color to "secondary_button_dark_stroke_color",
        R.string.secondary_button_light_stroke_color to "secondary_button_light_stroke_color",
        R.string.secondary_text_dark_color to "secondary_text_dark_color",
        R.string.secondary_text_light_color to "secondary_text_light_color",
        R.string.secondary_background_dark_color to "secondary_background_dark_color",
        R.string.secondary_background_light_color to "secondary_background_light_color",

        R.string.bullet_background_color_light to "bullet_background_color_light",
        R.string.bullet_background_color_dark to "bullet_background_color_dark",
        R.string.progress_bar_fill_dark_color to "progress_bar_fill_dark_color",
        R.string.progress_bar_fill_light_color to "progress_bar_fill_light_color",
        R.string.progress_bar_empty_dark_color to "progress_bar_empty_dark_color",
        R.string.progress_bar_empty_light_color to "progress_bar_empty_light_color",
        R.string.bullet_selected_background_light_color to "bullet_selected_background_light_color",
        R.string.bullet_selected_stroke_light_color to "bullet_selected_stroke_light_color",
        R.string.bullet_selected_background_dark_color to "bullet_selected_background_dark_color",
        R.string.bullet_selected_stroke_dark_color to "bullet_selected_stroke_dark_color",
        R.string.bullet_selected_text_light_color to "bullet_selected_text_light_color",
        R.string.bullet_selected_text_dark_color to "bullet_selected_text_dark_color",


        R.string.display_jaltezo_logo to "display_jaltezo_logo",
        R.string.camera_request_denied_partially to "camera_request_denied_partially",
        R.string.camera_request_denied_fully to "camera_request_denied_fully",
        R.string.bidi_direction to "bidi_direction",
        R.string.selfie_in_camera_sub_title to "selfie_in_camera_sub_title",
        R.string.capture_from_camera to "capture_from_camera",
        R.string.restart_step to "restart_step",

        R.string.skip_intro_screen to "skip_intro_screen",
        R.string.skip_finish_screen to "skip_finish_screen",
        R.string.details_text_size_percent to "details_text_size_percent",
        R.string.bullets_text_size_percent to "bullets_text_size_percent",
        R.string.heading_text_size_percent to "heading_text_size_percent",
        R.string.title_font_name_android to "title_font_name_android",
        R.string.detail_font_name_android to "detail_font_name_android",
        R.string.button_corner_radius to "button_corner_radius",
        R.string.button_text_size_percent to "button_text_size_percent",
        R.string.camera_detail_text_size_percent to "camera_detail_text_size_percent",
        R.string.camera_title_text_size_percent to "camera_title_text_size_percent",
        R.string.loader_message_processing to "loader_message_processing",
        R.string.loader_message_loading to "loader_message_loading",
        R.string.camera_upload_button_text_android to "camera_upload_button_text_android",
        R.string.bullet_image_url_dark to "bullet_image_url_dark",
        R.string.bullet_image_url_light to "bullet_image_url_light",
        R.string.bullet_arrow_ltr_image_url to "bullet_arrow_ltr_image_url",
        R.string.bullet_arrow_rtl_image_url to "bullet_arrow_rtl_image_url",
        R.string.bullet_symbol to "bullet_symbol",

        R.string.intro_screen_header_1 to "intro_screen_header_1",
        R.string.intro_screen_header_2 to "intro_screen_header_2",
        R.string.intro_screen_document_item_text to "intro_screen_document_item_text",
        R.string.intro_screen_selfie_item_text to "intro_screen_selfie_item_text",
        R.string.finish_screen_image_url to "finish_screen_image_url",

        R.string.document_confirm_bad_quality to "document_confirm_bad_quality",
        R.string.document_confirm_no_id to "document_confirm_no_id",

        // MENU Keys
        R.string.menu_status_submitted to "menu_status_submitted",
        R.string.menu_status_in_progress to "menu_status_in_progress",
        R.string.menu_status_not_applicable to "menu_status_not_applicable",
        R.string.menu_status_upload_document to "menu_status_upload_document",
        R.string.menu_status_upload_selfie to "menu_status_upload_selfie",
        R.string.menu_add_button_text to "menu_add_button_text",
        R.string.menu_screen_header_text to "menu_screen_header_text",
        R.string.menu_screen_description_text to "menu_screen_description_text",
        R.string.menu_resubmit_button_text to "menu_resubmit_button_text",
        R.string.menu_status_not_submitted to "menu_status_not_submitted",
        R.string.menu_status_incomplete to "menu_status_incomplete",
        R.string.menu_status_required to "menu_status_required",
        R.string.menu_status_optional to "menu_status_optional",

        // Document Category Screen Keys
        R.string.document_category_screen_heading to "document_category_screen_heading",
        R.string.document_category_screen_description to "document_category_screen_description",
        R.string.document_screen_driving_license to "document_screen_driving_license",
        R.string.document_screen_identity_card to "document_screen_identity_card",
        R.string.document_screen_residence_permit to "document_screen_residence_permit",
        R.string.document_screen_passport to "document_screen_passport",
        R.string.document_screen_sticker_visa to "document_screen_sticker_visa",
        R.string.document_category_screen_next to "document_category_screen_next",

        // NFC Document Screen
        R.string.nfc_document_error_nfc_turned_off to "nfc_document_error_nfc_turned_off",
        R.string.nfc_document_error_no_nfc_available to "nfc_document_error_no_nfc_available",

        R.string.selfie to "selfie",

        // Menu screen action buttons
        R.string.menu_screen_done_button_text to "menu_screen_done_button_text",
        R.string.menu_screen_continue_later_button_text to "menu_screen_continue_later_button_text",

        // Ml model downloading
        R.string.ml_model_downloading to "ml_model_downloading",

        // Video upload
        R.string.video_uploading_progress_text to "video_uploading_progress_text",
        R.string.upload_failed_alert_title to "upload_failed_alert_title",
        R.string.upload_failed_alert_message to "upload_failed_alert_message",

        // Default Feedback
        R.string.feedback_default_title to "feedback_default_title",
        R.string.feedback_default to "feedback_default",

        // Default Feedback Bullets
        R.string.feedback_default_bullets to "feedback_default_bullets",

        // Error Container Colors
        R.string.error_container_light_color to "error_container_light_color",
        R.string.error_container_dark_color to "error_container_dark_color",
        R.string.error_container_light_stroke_color to "error_container_light_stroke_color",
        R.string.error_container_dark_stroke_color to "error_container_dark_stroke_color",
        R.string.error_icon_light to "error_icon_light",
        R.string.error_icon_dark to "error_icon_dark",
        R.string.error_header_light_color to "error_header_light_color",
        R.string.error_header_dark_color to "error_header_dark_color",
        R.string.error_screen_bullets_header to "error_screen_bullets_header",

        // Invalid Image
        R.string.invalid_image_details to "invalid_image_details",
        R.string.invalid_image_bullets to "invalid_image_bullets",

        // VPN
        R.string.vpn_retry_confirm_text to "vpn_retry_confirm_text",
        R.string.try_again to "try_again"
    )

    /**
     * Inside this method the locale parameter shadows the locale property, so every use of locale
     * below reads the argument and leaves the property untouched. The non-null result, if any, is
     * whatever the callback resumes the continuation with.
     */
    suspend fun initialize(journeyTemplateID: String, locale: String? = null, authorizationToken: String): L_2? {
        Log.recordMethod()

        // Returns before building parameters or suspending, so no network call happens and the
        // caller gets null immediately.
        if (isInitialized) return null

        // With a locale the request carries four query parameters, adding locale and
        // "isJaltezoSdk"="true". Without one it sends only the template id and response version, so
        // the server falls back to its own locale choice.
        val whiteLabelKeys = if (locale != null) {
            // For example, template id "abc" with locale "en" yields the query journeyDefId=abc,
            // locale=en, isJaltezoSdk=true and response_version=2, in that order.
            listOf(
                JOURNEY_TEMPLATE_ID_KEY to journeyTemplateID,
                LOCALE_KEY to locale,
                "isJaltezoSdk" to "true",
                RESPONSE_VERSION_KEY to "2"
            )
        } else {
            // Both branches send response_version "2"; only the locale branch adds the
            // isJaltezoSdk flag.
            listOf(
                JOURNEY_TEMPLATE_ID_KEY to journeyTemplateID,
                RESPONSE_VERSION_KEY to "2"
            )
        }

        // suspendCoroutine is not cancellable, so cancelling the calling coroutine does not resume
        // it or abort the request; the caller stays suspended until the callback resumes the
        // continuation.
        return suspendCoroutine {
            // The token is inserted as given, so an empty token produces a header value of just
            // "Bearer " followed by nothing.
            val request = Constants.WHITE_LABEL_URL.httpGet(whiteLabelKeys)
                .header("authorization", "Bearer $authorizationToken")

            // The callback receives the continuation and must resume it exactly once; a second
            // resume throws IllegalStateException, and never resuming leaves the caller suspended
            // forever.
            val callback = WhiteLabelInitCallback(it)
            // A new Gson instance is created on every call that gets past the guard, and it is
            // passed only to the response object on the next line.
            val gson = Gson()
            // Built with that Gson instance and passed to Fuel's response call as the object that
            // turns the HTTP body into the result type.
            val responseObject = WhiteLabelInitializeLambdaInlinedResponseObjectClosure2x1(gson)

            // Fuel runs the request asynchronously, so this lambda returns right away and the
            // coroutine stays suspended until the callback resumes it with a result or an
            // exception.
            request.response(responseObject, callback)
        }
    }
}
