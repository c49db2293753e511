/*
 * Builds an English text catalogue for an identity-document scanning flow: a set of key constants
 * and a default text for each one. The constants are grouped by screen: document and country
 * selection, scan and confirm views, NFC passport reading, help pages, upload status and error
 * messages. Each constant is a plain lowercase key string. The constructor pairs every key with
 * its default by calling put on the inherited stringProvider. The nested Factory returns new
 * NVStrings objects through the SDKStringFactory interface, typed as the base Strings class.
 * Several defaults are java.util.Formatter patterns or contain literal <b> tags, as noted where
 * they are set.
 */
package com.ixrerex.nv.data;

import com.ixrerex.core.data.Strings;

/**
 * Extends Strings and uses its stringProvider and mPrefix fields instead of declaring its own
 * storage. The public constants double as the keys the constructor stores each default under, so a
 * lookup with the same constant reaches that default.
 */
public class NVStrings extends Strings {

    /**
     * Sits outside the grouped sections below; its default "Search" is stored at the top of the
     * constructor, next to the error texts.
     */
    public static final String SEARCH = "search";

    // document selection
    public static final String DOCUMENTTYPE_IDCARD = "documenttype_idcard";
    /**
     * Keys are matched by their string value, not by the constant name, so renaming a constant is
     * harmless but changing its value moves the entry to a new key.
     */
    public static final String DOCUMENTTYPE_PASSPORT = "documenttype_passport";
    public static final String DOCUMENTTYPE_VISA = "documenttype_visa";
    public static final String DOCUMENTTYPE_DRIVERLICENSE = "documenttype_driverlicense";

    // scan view
    public static final String SCANVIEW_SNACKBAR_CHECK = "scanview_snackbar_check";
    /**
     * The landscape header default carries <b> tags, while the description beside it is plain
     * text.
     */
    public static final String SCANVIEW_LIVENESS_LANDSCAPE_HEADER = "scanview_liveness_landscape_header";
    public static final String SCANVIEW_LIVENESS_LANDSCAPE_DESCRIPTION = "scanview_liveness_landscape_description";

    // general controls/strings
    public static final String BUTTON_RETRY = "button_retry";
    public static final String BUTTON_CANCEL = "button_cancel";

    /**
     * Stored with the error-code group at the top of the constructor, although declared here among
     * the general strings.
     */
    public static final String ERROR_NETWORK_PROBLEMS = "error_network_problems";
    public static final String ERROR_AUTH_FAILED = "error_auth_failed";
    public static final String COUNTRYLIST_TITLE = "countrylist_title";
    public static final String COUNTRYLIST_EMPTY = "countrylist_empty";

    // NFC view
    public static final String NFC_TITLE = "nfc_view_title";
    public static final String NFC_HEADER_START = "nfc_header_start";
    public static final String NFC_HEADER_DOWNLOAD = "nfc_header_download";
    public static final String NFC_HEADER_FINISH = "nfc_header_finish";
    public static final String NFC_DESCRIPTION_START = "nfc_description_start";
    public static final String NFC_DESCRIPTION_DOWNLOAD = "nfc_description_download";
    /**
     * The constant name and the stored key differ here: NFC_BUTTON_NO_EPASSPORT is stored under
     * "nfc_requestview_button_text", just as NFC_TITLE is stored under "nfc_view_title". Lookups
     * must go through the constants rather than a key derived from their names.
     */
    public static final String NFC_BUTTON_NO_EPASSPORT = "nfc_requestview_button_text";
    public static final String NFC_BAC_DIALOG_TITLE = "nfc_bac_dialog_title";
    public static final String NFC_BAC_DIALOG_TEXT = "nfc_bac_dialog_text";
    public static final String NFC_BAC_DIALOG_PASSPORT_NUMBER = "nfc_bac_dialog_passport_number";
    /**
     * The stored key is "nfc_bac_dialog_date_of_birt", exactly as written. Any text kept elsewhere
     * under a key spelled from the constant name would not match this entry.
     */
    public static final String NFC_BAC_DIALOG_DATE_OF_BIRTH = "nfc_bac_dialog_date_of_birt";
    public static final String NFC_BAC_DIALOG_DATE_OF_EXPIRY = "nfc_bac_dialog_date_of_expiry";
    public static final String NFC_GENERAL_ERROR_DIALOG_TITLE = "nfc_general_error_dialog_title";
    public static final String NFC_GENERAL_ERROR_DIALOG_TEXT = "nfc_general_error_dialog_text";
    public static final String NFC_ENABLE_DIALOG_TITLE = "nfc_enable_dialog_title";
    public static final String NFC_ENABLE_DIALOG_TEXT = "nfc_enable_dialog_text";

