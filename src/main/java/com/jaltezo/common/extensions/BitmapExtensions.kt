/*
 * Crops a bitmap around a box widened by a proportional margin, and classifies a color as dark by
 * contrast.
 */
package com.jaltezo.common.extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import kotlin.math.max
import kotlin.math.min

fun Bitmap.cropImage(boundingBox: Rect, margin: Float = 0f): Bitmap {
    // Margin is a fraction of the box size per side; e.g. a 100x50 box with margin 0.1 grows 10 px
    // left and right and 5 px top and bottom.
    val w = (boundingBox.width() * margin).toInt()
    val h = (boundingBox.height() * margin).toInt()
    // Edges are clamped to the bitmap so the crop stays within its bounds.
    val left = max(0, boundingBox.left - w)
    val right = min(width, boundingBox.right + w)
    val top = max(0, boundingBox.top - h)
    val bottom = min(height, boundingBox.bottom + h)

    return Bitmap.createBitmap(this, left, top, right - left, bottom - top)
}

// A color is dark when white contrasts with it more than black does
fun isDarkColor(@ColorInt color: Int): Boolean {
    return ColorUtils.calculateContrast(Color.WHITE, color) > ColorUtils.calculateContrast(Color.BLACK, color)
}
