/*
 * Builds blocked info from the journey id (empty when null) and the stored blocked transaction,
 * then hands it to the host callbacks, doing nothing when none are registered.
 */
package com.jaltezo.sdk

import com.jaltezo.sdk.data.models.JourneyBlockedInfo

fun journeyBlockedCallback() {
    JalteZoInternal.journeyCallbacks?.let {
        val journeyId = JalteZoInternal.journeyInfo.journeyId ?: ""
        val blockedInfo = JourneyBlockedInfo(
            journeyId = journeyId,
            blockedTransaction = JalteZoInternal.blockedTransaction
        )
        it.onJourneyBlocked(blockedInfo)
    }
}
