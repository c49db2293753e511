/*
 * Holds the recorded details of one capture step (timing, media source, bounding boxes, NFC
 * details, session id and camera info) in mutable fields, and turns them into a JSON object string
 * with snake_case keys via Gson.
 */
package com.jaltezo.sdk.data.models

import android.graphics.Rect
import com.google.gson.Gson
import image.extensions.toIntList

data class StepMetadata(
    var startTime : Long = 0L,
    var endTime : Long = 0L,
    var captureType : String?= null,
    var mediaSource : String = "",
    var captureMethod : String?= null,
    var boundingBox: Rect?= null,

    var imageResolution : String?= null,
    var nfcVendor : String?= null,
    var nfcSDKVersionNumber : String?= null,
    var selectedType : String?= null,
    var documentOverlayBoundingBox: Rect? = null,
    var cameraDevices : MutableList<DeviceCameraInfo> = mutableListOf<DeviceCameraInfo>(),
    var cameraActive : DeviceCameraInfo?= null,
    var sdkSessionId: String?= null,
) {

    fun toMapString(): String {
        // Start and end times are written as strings, not numbers. Each Rect becomes a list of
        // ints via toIntList, and a null box stays null. The camera entries are serialized by Gson
        // from DeviceCameraInfo's own fields.
        return Gson().toJson(mapOf(
            "capture_start_time" to startTime.toString(),
            "capture_end_time" to endTime.toString(),
            "capture_type" to captureType,
            "media_source" to mediaSource,
            "capture_method" to captureMethod,
            "bounding_box" to boundingBox?.toIntList(),
            "document_overlay_bounding_box" to documentOverlayBoundingBox?.toIntList(),
            "nfc_sdk_version_number" to nfcSDKVersionNumber,
            "nfc_vendor" to nfcVendor,
            "selected_type" to selectedType,
            "camera_active" to cameraActive,
            "input_devices" to cameraDevices,
            "sdk_session_id" to sdkSessionId,
        ))
    }

}
