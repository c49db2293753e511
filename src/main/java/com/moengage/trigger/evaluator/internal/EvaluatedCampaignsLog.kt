/*
 * Builds on invoke a tagged log line listing evaluated campaigns; the map, null events included,
 * is printed through its toString.
 */
package com.moengage.trigger.evaluator.internal

import com.moengage.core.internal.model.Event

private class EvaluatedCampaignsLog(
    val evaluator: CampaignEvaluator,
    val campaigns: Map<String, Event?>
) : () -> String {
    override fun invoke() = "${evaluator.tag} onEventPerformed() : successfully evaluated campaign - $campaigns"
}
