/*
 * Base class for in-app view engines: subclasses build the campaign view, and this class supplies
 * shared container margin handling and dismissal. setContainerMargin acts only in landscape. It
 * installs a window-insets listener on the current activity's decor view, and each time insets are
 * dispatched that listener rewrites the container's margins depending on which side has system
 * bars. dismissCampaign routes the dismissal to the controller for the given SDK instance.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import model.CampaignPayload
import app.inapp.model.Insets
import model.ViewCreationMeta
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.isLandscape
import com.moengage.inapp.internal.InAppManager
import com.moengage.inapp.internal.InAppModule

internal abstract class BaseViewEngine(
    val context: Context,
    val campaignPayload: CampaignPayload,
    val viewCreationMeta: ViewCreationMeta,
) {
    /**
     * Prefix for every log line from this class.
     */
    private val tag = "InApp_8.8.1_BaseViewEngine"

    /**
     * Nullable, so implementations may return null when no view can be built.
     */
    internal abstract fun createView(): View?

    /**
     * Method to set margins for the in-app container
     *
     */
    fun setContainerMargin(sdkInstance: SdkInstance, containerLayout: RelativeLayout) {
        // This only covers errors raised while setting up the listener; the listener body runs
        // later, during inset dispatch, outside this try.
        try {
            sdkInstance.logger.log {
                "$tag setContainerMargin(): ViewCreationMeta : $viewCreationMeta"
            }

            // In portrait the container keeps whatever margins the subclass already set.
            if (context.isLandscape().not()) {
                sdkInstance.logger.log {
                    "$tag setContainerMargin(): Setting Margin not required in Portrait Mode"
                }

                return
            }

            val activity = InAppModule.currentActivity
            if (activity == null) {
                sdkInstance.logger.log {
                    "$tag setContainerMargin() : Activity is null, returning"
                }
                return
            }

            // The listener is attached to the activity's decor view rather than the container, so
            // it reacts to window-level system bar insets.
            ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
                val insetCompat = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Right is checked before left, so if both sides have bars the margin goes on the
                // right. For example, with a right inset of 48, sideInset 30 and topInset 20, the
                // margins become (0, 20, 30, 0). Margins are applied only if the container's
                // layout params are MarginLayoutParams; otherwise the safe cast yields null and
                // nothing changes.
                val margins = when {
                    insetCompat.right > 0 -> {
                        Insets(
                            leftMargin = 0,
                            topMargin = viewCreationMeta.topInset,
                            rightMargin = viewCreationMeta.sideInset,
                            bottomMargin = 0,
                        )
                    }

                    insetCompat.left > 0 -> {
                        Insets(
                            leftMargin = viewCreationMeta.sideInset,
                            topMargin = viewCreationMeta.topInset,
                            rightMargin = 0,
                            bottomMargin = 0,
                        )
                    }

                    else -> {
                        Insets(
                            leftMargin = 0,
                            topMargin = viewCreationMeta.topInset,
                            rightMargin = 0,
                            bottomMargin = 0,
                        )
                    }
                }

                (containerLayout.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.setMargins(
                        margins.leftMargin,
                        margins.topMargin,
                        margins.rightMargin,
                        margins.bottomMargin,
                    )

                sdkInstance.logger.log {
                    "$tag setContainerMargin(): Updated InApp Container Margin dimensions : $margins"
                }

                // Passes the insets on to the default handling so the decor view still applies
                // them after the margin update.
                ViewCompat.onApplyWindowInsets(view, insets)
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$tag setContainerMargin(): "
            }
        }
    }

    /**
     * The payload and reason are forwarded unchanged to the controller's dismiss handling.
     */
    fun dismissCampaign(payload: CampaignPayload, reason: String, sdkInstance: SdkInstance) {
        InAppManager
            .controllerFor(sdkInstance)
            .handleDismiss(payload, reason)
    }
}
