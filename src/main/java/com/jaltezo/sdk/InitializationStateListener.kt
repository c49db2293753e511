/*
 * Acts as a one-shot listener for SDK initialization states. Whatever state arrives, it clears its
 * own subscriber slot on the event bus, and only the initialized state goes on to start the
 * journey.
 */
package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.sdk.journey.common.JalteZoEventBus

internal class InitializationStateListener(private val context: Context) : (JalteZoInternal.SDKInitializationState) -> Unit {
    override fun invoke(state: JalteZoInternal.SDKInitializationState) {
        when (state) {
            JalteZoInternal.SDKInitializationState.INITIALIZED -> {
                JalteZoEventBus.subscribers()[JalteZoInternal.SDKInitializationState::class] = null
                // Call invokeStartJourneyFor
                JalteZoInternal.invokeStartJourneyFor(context)
            }
            else -> {
                JalteZoEventBus.subscribers()[JalteZoInternal.SDKInitializationState::class] = null
            }
        }
    }
}
