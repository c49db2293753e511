package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoTheme
import com.jaltezo.sdk.data.models.JourneySummary
import java.util.HashMap

/**
 * Journey API where the host app starts each step itself
 */
object JalteZoDynamic {

    fun isDeviceBlocked(context: Context): Boolean {
        return JalteZoInternal.isDeviceBlocked(context)
    }

    /**
     * Unlike JalteZo.startJourney, referenceId has no default here, so callers must always pass it,
     * though null is accepted.
     */
    fun startJourney(
        context: Context,
        flowId: String,
        referenceId: String?,
        externalId: String? = null,
        headers: HashMap<String, String>? = null,
        journeyCallbacks: JalteZoJourneyCallbacks,
        stepCallbacks: JalteZoStepCallbacks
    ) {
        JalteZoInternal.startDynamicJourney(
            context,
            flowId,
            referenceId,
            externalId,
            headers,

            journeyCallbacks,
            stepCallbacks
        )
    }

    fun startStep(context: Context,stepId: String) {
        JalteZoInternal.startStepById(context,stepId)
    }

    fun startStepFromFileUpload(context: Context,stepId: String, data : ByteArray?) {
        JalteZoInternal.startStepWithData(context,stepId, data)
    }

    fun resumeJourney(
        context: Context,
        flowId: String,
        journeyId: String,
        themeId: String? = null,
        journeyCallbacks: JalteZoJourneyCallbacks,
        stepCallbacks: JalteZoStepCallbacks
    ) {
        JalteZoInternal.resumeDynamicJourney(context,flowId, journeyId,themeId,journeyCallbacks, stepCallbacks)
    }

    fun skipStep(stepId: String) {
        JalteZoInternal.startStep(stepId)
    }

    fun finishJourney() {
        JalteZoInternal.fetchActiveJourney()
    }

    fun getJourneySummary(
        callback: (result : JourneySummary?, error: JalteZoError?) -> Unit
    ) {
        JalteZoInternal.getActiveJourneySummary(callback)
    }

    /**
     * Calls reset on the same JalteZoInternal that JalteZo uses, so it affects both entry points.
     */
    fun unloadSDK() {
        JalteZoInternal.reset()
    }

    /**
     * This locks JalteZoDynamic, not JalteZo. Both forward to JalteZoInternal, so initialize calls
     * made at the same time through the two objects are not serialized by these annotations.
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
