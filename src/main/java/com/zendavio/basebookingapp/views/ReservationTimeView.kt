/*
 * Displays a reservation's start and end, each split into a date text and a time text, plus the
 * span between them and a distance string, by inflating a child layout into itself. Setting from,
 * until or distance to a different value re-renders every label through updateUI. init must
 * inflate before initUI and updateUI run, because both look up child views that exist only after
 * inflation.
 */
package com.zendavio.basebookingapp.views

import android.annotation.TargetApi
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendavio.basebookingapp.R
import com.zendavio.basebookingapp.tools.Tools

import org.joda.time.DateTime
import org.joda.time.Period

/**
 * Shows a reservation's start and end date/time, its duration and a distance.
 */
public class ReservationTimeView : LinearLayout {

    /**
     * Starts at the construction moment, as until does, so a fresh view shows a near-zero duration
     * until both are set.
     */
    var from: DateTime = DateTime.now()
        set(value) {
            // Assigning an equal value skips the redraw; any real change rewrites all six labels,
            // not only the two for this field.
            if (value != field) {
                field = value
                updateUI()
            }
        }

    var until: DateTime = DateTime.now()
        set(value) {
            if (value != field) {
                field = value
                updateUI()
            }
        }

    var distance: String = ""
        set(value) {
            if (value != field) {
                field = value
                updateUI()
            }
        }

    @JvmOverloads
    public constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(21)
    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // attachToRoot true adds the inflated views as children of this view, which every
        // findViewById call below relies on.
        inflater.inflate(R.layout.view_reservation_time, this, true)

        initUI()
        updateUI()
    }

    private fun initUI() {

        // Tint the arrow icon with the accent color
        val drawable = resources.getDrawable(R.drawable.ic_right_arrow)
        val color = resources.getColor(R.color.accent)
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        val arrowhead = findViewById<ImageView>(R.id.reservation_time_arrowhead_image)!!
        arrowhead.setImageDrawable(drawable)
    }

    private fun updateUI() {

        val fromDateView = findViewById<TextView>(R.id.reservation_time_from_date)!!
        fromDateView.text = Tools.formatShortDateOnly(context, from)

        val fromTimeView = findViewById<TextView>(R.id.reservation_time_from_time)!!
        fromTimeView.text = Tools.formatTimeOnly(context, from)

        val untilDateView = findViewById<TextView>(R.id.reservation_time_until_date)!!
        untilDateView.text = Tools.formatShortDateOnly(context, until)

        val untilTimeView = findViewById<TextView>(R.id.reservation_time_until_time)!!
        untilTimeView.text = Tools.formatTimeOnly(context, until)

        val durationView = findViewById<TextView>(R.id.reservation_time_duration)!!
        // Period(from, until) is negative when until precedes from; from 10:00 to 12:30 gives 2
        // hours 30 minutes before formatting.
        durationView.text = Tools.formatPeriodEllipsis(context, Period(from, until))

        val distanceView = findViewById<TextView>(R.id.reservation_time_distance)!!
        distanceView.text = distance
    }
}
