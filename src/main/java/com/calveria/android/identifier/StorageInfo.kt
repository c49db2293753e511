package com.calveria.android.identifier

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class for handling device Storage Info.
 * @property context context
 * @property paths storage paths
 */
class StorageInfo(private val context: Context) {

    private val paths = arrayOf(decode(""), decode(""), decode(""))

    suspend fun getStorageInfo(): String {
        return queryStorageInfo(context)
    }

    internal fun sumPathSizes(): Long {
        var size = 0L
        try {
            for (path in paths) {
                val pathFile = File(path)
                if (pathFile.exists()) {
                    size += directorySize(pathFile)
                }
            }
        } catch (ignored: Throwable) {
            return 0L
        }
        return size
    }

    /**
     * Retrieving data about the disk space.
     * @param context context
     * @return used disk space plus the size of the storage paths, in bytes
     */
    internal suspend fun queryStorageInfo(context: Context): String = withContext(Dispatchers.IO) {
        var storageInfo = 0L
        val total = AtomicReference<Long?>(0L)
        val free = AtomicReference<Long?>(0L)
        val blocks = AtomicReference<Long?>(0L)
        // Each collector runs in its own coroutine and stores its result in its holder
        coroutineScope {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val statsManager =
                    context.applicationContext.getSystemService(Context.STORAGE_STATS_SERVICE)
                        as StorageStatsManager
                launch(block = TotalBytesCollector(total, statsManager))
                launch(block = FreeBytesCollector(free, statsManager))
            } else {
                launch(block = TotalBlocksCollector(blocks, StatFs(Environment.getDataDirectory().absolutePath)))
            }
        }
        storageInfo += if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (total.get() ?: 0L) - (free.get() ?: 0L)
        } else {
            (blocks.get() ?: 0L)
        }
        storageInfo += sumPathSizes()
        if (storageInfo < 0) {
            storageInfo = 0
        }

        return@withContext storageInfo.toString()
    }

    companion object {

        /**
         * Computing a directory size.
         * @param file file path
         * @return total directory size
         */
        private fun directorySize(file: File): Long {
            try {
                if (!file.exists()) return 0L
                if (!file.isDirectory) return file.length()

                val dirs = LinkedList<File>()
                dirs.add(file)
                var result: Long = 0
                while (!dirs.isEmpty()) {
                    val dir = dirs.removeAt(0)
                    if (!dir.exists()) continue
                    val listFiles = dir.listFiles() ?: continue
                    for (child in listFiles) {
                        result += child.length()
                        if (child.isDirectory) dirs.add(child)
                    }
                }
                return result
            } catch (th: Throwable) {
                return 0L
            }
        }

        /**
         * Decodes a string kept in encoded form.
         * @param s encoded string
         * @return decoded string
         */
        @JvmStatic
        fun decode(s: String): String {
            val builder = StringBuilder()
            for (i in s.indices) {
                builder.append(((i % 65535) xor 0xBA69 xor s[i].code).toChar())
            }
            return builder.toString()
        }
    }
}
