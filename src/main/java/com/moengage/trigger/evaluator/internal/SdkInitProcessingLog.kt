/*
 * Builds on invoke a tagged log line naming the campaign path info being processed during
 * initialisation.
 */
package com.moengage.trigger.evaluator.internal

import app.campaign.CampaignPathInfo

private class SdkInitProcessingLog(
    val evaluator: CampaignEvaluator,
    val campaignPathInfo: CampaignPathInfo
) : () -> String {
    override fun invoke() = "${evaluator.tag} onSdkInitialised() : processing $campaignPathInfo"
}
