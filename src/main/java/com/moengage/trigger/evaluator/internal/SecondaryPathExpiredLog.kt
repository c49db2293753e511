/*
 * Produces on invoke a tagged log line saying a secondary path expired.
 */
package com.moengage.trigger.evaluator.internal

private class SecondaryPathExpiredLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} onSdkInitialised() : secondary path expired"
}
