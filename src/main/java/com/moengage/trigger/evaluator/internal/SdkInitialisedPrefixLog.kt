/*
 * Supplies only the tagged onSdkInitialised() prefix as the log text.
 */
package com.moengage.trigger.evaluator.internal

private class SdkInitialisedPrefixLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} onSdkInitialised() : "
}
