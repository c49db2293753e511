/*
 * Holds the SDK's shared settings: overlay colors, timeouts, capture layout ratios, request key
 * names and the journey endpoint URLs. Most entries are compile-time constants. The endpoint URLs
 * are mutable vars that start on the default host and are all rewritten when API_BASE_URL is
 * assigned. The initialize and authenticate URLs are const and stay on the default host.
 * GET_CUSTOMER_JOURNEY_CONFIGS is not touched by the setter. Assign API_BASE_URL before any
 * endpoint var is read, or that read gets the default-host value.
 */
package com.jaltezo.common

/**
 * Set globally constants and fields here.
 */
object Constants {

    /**
     * Colors are "#RRGGBB" strings with no alpha part; the text-verification and auto-capture
     * colors share one value.
     */
    const val COLOR_TEXT_VERIFICATION = "#85F471"
    const val COLOR_AUTO_CAPTURE = "#85F471"
    const val COLOR_SELFIE_IN_PROCESSING = "#2F55D4"
    const val COLOR_SELFIE_COMPLATED = "#4DFA73"
    const val COLOR_WARNING = "#F46A20"
    const val COLOR_SELFIE_ERROR_STATE = "#FF4206"

    const val ENABLE_DEBUG_TOOLS = false

    const val HTTP_REQUEST_TIMEOUT = 60000

    const val NFC_VENDOR = "Regula"
    const val NFC_VENDOR_SDK_VERSION = "6.6.8234"

    const val HTTP_RESPONSE_CODE_SUCCESS = 200

    const val MAX_UPLOAD_FILE_SIZE_MB = 4F
    const val IS_JALTEZO_SDK = "isJaltezoSdk"

    const val DEFAULT_POLLING_DELAY: Long = 3 * 1000

    // Dimensions ratio for both UI elements + image size to confirm.
    const val DOCUMENT_OVERLAY_GUIDELINE_TOP = 0.131F
    const val DEFAULT_OVERLAY_ASPECT_RATIO = 1.7F

    /**
     * Stored as a fraction, so 0.10 means 10 percent padding, not 0.1 percent.
     */
    const val CAPTURED_BBOX_PADDING_PERCENT = 0.10f

    // Document Title guideline ratio.
    const val DOCUMENT_CAMERA_TITLE_GUIDELINE_TOP = 0.687F

    // Document Back title guideline ratio.
    const val DOCUMENT_BACK_GUIDELINE_TOP = 0.644F

    const val MAX_RECORDING_TIME: Long = 60000 // 60 * 1000 = 1 minute
    const val MAX_TIME_LOST_DETECTION: Long = 10000 // 10 * 1000 = 10 seconds
    const val SELFIE_OVAL_WIDTH_PERCENT = 0.73F // 73% of available width
    const val SELFIE_OVAL_MAX_HEIGHT_PERCENT = 0.45F // 45% of available height.
    const val SELFIE_OVAL_SCALE = 0.77F

    const val MAX_AVAILABLE_WIDTH_PERCENT = 0.958F // 95.8% used.
    /**
     * A fraction like the width limit above: 0.635 means 63.5 percent of the available height.
     */
    const val MAX_AVAILABLE_HEIGHT_PERCENT = 0.635F

    const val SMART_CAPTURE_VERSION = "1.0.0"
    const val SMART_CAPTURE_ISSUES_TIMEOUT: Long = 1000 * 10 // 10 seconds
    const val ESTIMATED_MEMORY_REQUIRED_BY_SMART_PROCESSOR = 70 // Megabytes

    const val MAX_API_RETRIES = 2

    // Journey SDK Constants

    /**
     * Default API base url. Setting [API_BASE_URL] rebuilds the endpoint urls below
     * (except [GET_CUSTOMER_JOURNEY_CONFIGS]).
     */
    private const val API_BASE_URL_CONSTANT = "https://api.jaltezo.com"
    var API_BASE_URL = API_BASE_URL_CONSTANT
        set(value) {
            field = value
            // Note: Don't mess up with what's after `/journey` part.

            // Journey related APIs.
            GET_JOURNEY_DEFINITION_URL = "$value/journey/get-journey-definition"
            START_JOURNEY_ASYNC_URL = "$value/journey/v2/start-journey"
            RESUME_JOURNEY_URL = "$value/journey/v2/resume-journey"
            PROCESS_STEP_ASYNC_URL = "$value/journey/v2/process-journey-step"
            CONFIRM_STEP_URL = "$value/journey/confirm-captured-image"

            GET_JOURNEY_SUMMARY = "$value/journey/summary"

            COMPLETE_JOURNEY_URL = "$value/journey/v2/complete-journey"
            PAUSE_JOURNEY_URL = "$value/journey/v2/pause-journey"
            GET_UPLOAD_DATA_URL = "$value/journey/v2/get-data-upload-url"
            ACKNOWLEDGE_DATA_UPLOADED_URL =
                "$value/journey/v2/mark-media-as-uploaded"


            WHITE_LABEL_URL = "$value/journey/white-label"


            // Global metrics API.
            METRIC_LOGGING_URL = "$value/metrics/send"
            BILLING_TRANSACTION_API_URL =
                "$value/billing/record-transaction"
        }