    // scan options view
    public static final String SCAN_OPTIONS_TITLE = "scan_options_title";
    public static final String SCAN_OPTIONS_SUBTITLE_TYPE = "scan_options_subtitle_type";
    public static final String SCAN_OPTIONS_COUNTRY_TITLE = "scan_options_country_title";
    public static final String SCAN_OPTIONS_SELECT_COUNTRY = "scan_options_select_country";
    public static final String SCAN_OPTIONS_DOCUMENT_TYPE_TITLE = "scan_options_document_type_title";
    public static final String SCAN_OPTIONS_PRESELECTED_HINT = "scan_options_preselected_hint";

    /**
     * These two variant keys get their defaults, "Folded document" and "Plastic photocard", as the
     * very last puts in the constructor.
     */
    public static final String DOCUMENT_VARIANT_PAPER = "document_variant_paper";
    public static final String DOCUMENT_VARIANT_PLASTIC = "document_variant_plastic";

    // helpview strings
    public static final String HELPVIEW_PROGRESS_TEXT = "helpview_progress_text";
    public static final String HELPVIEW_HEADER_FACE = "helpview_header_face";
    public static final String HELPVIEW_HEADER_LIVENESS = "helpview_header_liveness";
    public static final String HELPVIEW_DESCRIPTION_FACE = "helpview_description_face";
    public static final String HELPVIEW_DESCRIPTION_LIVENESS = "helpview_description_liveness";
    public static final String HELPVIEW_DESCRIPTION_USDL_FALLBACK = "helpview_description_usdl_fallback";
    public static final String HELPVIEW_LIVENESS_CONTINUE = "helpview_liveness_continue";
    public static final String HELPVIEW_USDL_FALLBACK_CONTINUE = "helpview_usdl_fallback_continue";
    public static final String HELPVIEW_FALLBACK = "helpview_fallback";
    public static final String HELPVIEW_FALLBACK_BARCODE = "helpview_fallback_barcode";
    public static final String HELPVIEW_SMALL_DESCRIPTION = "helpview_small_description";
    public static final String HELPVIEW_SMALL_DESCRIPTION_CARD = "helpview_small_description_card";
    public static final String HELPVIEW_SMALL_DESCRIPTION_BARCODE = "helpview_small_description_barcode";
    /**
     * The SMALL and FULL description keys each come in four forms: plain, card, barcode and
     * template. Each form has its own default text further down.
     */
    public static final String HELPVIEW_SMALL_DESCRIPTION_TEMPLATE = "helpview_small_description_template";
    public static final String HELPVIEW_FULL_DESCRIPTION = "helpview_full_description";
    public static final String HELPVIEW_FULL_DESCRIPTION_CARD = "helpview_full_description_card";
    public static final String HELPVIEW_FULL_DESCRIPTION_BARCODE = "helpview_full_description_barcode";
    public static final String HELPVIEW_FULL_DESCRIPTION_TEMPLATE = "helpview_full_description_template";
    public static final String HELPVIEW_SMALL_TITLE_SCAN = "helpview_small_title_scan";
    public static final String HELPVIEW_SMALL_TITLE_CAPTURE = "helpview_small_title_capture";

    // generic document overlays
    public static final String FRONT = "front";
    public static final String BACK = "back";
    public static final String INSIDE = "inside";
    public static final String OUTSIDE = "outside";
    public static final String OVERLAY_PASSPORT  = "overlay_passport";
    public static final String OVERLAY_VISA = "overlay_visa";
    /**
     * Sits with the overlay keys, but its default is an instruction sentence rather than an
     * upper-case label like the passport and visa overlays.
     */
    public static final String OVERLAY_LIVENESS_ADVICE = "overlay_liveness_advice";

