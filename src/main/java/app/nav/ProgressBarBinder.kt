/*
 * Applies the maximum, the colours and the current value to the progress view inside a binding.
 */
package app.nav

import androidx.annotation.ColorInt
import com.jaltezo.sdk.databinding.ProgressBinding

object ProgressBarBinder {

    fun bindProgress(
        parent: ProgressBinding,
        maxProgress: Int,
        @ColorInt progressColor: Int,
        @ColorInt majorTickColor: Int,
        progress: Int
    ) {
        with(parent.progress) {
            // The maximum is set before the value, so the value is measured against the new
            // maximum.
            max = maxProgress
            indicatorColor = progressColor
            trackColor = majorTickColor
            setProgress(progress)
        }
    }

}
