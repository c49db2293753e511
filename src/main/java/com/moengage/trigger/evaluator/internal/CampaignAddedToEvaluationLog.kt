/*
 * Supplies, when invoked, a tagged log line saying one campaign joined the evaluation list.
 */
package com.moengage.trigger.evaluator.internal

private class CampaignAddedToEvaluationLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation() : campaign added in evaluation list"
}
