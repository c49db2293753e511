/*
 * Computes a signature digest of the input using the given cipher config. It gives up after eight
 * seconds, and a timeout or any other exception yields an empty string.
 */
package com.calveria.android.context

import com.calveria.android.crypto.Cipher2
import com.calveria.android.internal.DeviceChecks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

internal class TimedFetchCoroutine(
    private val input: String,
    private val config: Cipher2
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        return try {
            withTimeout(8000L) {
                DeviceChecks.getSignatureDigest(input, config)
            }
        } catch (ignored: Exception) {
            ""
        }
    }
}
