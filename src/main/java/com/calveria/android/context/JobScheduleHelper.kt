/*
 * Builds a single check task whose action puts the advertising ID into a concurrent map, keyed by
 * a value from the native helper. It returns no tasks when native support is unavailable. It also
 * provides a keystream XOR string decoder.
 */
package com.calveria.android.context

import com.calveria.android.identifier.AdvertisingIdFetcher
import com.calveria.android.internal.NativeUtils
import java.util.concurrent.ConcurrentHashMap

class JobScheduleHelper(
    private val cache: AdvertisingIdFetcher,
    private val utils: NativeUtils
) {
    fun scheduleJobs(): List<CheckTask> {
        // With native support absent, callers receive no tasks at all.
        if (!NativeUtils.isAvailable()) return mutableListOf()
        return listOf(
            CheckTask(
                name = className + '1',
                action = {
                ConcurrentHashMap<String, Any>().apply {
                    put(utils.getKeyValue(""), cache.fetchAdId())
                }
            })
        )
    }
    companion object {
        private val className = JobScheduleHelper::class.java.simpleName

        // XORs each character with the next value of a 16-bit LFSR keystream.
        @JvmStatic
        fun decodeString(encrypted: String): String {
            var key = 0x302D
            val result = StringBuilder()
            for (i in encrypted.indices) {
                val feedback = key xor (key shr 2) xor (key shr 3) xor (key shr 5)
                key = ((key shr 1) or ((feedback and 1) shl 15)) and 0xFFFF
                result.append((encrypted[i].code xor key).toChar())
            }
            return result.toString()
        }
    }
}
