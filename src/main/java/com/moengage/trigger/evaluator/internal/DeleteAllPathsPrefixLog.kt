/*
 * Supplies only the tagged deleteAllCampaignPaths() prefix as log text, with nothing after it.
 */
package com.moengage.trigger.evaluator.internal

private class DeleteAllPathsPrefixLog(val evaluator: CampaignEvaluator) :
    () -> String {
    override fun invoke() = "${evaluator.tag} deleteAllCampaignPaths() : "
}
