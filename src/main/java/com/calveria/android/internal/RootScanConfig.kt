/*
 * Holds mutable settings and detection flags for a root scan, with defaults set at construction.
 * The counters and scan interval come from companion key values and the scan path from decrypt.
 * The path and package lists start empty and all four detection flags start false.
 */
package com.calveria.android.internal

class RootScanConfig {

    /**
     * Only the lowest bit of the derived value decides the default.
     */
    var isEnabled: Boolean = ((keys[0].toInt() xor 0x6fada554) and 1) != 0
    /**
     * Stays -1 until a caller assigns a version.
     */
    var version: Int = -1
    var maxAttempts: Int = keys[1].toInt() xor 0x1395de8c
    var scanIntervalMillis: Long = (keys[2] xor 0x20e4fe2aL)
    var dangerousPaths: List<String> = emptyList()
    var timeoutMillis: Int = 10000
    var maxDepth: Int = (keys[3].toInt() xor 0x4064d2f)
    var scanPath: String = decrypt("")
    var suBinaryPaths: List<String> = emptyList()
    var packageNames: List<String> = emptyList()
    var isDevKeysDetected: Boolean = false
    var isTestKeysDetected: Boolean = false
    var isSuExists: Boolean = false
    var isXposedFound: Boolean = false

    companion object {
        private val keys = longArrayOf(
            1873651029L, 328289644L, -551878187L, 67544911L,
            1268149629L, 161120931L, 9733544L, 1479442916L, 1768661538L
        )

        // Decodes an obfuscated string with a 16-bit LFSR keystream.
        @JvmStatic
        fun decrypt(s: String): String {
            var k1 = keys[4].toInt() xor 0x4b96caa8
            val sb = StringBuilder()
            for (i in s.indices) {
                var k3 = k1 shr (keys[5].toInt() xor 0x99a82a3)
                k3 = k3 xor (k1 shr (keys[6].toInt() xor 0x9485aa))
                k3 = k3 xor (k1 shr (keys[7].toInt() xor 0x582e81e7))
                k3 = k3 xor (k1 shr 5)
                // The value derived from keys[0] is both the shift and the mask here. It also
                // feeds isEnabled, so editing keys[0] changes both.
                k1 = (k1 shr (keys[0].toInt() xor 0x6fada554)) or (((k3 and (keys[0].toInt() xor 0x6fada554)).toChar().code) shl (keys[8].toInt() xor 0x696ba22d))
                sb.append((s[i].code xor k1).toChar())
            }
            return sb.toString()
        }
    }
}
