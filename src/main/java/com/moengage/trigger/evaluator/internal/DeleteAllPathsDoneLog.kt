/*
 * Produces on invoke a tagged log line saying campaign deletion finished.
 */
package com.moengage.trigger.evaluator.internal

private class DeleteAllPathsDoneLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} deleteAllCampaignPaths() : campaigns deleted"
}
