/*
 * Builds the close button as a fixed-size ImageView. When the widget has content, its image is
 * downloaded for the campaign; when there is no content or the download yields no bitmap, a
 * bundled default drawable is decoded instead. The image is scaled to a 24-unit square inside a
 * 42-unit square view with 6 units of padding on every side, each unit being one density step.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import model.BuilderMeta
import model.Widget
import model.Insets
import enums.Orientation
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.inapp.internal.engine.scaleBitmap
import com.moengage.inapp.internal.repository.MediaRepository
import com.moengage.inapp.InAppResources

internal class CloseButtonWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
) : WidgetBuilder(widgetBuilderMeta) {

    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions,
    ): View {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { "$TAG create() : Will create close button.$widget" }

        var bitmap: Bitmap? = null
        bitmap = widget.component.content?.let {
            MediaRepository(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance).downloadBitmap(
                widgetBuilderMeta.context,
                widget.component.content,
                widgetBuilderMeta.campaign.campaignId,
            )
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(
                widgetBuilderMeta.context.resources,
                InAppResources.DrawableResources.defaultCloseButton,
            )
        }

        // Each size is its constant multiplied by density and then truncated; at density 1.5 the
        // view is 63px square, the image 36px and the padding 9px.
        val defaultSize = 42 * widgetBuilderMeta.density
        val buttonDimensions = Dimensions(defaultSize.toInt(), defaultSize.toInt())
        val imageSize = (24 * widgetBuilderMeta.density).toInt()
        val button = ImageView(widgetBuilderMeta.context)
        // If even the default resource decodes to null, the ImageView is given a null bitmap and
        // shows nothing.
        button.setImageBitmap(
            bitmap?.let {
                logger.log { "$TAG create(): scaling close button." }
                scaleBitmap(it, Dimensions(imageSize, imageSize))
            },
        )

        val layoutParams = RelativeLayout.LayoutParams(buttonDimensions.width, buttonDimensions.height)
        val gap = (6 * widgetBuilderMeta.density).toInt()
        val padding = Insets(gap, gap, gap, gap)
        button.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        button.layoutParams = layoutParams
        // Only clickability is set here; this method attaches no click listener.
        button.isClickable = true
        logger.log { "$TAG create() : widget: $widget creation completed" }
        return button
    }

    companion object {
        private const val TAG = "InApp_8.8.1_CloseButtonWidget"
    }
}
