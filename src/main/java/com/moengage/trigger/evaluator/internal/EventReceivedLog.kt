/*
 * Produces on invoke a tagged log line echoing the received event through its string form.
 */
package com.moengage.trigger.evaluator.internal

import com.moengage.core.internal.model.Event

private class EventReceivedLog(val evaluator: CampaignEvaluator, val event: Event) : () -> String {
    override fun invoke() = "${evaluator.tag} onEventPerformed() : event = $event"
}
