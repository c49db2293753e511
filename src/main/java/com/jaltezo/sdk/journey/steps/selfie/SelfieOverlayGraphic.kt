/*
 * Draws the selfie overlay: a translucent black layer over the whole canvas with a transparent
 * oval window and a colored outline. The oval's size and position are worked out on the first draw
 * from the canvas size and aspectRatio, then kept in fields, including ovalBounds, and reused on
 * later draws. Each draw paints into a fresh offscreen bitmap, so the CLEAR paint erases only that
 * dim layer, and then copies the bitmap onto the canvas. setStrokeColor changes the outline paint
 * and asks for a redraw.
 */
package com.jaltezo.sdk.journey.steps.selfie

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.jaltezo.sdk.journey.common.camera.JalteZoSDKGraphicOverlay

// Dims the camera preview and cuts out an outlined oval for the face.
class SelfieOverlayGraphic(
    overlay: JalteZoSDKGraphicOverlay,
    private val aspectRatio: Float,
    strokeColor: Int = Color.parseColor("#FF4206")
) : JalteZoSDKGraphicOverlay.Graphic(overlay) {

    private val bitmapPaint: Paint = Paint()
    private var enabled: Boolean = true
    private var backgroundPaint: Paint
    private var strokePaint: Paint
    private var clearPaint: Paint

    /**
     * Returns the oval bounds.
     */
    var ovalBounds: RectF? = null

    private var ovalHeight = 0f
    private var ovalWidth = 0f
    private var referenceHeight = 0f
    private var referenceWidth = 0f
    private var ovalLeft = 0f
    private var ovalTop = 0f
    private var topRatio = 0.131f

    init {
        backgroundPaint = Paint().apply {
            this.color = Color.BLACK
            this.alpha = 190
            this.style = Paint.Style.FILL
        }

        strokePaint = Paint().apply {
            this.color = strokeColor
            this.isAntiAlias = true
            this.strokeWidth = 10f
            this.style = Paint.Style.STROKE
        }

        clearPaint = Paint().apply {
            this.color = Color.TRANSPARENT
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    // Updates the oval stroke color.
    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        postInvalidate()
    }

    override fun draw(canvas: Canvas?) {
        if (!enabled) return
        if (canvas == null) return

        // A zero referenceHeight means the sizes are not computed yet.
        if (referenceHeight == 0f) {
            referenceHeight = canvas.height.toFloat() * 0.45f
            referenceWidth = canvas.width.toFloat() * 0.73f

            // The oval is fitted inside the reference box at aspectRatio. For a 1000x2000 canvas
            // the box is 730x900, with a ratio of about 0.81; at aspectRatio 0.75 the else branch
            // gives a height of 900 and a width of 675.
            if (referenceWidth / referenceHeight < aspectRatio) {
                ovalWidth = referenceWidth
                ovalHeight = referenceWidth / aspectRatio
            } else {
                ovalHeight = referenceHeight
                ovalWidth = referenceHeight * aspectRatio
            }
        }

        // Center the oval horizontally and place it at a fixed ratio of the canvas height.
        if (ovalLeft == 0f) ovalLeft = (canvas.width - ovalWidth) / 2
        // In the same example, ovalTop = 2000 * 0.131 = 262 and ovalLeft = 162.5.
        if (ovalTop == 0f) ovalTop = canvas.height * topRatio

        // The right edge mirrors ovalLeft (837.5 in the example), so the oval stays centered.
        if (ovalBounds == null) {
            ovalBounds = RectF(
                ovalLeft,
                ovalTop,
                canvas.width - ovalLeft,
                ovalTop + ovalHeight
            )
        }

        // Create a new bitmap with the same dimensions as the canvas.
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        // Draw the background with the oval excluded.
        val canvasRect = Rect(0, 0, canvas.width, canvas.height)
        bitmapCanvas.drawRect(canvasRect, backgroundPaint)
        bitmapCanvas.drawArc(ovalBounds!!, 0f, 360f, true, strokePaint)
        // The clear runs after the stroke and erases the oval's interior, including the inner half
        // of the 10px outline. Reversing the order would draw the full outline over the window.
        bitmapCanvas.drawArc(ovalBounds!!, 0f, 360f, true, clearPaint)
        canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint)

        drawDebugElements(canvas)
    }
}
