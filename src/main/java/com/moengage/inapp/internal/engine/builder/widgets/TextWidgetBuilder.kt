/*
 * Builds the TextView for text widgets. It applies the component's text, font size, color state
 * list and an optional font resource looked up by name. It then sets a width from the style minus
 * the excluded width, a wrap-content height, padding, margins, gravity, a background with border,
 * visibility and a line limit. When the style requests start focus, the finished view is handed to
 * the caller's updateStartFocusView callback.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.inapp.internal.engine.applyBorder
import com.moengage.inapp.internal.engine.applyClippedBackground
import com.moengage.inapp.internal.engine.applyLinearLayoutGravity
import com.moengage.inapp.internal.engine.getFontColorStateList2
import com.moengage.inapp.internal.engine.getGravityFromAlignment
import com.moengage.inapp.internal.engine.toColorInt
import app.inapp.model.BuilderMeta
import app.inapp.model.Widget
import styles.TextStyle
import inapp.session.Orientation
import inapp.session.WidgetType
import utils.DimensionUtils

internal class TextWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
    private val updateStartFocusView: (View) -> Unit
) : WidgetBuilder(widgetBuilderMeta) {

    private val logTag = "InApp_8.8.1_TextWidget"

    @SuppressLint("DiscouragedApi")
    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions
    ): TextView {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will create text widget: $widget" }
        val widgetView = TextView(widgetBuilderMeta.context)
        widgetView.applyTextComponent(widget.component)
        val style = widget.component.style as TextStyle
        widgetView.textSize = style.font.size
        widgetView.setTextColor(getFontColorStateList2(widgetBuilderMeta.sdkInstance, style))
        // getIdentifier returns 0 when the app has no font resource with that name, in which case
        // the default typeface is kept.
        val fontResourceId = widgetBuilderMeta.context.resources.getIdentifier(
            style.font.fontName, "font", widgetBuilderMeta.context.packageName
        )
        if (fontResourceId > 0) {
            widgetView.typeface =
                ResourcesCompat.getFont(widgetBuilderMeta.context, fontResourceId)
        }
        val viewDimension = DimensionUtils.getWidgetDimensions(
            widgetBuilderMeta.screenInfo.dimensions, widget.component.style
        )
        // Unlike the rating builder, the excluded width is subtracted for every campaign type.
        viewDimension.width = viewDimension.width - toExclude.width
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag createTextView() : Campaign Dimension: $viewDimension" }
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag createTextView() : toExclude: $toExclude" }
        // -2 is LayoutParams.WRAP_CONTENT, so the height follows the text and padding.
        viewDimension.height = -2
        DimensionUtils.getPaddingInsets(style.padding, widgetBuilderMeta.screenInfo.dimensions)
            .apply {
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag createTextView() : Padding: $this" }
                widgetView.setPadding(leftValue, topValue, rightValue, bottomValue)
            }
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag createTextView() : Final Dimensions: $viewDimension" }
        val layoutParams = LinearLayout.LayoutParams(
            viewDimension.width,
            viewDimension.height
        )
        layoutParams.applyLinearLayoutGravity(parentOrientation, style)
        DimensionUtils.getMarginInsets(widgetBuilderMeta.screenInfo.dimensions, style.margin)
            .apply {
                layoutParams.setMargins(leftValue, topValue, rightValue, bottomValue)
            }
        widgetView.layoutParams = layoutParams
        val gradientDrawable = GradientDrawable()
        // The fill color is applied only when the style has a background color.
        style.background?.color?.apply { gradientDrawable.setColor(toColorInt()) }
        style.border?.applyBorder(gradientDrawable, widgetBuilderMeta.density)
        widgetView.applyClippedBackground(gradientDrawable)
        val gravity = style.gravity.getGravityFromAlignment()
        when {
            // An explicit alignment is ORed with CENTER, so the text is also centered vertically.
            gravity != null -> widgetView.gravity = gravity or Gravity.CENTER
            widgetBuilderMeta.campaign.inAppType != "NON_INTRUSIVE" || widget.widgetType == WidgetType.FEEDBACK_TEXT -> {
                // Centered by default, except for non-intrusive campaigns other than feedback text.
                widgetView.gravity = Gravity.CENTER
            }
        }
        widgetView.visibility = style.visibility.value

        // A maxLines of -1 means no limit; any other value caps the lines and ends truncated text
        // with an ellipsis.
        if (style.maxLines != -1) {
            widgetView.maxLines = style.maxLines
            widgetView.ellipsize = TextUtils.TruncateAt.END
        }

        // Only the presence of startFocus matters here; the callback decides what to do with the
        // view.
        if (style.startFocus != null) {
            updateStartFocusView(widgetView)
        }

        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : widget: $widget creation completed" }
        return widgetView
    }
}
