/*
 * Helpers that rename files, write bytes to temp files, measure sizes in megabytes and save
 * bitmaps as PNGs.
 */
package app.nav

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.Date

object FileUtils {

    /**
     * The name is cut at its first dot, so "scan.tar.gz" with "jpg" becomes "scan.jpg". A name
     * without a dot is kept whole.
     */
    fun renameWithExtension(file: File, extension: String): File {
        val newFileName = file.name.let {
            if (it.contains(".")) {
                it.substring(0, it.indexOf('.'))
            } else {
                it
            }
        } + ".$extension"
        return File(file.parentFile, newFileName).also {
            file.renameTo(it)
        }
    }

    fun createTempFileFrom(bytes: ByteArray): File {
        // A null suffix gives the default ".tmp" suffix. If writing fails, the stack trace is
        // printed and the file is still returned.
        val file = File.createTempFile("iw_${System.currentTimeMillis()}_", null)
        try {
            val fos = FileOutputStream(file)
            fos.write(bytes)
            fos.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Reads the SIZE column of the first row and divides by 1024 twice, so 3145728 bytes give 3.0.
     * A null cursor gives 0.
     */
    fun getFileSizeMb(file: Uri, contentResolver: ContentResolver): Float {
        val returnCursor = contentResolver.query(file, null, null, null, null)
        return returnCursor?.use {
            val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
            it.moveToFirst()
            val size: Long = it.getLong(sizeIndex)
            size / 1024f / 1024f
        } ?: 0f
    }

    /**
     * Measures by writing the bytes to a new temp file on each call and reading that file's
     * length.
     */
    fun getSizeInMb(bytes: ByteArray): Double {
        val file = createTempFileFrom(bytes)
        return file.length().toDouble() / 1024.0 / 1024.0
    }

    fun saveBitmapToImages(context: Context, bmp: Bitmap): File? {
        return try {
            // The images folder sits beside filesDir, is created on first use, and each file is
            // named by the current millisecond.
            val folder = File(context.filesDir.parentFile?.absolutePath + "/images")
            if (!folder.exists()) folder.mkdirs()
            val file = File(folder, "${Date().time}.png")
            file.createNewFile()
            val bos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            return file
        } catch (exception: java.lang.Exception) {
            Log.d("ERROR", exception.toString())
            null
        }
    }

}