    /**
     * Both are built from the private default at compile time, so changing API_BASE_URL never
     * moves these two requests to another host.
     */
    const val INITIALIZE_API_BASE_URL = "$API_BASE_URL_CONSTANT/journey/client-sdk-config"
    const val INITIALIZE_SDK_URL = "$API_BASE_URL_CONSTANT/journey/client-sdk/authenticate"

    /**
     * Each default must use the same path the API_BASE_URL setter writes. An endpoint added here
     * but not to the setter keeps pointing at the default host after the base changes.
     */
    var WHITE_LABEL_URL = "$API_BASE_URL_CONSTANT/journey/white-label"
    var RESUME_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/resume-journey"
    var CONFIRM_STEP_URL = "$API_BASE_URL_CONSTANT/journey/confirm-captured-image"
    var GET_JOURNEY_DEFINITION_URL = "$API_BASE_URL_CONSTANT/journey/get-journey-definition"
    var GET_JOURNEY_SUMMARY = "$API_BASE_URL_CONSTANT/journey/summary"
    var COMPLETE_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/complete-journey"
    var PAUSE_JOURNEY_URL = "$API_BASE_URL_CONSTANT/journey/v2/pause-journey"
    var GET_UPLOAD_DATA_URL = "$API_BASE_URL_CONSTANT/journey/v2/get-data-upload-url"
    var ACKNOWLEDGE_DATA_UPLOADED_URL =
        "$API_BASE_URL_CONSTANT/journey/v2/mark-media-as-uploaded"
    var BILLING_TRANSACTION_API_URL =
        "$API_BASE_URL_CONSTANT/billing/record-transaction"
    var START_JOURNEY_ASYNC_URL = "$API_BASE_URL_CONSTANT/journey/v2/start-journey"
    var PROCESS_STEP_ASYNC_URL = "$API_BASE_URL_CONSTANT/journey/v2/process-journey-step"
    var METRIC_LOGGING_URL = "$API_BASE_URL_CONSTANT/metrics/send"
    /**
     * The setter skips this one, so a new base leaves it on the default host unless it is assigned
     * directly.
     */
    var GET_CUSTOMER_JOURNEY_CONFIGS = "$API_BASE_URL_CONSTANT/journey/get-customer-profile"

    const val JOURNEY_SUMMARY_REQUEST_TIMEOUT = 8000

    // Constant keys values
    const val JOURNEY_ID = "journey_id"
    const val RECORD_ID = "record_id"
    const val ATTEMPT_ID = "attempt_id"
    const val STEP_ID = "step_id"
    const val STEP_TYPE = "step_type"
    const val DATA_ROLE = "data_role"
    const val DATA_ROLE_VALUE = "selfie_video"

    /**
     * A wildcard type that matches any image subtype, such as image/png or image/jpeg.
     */
    const val MIME_TYPE_IMAGE = "image/*"
    const val MIME_TYPE_PDF = "application/pdf"


    /**
     * The versions below are strings, so a value read under this key must be compared with "2" as
     * text, not with the number 2.
     */
    const val RESPONSE_VERSION_KEY = "responseVersion"

    // Response versions
    const val RESPONSE_VERSION_1 = "1"
    const val RESPONSE_VERSION_2 = "2"
    const val RESPONSE_VERSION_3 = "3"

    // Response code for JOURNEY BLOCK
    const val RESPONSE_CODE_JOURNEY_BLOCKED = 600


    // Cancel reason for journey
    const val CANCEL_REASON_JOURNEY_BLOCKED = "JOURNEY_BLOCKED"
    const val CANCEL_REASON_USER_CANCELLED = "USER_CANCELLED"

    // NFC related criteria
    const val NFC_CRITERIA_SUCCESSFUL_MRZ = "successful_mrz"

    // Identity document categories
    const val DOCUMENT_CATEGORY_NATIONAL_ID = "national_id"
    const val DOCUMENT_CATEGORY_PASSPORT = "passport"
    const val DOCUMENT_CATEGORY_DRIVING_LICENSE = "driving_license"
    const val DOCUMENT_CATEGORY_RESIDENCE_PERMIT = "residence_permit"

}
