/*
 * Produces on invoke a tagged log line saying a campaign is absent and will be added for
 * evaluation.
 */
package com.moengage.trigger.evaluator.internal

private class CampaignNotAvailableLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() =
        "${evaluator.tag} updateCampaignsForEvaluation() : campaign not available, will add to evaluation list"
}
