/*
 * Immutable record tying a campaign id to a numeric time and a details string.
 */
package inapp.entity

data class TestInAppEventEntity(
    val id: Long,
    val campaignId: String,
    val time: Long,
    val details: String
)
