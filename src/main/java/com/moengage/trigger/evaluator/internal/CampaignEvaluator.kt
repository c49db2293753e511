/*
 * Decides whether a campaign path should fire for a trigger point, and whether an enriched event
 * matches a wanted event name and attribute filter. evaluateCampaign runs its checks in a fixed
 * order: overall expiry, then secondary-path expiry, then the path conditions. It returns the
 * first ProcessResult that applies. Besides the SdkInstance, the class keeps no state.
 */
package com.moengage.trigger.evaluator.internal

import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.TimeUtils
import org.json.JSONObject
import app.campaign.CampaignPathInfo
import app.campaign.EnrichedEvent
import app.campaign.ProcessResult
import app.campaign.TriggerType

internal class CampaignEvaluator(private val sdkInstance: SdkInstance) {

    private val logTag: String = "TriggerEvaluator_1.4.0_Evaluator"

    /**
     * Expiry is tested before conditions, so an expired campaign reports CAMPAIGN_EXPIRED even
     * when its conditions would hold.
     */
    fun evaluateCampaign(triggerPoint: TriggerType, campaignPathInfo: CampaignPathInfo): ProcessResult {

        sdkInstance.logger.log {
            "$logTag evaluateCampaign() : triggerPoint = $triggerPoint, pathInfo = $campaignPathInfo"
        }

        // Equality counts as expired: with expiryTime 5000 and a current time of 5000, the result
        // is already CAMPAIGN_EXPIRED.
        if (campaignPathInfo.expiryTime <= TimeUtils.currentMillis()) {

            sdkInstance.logger.log { "$logTag evaluateCampaign(): campaign expired" }

            return ProcessResult.CAMPAIGN_EXPIRED

        }

        if (hasCampaignSecondaryPathExpired(campaignPathInfo)) {

            sdkInstance.logger.log {
                "$logTag evaluateCampaign(): secondary path expired"
            }

            return ProcessResult.SECONDARY_PATH_EXPIRED

        }

        // A new TriggerConditionEvaluator is built on each call, and a false result maps to
        // PATH_NOT_COMPLETED rather than a failure.
        return if (TriggerConditionEvaluator(sdkInstance).evaluate(triggerPoint, campaignPathInfo.conditions)) {

            sdkInstance.logger.log { "$logTag evaluateCampaign(): campaign evaluated with success" }

            ProcessResult.SUCCESS
        } else {

            sdkInstance.logger.log { "$logTag evaluateCampaign(): campaign path not completed" }

            ProcessResult.PATH_NOT_COMPLETED
        }

    }

    fun evaluateEnrichedEvent(
        event: EnrichedEvent,
        eventNameToBeMatch: String,
        eventAttributeToBeMatch: JSONObject?,
    ): Boolean {

        return try {

            sdkInstance.logger.log {
                "$logTag evaluateEnrichedEvent() : event = $event, eventNameToBeMatch = $eventNameToBeMatch, " +
                        "eventAttributeToBeMatch = $eventAttributeToBeMatch"
            }

            // The && short-circuits, so a differing event name gives false without looking at
            // attributes. A filter that CoreUtils.isNullOrEmpty treats as empty matches any
            // attributes of a same-named event.
            val isEvaluated = event.eventName == eventNameToBeMatch && (
                    CoreUtils.isNullOrEmpty(eventAttributeToBeMatch) || TriggerEvaluatorUtils.evaluateCondition(sdkInstance, eventAttributeToBeMatch, event.attributes)
                    )

            sdkInstance.logger.log {
                "$logTag evaluateEnrichedEvent() : $isEvaluated"
            }

            isEvaluated

        } catch (e: Throwable) {

            // Any Throwable raised while matching, including one from evaluateCondition, is logged
            // and turned into no match instead of propagating.
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$logTag evaluateEnrichedEvent() : "
            }

            false
        }
    }

    /**
     * The method will check if the secondary path for a campaign has already expired or not.
     * Expiry time for secondary event start from expiry time of primary path.
     * A grace period of 1 minute is added before the path is treated as expired.
     *
     * @param campaignPathInfo has path details and expiry time for the campaign.
     * @return true if the expiry time of secondary path has passed.
     */
    fun hasCampaignSecondaryPathExpired(campaignPathInfo: CampaignPathInfo): Boolean {

        sdkInstance.logger.log { "$logTag hasCampaignSecondaryPathExpired() :" }

        // A value of -1 in either time disables this check. Example: primaryPathTime 1_000_000 and
        // secondaryPathTime 300_000 give a limit of 1_360_000. Because the comparison is strict,
        // the path counts as expired only once the current time exceeds that limit.
        val isExpired =
            (campaignPathInfo.primaryPathTime != -1L && campaignPathInfo.secondaryPathTime != -1L) &&
                    campaignPathInfo.primaryPathTime + campaignPathInfo.secondaryPathTime + (1 * 60 * 1000) < TimeUtils.currentMillis()

        sdkInstance.logger.log { "$logTag hasCampaignSecondaryPathExpired() : $isExpired" }

        return isExpired
    }

}
