/*
 * Builds on invoke a tagged log line showing the built path set, nulls included, through its
 * toString.
 */
package com.moengage.trigger.evaluator.internal

import app.campaign.CampaignPath

private class PathBuiltLog(
    val evaluator: CampaignEvaluator,
    val paths: Set<CampaignPath?>
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation() : path built $paths"
}
