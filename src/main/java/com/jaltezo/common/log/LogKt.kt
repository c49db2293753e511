@file:JvmName("LogKt")

package com.jaltezo.common.log

/**
 * Both arguments are ignored, so trace text is never emitted.
 */
fun TraceLog(tag: String, msg: String) {
    // Tracing is disabled; calls are no-ops.
}
