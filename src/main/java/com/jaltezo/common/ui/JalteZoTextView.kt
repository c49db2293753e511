/*
 * Extends AppCompatTextView and stores the display density in a companion field that every
 * constructor sets. The companion's data-binding adapters set a font by resource name and scale
 * the text size by a factor, each in two overloads. One overload takes the value as a string. The
 * other takes a string resource ID, resolves it with getWhiteLabelString and forwards the result
 * to the string version. The public instance methods call the same string adapters on this view.
 */
package com.jaltezo.common.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.jaltezo.common.extensions.getWhiteLabelString

class JalteZoTextView : AppCompatTextView {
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

    /**
     * Unlike the adapter, this takes a non-null name; an unknown name still leaves the font
     * unchanged.
     */
    fun setCustomFontFamily(fontFamily: String) {
        setWlFontFamily(this, fontFamily)
    }

    /**
     * Scales the current size, so calling it twice with "2" quadruples the text.
     */
    fun setCustomTextSize(textSize: String) {
        setWlTextSize(this, textSize)
    }

    companion object {
        /**
         * Set by each constructor; the static adapters read it, so they skip scaling until at
         * least one JalteZoTextView exists.
         */
        var density = 0f

        @JvmStatic
        @BindingAdapter("wlFontFamily")
        fun setWlFontFamily(view: TextView, fontFamily: String?) {
            try {
                if (fontFamily.isNullOrEmpty()) {
                    return
                }
                val id = view.context.resources.getIdentifier(
                    fontFamily,
                    "font",
                    view.context.packageName
                )
                // Zero means no font resource of that name exists in this package.
                if (id == 0) {
                    return
                }

                val typeface = ResourcesCompat.getFont(view.context, id)
                // The view's current style is passed so bold or italic survives the font change.
                view.setTypeface(typeface, view.typeface.style)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlTextSize")
        fun setWlTextSize(view: TextView, scaleValue: String?) {
            try {
                // Skips a factor of exactly 1; an unparseable string throws and is caught.
                if (scaleValue == null || scaleValue.isEmpty() || scaleValue.toFloat() == 1f) {
                    return;
                }
                if (density == 0f) return;
                // The current px size is turned back into dp and multiplied, e.g. 42 px at density
                // 3.0 with "0.5" gives 7 dp.
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (view.textSize / density) * scaleValue.toFloat()
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlFontFamily")
        fun setWlFontFamily(view: TextView, @StringRes resId: Int) {
            try {
                // Data binding picks this overload when the attribute value is an Int; a null
                // result from getWhiteLabelString does nothing.
                view.context?.getWhiteLabelString(resId)?.let {
                    setWlFontFamily(view, it)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @BindingAdapter("wlTextSize")
        fun setWlTextSize(view: TextView, @StringRes resId: Int) {
            try {
                // Same path for sizes: the resolved string, e.g. "1.2", is handed to the String
                // overload above.
                view.context?.getWhiteLabelString(resId)?.let {
                    setWlTextSize(view, it)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
