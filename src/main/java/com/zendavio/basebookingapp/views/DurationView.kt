/*
 * Inflates its buttons and label once, then keeps the label in step with period. A click goes
 * through changePeriodBy. That method refuses to shorten the period to zero or below, stores the
 * new period (which redraws the label), and only then calls the listener.
 */
package com.zendavio.basebookingapp.views

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.zendavio.basebookingapp.R
import com.zendavio.basebookingapp.tools.Tools

import org.joda.time.Period

/**
 * Shows a booking's duration between a minus and a plus button, which shorten or lengthen it by
 * one reservation unit of [minutesPerUnit] minutes.
 */
public class DurationView : LinearLayout {

    /**
     * The click handlers read this at each click, so a change takes effect from the next click on.
     */
    var minutesPerUnit: Int = 1

    /**
     * Called with the new period when the user changes it with the buttons; assigning [period]
     * does not call it.
     */
    var periodChangedListener: ((Period) -> Unit)? = null

    var period: Period = Period.ZERO
        set(value) {
            field = value
            updateUI()
        }

    /**
     * Generates the one-, two- and three-argument constructors used from code and by XML
     * inflation.
     */
    @JvmOverloads
    public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * LinearLayout has this four-argument constructor only from API 21.
     */
    @TargetApi(21)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_duration, this, true)

        // The inflated layout must hold both buttons and the text view, or the !! lookups throw.
        findViewById<Button>(R.id.duration_button_minus)!!.setOnClickListener { changePeriodBy(-minutesPerUnit) }
        findViewById<Button>(R.id.duration_button_plus)!!.setOnClickListener { changePeriodBy(minutesPerUnit) }
        updateUI()
    }

    private fun changePeriodBy(minutes: Int) {
        val changed = period.plusMinutes(minutes)
        // The duration never drops to zero or below: the last unit cannot be taken away.
        if (minutes < 0 && !isLongerThanZero(changed)) {
            return
        }
        period = changed
        periodChangedListener?.invoke(changed)
    }

    private fun isLongerThanZero(period: Period): Boolean {
        // Months and years have no fixed length in minutes; a period with them is long anyway.
        if (period.years != 0 || period.months != 0) {
            return period.years > 0 || period.months > 0
        }
        // toStandardMinutes would throw for years or months, hence the branch above. It sums the
        // other fields, so 1 hour with -60 minutes gives 0 and the step is refused.
        return period.toStandardMinutes().minutes > 0
    }

    private fun updateUI() {
        findViewById<TextView>(R.id.duration_text)!!.text = Tools.formatPeriod(context, period)
    }
}
