/*
 * Debounces clicks: onClick forwards to onSingleClick only when more than 500 ms of uptime have
 * passed since the last forwarded click.
 */
package com.jaltezo.common.events

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {

    /**
     * Starts at 0, so the first click passes once uptime exceeds 500 ms.
     */
    private var mLastClickTime: Long = 0
    abstract fun onSingleClick(v: View?)

    override fun onClick(v: View) {
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // Ignored clicks do not restart the interval
        if (elapsedTime <= MIN_CLICK_INTERVAL) return
        // E.g. clicks at 1000 and 1400 ms: the second is dropped, and a click at 1501 passes.
        mLastClickTime = currentClickTime
        onSingleClick(v)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 500
    }
}
