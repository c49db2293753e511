/*
 * Extends MaterialCheckBox so a disabled checkbox drops to quarter opacity, and records the
 * display density in its own companion field. Two data-binding adapters, wlCBFontFamily and
 * wlCBTextSize, set a font by resource name and scale the text size on any TextView. The scaling
 * step needs that density and stays idle until a JalteZoCheckbox has been constructed. Exceptions
 * inside the adapters are caught and printed.
 */
package com.jaltezo.common.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.checkbox.MaterialCheckBox

class JalteZoCheckbox : com.google.android.material.checkbox.MaterialCheckBox {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        // Writes the companion's shared density, separate from the one kept by JalteZoButton and
        // JalteZoTextView.
        density = context.resources.displayMetrics.density
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Uses isEnabled read back after super, so the alpha matches the state the view kept.
        alpha = if (isEnabled) 1f else 0.25f
    }

    companion object {

        /**
         * Stays 0 until init runs; setWlButtonTextSize checks for that before dividing.
         */
        var density = 0f

        @JvmStatic
        @BindingAdapter("wlCBFontFamily")
        fun setWlButtonFontFamily(view: TextView, fontFamily: String?) {
            try {
                if (fontFamily.isNullOrEmpty()) {
                    return
                }
                val id = view.context.resources.getIdentifier(
                    fontFamily,
                    "font",
                    view.context.packageName
                )
                // A name with no matching font resource yields 0 and leaves the current typeface
                // in place.
                if (id == 0) {
                    return
                }

                val typeface = ResourcesCompat.getFont(view.context, id)
                // Keeps the view's existing bold or italic style with the new typeface.
                view.setTypeface(typeface, view.typeface.style)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlCBTextSize")
        fun setWlButtonTextSize(view: TextView, scaleValue: String?) {
            try {
                // A factor of 1 is skipped; a non-numeric string throws and is caught.
                if (scaleValue == null || scaleValue.isEmpty() || scaleValue.toFloat() == 1f) {
                    return;
                }
                if (density == 0f) return;
                // Converts px back to dp via density before multiplying, e.g. 28 px at density 2.0
                // with "2" becomes 28 dp.
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (view.textSize / density) * scaleValue.toFloat()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
