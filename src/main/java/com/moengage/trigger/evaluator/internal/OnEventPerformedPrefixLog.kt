/*
 * Supplies only the tagged onEventPerformed() prefix as log text, with nothing after it.
 */
package com.moengage.trigger.evaluator.internal

private class OnEventPerformedPrefixLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} onEventPerformed() : "
}
