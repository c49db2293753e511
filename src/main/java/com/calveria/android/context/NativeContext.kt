/*
 * Declares NativeContext, a BaseContext subclass with no members of its own that passes the
 * Android context, nullable token, NativeUtils and options unchanged to the base constructor.
 */
package com.calveria.android.context

import android.content.Context
import com.calveria.android.internal.NativeUtils

class NativeContext(
    context: Context,
    token: String?,
    utils: NativeUtils,
    options: ContextOptions
) : BaseContext(context, token, utils, options) {

    companion object {
        /**
         * Lets Java callers write NativeContext.create(...) directly, without going through
         * Companion.
         */
        @JvmStatic
        fun create(
            context: Context,
            token: String?,
            utils: NativeUtils,
            options: ContextOptions
        ): NativeContext =
            NativeContext(context, token, utils, options)
    
        // Each char is XOR-ed with a fixed key and with its index.
        private fun decode(s: String): String =
            buildString(s.length) {
                for (i in s.indices) {
                    append((s[i].code xor 0x1A93 xor (i % 65535)).toChar())
                }
            }
    }
}
