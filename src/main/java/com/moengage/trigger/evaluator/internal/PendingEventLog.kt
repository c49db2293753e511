/*
 * Produces on invoke a tagged log line saying an event was added to the pending list.
 */
package com.moengage.trigger.evaluator.internal

private class PendingEventLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() =
        "${evaluator.tag} onEventPerformed() : path not ready for evaluation, adding event to pending list"
}
