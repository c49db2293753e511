/*
 * Collects the string keys and values used when reporting SDK metrics, as compile-time constants
 * on a singleton with a private constructor. Keys name a reported field, such as journey_id or
 * cancel_type, while constants extending a key's name, such as CANCEL_TYPE_USER or
 * NFC_STATUS_ENABLED, list values that field can take. Java callers inline compile-time constants,
 * so changing a string takes effect only in code recompiled against the new value.
 */
package com.jaltezo.common.metrics;

import org.jetbrains.annotations.NotNull;

public final class Metrics {
    @NotNull
    public static final String ALL_BLOCK_REASON_CODES = "all_block_reason_codes";
    @NotNull
    public static final String ALWAYS_DISPLAY_CAPTURE_BUTTON = "sdk_always_display_capture_button";
    @NotNull
    public static final String API_URL = "api_url";
    @NotNull
    public static final String ATTEMPT_ID = "attempt_id";
    @NotNull
    public static final String BLOCKED_TRANSACTION_SCREEN_SPENT_TIME = "blocked_transaction_screen_spent_time";
    @NotNull
    public static final String BLOCK_REASON_CODE = "block_reason_code";
    @NotNull
    public static final String CANCEL_JOURNEY_USER = "user_journey_cancel";
    @NotNull
    public static final String CANCEL_TYPE = "cancel_type";
    @NotNull
    public static final String CANCEL_TYPE_APP_MINIMIZE = "app_minimization";
    @NotNull
    public static final String CANCEL_TYPE_LARGE_IMAGE_SIZE = "big_image_exception";
    @NotNull
    public static final String CANCEL_TYPE_NONE = "none";
    @NotNull
    public static final String CANCEL_TYPE_USER = "user_step_cancel";
    @NotNull
    public static final String CANCEL_TYPE_USER_GO_BACK = "user_go_back";
    @NotNull
    public static final String CANCEL_TYPE_USER_RETRY = "user_retry";
    /**
     * Like CANCEL_JOURNEY_USER, this lacks the CANCEL_TYPE_ prefix, and its string starts with
     * user_.
     */
    @NotNull
    public static final String CANCEL_USER_STEP_SKIP = "user_step_skip";
    @NotNull
    public static final String CAN_RETRY = "can_retry";
    @NotNull
    public static final String CAPTURE_METHOD = "capture_method";
    @NotNull
    public static final String CAPTURE_TYPE = "capture_type";
    @NotNull
    public static final String COOL_DOWN_UNTIL = "cool_down_until";
    @NotNull
    public static final String CUSTOMER_ID = "customer_id";
    @NotNull
    public static final String DEVICE_LANGUAGE = "device_language";
    @NotNull
    public static final String DEVICE_ORIENTATION = "device_orientation";
    @NotNull
    public static final String DEVICE_ORIENTATION_LANDSCAPE = "landscape";
    @NotNull
    public static final String DEVICE_ORIENTATION_PORTRAIT = "portrait";
    @NotNull
    public static final String DISPLAY_DOCUMENT_WATERMARK = "sdk_display_document_watermark";
    @NotNull
    public static final String FACE_FRAME_LATENCY = "face_frame_latency";
    @NotNull
    public static final String HOST_APP_NAME = "host_app_name";
    @NotNull
    public static final String HOST_APP_VERSION = "host_app_version";
    @NotNull
    public static final String IMAGE_RESOLUTION = "image_resolution";
    @NotNull
    public static final String ISSUES = "issues";
    @NotNull
    public static final String IS_DEVICE_ROOTED = "is_device_rooted";
    @NotNull
    public static final String IS_EMULATOR = "is_emulator";
    @NotNull
    public static final String JOURNEY_DEF_ID = "journey_def_id";
    @NotNull
    public static final String JOURNEY_ID = "journey_id";
    @NotNull
    public static final String JOURNEY_MODE_DYNAMIC = "dynamic_async";
    @NotNull
    public static final String JOURNEY_MODE_MENU_BASED = "simple_menu_based_async";
    @NotNull
    public static final String JOURNEY_MODE_SEQUENTIAL = "simple_sequential_async";
    @NotNull
    public static final String MEDIA_SOURCE = "media_source";
    @NotNull
    public static final String MENU_ACTION_COMPLETE_JOURNEY = "complete_journey";
    @NotNull
    public static final String MENU_ACTION_INTERRUPT_JOURNEY = "interrupt_journey";
    @NotNull
    public static final String MENU_ACTION_STEP_NEW = "step_new";
    @NotNull
    public static final String MENU_ACTION_STEP_RETRY = "step_retry";
    @NotNull
    public static final String MENU_SCREEN_DONE_BUTTON_ENABLED = "is_done_button_enabled";
    @NotNull
    public static final String METRIC_CAMERA_PERMISSION_SCREEN_SPENT_TIME = "camera_permission_screen_spent_time";
    @NotNull
    public static final String METRIC_CAPTURE_SCREEN_SPENT_TIME = "capture_screen_spent_time";
    @NotNull
    public static final String METRIC_CONFIRMATION_SCREEN_SPENT_TIME = "confirmation_screen_spent_time";
    @NotNull
    public static final String METRIC_DECODING_RESPONSE_EXCEPTION = "decoding_response_exception";
    @NotNull
    public static final String METRIC_DOC_CATEGORY_SELECTION_SCREEN_SPENT_TIME = "doc_category_selection_screen_spent_time";
    @NotNull
    public static final String METRIC_ERROR_FEEDBACK_SCREEN_SPENT_TIME = "error_feedback_screen_spent_time";
    @NotNull
    public static final String METRIC_FILE_PICKER_SCREEN_SPENT_TIME = "file_picker_screen_spent_time";
    @NotNull
    public static final String METRIC_GENERAL_EXCEPTION = "general_exception";
    @NotNull
    public static final String METRIC_INTRO_SCREEN_SPENT_TIME = "intro_screen_spent_time";
    @NotNull
    public static final String METRIC_MENU_SCREEN_SPENT_TIME = "menu_screen_spent_time";
    @NotNull
    public static final String METRIC_NFC_CHIP_READ_EXCEPTION = "nfc_chip_read_exception";
    @NotNull
    public static final String METRIC_NFC_CHIP_READ_SPENT_TIME = "nfc_chip_read_spent_time";
    @NotNull
    public static final String METRIC_NFC_DIALOG_SPENT_TIME = "nfc_dialog_spent_time";
    @NotNull
    public static final String METRIC_NFC_DOCUMENT_CAPTURE_EXCEPTION = "nfc_document_capture_exception";
    @NotNull
    public static final String METRIC_NFC_DOCUMENT_CAPTURE_SPENT_TIME = "nfc_document_capture_spent_time";
    @NotNull
    public static final String METRIC_PROCESS_DOCUMENT_FRAME_EXCEPTION = "process_document_frame_exception";
    @NotNull
    public static final String METRIC_PROCESS_SELFIE_FRAME_EXCEPTION = "process_selfie_frame_exception";
    @NotNull
    public static final String METRIC_REQUEST_TIME = "request_time";
    @NotNull
    public static final String METRIC_STEP_SCREEN_SPENT_TIME = "step_screen_spent_time";
    @NotNull
    public static final String METRIC_SYSTEM_INFORMATION = "system_information";
    @NotNull
    public static final String MODEL_DOWNLOAD_ISSUE = "model_download_issue";
    @NotNull
    public static final String NAMESPACE_FRONTEND_EXCEPTION = "metrics_frontend_exception";
    @NotNull
    public static final String NFC_STATUS = "nfc_status";
    @NotNull
    public static final String NFC_STATUS_DISABLED = "disabled";
    @NotNull
    public static final String NFC_STATUS_ENABLED = "enabled";
    @NotNull
    public static final String NFC_STATUS_NOT_AVAILABLE = "not_available";
    @NotNull
    public static final String OBJECT_DETECTION_FRAME_LATENCY = "object_detection_frame_latency";
    @NotNull
    public static final String OCR_FRAME_LATENCY = "ocr_frame_latency";
    @NotNull
    public static final String OVERLAY_ASPECT_RATIO = "sdk_overlay_aspect_ratio";
    @NotNull
    public static final String PROCESS_RESULT = "process_result";
    @NotNull
    public static final String QUALITY_FRAME_LATENCY = "quality_frame_latency";
    @NotNull
    public static final String RAW_RESPONSE = "raw_response";
    @NotNull
    public static final String RESPONSE_STATUS_CODE = "response_status_code";
    @NotNull
    public static final String SCREEN_RESOLUTION = "screen_resolution";
    @NotNull
    public static final String SCREEN_TOUCH_COUNT = "touches_count";
    @NotNull
    public static final String SDK_JOURNEY_MODE = "sdk_journey_mode";
    @NotNull
    public static final String SDK_RETRY_NO = "sdk_retry_no";
    @NotNull
    public static final String SDK_SESSION_ID = "sdk_session_id";
    @NotNull
    public static final String SELECTED_DOCUMENT_TYPE = "selected_type";
    @NotNull
    public static final String STEP_ID = "step_id";
    @NotNull
    public static final String STEP_STATUS = "step_status";
    /**
     * The values for step_status here are not_started and processed_with_error.
     */
    @NotNull
    public static final String STEP_STATUS_NOT_STARTED = "not_started";
    @NotNull
    public static final String STEP_STATUS_PROCESSED_WITH_ERROR = "processed_with_error";
    @NotNull
    public static final String STEP_TYPE = "step_type";
    @NotNull
    public static final String TAG = "tag";
    @NotNull
    public static final String TOTAL_STEPS_NUMBER = "total_steps_number";
    @NotNull
    public static final String USER_ACTION = "user_action";
    @NotNull
    public static final String USER_ACTION_CLOSE_JOURNEY = "close_journey";
    @NotNull
    public static final String USER_ACTION_RETRY_JOURNEY = "retry_journey";
    @NotNull
    public static final String USER_ERROR_CODE = "user_error_code";
    @NotNull
    public static final String USER_ID = "user_id";
    @NotNull
    public static final String USER_PERMISSION_RESPONSE = "user_permission_response";
    @NotNull
    public static final Metrics INSTANCE = new Metrics();

    private Metrics() {
    }
}
