/*
 * Adds nothing to the base job scheduler except a string decoder that XORs each character with a
 * 16-bit LFSR keystream, using a different seed than JobScheduleHelper's.
 */
package com.calveria.android.context

import android.content.Context
import com.calveria.android.internal.NativeUtils

class UserRelatedInfoJobScheduler(context: Context, nativeUtils: NativeUtils) :
    BaseJobScheduler(context, nativeUtils) {
    companion object {
        // XORs each character with the next value of a 16-bit LFSR keystream.
        @JvmStatic
        fun decodeString(encrypted: String): String {
            var key = 0xA354
            val result = StringBuilder()
            for (i in encrypted.indices) {
                val feedback = key xor (key shr 2) xor (key shr 3) xor (key shr 5)

                // The key advances before each character, so the first character is XORed with the
                // once-shifted seed, not the seed itself.
                key = ((key shr 1) or ((feedback and 1) shl 15)) and 0xFFFF
                result.append((encrypted[i].code xor key).toChar())
            }
            return result.toString()
        }
    }
}
