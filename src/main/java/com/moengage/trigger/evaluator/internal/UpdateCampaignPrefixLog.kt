/*
 * Supplies only the tagged updateCampaignsForEvaluation() prefix as the log text.
 */
package com.moengage.trigger.evaluator.internal

private class UpdateCampaignPrefixLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation() : "
}
