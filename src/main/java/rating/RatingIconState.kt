/*
 * The appearance of a rating icon in one state: an icon style and an icon string.
 */
package rating

import styles.IconStyle

data class RatingIconState(
    val style: IconStyle,
    val icon: String,
)
