package com.jaltezo.sdk.journey.common.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

/**
 * Graphics may be added or removed from a worker thread while onDraw runs on the UI thread, so
 * every list access in add, remove, clear and onDraw goes through the same lock.
 */
class JalteZoSDKGraphicOverlay(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {
    var parentWidth = 0
    var parentHeight = 0
    private val lock = Any()
    private val graphics: MutableList<Graphic> = mutableListOf()

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    /**
     * Adding does not invalidate; the caller triggers a redraw, usually after adding a batch.
     */
    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }


    /**
     * Reads the size without the lock, so the value may be stale while another thread is changing
     * the list.
     */
    fun graphicsCount(): Int {
        return graphics.size
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }

    /**
     * Records the measured size before the default measure so graphics can build their transform
     * from the space the parent offers.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun remove(graphic: Graphic) {
        synchronized(lock) { graphics.remove(graphic) }
        postInvalidate()
    }

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the [Graphic.draw] method to define the graphics element. Add instances to the
     * overlay using [JalteZoSDKGraphicOverlay.add].
     */
    abstract class Graphic(private val overlay: JalteZoSDKGraphicOverlay) {
        /**
         * Uses the application context so a graphic kept beyond the view does not hold on to an
         * activity.
         */
        fun applicationContext(): Context {
            return overlay.context.applicationContext
        }

        /** Draw the graphic on the supplied canvas. Drawing should use the following methods to convert to view coordinates for the graphics that are drawn:
         *
         *
         *  1. [JalteZoSDKTransformToScreen.scale] adjusts the size of the supplied value
         * from the image to the current device screen size, accounting for the graphic overlay parameters.
         *  1. [JalteZoSDKTransformToScreen.translateX] adjusts the supplied value
         * from the image's horizontal coordinate space to the corresponding horizontal coordinate for the
         * current screen using the graphic overlay parameters.
         *  1. [JalteZoSDKTransformToScreen.translateY] adjusts the supplied value
         * from the image's vertical coordinate space to the corresponding vertical coordinate for the
         * current screen using the graphic overlay parameters.
         *
         *
         *
         * @param canvas drawing canvas
         */
        abstract fun draw(canvas: Canvas?)
        /**
         * Safe to call from any thread because it posts the invalidate rather than redrawing
         * directly.
         */
        fun postInvalidate() {
            overlay.postInvalidate()
        }


        /** The image used for the debug preview.    */
        var debugPreviewBitmap: Bitmap? = null

        /**
         * Draws the debug elements in the graphic overlay. Currently draws nothing.
         *
         * @param canvas the canvas of the overlay.
         */
        fun drawDebugElements(canvas: Canvas) {
        }

        /**
         * Sets the image used for the debug preview.
         *
         * @param debugPreviewBitmap: the new debug preview image, or null.
         */
        fun updateDebugPreviewImage(debugPreviewBitmap: Bitmap?) {
            this.debugPreviewBitmap = debugPreviewBitmap
        }

        /** A list of strings kept for debugging purpose.    */
        private var debugTextLines = mutableListOf("", "", "")
        private var debugTextPaint: TextPaint? =
            TextPaint().apply { color = Color.WHITE }

        init {
            debugTextPaint?.textSize = 40f
        }

        /**
         * Sets one of the debug text lines and invalidates the overlay. Indexes past the end of the
         * list are ignored.
         *
         * @param lineIndex the index of the text line where the update takes place.
         * @param lineValue the content of the text line.
         */
        fun updateDebugTextLines(lineIndex: Int, lineValue: String) {
            // Negative indexes are not checked here and fail with an index exception from the
            // list.
            if (lineIndex >= debugTextLines.size) {
                return
            }
            debugTextLines[lineIndex] = lineValue
            postInvalidate()
        }
    }

}
