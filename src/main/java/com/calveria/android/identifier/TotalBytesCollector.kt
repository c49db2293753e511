/*
 * Queries total bytes of the default storage volume and publishes them through a shared
 * AtomicReference; the caller subtracts the free-bytes result from it to get used space.
 */
package com.calveria.android.identifier

import android.app.usage.StorageStatsManager
import android.os.Build
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import com.calveria.android.logging.ErrorReporter
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Stores the total bytes of the default storage volume in [totalBytes], or 0 on failure.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal class TotalBytesCollector(
    private val totalBytes: AtomicReference<Long?>,
    private val statsManager: StorageStatsManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        totalBytes.set(
            try {
                withTimeout(5000L) {
                    statsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
                }
            } catch (e: Exception) {
                // Any exception, timeout included, is logged and stored as 0, so a nonzero free
                // value then makes the caller's used-space difference negative.
                ErrorReporter.getInstance().logError(e, "DISKSPACE TOTAL")
                0L
            }
        )
    }
}
