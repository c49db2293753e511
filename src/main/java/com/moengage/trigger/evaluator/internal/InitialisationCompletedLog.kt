/*
 * Builds on invoke a tagged log line saying setup for the evaluator's moduleName completed.
 */
package com.moengage.trigger.evaluator.internal

private class InitialisationCompletedLog(
    val evaluator: CampaignEvaluator
) : () -> String {
    override fun invoke() =
        "${evaluator.tag} onSdkInitialised() : initialisation setup for ${evaluator.moduleName} completed"
}
