/*
 * Produces on invoke a tagged log line saying evaluation of the given event completed, using the
 * event's string form.
 */
package com.moengage.trigger.evaluator.internal

import com.moengage.core.internal.model.Event

private class EvaluationCompletedLog(
    val evaluator: CampaignEvaluator,
    val event: Event
) : () -> String {
    override fun invoke() = "${evaluator.tag} onEventPerformed() : $event evaluation completed"
}
