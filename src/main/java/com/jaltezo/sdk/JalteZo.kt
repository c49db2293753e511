/*
 * Exposes host-facing SDK calls as a singleton, and each method forwards its arguments unchanged
 * to JalteZoInternal without adding logic, so state and validation live there. JalteZoDynamic
 * forwards to the same JalteZoInternal, so both entry points share that state.
 */
package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoTheme
import java.util.HashMap

object JalteZo {

    fun isDeviceBlocked(context: Context): Boolean {
        return JalteZoInternal.isDeviceBlocked(context)
    }

    fun startJourney(
        context: Context,
        flowId: String,
        referenceId: String? = null,
        externalId: String? = null,
        headers: HashMap<String, String>? = null,
        journeyCallbacks: JalteZoJourneyCallbacks,
    ) {
        // If the caller omits referenceId, externalId or headers, they reach JalteZoInternal as
        // null.
        JalteZoInternal.startJourney(
            context,
            flowId,
            referenceId,
            externalId,
            headers,

            journeyCallbacks,
        )
    }

    fun resumeJourney(
        context: Context,
        flowId: String,
        journeyId: String,
        themeId: String? = null,
        journeyCallbacks: JalteZoJourneyCallbacks,
    ) {
        // If the caller omits themeId, it is passed on as null.
        JalteZoInternal.resumeJourney(
            context,
            flowId,
            journeyId,
            themeId,

            journeyCallbacks,
        )
    }

    /**
     * The lock is on this object, so it serializes only initialize calls made through JalteZo.
     */
    @OptIn(InternalSDKApi::class)
    @Synchronized
    fun initialize(
        clientKey: String,
        theme: JalteZoTheme,
        onError: (error: JalteZoError) -> Unit
    ) {
        JalteZoInternal.initialize(clientKey, theme, onError)
    }

}
