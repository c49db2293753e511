/*
 * Builds on invoke a tagged log line naming the campaign event being processed, through its string
 * form.
 */
package com.moengage.trigger.evaluator.internal

import app.campaign.CampaignEvent

private class EventProcessingLog(
    val evaluator: CampaignEvaluator,
    val campaignEvent: CampaignEvent
) : () -> String {
    override fun invoke() =
        "${evaluator.tag} onEventPerformed() : processing event $campaignEvent"
}
