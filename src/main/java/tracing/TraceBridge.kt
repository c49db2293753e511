/*
 * Static facade that forwards tracing calls to a single process-wide delegate and turns each call
 * into a no-op, a null, false or a pass-through while none is set. Callers install or clear the
 * delegate through setDelegate. The field is volatile, so a swap on one thread is seen by readers
 * on others.
 */
package tracing

import com.facebook.infer.annotation.PropagatesNullable
import kotlin.jvm.JvmStatic

object TraceBridge {

    @Volatile
    private var delegate: TraceDelegate? = null

    @JvmStatic
    fun setDelegate(delegate: TraceDelegate?) {
        TraceBridge.delegate = delegate
    }

    @JvmStatic
    fun wrapRunnable(@PropagatesNullable runnable: Runnable?, name: String?): Runnable? {
        // Reading into a local means the null check and the call use the same delegate, even if
        // another thread swaps it in between.
        val d = delegate
        // A null name becomes an empty string. With no delegate or a null runnable, the input is
        // returned as is.
        return if (d != null && runnable != null) d.wrapRunnable(runnable, name ?: "") else runnable
    }

    @JvmStatic
    fun isTracing(): Boolean = TraceBridge.delegate?.isTracing() ?: false

    @JvmStatic
    fun reportThrowable(traceObject: Any?, throwable: Throwable) {
        // Throwables reported with a null trace object are dropped.
        TraceBridge.delegate?.let { d ->
            if (traceObject != null) {
                d.reportThrowable(traceObject, throwable)
            }
        }
    }

    @JvmStatic
    fun lookupTraceValue(key: String?): Any? =
        delegate?.let { d -> key?.let { d.lookupTraceValue(it) } }

    @JvmStatic
    fun setTraceValue(traceValue: Any?, value: String?): Any? =
        delegate?.let { d -> traceValue?.let { d.setTraceValue(it, value) } }

    @JvmStatic
    fun removeTraceValue(traceObject: Any?) {
        delegate?.let { d -> traceObject?.let { d.removeTraceValue(it) } }
    }

    interface TraceDelegate {
        fun wrapRunnable(runnable: Runnable, name: String): Runnable?
        fun reportThrowable(traceObject: Any, throwable: Throwable)
        fun lookupTraceValue(key: String): Any?
        fun setTraceValue(traceValue: Any, value: String?): Any?
        fun removeTraceValue(traceObject: Any)
        fun isTracing(): Boolean
    }
}
