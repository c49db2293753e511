package com.jaltezo.sdk

import android.content.Context
import com.jaltezo.common.WhiteLabel
import com.jaltezo.sdk.common.DeviceIntelHelper
import com.jaltezo.sdk.common.JalteZoJourneyDefConfig
import com.jaltezo.sdk.common.WhiteLabelConfig
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoErrorResponse
import com.jaltezo.sdk.journey.common.DeviceInfo
import com.jaltezo.sdk.journey.common.JourneyMode
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

// Extension of CoroutineScope so the calling scope can be cancelled
internal suspend fun CoroutineScope.journeyResumeCoroutine(
    proceed: AtomicReference<Boolean?>,
    context: Context
) {

    try {
        // Loads white-label settings first; an error not forwarded to the host app is swallowed
        // and resume continues.
        WhiteLabelConfig.getWhiteLabel(
            journeyDefinitionId = JalteZoInternal.journeyDefinitionId,
            partnerId = JalteZoInternal.partnerId,
            baseUrl = JalteZoInternal.redirectUrl!!
        )
    } catch (error: JalteZoError) {
        // Forward the error to the host app and mark the journey as failed
        if (error.errorHandlingApproach == JalteZoErrorResponse.ErrorHandlingApproach.FORWARD_TO_HOST_APP) {
            JalteZoInternal.journeyCallbacks?.onError(error)
            proceed.set(false)
            // Cancelling the calling scope does not stop this function by itself; execution
            // continues until the next suspension point checks cancellation.
            this.cancel()
        }
    }

    // 1.1 Check whether the journey is blocked
    val isJourneyBlocked = JalteZoInternal.isJourneyBlocked(context)
    if (!isJourneyBlocked) {
        // Fingerprinting runs only for unblocked journeys with device metrics enabled.
        if (JalteZoInternal.deviceIntelligence.enableDeviceMetrics) {
            val either = DeviceIntelHelper.getDeviceFingerprint(
                context,
                JalteZoInternal.deviceIntelligence.vendor,
                JalteZoInternal.journeyToken,
                JalteZoInternal.journeyVersion,
                "JalteZoInterface"
            )
            // The fingerprint pair holds a nullable request id first and a non-null visitor id
            // second.
            val requestId: String? = either.first
            val visitorId : String = either.second
            JalteZoInternal.deviceIntelligence.requestId = requestId
            JalteZoInternal.deviceIntelligence.visitorId = visitorId
            DeviceInfo.updateDeviceInfo(context, false)
        }
    } else {
        // Blocked transaction details are restored from preferences so the blocked screen and
        // callbacks can report them.
        JalteZoInternal.blockedTransaction = JalteZoInternal.preferences.toBlockedTransaction()
        JalteZoInternal.initializationState = JalteZoInternal.SDKInitializationState.JOURNEY_BLOCKED

        // Navigate to blocked screen if journey is already blocked
        withContext(Dispatchers.Main) {
            journeyBlockedNotifier(context)
        }
        proceed.set(false)
        // Proceed is set false before cancelling so the caller skips launching even if this code
        // keeps running.
        this.cancel()
    }

    // Early return if either the skip intro screen is enabled or the journey mode is not AUTO
    if (WhiteLabel.skipIntroScreen == true || JalteZoInternal.journeyMode != JourneyMode.AUTO) return

    // 1.2 Fetch journey definition
    try {
        // Only reached in AUTO mode with the intro screen shown, so previousSteps is filled only
        // then.
        val journeyDef = JalteZoJourneyDefConfig.getJourneyDefinition(
            journeyDefinitionId = JalteZoInternal.journeyDefinitionId,
            baseUrl = JalteZoInternal.redirectUrl!!,
        )
        // here previousSteps holds all the steps fetched from journey definition
        JalteZoInternal.previousSteps = journeyDef?.steps
    } catch (error: JalteZoError) {
        // A failed definition fetch is not fatal: proceed stays unchanged and the journey still
        // launches.
        if (error.errorHandlingApproach == JalteZoErrorResponse.ErrorHandlingApproach.FORWARD_TO_HOST_APP) {
            JalteZoInternal.journeyCallbacks?.onError(error)
        }
    }
}
