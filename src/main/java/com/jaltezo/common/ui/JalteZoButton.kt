/*
 * Extends MaterialButton so a disabled button is drawn at quarter opacity, and keeps the display
 * density in a companion field. Static data-binding adapters style any MaterialButton or TextView
 * from layout attributes. The text-size adapter needs that density, which is set only once a
 * JalteZoButton has been constructed. Each adapter catches and prints its own exceptions, so an
 * unparseable value leaves the view unchanged.
 */
package com.jaltezo.common.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton

class JalteZoButton : com.google.android.material.button.MaterialButton {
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
        density = context.resources.displayMetrics.density
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Reads isEnabled back after the super call rather than using the argument, so alpha
        // tracks the state the view actually holds.
        alpha = if (isEnabled) 1f else 0.25f
    }

    companion object {

        /**
         * Zero until the first instance runs init; shared by every JalteZoButton and read by
         * setWlButtonTextSize.
         */
        var density = 0f

        @JvmStatic
        @BindingAdapter("wlButtonCornerRadius")
        fun setWlButtonCornerRadius(view: MaterialButton, radiusValue: String?) {

            try {
                // Null, empty or negative radii are ignored; a non-numeric string throws
                // NumberFormatException, which is caught below.
                if (radiusValue == null || radiusValue.isEmpty() || radiusValue.toFloat() < 0) {
                    return
                }
                val radiusInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    radiusValue.toFloat(),
                    view.context.resources.displayMetrics
                )
                // Truncates toward zero, e.g. "4.3" at density 2.625 is 11.2875 px and becomes 11.
                view.cornerRadius = radiusInPixels.toInt()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlButtonFontFamily")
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
                // getIdentifier returns 0 when no font resource has that name, so the typeface
                // stays as it is.
                if (id == 0) {
                    return
                }

                val typeface = ResourcesCompat.getFont(view.context, id)
                // Passing the current style keeps any bold or italic already set on the view.
                view.setTypeface(typeface, view.typeface.style)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlButtonTextSize")
        fun setWlButtonTextSize(view: TextView, scaleValue: String?) {
            try {
                // A factor of exactly 1 would change nothing, so it returns early.
                if (scaleValue == null || scaleValue.isEmpty() || scaleValue.toFloat() == 1f) {
                    return;
                }
                if (density == 0f) return;
                // textSize is in px; dividing by density turns it into dp before scaling,
                // e.g. 32 px at density 2.0 is 16 dp, and "1.5" makes it 24 dp. It is set back as
                // dp, so the font scale already in textSize is applied only once.
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (view.textSize / density) * scaleValue.toFloat()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("dropShadowColor")
        fun setDropShadow(view: MaterialButton, color: Int?) {
            try {
                // outlineSpotShadowColor exists only from API 28; on older devices the color is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && color != null) {
                    view.outlineSpotShadowColor = color
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
