/*
 * Builds the rating bar view for an in-app campaign widget. It makes a plain star bar when the
 * view type is RATING and a custom-icon bar otherwise. createView sizes the bar from screen
 * dimensions and style, then sets margins, gravity and a border background. Only the custom-icon
 * bar gets a change listener. On a change, that listener writes the chosen icon's description into
 * the widget's first filtered action and runs the action through InAppActionHandler with the
 * current activity.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.inapp.internal.InAppActionHandler
import com.moengage.inapp.internal.InAppHelper
import com.moengage.inapp.internal.engine.applyBorder
import com.moengage.inapp.internal.engine.applyClippedBackground
import com.moengage.inapp.internal.engine.applyLinearLayoutGravity
import com.moengage.inapp.internal.engine.getFirstFilteredAction
import com.moengage.inapp.internal.engine.setActionsContent
import com.moengage.inapp.internal.engine.toColorInt
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar
import app.inapp.model.BuilderMeta
import app.inapp.model.Widget
import rating.CustomRatingComponent
import styles.BaseRatingStyle
import styles.CustomRatingStyle
import styles.RatingStyle
import inapp.session.Orientation
import types.RatingShape
import inapp.session.WidgetType
import utils.DimensionUtils

internal class RatingWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
    private val viewType: WidgetType,
    private val inAppView: View
) : WidgetBuilder(widgetBuilderMeta) {

    private val logTag = "InApp_8.8.1_RatingWidget"

    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will create rating widget: $widget, viewType: $viewType" }
        val ratingBar: BaseRatingBar
        val style: BaseRatingStyle
        val viewDimension: Dimensions
        // viewType picks both the concrete bar class and the style subtype that is cast, so a
        // component whose style does not match the view type fails here with a ClassCastException.
        if (viewType == WidgetType.RATING) {
            ratingBar = MoERatingBar(widgetBuilderMeta.context)
            style = widget.component.style as RatingStyle
            ratingBar.numStars = style.numStars
            // With half steps, a 5-star bar offers 10 selectable positions instead of 5.
            if (style.isHalfStep) {
                ratingBar.setStepSize(0.5f)
            } else {
                ratingBar.setStepSize(1.0f)
            }
            ratingBar.color = style.color.toColorInt()
            // Width comes from the style resolved against the screen, while height is style.height
            // scaled by density and truncated, e.g. 40 × 2.75 gives 110 px.
            viewDimension = Dimensions(
                DimensionUtils.getWidgetDimensions(
                    widgetBuilderMeta.screenInfo.dimensions,
                    style
                ).width, (style.height * widgetBuilderMeta.density).toInt()
            )
        } else {
            ratingBar = MoECustomRatingBar(widgetBuilderMeta.context, RatingShape.STAR)
            style = widget.component.style as CustomRatingStyle
            ratingBar.numStars = style.numStars
            // Whole steps keep ratings integral, which matters because onRatingChanged uses the
            // integer part of the rating as the icon key.
            ratingBar.setStepSize(1.0f)
            ratingBar.ratingIcons = (widget.component as CustomRatingComponent).ratingIcons
            viewDimension = Dimensions(
                DimensionUtils.getWidgetDimensions(
                    widgetBuilderMeta.screenInfo.dimensions,
                    style
                ).width, (style.height * widgetBuilderMeta.density).toInt()
            )
            // The listener is attached only for the custom bar, so the plain RATING bar triggers
            // no action from here.
            addRatingChangeListener(ratingBar, widget)
        }
        // Both bar types are made user-editable rather than display-only.
        ratingBar.setIsIndicator(false)
        // Only non-intrusive campaigns shrink the width by the excluded width, e.g. 300 − 32 = 268
        // px; other campaigns keep the full width.
        if (widgetBuilderMeta.campaign.inAppType == "NON_INTRUSIVE") {
            viewDimension.width = viewDimension.width - toExclude.width
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Campaign dimensions: $viewDimension" }
        val layoutParams = LinearLayout.LayoutParams(
            viewDimension.width,
            viewDimension.height
        )
        layoutParams.applyLinearLayoutGravity(parentOrientation, style)
        DimensionUtils.getMarginInsets(widgetBuilderMeta.screenInfo.dimensions, style.margin)
            .apply {
                layoutParams.setMargins(leftValue, topValue, rightValue, bottomValue)
            }
        ratingBar.layoutParams = layoutParams
        // No fill color is set on this drawable, only the border when the style has one.
        val gradientDrawable = GradientDrawable()
        style.border?.applyBorder(gradientDrawable, widgetBuilderMeta.density)
        ratingBar.applyClippedBackground(gradientDrawable)
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : widget: $widget creation completed" }
        return ratingBar
    }

    private fun addRatingChangeListener(ratingBar: MoECustomRatingBar, widget: Widget) {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag setOnCustomRatingBarChangeListener() : " }
        ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { rBar, rating, isByUser ->
                onRatingChanged(widget, rBar, rating, isByUser)
            }
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag setOnCustomRatingBarChangeListener() : completed" }
    }

    private fun onRatingChanged(
        widget: Widget,
        rBar: RatingBar?,
        rating: Float,
        isByUser: Boolean
    ) {
        try {
            widgetBuilderMeta.sdkInstance.logger.log { "$logTag setOnCustomRatingBarChangeListener() : onRatingChanged() : rating: $rating" }
            // Only the first action surviving the filter is run, and a widget without one ignores
            // rating changes.
            val action = widget.actions.getFirstFilteredAction()
            if (action == null) {
                // no action found, return
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null." }
                return
            }
            val component = widget.component as CustomRatingComponent
            // rating.toInt() truncates, so a rating of 3.0 looks up key 3, and a missing entry
            // stops the action.
            val ratingIcon = component.ratingIcons[rating.toInt()]
            if (ratingIcon == null) {
                // no icon found, return
                widgetBuilderMeta.sdkInstance.logger.log(1) { "$logTag setOnCustomRatingBarChangeListener() : Couldn't find rating icon for rating $rating" }
                return
            }
            // setting the descriptionValue as content of the actions
            action.actions.setActionsContent(ratingIcon.descriptionValue)
            // Fetching the current activity
            val currentActivity: Activity? = InAppHelper.currentActivity
            // Without a current activity the action cannot be handled, so the change is dropped
            // after logging.
            if (currentActivity == null) {
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag addAction() : Activity is null, Returning" }
                return
            }
            // inAppView is passed as the view the action runs against.
            InAppActionHandler(currentActivity, widgetBuilderMeta.sdkInstance).performAction(
                inAppView, action, widgetBuilderMeta.campaign
            )
        } catch (ignored: Throwable) {
            widgetBuilderMeta.sdkInstance.logger.log(1, ignored) { " $logTag setOnCustomRatingBarChangeListener() : " }
        }
    }
}
