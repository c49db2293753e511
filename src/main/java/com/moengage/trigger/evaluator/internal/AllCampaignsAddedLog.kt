/*
 * Function object that builds, only when invoked, a log line prefixed with the evaluator's tag
 * saying all campaigns were added.
 */
package com.moengage.trigger.evaluator.internal

private class AllCampaignsAddedLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() =
        "${evaluator.tag} updateCampaignsForEvaluation() : all campaign added to list"
}
