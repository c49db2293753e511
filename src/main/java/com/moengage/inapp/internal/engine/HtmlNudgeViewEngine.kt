/*
 * Builds the container for an HTML nudge, sized and placed relative to the screen according to the
 * nudge layout and its position. createContainer resolves the width and height from the nudge
 * layout against the screen dimensions and attaches FrameLayout params. It then adds the HTML
 * content with stored media, converts the configured margin to pixels adjusted for system insets,
 * and finally sets gravity from the nudge position. Only TOP and the three BOTTOM positions are
 * supported for margins; any other position raises an exception that is caught and logged, leaving
 * the margins unset.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.inapp.model.Insets
import app.inapp.model.Margin
import model.NudgeCampaignPayload
import model.ViewCreationMeta
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.isLandscape
import com.moengage.inapp.internal.InAppModule
import com.moengage.inapp.internal.repository.MediaRepository
import inapp.InAppPosition
import dimension.DimensionUtils
import exceptions.InAppException
import layouts.NudgeLayout

internal class HtmlNudgeViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    private val nudgePayload: NudgeCampaignPayload,
    viewCreationMeta: ViewCreationMeta,
) : BaseHtmlViewEngine(context, sdkInstance, nudgePayload, viewCreationMeta) {
    private val tag = "InApp_8.8.1_HtmlNudgeViewEngine"

    /**
     * Each axis is resolved separately against the matching screen dimension from
     * viewCreationMeta.
     */
    private fun computeContainerSize(nudgeLayout: NudgeLayout, viewCreationMeta: ViewCreationMeta): Dimensions {
        // Calculate primary container dimensions
        val width =
            DimensionUtils.getDimension(nudgeLayout.width, viewCreationMeta.screenDimensions.width)
        val height =
            DimensionUtils.getDimension(nudgeLayout.height, viewCreationMeta.screenDimensions.height)

        return Dimensions(width, height)
    }

    /**
     * This is an overload taking FrameLayout params, not the base class's RelativeLayout version,
     * so the base landscape insets listener is not installed for nudges. An unsupported position
     * makes transformMarginForPosition throw; the exception is logged and the params keep zero
     * margins.
     */
    private fun setContainerMargin(sdkInstance: SdkInstance, params: FrameLayout.LayoutParams) {
        try {
            sdkInstance.logger.log { "$tag setContainerMargin(): ViewCreationMeta : $viewCreationMeta" }

            val transformedMargins = transformMarginForPosition(nudgePayload.nudgeLayout.margin, nudgePayload.position)
            sdkInstance.logger.log { "$tag setContainerMargin(): Transformed Margin Spacing : $transformedMargins" }

            params.setMargins(
                transformedMargins.leftMargin,
                transformedMargins.topMargin,
                transformedMargins.rightMargin,
                transformedMargins.bottomMargin,
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "$tag setContainerMargin(): "
            }
        }
    }

    /**
     * Converts the configured margin to pixels, then adds insets according to position and
     * orientation. TOP always adds topInset to the top margin and, in landscape only, adds
     * sideInset to the left margin. Bottom positions add sideInset to the right margin in
     * landscape, or to the bottom margin in portrait. For example, in portrait at BOTTOM with
     * pixel margins (10, 0, 10, 20) and sideInset 30, the result is (10, 0, 10, 50).
     */
    @Throws(InAppException::class)
    fun transformMarginForPosition(margin: Margin, position: InAppPosition): Insets {
        val marginPixels = DimensionUtils.getMargin(viewCreationMeta.screenDimensions, margin)

        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : Position: $position, Margin: $margin" }
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: $viewCreationMeta" }

        val isLandscape = context.isLandscape()
        val sideInset = if (isLandscape) viewCreationMeta.sideInset else 0
        // In portrait this takes sideInset, not a separate bottom value, and it is used only by
        // the bottom positions.
        val bottomInset = if (context.isLandscape().not()) viewCreationMeta.sideInset else 0
        // Any position other than TOP, BOTTOM, BOTTOM_LEFT or BOTTOM_RIGHT throws InAppException.
        return when (position) {
            InAppPosition.TOP -> Insets(
                leftMargin = marginPixels.leftMargin + sideInset,
                topMargin = marginPixels.topMargin + viewCreationMeta.topInset,
                rightMargin = marginPixels.rightMargin,
                bottomMargin = marginPixels.bottomMargin,
            )

            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> Insets(
                leftMargin = marginPixels.leftMargin,
                topMargin = marginPixels.topMargin,
                rightMargin = marginPixels.rightMargin + sideInset,
                bottomMargin = marginPixels.bottomMargin + bottomInset,
            )

            else -> throw InAppException("Unsupported InApp position: $position")
        }
    }

    /**
     * Margins and gravity are set on the same params object after it has been attached to the
     * view, so they take effect when the container is first laid out.
     */
    override fun createContainer(): View {
        sdkInstance.logger.log { "$tag createPrimaryContainer(): $viewCreationMeta" }

        // Create the container view
        val containerLayout = RelativeLayout(InAppModule.context).apply {
            // Uses the payload's containerId instead of a fixed id, so each nudge container has
            // its own id.
            id = nudgePayload.containerId
        }

        // Calculate container size
        val containerSize = computeContainerSize(nudgePayload.nudgeLayout, viewCreationMeta)
        sdkInstance.logger.log { "$tag createPrimaryContainer(): Height: ${containerSize.height} - Width: ${containerSize.width}" }

        // FrameLayout params are required here because gravity is set on them at the end of this
        // method.
        val layoutParams = FrameLayout.LayoutParams(
            containerSize.width,
            containerSize.height,
        )
        containerLayout.layoutParams = layoutParams

        // add html content to the container
        addContent(
            containerLayout,
            MediaRepository(
                context,
                sdkInstance = sdkInstance,
            ).getMediaData(payload.campaignId),
        )

        // Set Container Margin
        setContainerMargin(sdkInstance, layoutParams)

        // Place the container according to the nudge position
        layoutParams.gravity = getLayoutGravityFromPositionForHtmlNudge(sdkInstance, nudgePayload.position)

        return containerLayout
    }
}
