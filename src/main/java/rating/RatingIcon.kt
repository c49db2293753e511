/*
 * One rating option: its value, a description, and its selected and unselected appearance.
 */
package rating

data class RatingIcon(
    val value: Int,
    val description: String,
    val selectedState: RatingIconState,
    val unselectedState: RatingIconState
)
