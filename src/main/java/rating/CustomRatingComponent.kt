/*
 * A rating widget component holding a style and integer-keyed rating icons. It passes null and the
 * style to Component.
 */
package rating

import app.inapp.model.Component
import styles.WidgetStyle

class CustomRatingComponent(
    style: WidgetStyle,
    val ratingIcons: Map<Int, RatingIcon>,
) : Component(
    null,
    style
) {

    override fun toString(): String {
        return "CustomRatingComponent{" +
                "style=" + super.toString() +
                ",ratingIcons=" + ratingIcons +
                "}"
    }
}
