/*
 * Keeps one process-wide ShieldCrossPlatformParams value and provides a character-by-character
 * string decoder. The params stay unset until setCrossPlatformParameters is called, and until then
 * the getter returns null. The decoder keeps a 16-bit state that is updated before each character
 * and mixed into that character's output.
 */
package com.calveria.android

object ShieldCrossPlatformHelper {
    /**
     * Entries are never used raw: each use XORs an entry with a fixed constant, so the working
     * values come only from those pairs.
     */
    private val keys: LongArray = longArrayOf(918948747, 1954992224, 464974306, 2134057252, 546511387, 1775592343)

    private lateinit var crossPlatformParams: ShieldCrossPlatformParams

    @JvmStatic
    fun getCrossPlatformParameters(): ShieldCrossPlatformParams? {
        // Reading an uninitialized lateinit property throws, so this check turns the not-yet-set
        // case into a null result.
        if (!::crossPlatformParams.isInitialized) {
            return null
        }
        return crossPlatformParams
    }

    @JvmStatic
    fun setCrossPlatformParameters(params: ShieldCrossPlatformParams) {
        // Each call replaces any earlier value, and nothing here clears it again.
        crossPlatformParams = params
    }

    // Decodes text by XOR with a 16-bit shift-register keystream.
    @JvmStatic
    fun decodeString(str: String): String {
        var state = keys[0].toInt() xor 0x36c60a38
        val sb = StringBuilder()
        var index = keys[1].toInt() xor 0x7486d060
        while (index < str.length) {
            // The feedback combines several right shifts of the current state, so each character's
            // output depends on every earlier update.
            val feedback = (state shr (keys[1].toInt() xor 0x7486d060)) xor
                (state shr (keys[2].toInt() xor 0x1bb6f1e0)) xor
                (state shr (keys[3].toInt() xor 0x7f332127)) xor
                (state shr 5)
            val bit = keys[4].toInt() xor 0x20931a1a
            state = ((state shr bit) or
                (((feedback and bit) and 0xFFFF) shl (keys[5].toInt() xor 0x69d56398))) and 0xFFFF
            val charCode = str[index].code
            val sum = charCode + state
            val one = keys[4].toInt() xor 0x20931a1a
            val mask = charCode.inv() or state.inv()
            // The output code is built from both the character code and the updated state, and
            // toChar keeps only its low 16 bits.
            sb.append((one + sum + mask - (sum - (one + sum + mask))).toChar())
            val step = keys[4].toInt() xor 0x20931a1a
            val indexInverted = index.inv()
            // The next index is derived from step and the current index, and the loop stops once
            // it reaches str.length; if the start index is not below str.length, the result is
            // empty.
            index = index + step + step + (step.inv() or indexInverted) +
                (step + index - (step + index + step + (step.inv() or indexInverted)))
        }

        return sb.toString()
    }
}
