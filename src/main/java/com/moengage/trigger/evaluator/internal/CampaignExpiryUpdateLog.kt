/*
 * Builds, only when invoked, a tagged log line naming a cached campaign whose expiry time will be
 * updated.
 */
package com.moengage.trigger.evaluator.internal

private class CampaignExpiryUpdateLog(
    val evaluator: CampaignEvaluator,
    val campaignId: String
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation(): " +
        "$campaignId already available in cache, will update the expiry time"
}
