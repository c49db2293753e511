/*
 * Builds on invoke a tagged log line with the campaign id, trigger JSON and expiry time; the JSON
 * object is rendered through its toString.
 */
package com.moengage.trigger.evaluator.internal

import org.json.JSONObject

private class UpdateCampaignForEvaluationLog(
    val evaluator: CampaignEvaluator,
    val campaignId: String,
    val trigger: JSONObject,
    val expiryTime: Long,
) : () -> String {
    override fun invoke() = "${evaluator.tag} updateCampaignsForEvaluation() : campaignId = $campaignId, " +
        "trigger = $trigger, expiryTime = $expiryTime"
}