    // document side animations
    public static final String USE_FRONT_SIDE_OF_CARD = "use_front_side_of_card";
    /**
     * These defaults are stored fully upper-case ("USE FRONT", "USE BACK"), unlike the capitalised
     * FRONT and BACK labels above.
     */
    public static final String USE_BACK_SIDE_OF_CARD = "use_back_side_of_card";

    // statusview strings
    public static final String UPLOAD_PROGRESS = "upload_progress";
    public static final String UPLOAD_PROGRESS_DESCRIPTION = "upload_progress_description";
    public static final String UPLOAD_SUCCESSFUL = "upload_successful";
    public static final String UPLOAD_ERROR = "upload_error";

    // scan confirm view
    public static final String SCANVIEW_TITLE = "scanview_title";
    public static final String SCANVIEW_TITLE_FACE = "scanview_title_face";
    public static final String SCANVIEW_TITLE_CHECK = "scanview_title_check";
    public static final String SCANVIEW_RETAKE = "scanview_retake";
    public static final String SCANVIEW_READABLE = "scanview_readable";

    // Error codes + messages
    public static final String ERROR_CANCELLED_BY_USER = "error_cancelled_by_user";
    public static final String ERROR_DEVICE_IS_OFFLINE = "error_device_is_offline";
    public static final String ERROR_STARTUP_ERROR = "error_startup_error";
    public static final String ERROR_NO_CAMERA_CONNECTION = "error_no_camera_connection";
    public static final String ERROR_CERTIFICATE_NOT_VALID_ANYMORE = "error_certificate_not_valid_anymore";
    public static final String ERROR_TRANSACTION_ALREADY_FINISHED = "error_transaction_already_finished";

