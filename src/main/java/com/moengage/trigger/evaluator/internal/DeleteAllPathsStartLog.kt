/*
 * Builds on invoke a tagged log line announcing that campaigns are being deleted and a scheduled
 * job cancelled.
 */
package com.moengage.trigger.evaluator.internal

private class DeleteAllPathsStartLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} deleteAllCampaignPaths() : " +
        "deleting campaigns & cancelling th scheduled job"
}
