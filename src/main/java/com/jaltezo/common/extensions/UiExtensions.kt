/*
 * View helpers: a data-binding "tint" attribute that applies a colour filter, and a click wrapper
 * built on OnSingleClickListener.
 */
package com.jaltezo.common.extensions

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import com.jaltezo.common.events.OnSingleClickListener

@BindingAdapter("tint")
internal fun ImageView.setImageTint(@ColorInt color: Int) {
    setColorFilter(color)
}

internal fun View.setOnSingleClickListener(singleClickListener: View.OnClickListener) {
    this.setOnClickListener(object : OnSingleClickListener() {
        // The wrapped listener receives only the clicks that reach onSingleClick.
        override fun onSingleClick(v: View?) {
            singleClickListener.onClick(v)
        }
    })
}
