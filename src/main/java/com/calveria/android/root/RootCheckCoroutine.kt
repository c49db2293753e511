/*
 * Runs as a suspend function over a CoroutineScope and copies root-check results into its
 * DetectionEngine owner. When NativeUtils.bC() returns true, each flag from owner.findings() goes
 * to its matching setter, then hasRootSignal and the Xposed flag follow. Otherwise a message is
 * logged through ErrorReporter. Su paths and package hits are collected whatever bC returned, and
 * so is a fresh Xposed check unless the owner is disabled.
 */
package com.calveria.android.root

import com.calveria.android.internal.NativeUtils
import com.calveria.android.reporting.ErrorReporter
import kotlinx.coroutines.CoroutineScope

internal class RootCheckCoroutine(private val owner: DetectionEngine) : suspend (CoroutineScope) -> Unit {

    companion object {
        private val keys = longArrayOf(
            1576573435L, 1577530615L, 103569339L, 930901349L,
            1572929984L, 1566363442L
        )

        // Decodes an obfuscated string with a 16-bit LFSR keystream.
        @JvmStatic
        fun decrypt(s: String): String {
            var k1 = keys[2].toInt() xor 0x62cebbe
            val sb = StringBuilder()
            for (i in s.indices) {
                var k3 = k1 shr (keys[1].toInt() xor 0x5e0734f7)
                k3 = k3 xor (k1 shr (keys[0].toInt() xor 0x5df899f9))
                k3 = k3 xor (k1 shr (keys[3].toInt() xor 0x377c6d66))
                k3 = k3 xor (k1 shr 5)
                k1 = (k1 shr (keys[4].toInt() xor 0x5dc101c1)) or (((k3 and (keys[4].toInt() xor 0x5dc101c1)).toChar().code) shl (keys[5].toInt() xor 0x5d5ccf3d))
                sb.append((s[i].code xor k1).toChar())
            }
            return sb.toString()
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // The result of this first call is not used.
        owner.findings()

        if (NativeUtils.bC()) {
            // An exception from any setter below is reported and skips the setters after it.
            try {
                owner.setDetectedDevKeys(owner.findings().isDetectedDevKeys)
                owner.setDetectedTestKeys(owner.findings().isDetectedTestKeys)
                owner.setNotFoundReleaseKeys(owner.findings().isNotFoundReleaseKeys)
                owner.setFoundDangerousProps(owner.findings().isFoundDangerousProps)
                owner.setPermissiveSelinux(owner.findings().isPermissiveSelinux)
                owner.setSuExists(owner.findings().isSuExists)
                owner.setAccessedSuperuserApk(owner.findings().isAccessedSuperuserApk)
                owner.setFoundSuBinary(owner.findings().isFoundSuBinary)
                owner.setFoundBusyboxBinary(owner.findings().isFoundBusyboxBinary)
                owner.setFoundResetprop(owner.findings().isFoundResetprop)
                owner.setFoundWrongPathPermission(owner.findings().isFoundWrongPathPermission)
                owner.setFoundRootSignal(owner.hasRootSignal())

                // Xposed failures are swallowed here, so they never reach ErrorReporter and leave
                // the flags already set in place.
                try {
                    owner.setFoundXposed(owner.findings().isFoundXposed)
                } catch (e: Exception) {}
            } catch (e: Exception) {
                ErrorReporter.getInstance().report(e)
            }
        } else {
            ErrorReporter.getInstance().log(decrypt(""))
        }

        // Exceptions here are dropped silently. A failure in collectSuPaths also skips package
        // hits and the Xposed check.
        try {
            owner.setFoundSuPaths(owner.collectSuPaths())
            owner.setPackageHits(owner.collectPackageHits())
            if (!owner.isDisabled()) {
                // This overwrites any Xposed value set from findings above.
                owner.setFoundXposed(owner.collectXposed())
            }
        } catch (e: Exception) {}
    }
}
