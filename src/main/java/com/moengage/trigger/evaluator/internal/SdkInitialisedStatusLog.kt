/*
 * Produces on invoke a tagged log line naming the evaluator's moduleName.
 */
package com.moengage.trigger.evaluator.internal

private class SdkInitialisedStatusLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() = "${evaluator.tag} onSdkInitialised() : ${evaluator.moduleName}"
}
