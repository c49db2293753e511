/*
 * Holds one campaign's push id, campaign id, expiry and payload string.
 */
package app.notification

internal class CampaignPayload(
    val pushId: Long,
    val campaignId: String,
    val expiry: Long,
    val payload: String
)
