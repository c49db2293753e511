/*
 * LiveData that delivers each set value once: setValue raises a pending flag, and an observer
 * forwards only if it clears that flag, so a re-attached observer does not replay the last value.
 */
package com.jaltezo.common.events

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val mPending = AtomicBoolean(false)

    /**
     * Emits null, for events that carry no data.
     */
    fun call() {
        value = null
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Set before super.setValue, which dispatches to observers at once.
        mPending.set(true)
        super.setValue(t)
    }
}
