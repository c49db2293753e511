/*
 * Builds on invoke a tagged log line listing non-active campaigns; null entries in the list print
 * as null.
 */
package com.moengage.trigger.evaluator.internal

import app.campaign.CampaignPathInfo

private class NonActiveCampaignsLog(
    val evaluator: CampaignEvaluator,
    val campaigns: List<CampaignPathInfo?>
) : () -> String {
    override fun invoke() = "${evaluator.tag} removeNonActiveCampaign() : non-active campaigns $campaigns"
}
