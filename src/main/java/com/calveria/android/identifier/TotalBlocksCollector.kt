/*
 * Computes file-system size from a StatFs as block count times block size and publishes it through
 * a shared AtomicReference, storing 0 if this throws.
 */
package com.calveria.android.identifier

import android.os.StatFs
import com.calveria.android.logging.ErrorReporter
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Stores the size of the file system described by [statFs] in [totalSize], or 0 on failure.
 */
internal class TotalBlocksCollector(
    private val totalSize: AtomicReference<Long?>,
    private val statFs: StatFs
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        totalSize.set(
            try {
                withTimeout(5000L) {
                    // Both factors become Long before multiplying: 1,000,000 blocks of 4096 bytes
                    // give 4,096,000,000, beyond Int range.
                    statFs.blockCount.toLong() * statFs.blockSize.toLong()
                }
            } catch (e: Exception) {
                ErrorReporter.getInstance().logException(e)
                0L
            }
        )
    }
}
