package com.jaltezo.sdk

import android.content.Context
import android.content.Intent
import com.jaltezo.sdk.data.models.JourneyBlockedInfo
import com.jaltezo.sdk.intro.JalteZoSDKBlockedActivity
import com.jaltezo.sdk.journey.common.JourneyMode

/**
 * Reports a blocked journey: AUTO opens the SDK blocked screen, DYNAMIC calls the host callback,
 * and other modes do nothing.
 */
fun journeyBlockedNotifier(context: Context) {
    if (JalteZoInternal.journeyMode == JourneyMode.AUTO) {
        // In AUTO mode, the SDK should handle the navigation
        val intent = Intent(context, JalteZoSDKBlockedActivity::class.java)
        context.startActivity(intent)
    } else if (JalteZoInternal.journeyMode == JourneyMode.DYNAMIC) {
        // In DYNAMIC mode, the host app is notified through the callback
        JalteZoInternal.journeyCallbacks?.let {
            // A missing journey id is sent as an empty string rather than skipping the callback.
            val journeyId = JalteZoInternal.journeyInfo.journeyId ?: ""
            it.onJourneyBlocked(JourneyBlockedInfo(journeyId, JalteZoInternal.preferences.toBlockedTransaction()))
        }
    }
}
