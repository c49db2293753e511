/*
 * Three standalone helpers: reading a video's pixel size from its metadata, taking the current
 * time in milliseconds, and checking by name whether a class can be loaded.
 */
package com.jaltezo.common

import android.media.MediaMetadataRetriever
import android.util.Size
import java.util.Calendar
import java.util.TimeZone

internal object JalteZoSDKUtils {

    /**
     * Returns null when the width or the height entry is missing. A non-numeric entry makes
     * parseInt throw instead.
     */
    fun getVideoDimension(path: String): Size? {
        val metadataRetriever = MediaMetadataRetriever()
        metadataRetriever.setDataSource(path)

        val videoWidth = metadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
        )
        val videoHeight = metadataRetriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
        )
        // Released as soon as both strings are read; parsing works only on those copies.
        metadataRetriever.release()

        val width = videoWidth?.let { Integer.parseInt(it) }
        val height = videoHeight?.let { Integer.parseInt(it) }

        return if (width != null && height != null) {
            Size(
                width,
                height
            )
        } else {
            null
        }
    }

    fun getUTCTimestamp(): Long {
        // timeInMillis counts milliseconds since the epoch, which is the same number in every time
        // zone.
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }

    /**
     * Simple utility function to check the availability of a class by a fully qualified name.
     */
    fun doesClassExists(className: String): Boolean {
        // forName also initializes the class, running its static code. Only ClassNotFoundException
        // maps to false; other loading errors still propagate.
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
