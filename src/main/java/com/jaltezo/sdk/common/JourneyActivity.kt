/*
 * Base activity for journey screens that asks the user to confirm before back navigation cancels
 * the journey. On confirm, it marks the journey as leaving, notifies the cancellation callback,
 * runs the cleanup hook and finishes.
 */
package com.jaltezo.sdk.common

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.common.extensions.isDarkColor
import com.jaltezo.common.extensions.showConfirmationDialog
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.R
import com.jaltezo.sdk.data.models.JourneyCancelledInfo

open class JourneyActivity : AppCompatActivity() {

    /**
     * Set to true when the user confirms leaving, and reset to false when they dismiss the dialog.
     */
    var isJourneyLeaving = false

    override fun onBackPressed() {
        // journeyInfo can be unset; reading it then throws, so the cancel event falls back to an
        // empty journeyId.
        val journeyInfo = try {
            JalteZoInternal.journeyInfo
        }catch (error: UninitializedPropertyAccessException){
            null
        }
        // super is not called, so the activity finishes only through the confirm path.
        showConfirmationDialog(
            getWhiteLabelString(R.string.cancel_journey_title),
            getWhiteLabelString(R.string.cancel_journey_message),
            getWhiteLabelString(R.string.cancel_journey_confirm),
            getWhiteLabelString(R.string.cancel_journey_dismiss), {
                isJourneyLeaving = true
                JalteZoInternal.getJourneyCallbacks()?.onJourneyCancelled(
                    JourneyCancelledInfo(journeyId = journeyInfo?.journeyId ?: "")
                )
                // Subclasses override this hook to release journey state before finish().
                cleanupOnJourneyFinished()
                finish()
            }, {
                isJourneyLeaving = false
            }, isCancelable = false)
    }

    internal open fun cleanupOnJourneyFinished() {
    }

    internal fun prefetchResources() {
        CacheManager.prefetch(this, WhiteLabel.getPrefetchResources())
    }

    fun setStatusBarColor(colorCode: Int?) {
        // A null color leaves the status bar unchanged.
        if (colorCode != null) {
            window?.statusBarColor = colorCode
            val wic = WindowInsetsControllerCompat(window, window.decorView)
            wic.i(colorCode.isDarkColor())
        }
    }

}
