/*
 * Builds, only when invoked, a tagged log line naming a campaign id that is already cached and so
 * ignored.
 */
package com.moengage.trigger.evaluator.internal

private class CampaignAlreadyCachedLog(
    val evaluator: CampaignEvaluator,
    val campaignId: String
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation(): " +
        "$campaignId already available in cache, ignoring campaign"
}
