/*
 * Runs a repeating background scan on a single-thread executor. Each pass polls a native check,
 * and when it reports true the scan notifies an optional listener and cancels itself. The class
 * also builds a one-item list of check tasks, each mapping a native-derived key to a value from
 * the detection engine. The scan job lives in a lateinit field shared by scheduleScan and
 * cancelScan, and an empty exception handler stops coroutine failures from propagating.
 */
package com.calveria.android.context

import com.calveria.android.internal.DeviceChecks
import com.calveria.android.internal.NativeUtils
import com.calveria.android.root.DetectionEngine
import com.calveria.android.telephony.SignatureListener
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class JailbrokenInfoJobScheduler(private val nativeUtils: NativeUtils) {
    private val engine = DetectionEngine(nativeUtils)
    /**
     * Set only when the engine is enabled; each scheduleScan call replaces the reference without
     * cancelling the earlier job.
     */
    private lateinit var scanJob: Job
    private val exceptionHandler =
        ExceptionHandler(
            CoroutineExceptionHandler.Key
        )

    private suspend fun readKeyValue(): String {
        return try {
            // Any exception, including a failed cast to String, gives an empty string instead.
            engine.fetchValue() as String
        } catch (e: Exception) {
            ""
        }
    }

    fun cancelScan() {
        // Avoids UninitializedPropertyAccessException when no scan was ever scheduled.
        if (this::scanJob.isInitialized) {
            this.scanJob.cancel()
        }
    }

    fun collectKeyValues(): List<CheckTask> {
        // Without the native library, callers get an empty task list.
        if (NativeUtils.isLibraryLoaded()) {
            return listOf(
                CheckTask("${Companion.simpleName}1") {
                    // Each run of the task builds a fresh map with a single entry.
                    ConcurrentHashMap<String, String>().apply {
                        put(nativeUtils.getKeyValue(""), readKeyValue())
                    }
                }
            )
        }
        return emptyList()
    }

    fun scheduleScan(listener: SignatureListener?) {
        if (engine.isEnabled()) {
            val newSingleThreadScheduledExecutor = DeviceChecks.createForcedExecutor(1, decode(""))
            this.scanJob =
                CoroutineScope(newSingleThreadScheduledExecutor.asCoroutineDispatcher() + this.exceptionHandler).launch {
                    // Checks for Frida every 7 seconds and stops once it has been detected
                    repeatEvery(7000L, 7000L) {
                        if (NativeUtils.isLibraryLoaded() && nativeUtils.listenForFrida()) {
                            listener?.shouldSendSignature()
                            // The next delay then throws CancellationException, so the listener is
                            // notified at most once per scan.
                            this@JailbrokenInfoJobScheduler.scanJob.cancel()
                        }
                    }
                }
        }
    }


    // Swallows any exception thrown by the scan coroutine
    private class ExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    companion object {
        private val simpleName: String = JailbrokenInfoJobScheduler::class.java.simpleName

        private fun decode(enc: String): String {
            val decoded = StringBuilder()
            var keyIndex = 0
            while (keyIndex < enc.length) {
                val charCode = enc[keyIndex].code
                // The same constant is XORed into every character, so applying decode twice
                // restores the input.
                val decodedChar = (charCode xor 0x1026).toChar()
                decoded.append(decodedChar)
                keyIndex++
            }
            return decoded.toString()
        }

        private suspend fun repeatEvery(
            initialDelay: Long,
            period: Long,
            action: suspend () -> Unit
        ) {
            // With 7000 and 7000, the first check runs after 7 s and later ones run about every 7
            // s plus the action's own time.
            delay(initialDelay)
            while (true) {
                action()
                delay(period)
            }
        }
    }
}
