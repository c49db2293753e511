/*
 * Lets layouts set an ImageView's bitmap through a "bitmap" data-binding attribute.
 */
package com.jaltezo.sdk.common

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.databinding.BindingAdapter

internal object BindingAdapters {
    @BindingAdapter("bitmap")
    @JvmStatic
    fun bindBitmap(imageView: ImageView, bitmap: Bitmap?) {
        // A null bitmap leaves the current image in place.
        bitmap?.let {
            imageView.setImageBitmap(it)
        }
    }
}
