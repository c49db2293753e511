package com.jaltezo.common.annotations.doubleinvocation

import com.jaltezo.common.log.TraceLog
import java.util.concurrent.ConcurrentHashMap

internal object InvocationTracker {

    private val lastInvocationTime = ConcurrentHashMap<String, Long>()

    @Synchronized
    fun shouldBlock(minIntervalMillis: Long = 2000): Boolean {
        try {
            val stackTrace = Thread.currentThread().stackTrace
            if (stackTrace.size <= 4) return false

            // Index 4 skips getStackTrace, this method and its wrappers to reach the caller; the
            // class and method name together are keyed, so each caller method has its own
            // timer.
            val methodName = stackTrace[4].methodName
            val key = stackTrace[4].className + "." + methodName
            val lastTime = lastInvocationTime[key] ?: 0L
            val currentTime = System.currentTimeMillis()
            // With the default 2000 ms, a call 1500 ms after the last recorded one is blocked and
            // does not refresh the timestamp.
            if (currentTime - lastTime < minIntervalMillis) {
                TraceLog("Invocation Blocked", methodName)
                return true  // Block the duplicate invocation
            }

            // Record the new invocation time
            lastInvocationTime[key] = System.currentTimeMillis()
        } catch (e: Exception) {
            // Any failure lets the call through rather than blocking it.
            return false
        }

        return false
    }
}