    /**
     * The put groups run in a different order from the declarations above. A new text needs both a
     * constant and a put here; without the put, that key has no English default in this class.
     */
    public NVStrings() {
        // The inherited prefix is assigned before any default is stored; what it changes about
        // lookups is decided in Strings.
        mPrefix = "netverify_";

        // The generic network and auth errors share this first block with the error-code messages
        // declared near the end of the class.
        stringProvider.put(SEARCH, "Search");
        stringProvider.put(ERROR_NETWORK_PROBLEMS, "We have encountered a network communication problem");
        stringProvider.put(ERROR_AUTH_FAILED, "Authentication failed");
        stringProvider.put(ERROR_DEVICE_IS_OFFLINE, "No internet connection available");
        stringProvider.put(ERROR_STARTUP_ERROR, "Scanning not available at this time, please contact the app vendor");
        stringProvider.put(ERROR_CANCELLED_BY_USER, "Cancelled by end-user");
        stringProvider.put(ERROR_NO_CAMERA_CONNECTION, "The camera is currently not available");
        stringProvider.put(ERROR_CERTIFICATE_NOT_VALID_ANYMORE, "Certificate not valid anymore. Please update your application");
        stringProvider.put(ERROR_TRANSACTION_ALREADY_FINISHED, "Transaction already finished");

        // general controls/strings
        stringProvider.put(BUTTON_RETRY, "Retry");
        stringProvider.put(BUTTON_CANCEL, "Cancel");

        // document selection
        stringProvider.put(DOCUMENTTYPE_PASSPORT, "Passport");
        stringProvider.put(DOCUMENTTYPE_VISA, "Visa");
        stringProvider.put(DOCUMENTTYPE_IDCARD, "Identity Card");
        stringProvider.put(DOCUMENTTYPE_DRIVERLICENSE, "Driver License");

        stringProvider.put(COUNTRYLIST_EMPTY, "No data in list");
        stringProvider.put(COUNTRYLIST_TITLE, "Select your country");

        // Short side and page labels; they are stored in capitalised form, distinct from the
        // upper-case USE FRONT/USE BACK texts that follow.
        stringProvider.put(FRONT, "Front");
        stringProvider.put(BACK, "Back");
        stringProvider.put(INSIDE, "Inside");
        stringProvider.put(OUTSIDE, "Outside");

        stringProvider.put(USE_FRONT_SIDE_OF_CARD, "USE FRONT");
        stringProvider.put(USE_BACK_SIDE_OF_CARD, "USE BACK");

        stringProvider.put(OVERLAY_LIVENESS_ADVICE, "Move your eyes or blink");

        stringProvider.put(OVERLAY_PASSPORT, "PASSPORT");
        stringProvider.put(OVERLAY_VISA, "VISA");

        // NFC view
        stringProvider.put(NFC_TITLE, "ePassport");
        // The NFC headers wrap their text in literal <b> tags, so shown as plain text they would
        // display the tags themselves.
        stringProvider.put(NFC_HEADER_START, "<b>Scan ePassport</b>");
        stringProvider.put(NFC_HEADER_DOWNLOAD, "<b>Extracting data</b>");
        stringProvider.put(NFC_HEADER_FINISH, "<b>Extraction successful</b>");
        // "${icon}" is a literal token, not a Formatter specifier, since it contains no '%'.
        // Formatting this text with String.format would leave the token unchanged.
        stringProvider.put(NFC_DESCRIPTION_START, "Please check if your passport cover has the following symbol ${icon}. If so, open the passport and place your phone as illustrated");
        // This default ends with a trailing "\n", unlike the other NFC descriptions.
        stringProvider.put(NFC_DESCRIPTION_DOWNLOAD, "Reading data from ePassport. Please wait until the process has finished\n");
        stringProvider.put(NFC_BUTTON_NO_EPASSPORT, "I DON'T HAVE AN EPASSPORT");
        stringProvider.put(NFC_BAC_DIALOG_TITLE, "Authentication error");
        // The three BAC field-name defaults below are lower-case phrases ("passport number", "date
        // of birth", "date of expiry").
        stringProvider.put(NFC_BAC_DIALOG_TEXT, "Please double-check passport data and correct manually. Click Retry to resume scanning");
        stringProvider.put(NFC_BAC_DIALOG_PASSPORT_NUMBER, "passport number");
        stringProvider.put(NFC_BAC_DIALOG_DATE_OF_BIRTH, "date of birth");
        stringProvider.put(NFC_BAC_DIALOG_DATE_OF_EXPIRY, "date of expiry");
        stringProvider.put(NFC_GENERAL_ERROR_DIALOG_TITLE, "Reading error");
        stringProvider.put(NFC_GENERAL_ERROR_DIALOG_TEXT, "An error occurred during reading ePassport data. Press retry and place your phone on the passport again");
        stringProvider.put(NFC_ENABLE_DIALOG_TITLE, "Enable NFC");
        stringProvider.put(NFC_ENABLE_DIALOG_TEXT, "To get more out of your passport, please click on OK and enable your phone's NFC capability");

        // scan options
        stringProvider.put(SCAN_OPTIONS_TITLE, "Select your document");
        stringProvider.put(SCAN_OPTIONS_SUBTITLE_TYPE, "Select the document you wish to scan");
        stringProvider.put(SCAN_OPTIONS_COUNTRY_TITLE, "Your country");
        stringProvider.put(SCAN_OPTIONS_SELECT_COUNTRY, "Select a country");
        stringProvider.put(SCAN_OPTIONS_DOCUMENT_TYPE_TITLE, "Type of document");
        stringProvider.put(SCAN_OPTIONS_PRESELECTED_HINT, "Cannot be changed");

        // upload view
        stringProvider.put(UPLOAD_PROGRESS, "<b>Uploading your documents</b>");
        stringProvider.put(UPLOAD_PROGRESS_DESCRIPTION, "This should only take a couple of seconds, depending on your network connectivity");
        stringProvider.put(UPLOAD_SUCCESSFUL, "<b>Upload successful</b>");
        stringProvider.put(UPLOAD_ERROR, "<b>Upload issues</b>");

        // scan confirm view
        stringProvider.put(SCANVIEW_TITLE, "Scan document");
        stringProvider.put(SCANVIEW_TITLE_FACE, "Take a selfie");
        stringProvider.put(SCANVIEW_TITLE_CHECK, "Check readability");
        stringProvider.put(SCANVIEW_SNACKBAR_CHECK, "Make sure that all data on your document is fully visible, glare free and not blurred");
        // Both confirm-view buttons default to upper-case words ("RETAKE", "READABLE").
        stringProvider.put(SCANVIEW_RETAKE, "RETAKE");
        stringProvider.put(SCANVIEW_READABLE, "READABLE");
        stringProvider.put(SCANVIEW_LIVENESS_LANDSCAPE_HEADER, "<b>Rotate your device</b>");
        stringProvider.put(SCANVIEW_LIVENESS_LANDSCAPE_DESCRIPTION, "Please rotate your phone to portrait to take a selfie");

        // helpview
        stringProvider.put(HELPVIEW_PROGRESS_TEXT, "Step %1$d of %2$d");
        stringProvider.put(HELPVIEW_HEADER_FACE, "<b>Take a Selfie</b>");
        stringProvider.put(HELPVIEW_HEADER_LIVENESS, "<b>Take a Selfie</b>");
        stringProvider.put(HELPVIEW_DESCRIPTION_FACE, "");
        // "\n\n" leaves a blank line between the instructions and the final sentence. The "5
        // seconds" is fixed wording inside the text, not a value filled in at run time.
        stringProvider.put(HELPVIEW_DESCRIPTION_LIVENESS, "A picture of your face will now be taken automatically. Center your face within the overlay. Blink twice to complete the process.\n\nThe process takes 5 seconds");
        stringProvider.put(HELPVIEW_DESCRIPTION_USDL_FALLBACK, "The barcode of your document didn't contain your address, turn your document and scan the front");
        stringProvider.put(HELPVIEW_LIVENESS_CONTINUE, "Start");
        stringProvider.put(HELPVIEW_USDL_FALLBACK_CONTINUE, "Continue");
        stringProvider.put(HELPVIEW_FALLBACK, "CAPTURE IS NOT WORKING");
        stringProvider.put(HELPVIEW_FALLBACK_BARCODE, "NO BARCODE ON MY ID");
        // Takes two string arguments by position inside <b> tags. For example, "a" and "b" give
        // "<b>Scan a b</b>", and the CAPTURE variant below gives "<b>Capture a b</b>".
        stringProvider.put(HELPVIEW_SMALL_TITLE_SCAN, "<b>Scan %1$s %2$s</b>");
        stringProvider.put(HELPVIEW_SMALL_TITLE_CAPTURE, "<b>Capture %1$s %2$s</b>");
        stringProvider.put(HELPVIEW_SMALL_DESCRIPTION, "Place your document within the frame until it is captured automatically");
        stringProvider.put(HELPVIEW_SMALL_DESCRIPTION_TEMPLATE, "Place your document in front of the camera until it is captured automatically");
        stringProvider.put(HELPVIEW_SMALL_DESCRIPTION_BARCODE, "Place the barcode in front of the camera until it is captured automatically");
        // The same wording as HELPVIEW_SMALL_DESCRIPTION, but under its own key, so replacing one
        // text leaves the other as it is.
        stringProvider.put(HELPVIEW_SMALL_DESCRIPTION_CARD, "Place your document within the frame until it is captured automatically");
        // Each FULL description ends with "\n\n" and the same readability sentence; the text
        // before it differs by form.
        stringProvider.put(HELPVIEW_FULL_DESCRIPTION, "Place your document within the frame as it is shown in the animation above. The capturing happens automatically.\n\nEnsure that all data is readable and avoid reflections.");
        stringProvider.put(HELPVIEW_FULL_DESCRIPTION_TEMPLATE, "Place your document in front of the camera as it is shown in the animation above. The capturing happens automatically.\n\nEnsure that all data is readable and avoid reflections.");
        stringProvider.put(HELPVIEW_FULL_DESCRIPTION_BARCODE, "Place the barcode in front of the camera as it is shown in the animation above. The capturing happens automatically.\n\nEnsure that all data is readable and avoid reflections.");
        // Only the card form mentions aligning all 4 edges and a picture; the other FULL forms
        // speak of the animation above.
        stringProvider.put(HELPVIEW_FULL_DESCRIPTION_CARD, "Place your document within the frame until all 4 edges are aligned as it is shown in the picture above. The capturing happens automatically.\n\nEnsure that all data is readable and avoid reflections.");

        // document variant selection
        stringProvider.put(DOCUMENT_VARIANT_PAPER, "Folded document");
        stringProvider.put(DOCUMENT_VARIANT_PLASTIC, "Plastic photocard");
    }

    /**
     * Lets code that works through SDKStringFactory obtain this catalogue while knowing only the
     * base Strings type.
     */
    public static class Factory implements SDKStringFactory {

        @Override
        public Strings createInstance() {
            // Each call constructs a new NVStrings, so the constructor runs again and sets its
            // prefix and every default on that instance.
            return new NVStrings();
        }
    }
}
