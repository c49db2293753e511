/*
 * Loads the drawable through AppCompatResources, so vector drawables also resolve on older API
 * levels.
 */
package ui.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

fun ImageView.setDrawableResource(@DrawableRes drawableId: Int) {
    setImageDrawable(AppCompatResources.getDrawable(context, drawableId))
}
