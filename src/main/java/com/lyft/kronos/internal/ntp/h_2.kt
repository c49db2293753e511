/*
 * Persists a response in a SyncScheduleStore and rebuilds it later: saving writes the retry delay,
 * last sync time and next sync time, and reading pairs the stored values with the device clock, or
 * yields null when nothing is cached.
 */
package com.lyft.kronos.internal.ntp

import app.sync.SyncClock
import app.sync.SyncScheduleStore

internal class h_2(
    private val syncResponseCache: SyncScheduleStore,
    private val deviceClock: SyncClock
) : g_2 {
    override fun a(response: f_2.b_2) {
        // The lock keeps clear() from interleaving with these three writes.
        synchronized(this) {
            syncResponseCache.setRetryDelay(response.b())
            syncResponseCache.setLastSyncTime(response.c())
            syncResponseCache.setNextSyncTime(response.d())
        }
    }

    override fun clear() {
        synchronized(this) {
            syncResponseCache.clear()
        }
    }

    override fun get(): f_2.b_2? {
        val sntpTime = syncResponseCache.getLastSyncTime()
        val nextSyncTime = syncResponseCache.getNextSyncTime()
        val retryDelay = syncResponseCache.getRetryDelay()
        // A zero value means no response has been cached
        if (nextSyncTime == 0L) {
            return null
        }
        return f_2.b_2(sntpTime, nextSyncTime, retryDelay, deviceClock)
    }
}
