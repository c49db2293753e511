/*
 * Builds an image widget, either a still bitmap or a GIF, sized from its ImageStyle or, for a GIF
 * inside a sized primary container, from that container. createView refuses every image unless
 * Glide is present. It computes target dimensions less the excluded size, then lets loadBitmap or
 * loadGif download the media, fix the height from an aspect ratio and set provisional layout
 * params. Those params are copied into FrameLayout params with gravity, margins and padding. A
 * resizable GIF is then wrapped by ImageNudgeBuilder with its downloaded file, and that wrapper
 * view is returned in place of the ImageView.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import model.BorderStyle
import model.BuilderMeta
import model.Widget
import enums.DisplaySize
import enums.Orientation
import style.ContainerStyle
import style.ImageStyle
import exceptions.MediaDownloadException
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Dimensions
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.InAppUtils
import com.moengage.inapp.internal.engine.applyFrameLayoutGravity
import com.moengage.inapp.internal.engine.scaleBitmap
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.repository.MediaRepository
import utils.DimensionUtils
import utils.StyleUtils
import java.io.File

internal class ImageWidgetBuilder(
    widgetBuilderMeta: BuilderMeta,
    private val primaryContainer: RelativeLayout,
) : WidgetBuilder(widgetBuilderMeta) {

    override fun createView(
        widget: Widget,
        parentOrientation: Orientation,
        toExclude: Dimensions,
    ): View {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { "$TAG create() : Will create image widget: $widget" }

        // The check covers bitmaps as well as GIFs: whatever the content, a missing Glide makes
        // this throw UnsupportedOperationException before any download.
        if (!InAppUtils.isGlideAvailable()) {
            logger.log(1) {
                "$TAG create() : Image is of gif type, Glide dependency is missing"
            }
            throw UnsupportedOperationException(
                "Library support not found: Image and GIF require Glide library.",
            )
        }
        val isGif = widget.component.content != null && CoreUtils.isGifUrl(widget.component.content)
        val containerStyle = StyleUtils.getPrimaryContainerStyle(widgetBuilderMeta.campaign)
        // A GIF counts as resizable only when the primary container declares a display size. That
        // flag selects container-based sizing, centred gravity and the ImageNudgeBuilder wrapper
        // below.
        val resizeableGif = isGif && containerStyle.size != null

        val imageStyle = widget.component.style as ImageStyle
        val campaignDimensions =
            getImageDimensions(resizeableGif, containerStyle, imageStyle, toExclude)
        val image = ImageView(widgetBuilderMeta.context)

        var gifFile: File? = null
        if (isGif) {
            gifFile =
                loadGif(image, resizeableGif, widget, imageStyle, campaignDimensions, imageStyle.borderStyle)
        } else {
            loadBitmap(image, widget, campaignDimensions, imageStyle.borderStyle)
        }
        // loadBitmap or loadGif set image.layoutParams; if they return early on a null URL the
        // campaign dimensions are used instead.
        val layoutParams = FrameLayout.LayoutParams(
            image.layoutParams?.width ?: campaignDimensions.width,
            image.layoutParams?.height ?: campaignDimensions.height,
        )

        // A resizable GIF is centred in its frame; other images take their gravity from the style
        // and the parent's orientation.
        if (resizeableGif) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        } else {
            layoutParams.applyFrameLayoutGravity(parentOrientation, imageStyle)
        }

        val margins = DimensionUtils.getMarginInsets(
            widgetBuilderMeta.deviceDimensions.displaySize,
            imageStyle.margin,
        )
        logger.log { "$TAG create() : Image marginSpacing: $margins" }
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)
        image.layoutParams = layoutParams

        val padding = DimensionUtils.getPaddingInsets(
            imageStyle.padding,
            widgetBuilderMeta.deviceDimensions.displaySize,
        )
        logger.log { "$TAG create() : Image Padding: $padding" }
        image.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        // The wrapper receives the already sized and padded ImageView together with the GIF file,
        // and its view replaces the image as the return value.
        if (resizeableGif) {
            logger.log { "$TAG create() : resizeable gif, creating container" }
            return ImageNudgeBuilder(
                widgetBuilderMeta, image, gifFile,
                imageStyle,
            ).createView(parentOrientation, primaryContainer, toExclude)
        }
        logger.log { "$TAG create() : widget: $widget creation completed" }

        return image
    }

    /**
     * Chooses the source dimensions, then subtracts the excluded size from both axes. A resizable
     * full-screen container uses DimensionUtils.getFullScreenDimensions, any other resizable case
     * uses the container style, and a non-resizable image uses its own style. The
     * campaignDimensions parameter holds the toExclude value passed in by createView. Example: a
     * 300x200 source with 20x0 excluded returns 280x200.
     */
    private fun getImageDimensions(
        isResizeable: Boolean,
        containerStyle: ContainerStyle,
        imageStyle: ImageStyle,
        campaignDimensions: Dimensions,
    ): Dimensions {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { "$TAG getImageDimensions() : " }
        val dimensions: Dimensions
        if (isResizeable) {
            if (containerStyle.size === DisplaySize.FULLSCREEN) {
                dimensions = DimensionUtils.getFullScreenDimensions(
                    widgetBuilderMeta.deviceDimensions,
                    containerStyle,
                )
                logger.log { "$TAG getImageDimensions(): fullscreen Dimensions: $dimensions" }
            } else {
                dimensions = DimensionUtils.calculateDimensions(
                    widgetBuilderMeta.deviceDimensions.displaySize,
                    containerStyle,
                )
            }
        } else {
            dimensions = DimensionUtils.calculateDimensions(
                widgetBuilderMeta.deviceDimensions.displaySize,
                imageStyle,
            )
        }

        logger.log { "$TAG getImageDimensions(): campaign Dimensions:$dimensions" }
        val width = dimensions.width - campaignDimensions.width
        val height = dimensions.height - campaignDimensions.height
        return Dimensions(width, height)
    }

    @Throws(MediaDownloadException::class)
    private fun loadBitmap(
        view: ImageView,
        widget: Widget,
        campaignDimensions: Dimensions,
        borderStyle: BorderStyle?,
    ) {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { "$TAG loadBitmap() : will load bitmap in ImageView." }

        val url = widget.component.content ?: return
        // A missing download result becomes MediaDownloadException, which propagates out of
        // createView.
        val imageBitmap: Bitmap =
            MediaRepository(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance).downloadBitmap(
                widgetBuilderMeta.context,
                url,
                widgetBuilderMeta.campaign.campaignId,
            ) ?: throw MediaDownloadException("Image download failure")

        val bitmapDimensions = Dimensions(imageBitmap.width, imageBitmap.height)
        logger.log { "$TAG loadBitmap() : Image dimensions: $bitmapDimensions" }
        // The width is kept and the height follows the bitmap's aspect ratio, multiplying before
        // dividing in integer arithmetic. Example: a 600x400 bitmap at width 280 gives 400*280/600
        // = 186, with 186.67 truncated. The Dimensions object that createView holds is changed in
        // place.
        campaignDimensions.height =
            bitmapDimensions.height * campaignDimensions.width / bitmapDimensions.width
        logger.log { "$TAG loadBitmap() : Final dimensions: $campaignDimensions" }
        view.layoutParams = LinearLayout.LayoutParams(campaignDimensions.width, campaignDimensions.height)
        val bitmap = scaleBitmap(imageBitmap, campaignDimensions)
        InAppUtils.setBitmap(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance, view, bitmap, borderStyle, widgetBuilderMeta.density, false)
        logger.log { "$TAG loadBitmap() : completed" }
    }

    @Throws(MediaDownloadException::class)
    private fun loadGif(
        view: ImageView,
        isResizeable: Boolean,
        widget: Widget,
        imageStyle: ImageStyle,
        dimensions: Dimensions,
        borderStyle: BorderStyle?,
    ): File? {
        val logger = widgetBuilderMeta.sdkInstance.logger
        logger.log { "$TAG loadGif() : will load gif in ImageView." }

        val url = widget.component.content ?: return null
        val gifFile = MediaRepository(
            widgetBuilderMeta.context,
            widgetBuilderMeta.sdkInstance,
        ).downloadGif(url, widgetBuilderMeta.campaign.campaignId)
        // A null result and a path with no file on disk both count as a failed download.
        if (gifFile == null || !gifFile.exists()) {
            throw MediaDownloadException("Gif Download failure")
        }

        logger.log {
            "$TAG loadGif() : Real dimensions: ViewDimension(width:${imageStyle.width.toInt()}," +
                    " height: ${imageStyle.height.toInt()}"
        }

        // The height comes from the style's width-to-height ratio, not from the GIF file. Example:
        // a 100x50 style at width 280 gives 50*280/100 = 140. The caller's Dimensions object is
        // updated in place.
        dimensions.height =
            (imageStyle.height * dimensions.width / imageStyle.width).toInt()
        logger.log { "$TAG loadGif() : Final Dimensions: $dimensions" }
        // Resizable GIFs get centred FrameLayout params and FIT_XY, so they stretch to fill the
        // exact box. Others get LinearLayout params and FIT_CENTER, which keeps the aspect ratio.
        // createView reads only the width and height from either.
        if (isResizeable) {
            val lp = android.widget.FrameLayout.LayoutParams(
                dimensions.width,
                dimensions.height,
            )
            lp.gravity = Gravity.CENTER
            view.layoutParams = lp
            view.scaleType = ImageView.ScaleType.FIT_XY
        } else {
            view.layoutParams = LinearLayout.LayoutParams(dimensions.width, dimensions.height)
            view.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        InAppUtils.setGif(widgetBuilderMeta.sdkInstance, widgetBuilderMeta.context, view, gifFile, borderStyle, widgetBuilderMeta.density)
        logger.log { "$TAG loadGif() : completed" }
        return gifFile
    }

    companion object {
        private const val TAG = "InApp_8.8.1_ImageWidget"
    }
}
