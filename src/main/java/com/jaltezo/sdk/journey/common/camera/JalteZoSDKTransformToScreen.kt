package com.jaltezo.sdk.journey.common.camera

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.core.graphics.scale
import image.extensions.cropAndRotate
import image.extensions.rotate
import kotlin.math.max
import kotlin.math.min

/**
 * Maps image coordinates onto a parent view that shows the image center-cropped: the image is
 * scaled until it covers the parent, and the overflow on one axis is split evenly between both
 * sides.
 */
class JalteZoSDKTransformToScreen(
    val parentWidth: Int,
    val parentHeight: Int,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val isImageFlipped: Boolean
) {
    private var scaleFactor = 1.0f
    private var widthOffset = 0f
    private var heightOffset = 0f

    init {
        // With a zero or negative image size the identity mapping (scale 1, no offsets) is kept.
        if (imageWidth > 0 && imageHeight > 0) {
            val pWidth = parentWidth.toFloat()
            val pHeight = parentHeight.toFloat()
            val iWidth = imageWidth.toFloat()
            val iHeight = imageHeight.toFloat()
            val iRatio = iWidth / iHeight
            // Center crop
            widthOffset = 0f
            heightOffset = 0f
            val pRatio: Float = pWidth / pHeight
            // Example: a 1080x1920 parent (ratio 0.5625) and a 1920x1080 image (ratio 1.78) take
            // the else branch: scale is 1920/1080, about 1.78, and the width offset is (1920*1.78
            // - 1080)/2, about 1166.
            if (pRatio > iRatio) {
                scaleFactor = pWidth / iWidth
                heightOffset = (pWidth / iRatio - pHeight) / 2
            } else {
                scaleFactor = pHeight / iHeight
                widthOffset = (pHeight * iRatio - pWidth) / 2
            }
        }
    }

    /** Adds the offsets, then divides the rect by the scale factor.    */

    fun applyReversedTranslation(sourceRect: Rect): Rect {
        // The offsets are in view pixels, so they are added before dividing by the scale to
        // return to image units.
        return Rect(
            ((sourceRect.left + widthOffset) / scaleFactor).toInt(),
            ((sourceRect.top + heightOffset) / scaleFactor).toInt(),
            ((sourceRect.right + widthOffset) / scaleFactor).toInt(),
            ((sourceRect.bottom + heightOffset) / scaleFactor).toInt()
        )
    }

    fun cropBitmap(bitmapImage: Bitmap,rotationDegrees:Float=0f): Bitmap {
        // Offsets are divided by the scale to turn view-pixel margins back into image pixels
        // before cropping; heightOffset is passed first.
        return if (scaleFactor <= 0f) bitmapImage.rotate(rotationDegrees)

        else bitmapImage.cropAndRotate((heightOffset / scaleFactor).toInt(), (widthOffset / scaleFactor).toInt(),rotationDegrees)
    }

    fun projectBitmapOnParentView(bitmapImage: Bitmap): Bitmap {

        // Scales first, so the view-pixel offsets apply directly to the scaled bitmap.
        return bitmapImage.scale(
            (bitmapImage.width * scaleFactor).toInt(),
            (bitmapImage.height * scaleFactor).toInt()
        ).cropAndRotate(widthOffset.toInt(), heightOffset.toInt())
    }

    /**
     * Adjusts a horizontal value of the supplied value from the image scale to the view scale. The
     * returned value can be used to place the supplied value within the overlay view's coordinate
     * system, accounting for scale and offset parameters.
     */
    fun translateX(x: Float): Float {
        // For a mirrored image, such as a front camera, x is reflected across the parent width
        // after the offset is removed.
        return if (isImageFlipped) {
            parentWidth - (scale(x) - widthOffset)
        } else {
            scale(x) - widthOffset
        }
    }

    /**
     * Adjusts a vertical value of the supplied value from the image scale to the view scale. The
     * returned value can be used to place the supplied value within the overlay view's coordinate
     * system, accounting for scale and offset parameters.
     */

    fun translateY(y: Float): Float {
        return scale(y) - heightOffset
    }

    /** Adjusts the supplied rect from the image scale to the view scale.    */
    fun translateRect(sourceRect: Rect): Rect {
        return Rect(
            translateX(sourceRect.left.toFloat()).toInt(),
            translateY(sourceRect.top.toFloat()).toInt(),
            translateX(sourceRect.right.toFloat()).toInt(),
            translateY(sourceRect.bottom.toFloat()).toInt()
        )
    }

    /** Adjusts the supplied rect from the image scale to the view scale and clamps it to the parent bounds.    */

    fun translateAndTrimRect(sourceRect: Rect): Rect {

        // When flipped, the left edge may map to a larger x than the right edge, so the two
        // edges are ordered before clamping.
        val x1 = translateX(sourceRect.left.toFloat()).toInt()
        val x2 = translateX(sourceRect.right.toFloat()).toInt()
        return Rect(
            max(0, min(x1, x2)),
            max(0, translateY(sourceRect.top.toFloat()).toInt()),
            min(parentWidth, max(x1, x2)),
            min(parentHeight, translateY(sourceRect.bottom.toFloat()).toInt())
        )
    }


    fun scale(imagePixel: Float): Float {
        return imagePixel * scaleFactor
    }
}
