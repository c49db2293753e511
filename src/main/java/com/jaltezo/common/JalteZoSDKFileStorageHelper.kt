/*
 * Maps a recording name to an .mp4 file in a videos folder under the app's private files
 * directory, creating that folder when needed. The create, get and new-file calls build the same
 * path and differ only in return type and error handling. None of them creates the file itself, so
 * the caller writes it. Deletion does nothing when the folder is missing.
 */
package com.jaltezo.common

import android.content.Context
import com.jaltezo.common.log.TraceLog
import java.io.File
import kotlin.io.deleteRecursively

object JalteZoSDKFileStorageHelper {
    private const val VIDEOS_DIR = "jaltezo_videos"

    /**
     * Returns the resolved absolute path: for "abc" it is the files directory plus
     * "/jaltezo_videos/abc.mp4". The mkdir result is not checked.
     */
    fun createRecordingFile(context: Context, fileName: String): String {
        val dir = File(context.filesDir, VIDEOS_DIR)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, "${fileName}.mp4")
        return file.canonicalPath
    }

    /**
     * Only an exception while checking or creating the folder leads to null. Otherwise the
     * returned File may still not exist on disk.
     */
    fun getRecordingFile(context: Context, fileName: String): File? {
        try {
            val dir = File(context.filesDir, VIDEOS_DIR)
            if (!dir.exists()) {
                dir.mkdir()
            }
            return File(dir, "${fileName}.mp4")
        } catch (e: Exception) {
            TraceLog("FileStorageHelper", "error in fetching video: $e")
            e.printStackTrace()
        }
        return null
    }

    fun deleteRecordingFile(context: Context, fileName: String) {
        val dir = File(context.filesDir, VIDEOS_DIR)
        if (dir.exists()) {
            val file = File(dir, "${fileName}.mp4")
            try {
                // The Boolean result is ignored, so a delete that fails without throwing goes
                // unreported.
                file.deleteRecursively()
            } catch (e: Exception) {
                TraceLog("FileStorageHelper", "error in recording file deletion: $e")
                e.printStackTrace()
            }
        }
    }

    /**
     * Same path as getRecordingFile but never null. Errors are not caught here and reach the
     * caller.
     */
    fun getNewRecordingFile(context: Context, fileName: String): File {
        val dir = File(context.filesDir, VIDEOS_DIR)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return File(dir, "${fileName}.mp4")
    }
}
