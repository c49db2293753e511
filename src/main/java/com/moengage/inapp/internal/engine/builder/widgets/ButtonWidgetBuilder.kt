/*
 * Builds an Android Button for an in-app widget from its ButtonStyle, applying text, text size,
 * font, padding, size, margins, background and gravity in that order before returning it. Sizes
 * come from DimensionUtils against the device display size. A minimum height converted with
 * CoreUtils.dpToPx can raise the computed height, and for non-intrusive campaigns the excluded
 * width is taken off. When the style carries an action, the finished button is handed to a
 * callback given at construction.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import model.BuilderMeta
import model.Widget
import enums.Orientation
import style.ButtonStyle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.InAppUtils
import com.moengage.inapp.internal.engine.applyClippedBackground
import com.moengage.inapp.internal.engine.applyLinearLayoutGravity
import com.moengage.inapp.internal.engine.createStateListDrawable
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.getGravityFromAlignment
import utils.DimensionUtils
import utils.StyleUtils

/**
 * updateStartFocusView is called only for buttons whose style has an action, and it receives the
 * created button as its argument.
 */
internal class ButtonWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
    private val updateStartFocusView: (view: View) -> Unit,
) : WidgetBuilder(widgetBuilderMeta) {

    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions,
    ): View {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { " $TAG create() : Will create button widget: $widget" }

        val button = Button(widgetBuilderMeta.context)
        applyTextComponent(button, widget.component)

        // The cast throws ClassCastException if a widget with another style type reaches this
        // builder.
        val buttonStyle = widget.component.style as ButtonStyle
        logger.log { " $TAG create() : Style: $buttonStyle" }

        button.textSize = buttonStyle.textStyle.size.toFloat()
        button.setTextColor(
            getFontColorStateList(widgetBuilderMeta.sdkInstance, buttonStyle),
        )
        // getIdentifier returns 0 when the app package has no font resource of that name, so the
        // typeface is replaced only for a positive id and the default font stays otherwise.
        val fontId = widgetBuilderMeta.context.resources.getIdentifier(
            buttonStyle.textStyle.fontFamily,
            "font",
            widgetBuilderMeta.context.packageName,
        )
        if (fontId > 0) {
            button.typeface = ResourcesCompat.getFont(widgetBuilderMeta.context, fontId)
        }

        val dimensions = DimensionUtils.calculateDimensions(
            widgetBuilderMeta.deviceDimensions.displaySize,
            widget.component.style,
        )
        logger.log { " $TAG create() : Campaign Dimension: $dimensions" }

        val padding = DimensionUtils.getPaddingInsets(
            buttonStyle.padding,
            widgetBuilderMeta.deviceDimensions.displaySize,
        )
        logger.log { " $TAG create() : Padding: $padding" }
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        // Text, text size, font and padding are already on the button at this point; the returned
        // height is used only to decide whether the minimum height applies.
        val calculatedDimensions = InAppUtils.getViewDimensions(button)
        logger.log { " $TAG create() : Calculated Dimensions: $calculatedDimensions" }

        val minHeight = CoreUtils.dpToPx(widgetBuilderMeta.context, buttonStyle.minHeight)
        logger.log { " $TAG create() : Minimum height for widget: $minHeight" }
        // Example: if minHeight converts to 96px and the button reports 80px, the layout height
        // becomes 96; if it reports 100px, the style-based height is kept.
        if (minHeight > calculatedDimensions.height) {
            dimensions.height = minHeight
        }

        // Non-intrusive campaigns leave out the excluded width
        if (widgetBuilderMeta.campaign.displayType == "NON_INTRUSIVE") {
            dimensions.width -= toExclude.width
        }
        logger.log { " $TAG create() : Final Dimensions: $dimensions" }

        // With a sized primary container the button fills the parent's width, so the non-intrusive
        // width reduction only has an effect in the else branch. Height is the same in both
        // branches.
        val layoutParams =
            if (StyleUtils.getPrimaryContainerStyle(widgetBuilderMeta.campaign).size != null) {
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimensions.height)
            } else {
                LinearLayout.LayoutParams(dimensions.width, dimensions.height)
            }

        layoutParams.applyLinearLayoutGravity(parentOrientation, buttonStyle)
        val margins = DimensionUtils.getMarginInsets(
            widgetBuilderMeta.deviceDimensions.displaySize,
            buttonStyle.margin,
        )
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)
        button.layoutParams = layoutParams
        button.applyClippedBackground(
            createStateListDrawable(
                widgetBuilderMeta.sdkInstance,
                widgetBuilderMeta.density,
                buttonStyle,
            ),
        )

        // Centring on both axes is always set, and an alignment gravity is OR-ed on top when the
        // style's alignment maps to one.
        var gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        val alignment = getGravityFromAlignment(buttonStyle.alignment)
        if (alignment != null) {
            gravity = gravity or alignment
        }
        button.gravity = gravity
        if (buttonStyle.action != null) {
            updateStartFocusView.invoke(button)
        }
        return button
    }

    companion object {
        private const val TAG = "InApp_8.8.1_ButtonWidget"
    }
}
