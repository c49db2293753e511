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

class RectTransform(private var aspectRatio: Float) : BitmapTransformation() {

    private var drawWidth: Float = 1.0f
    private var drawHeight: Float = 1.0f

    private var left: Float = 1.0f
    private var top: Float = 1.0f

    /**
     * Fields are written by transform; equals and hashCode depend only on the aspect ratio.
     */
    private var boxHeight: Float = 1.0f

    private var boxWidth: Float = 1.0f

    private var inset: Int = 0;

    /**
     * The key covers the requested aspect ratio, so different ratios never share a key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        listOf(
            CLASS_ID_BYTES,
            ByteBuffer.allocate(4).putFloat(aspectRatio).array(),
            ByteBuffer.allocate(2).putChar('f').array()
        ).forEach {
            messageDigest.update(it)
        }
    }

    /**
     * Two instances compare equal only when their aspect ratios match.
     */
    override fun equals(other: Any?): Boolean =
        other is RectTransform && aspectRatio == other.aspectRatio

    override fun hashCode(): Int = Util.hashCode(
        727566063,
        Util.hashCode(aspectRatio)
    )

    public override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // each aspect is limited by the min dimension on either width or height (minus padding)
        boxHeight = source.height * 0.635f
        // Example: 1000x2000 gives a 958x1270 box; for ratio 1.5, 958/1270 is below 1.5, so width
        // 958 and height about 639.
        boxWidth = source.width * 0.958f

        // ensure the width and height maintain the aspect ratio desired
        if (boxWidth / boxHeight < aspectRatio) {
            // Use the horizontal side as it's too long
            drawWidth = boxWidth
            // Width-limited: the height is derived so the box keeps the requested ratio.
            drawHeight = drawWidth / aspectRatio
        } else {
            // Use the vertical side as it's too long
            drawHeight = boxHeight
            // Height-limited: the width is derived so the box keeps the requested ratio.
            drawWidth = drawHeight * aspectRatio
        }

        // Center align the rectangle horizontally
        left = (source.width - drawWidth) / 2

        // Center align vertically but move the top up a little
        top = (boxHeight - drawHeight) / 2
        // Shifts the box down by 13.1% of the source height on top of the centring inside the box.
        top += source.height * 0.131f

        val graphicDst = RectF(
            left + inset, top + inset,
            left + drawWidth - inset, top + drawHeight - inset
        )

        val imageBounds = Bitmap.createBitmap(
            source.width,
            source.height,
            Bitmap.Config.ARGB_8888
        )

        val src = Rect(
            0, 0,
            source.width, source.height
        )

        val shapePaint: Paint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            isFilterBitmap = true
        }

        val shapeDrawBoundsCanvas = Canvas(imageBounds)
        // Rounded corners with a 25 px radius; the white fill is the mask for the SRC_IN draw.
        shapeDrawBoundsCanvas.drawRoundRect(graphicDst, 25f, 25f, shapePaint)

        shapePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps source pixels only inside the rounded rectangle.
        shapeDrawBoundsCanvas.drawBitmap(source, null, src, shapePaint)

        val invertBitmap =
            Bitmap.createBitmap(
                imageBounds,
                graphicDst.left.toInt(),
                graphicDst.top.toInt(),
                drawWidth.toInt() - inset,
                drawHeight.toInt() - inset
            )

        // With inset 0 this crop matches graphicDst after truncating each edge to an integer.
        val newRect = Rect(
            graphicDst.left.toInt() + inset,
            graphicDst.top.toInt() + inset,
            graphicDst.left.toInt() + drawWidth.toInt() - inset,
            graphicDst.top.toInt() + drawHeight.toInt() - inset
        )

        return cropToBoundingBox(
            image = imageBounds,
            boundingBox = newRect
        )

    }

    companion object {
        private const val CLASS_ID = "com.jaltezo.common.ui.RectTransform"
        private val CLASS_ID_BYTES = CLASS_ID.toByteArray(Charsets.UTF_8)
    }
}
