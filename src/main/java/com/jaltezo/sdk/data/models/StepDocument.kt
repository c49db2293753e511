/*
 * Holds a document's raw bytes, MIME type and optional Uri, producing a Bitmap on demand for
 * non-PDF content.
 */
package com.jaltezo.sdk.data.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

data class StepDocument(
    val image: Bitmap?,
    val mimeType: String,
    val byteArray: ByteArray,
    val uri: Uri? = null
) {
    fun getBitmap(): Bitmap? {
        // PDFs always yield null, even when an image was supplied.
        if (mimeType == "application/pdf") {
            return null
        }
        // Decoding runs on every call without an image and returns null for undecodable bytes.
        return image ?: BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    override fun toString(): String {
        return "mimeType = $mimeType, Uri = $uri"
    }
}
