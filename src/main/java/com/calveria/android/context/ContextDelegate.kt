/*
 * Reverses a per-character XOR encoding of strings, and shares its constructor arguments with
 * BaseDelegate. Because XOR undoes itself, running decode twice on a string gives back the
 * original.
 */
package com.calveria.android.context

import android.content.Context
import com.calveria.android.common.ContextConfig
import com.calveria.android.internal.NativeUtils

class ContextDelegate(
    context: Context,
    nativeUtils: NativeUtils,
    config: ContextConfig,
) : BaseDelegate(context, nativeUtils, config) {

    companion object {
        // Decodes an obfuscated string literal using a position-dependent XOR.
        @JvmStatic
        fun decode(encoded: String): String {
            val result = StringBuilder()
            for (i in encoded.indices) {
                // Each character is XORed with 0x3D78 and with its index modulo 0xFFFF, so index 0
                // uses only 0x3D78.
                result.append(
                    ((i % 0xFFFF) xor 0x3D78 xor encoded[i].code).toChar()
                )
            }
            return result.toString()
        }
    }

}
