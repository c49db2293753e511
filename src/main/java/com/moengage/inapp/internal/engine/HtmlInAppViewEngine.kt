/*
 * Builds the container for a full-height HTML in-app and makes the device back key dismiss it.
 * createContainer sizes the layout, applies the inherited margin logic, adds the HTML content
 * together with the campaign's stored media, and then hooks the key listener. A back press goes
 * through dismissInApp, which sends a DISMISS action to InAppDismissHandler for the shown
 * container.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.InAppModule
import com.moengage.inapp.internal.repository.MediaRepository
import inapp.InAppActionType
import actions.InAppAction
import com.moengage.inapp.internal.InAppDismissHandler
import model.HtmlCampaignPayload
import model.ViewCreationMeta

internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: HtmlCampaignPayload,
    viewCreationMeta: ViewCreationMeta,
) : BaseHtmlViewEngine(context, sdkInstance, payload, viewCreationMeta) {

    private val tag = "InApp_8.8.1_HtmlInAppViewEngine"

    /**
     * Does nothing if containerView is null, since the dismiss handler needs a view to act on.
     */
    private fun dismissInApp() {
        val view = containerView ?: run {
            // no view to execute actions
            return
        }

        val actionHandler = InAppDismissHandler(InAppModule.context, sdkInstance)
        actionHandler.handleAction(view, InAppAction(actionType = InAppActionType.DISMISS), payload)
    }

    /**
     * Key events are delivered only to the focused view. The container is therefore made
     * focusable, including in touch mode, and requests focus so its key listener receives the back
     * key.
     */
    private fun setupBackPressHandler(view: View) {
        sdkInstance.logger.log { "$tag handleBackPress() : " }
        view.isClickable = true
        view.isFocusable = true

        view.isFocusableInTouchMode = true
        view.requestFocus()

        // Used only for logging; it does not change focus behaviour.
        view.setOnFocusChangeListener { changedView, hasFocus ->
            sdkInstance.logger.log {
                "$tag handleBackPress(): onFocusChanged() : id: ${changedView.id} hasFocus:$hasFocus focusId: ${changedView.findFocus()?.id}"
            }
        }
        // Only ACTION_DOWN of the back key is consumed (returns true). The matching ACTION_UP,
        // other keys and any thrown error return false, so the event continues through normal
        // dispatch.
        view.setOnKeyListener { _, keyCode, event ->
            try {
                sdkInstance.logger.log { "$tag handleBackPress() : onKey() : $keyCode ${event.action}" }

                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sdkInstance.logger.log { "$tag handleBackPress() : on back button pressed" }

                    dismissInApp()

                    return@setOnKeyListener true
                }
            } catch (throwable: Throwable) {
                sdkInstance.logger.log(1, throwable) { "$tag handleBackPress(): onKey() : " }
            }
            false
        }
    }

    /**
     * Layout params must be assigned before setContainerMargin, whose listener later casts them to
     * MarginLayoutParams. Content is added before the back handler so focus is requested on a
     * populated container.
     */
    override fun createContainer(): View {
        val containerLayout = RelativeLayout(InAppModule.context)
        // fixed id of the html in-app container
        containerLayout.id = 20001

        val layoutParams = RelativeLayout.LayoutParams(
            dimensions.width,
            RelativeLayout.LayoutParams.MATCH_PARENT,
        )
        // In landscape, the inset listener installed next overwrites all four margins, including
        // this top offset, whenever insets are dispatched.
        layoutParams.setMargins(0, topOffset, 0, 0)
        containerLayout.layoutParams = layoutParams

        setContainerMargin(sdkInstance, containerLayout)

        addContent(containerLayout, MediaRepository(context, sdkInstance = sdkInstance).getMediaData(payload.campaignId))

        setupBackPressHandler(containerLayout)

        return containerLayout
    }
}
