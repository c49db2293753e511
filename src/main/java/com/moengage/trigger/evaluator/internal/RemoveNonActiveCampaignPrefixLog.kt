/*
 * Supplies only the tagged removeNonActiveCampaign() prefix as log text.
 */
package com.moengage.trigger.evaluator.internal

private class RemoveNonActiveCampaignPrefixLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} removeNonActiveCampaign() : "
}
