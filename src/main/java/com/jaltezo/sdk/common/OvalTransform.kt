/*
 * A Glide bitmap transformation that keeps only the pixels of the source inside a centred oval
 * placed near the top, then crops to the oval's bounding box with a small margin. transform first
 * sizes the oval from the source dimensions, and that size is stored in fields. equals, hashCode
 * and the disk cache key read those fields, so they reflect the last transformed source; before
 * the first call both fields are still 1.0f.
 */
package com.jaltezo.sdk.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import image.extensions.cropToBoundingBox
import java.nio.ByteBuffer
import java.security.MessageDigest

class OvalTransform : BitmapTransformation() {

    private var width: Float = 1.0f
    private var height: Float = 1.0f
    private var verticalOffsetRatio = 0.13f

    /**
     * Example for 1000x2000: height=900 and width=730; 730/900≈0.81 is not below 0.77, so
     * width=900*0.77=693. Either branch leaves width:height at 0.77.
     */
    private fun computeOvalSize(inputWidth: Int, inputHeight: Int) {
        // Use ratio to the container height and width
        height = inputHeight * 0.45f
        width = inputWidth * 0.73f

        // Adjust size to match the correct ratio
        if (width / height < 0.77f) height = width / 0.77f else width = height * 0.77f
    }

    /**
     * The digest is built from the class id bytes, the width and height floats and the char 'f',
     * in that order; changing this order changes every cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        listOf(CLASS_ID_BYTES, ByteBuffer.allocate(4).putFloat(width).array(),
            ByteBuffer.allocate(4).putFloat(height).array(),
            ByteBuffer.allocate(2).putChar('f').array()
        ).forEach {
            messageDigest.update(it)
        }
    }

    /**
     * Compares computed oval sizes, not source sizes, so two instances that have not yet
     * transformed anything always compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is OvalTransform && width == other.width && height == other.height

    override fun hashCode(): Int = Util.hashCode(
        378257473,
        Util.hashCode(width, Util.hashCode(height))
    )

    public override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        computeOvalSize(source.width, source.height)
        // left and top start at the top-left of the oval and extend towards the bottom-right
        // of its bounding box.
        val left = (source.width - width) / 2
        // The oval's top sits 13% down the source height; left centres it horizontally.
        val top = source.height * verticalOffsetRatio
        val right = width + left
        val bottom = height + top

        val ovalRect = RectF(left, top, right, bottom)

        val imageBounds = Bitmap.createBitmap(
            source.width, source.height, Bitmap.Config.ARGB_8888
        )

        val src = android.graphics.Rect(
            0, 0, source.width, source.height
        )

        val shapePaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            isFilterBitmap = true
        }
        val strokePaint = Paint().apply {
            color = Color.parseColor("#D8D8DC")
            isAntiAlias = true
            strokeWidth = 5f
            style = Paint.Style.STROKE
        }

        // The white oval on a transparent ARGB_8888 bitmap acts as a mask for the next draw.
        val shapeDrawBoundsCanvas = Canvas(imageBounds)
        shapeDrawBoundsCanvas.drawOval(ovalRect, shapePaint)

        // highlight intersection of surrounding image and inner graphic
        shapePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // With SRC_IN, the source, scaled to the full bitmap, keeps only the pixels where the oval
        // has alpha; everything outside the oval stays transparent.
        shapeDrawBoundsCanvas.drawBitmap(source, null, src, shapePaint)

        val invertBitmap =
            Bitmap.createBitmap(
                imageBounds,
                left.toInt(),
                top.toInt(),
                width.toInt(),
                height.toInt()
            )

        // A 5px margin on every side; roundOut then expands fractional edges outward, e.g. a left
        // edge of 148.5 becomes 148.
        val adjustor = 5f

        val graphicDstStroke = RectF(
            ovalRect.left - adjustor, ovalRect.top - adjustor,
            ovalRect.right + adjustor, ovalRect.bottom + adjustor
        )

        val newRect = android.graphics.Rect()
        graphicDstStroke.roundOut(newRect)

        // The corners of the cropped box outside the oval remain transparent.
        return cropToBoundingBox(
            image = imageBounds,
            boundingBox = newRect
        )
    }

    companion object {
        /**
         * Its UTF-8 bytes prefix the disk cache key, keeping these keys apart from those of other
         * transformations.
         */
        private const val CLASS_ID = "com.jaltezo.common.ui.OvalTransform"
        private val CLASS_ID_BYTES = CLASS_ID.toByteArray(Charsets.UTF_8)
    }

}
