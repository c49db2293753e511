/*
 * Holds a name and version pair, the value stored by ShieldCrossPlatformHelper, plus a companion
 * decoder that applies one fixed arithmetic transformation to every character. As a data class it
 * gets value-based equals, hashCode, copy and toString over both strings.
 */
package com.calveria.android

data class ShieldCrossPlatformParams(
    val name: String,
    val version: String
) {
    companion object {
        /**
         * Each entry is XORed with its own constant before use, so no raw entry serves directly as
         * an index or key.
         */
        private val keys: LongArray = longArrayOf(794850293, 2027007941, 885563209, 1790019672, 600548803, 1918317849)

        // Decodes text by XOR with a fixed 16-bit key.
        @JvmStatic
        fun decodeString(str: String): String {
            val sb = StringBuilder()
            var index = keys[4].toInt() xor 0x23cba5c3
            while (index < str.length) {
                val charCode = str[index].code
                // key and one come only from constant entries, so every character goes through the
                // same transformation whatever its position.
                val key = keys[5].toInt() xor 0x7257cb0d
                val one = keys[0].toInt() xor 0x2f6073f4
                val inverted = charCode.inv()
                sb.append(
                    (key + charCode + one + (key.inv() or inverted) -
                        (key + charCode - (charCode + key + one + (inverted or key.inv())))).toChar()
                )
                val step = keys[0].toInt() xor 0x2f6073f4
                val indexInverted = index.inv()
                // The index advances by an amount derived from step alone, and the loop ends once
                // it reaches str.length.
                index = index + step + step + (step.inv() or indexInverted) +
                    (step + index - (step + index + step + (step.inv() or indexInverted)))
            }

            return sb.toString()
        }
    }
}
