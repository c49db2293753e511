/*
 * Starts and stops call-state tracking. The running SDK level picks between CallStateMonitor,
 * which runs on a caller-supplied executor, and LegacyCallStateMonitor, which drives a
 * PhoneStateListener. registerListener checks with DeviceChecks that a permission named by decrypt
 * is granted before using either path. registerListener and unregisterListener compute the same
 * version threshold, so the matching monitor is torn down.
 */
package com.calveria.android.internal

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import com.calveria.android.telephony.CallStateListener
import com.calveria.android.telephony.CallStateMonitor
import com.calveria.android.telephony.LegacyCallStateMonitor
import java.util.concurrent.ExecutorService

object PhoneStateMonitor {

    /**
     * Key values shared by the version threshold and decrypt. Each is XORed with a fixed constant
     * where it is used, so changing an entry can affect both.
     */
    private val keys = longArrayOf(
        1337924731L, 1297591563L, 1287859324L, 1855070182L,
        1109319315L, 288654519L, 471338636L
    )

    @JvmStatic
    fun registerListener(
        context: Context,
        stateListener: CallStateListener,
        phoneStateListener: PhoneStateListener,
        ioExecutor: ExecutorService
    ) {
        if (Build.VERSION.SDK_INT >= (keys[0].toInt() xor 0x4fbf1c64)) {
            // If this permission check fails, nothing is registered and no error is raised.
            if (DeviceChecks.isPermissionGranted(context, decrypt(""))) {
                CallStateMonitor.register(context, stateListener, ioExecutor)
            }
        } else {
            if (DeviceChecks.isPermissionGranted(context, decrypt(""))) {
                LegacyCallStateMonitor.startListening(context, phoneStateListener)
            }
        }
    }

    @JvmStatic
    fun unregisterListener(
        context: Context,
        ioExecutor: ExecutorService,
        phoneStateListener: PhoneStateListener
    ) {
        if (Build.VERSION.SDK_INT >= (keys[0].toInt() xor 0x4fbf1c64)) {
            if (DeviceChecks.isPermissionGranted(context, decrypt(""))) {
                CallStateMonitor.unregister()
                // shutdownNow ends the executor for good, so a later registerListener call needs a
                // new ExecutorService.
                ioExecutor.shutdownNow()
            }
        } else {
            LegacyCallStateMonitor.stopListening(phoneStateListener)
        }
    }

    // Decodes an obfuscated string with a 16-bit LFSR keystream.
    @JvmStatic
    fun decrypt(s: String): String {
        var k1 = keys[1].toInt() xor 0x4d570067
        val sb = StringBuilder()
        for (i in s.indices) {
            var k3 = k1 shr (keys[2].toInt() xor 0x4cc32c7c)
            k3 = k3 xor (k1 shr (keys[3].toInt() xor 0x6e921fe4))
            k3 = k3 xor (k1 shr (keys[4].toInt() xor 0x421ede90))
            k3 = k3 xor (k1 shr 5)
            // The state shifts right and the masked feedback bits enter at the top. toChar().code
            // keeps the feedback within 16 bits.
            k1 = (k1 shr (keys[5].toInt() xor 0x113484b6)) or (((k3 and (keys[5].toInt() xor 0x113484b6)).toChar().code) shl (keys[6].toInt() xor 0x1c180e83))
            sb.append((s[i].code xor k1).toChar())
        }
        return sb.toString()
    }
}
