package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.Core
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.repository.CampaignMapper
import com.moengage.trigger.evaluator.internal.TriggerEvaluatorController
import model.Campaign
import stats.DeletionReason
import app.campaign.CampaignData
import app.campaign.CampaignListener
import app.campaign.Channel
import app.campaign.ExpiryReason

internal class TriggeredInAppHandler(private val context: Context, private val sdkInstance: SdkInstance) :
    CampaignListener {
    private val logTag = "InApp_8.8.1_TriggeredInAppHandler"

    private val pendingCampaigns = linkedMapOf<String, Event>()

    private val lock = Any()
    private var initialised: Boolean = false

    /**
     * Calls from any of the [onSdkInitialised] or [onAppOpen] function will cause the module to be initialised. The
     * initialisation will happen once after the app is opened, a flag will be set to true once initialisation is
     * complete, info tag if started from [onSdkInitialised] or [onAppOpen] is just to see the flow when we only need
     * to initialise for the first time.
     */

    /**
     * This [callback][onCampaignEvaluationSuccess] should be called when campaigns are evaluated and show if possible.
     * This callback will give campaign info to show or should return a failure with a reason.
     */
    override fun onCampaignEvaluationSuccess(eligibleCampaigns: Map<String, Event>) {
        try {
            sdkInstance.logger.log {
                "$logTag onCampaignEvaluationSuccess() : $eligibleCampaigns"
            }
            if (!isModuleEnabled(context, sdkInstance)) {
                sdkInstance.logger.log { "$logTag onCampaignEvaluationSuccess() : Module not enabled, not processing further" }
                return
            }

            // Campaigns that become eligible while the app is in the background are expired rather
            // than kept for later, and their triggered resources are deleted.
            if (Core.isInBackground()) {
                sdkInstance.logger.log { "$logTag onCampaignEvaluationSuccess() : User not on app, logging failure." }
                InAppController.getInstance(sdkInstance).onCampaignExpired(
                    getTriggerCampaignsForCampaignIds(eligibleCampaigns.keys),
                    DeletionReason.TRIGGERED_CONDITION_USER_NOT_ON_APP
                )
                InAppController.getInstance(sdkInstance).deleteTriggeredResources(context)
                return
            }

            val inAppDataProcessor = InAppController.getMetaSyncProcessor(sdkInstance)
            // Until the modules are initialised, eligible campaigns are parked. A later evaluation
            // for the same id overwrites the stored event, and the campaign keeps its first
            // insertion position in the linked map.
            if (!inAppDataProcessor.areModulesInitialised()) {
                sdkInstance.logger.log {
                    "$logTag onCampaignEvaluationSuccess() : InApp meta not synced, adding campaigns to pending list"
                }
                pendingCampaigns.putAll(eligibleCampaigns)
                return
            }

            // Only campaigns present in the shared cache are shown. An eligible id that is missing
            // from the cache is skipped and is not looked up in storage.
            val sortedTriggerCampaigns = getTriggerCampaignsInSortedOrder(eligibleCampaigns.keys)

            // A linked map keeps the cache order built above, so showTriggeredCampaigns receives
            // the campaigns in that order.
            val sortedEligibleCampaigns = linkedMapOf<Campaign, Event>()
            sortedTriggerCampaigns.forEach { campaign ->
                eligibleCampaigns[campaign.campaignMeta.campaignId]?.let {
                    sortedEligibleCampaigns[campaign] = it
                }
            }

            InAppController.getMetaSyncProcessor(sdkInstance).showTriggeredCampaigns(context, sortedEligibleCampaigns)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag onCampaignEvaluationSuccess() : " }
        }
    }

    /**
     * Despite the name, no sort is applied here: the result follows the order of the cached
     * campaign list, not the order of the given ids. Ids with no cached campaign are dropped.
     */
    private fun getTriggerCampaignsInSortedOrder(ids: Set<String>): List<Campaign> {
        sdkInstance.logger.log {
            "$logTag getTriggerCampaignsForCampaignIdsInSortedOrder() : $ids"

        }
        val sortedTriggeredCampaigns = mutableListOf<Campaign>()
        val inAppData = InAppController.getSharedDataAccessor(sdkInstance).getCampaigns()
        val triggeredCampaigns = inAppData.filter {
            ids.contains(it.campaignMeta.campaignId)
        }

        sortedTriggeredCampaigns.addAll(triggeredCampaigns)
        return sortedTriggeredCampaigns
    }

    /**
     * Unlike the sorted lookup, this falls back to storage for ids missing from the cache, so
     * expiry stats can still be logged for campaigns that are no longer cached. Result order
     * follows the iteration order of the ids. Ids found in neither place are left out, so the list
     * can be shorter than the input or empty.
     */
    private fun getTriggerCampaignsForCampaignIds(ids: Set<String>): List<Campaign> {
        sdkInstance.logger.log {
            "$logTag getTriggerCampaignsForCampaignIDs() : $ids"
        }
        val campaigns = mutableListOf<Campaign>()

        val mapper = CampaignMapper()
        ids.forEach { id ->
            var campaign: Campaign? = null
            // the first cached campaign with a matching id is used
            for (cachedCampaign in InAppController.getSharedDataAccessor(sdkInstance).getCampaigns()) {
                if (cachedCampaign.campaignMeta.campaignId == id) {
                    campaign = cachedCampaign
                    sdkInstance.logger.log { "$logTag getTriggerCampaignsForCampaignIDs() : $id fetched from cache" }
                    break
                }
            }

            if (campaign == null) {
                sdkInstance.logger.log {
                    "$logTag getTriggerCampaignsForCampaignIDs() : $id not available in cache, trying to fetch from storage"
                }
                InAppController.getInstance(context, sdkInstance).getCampaignById(id)?.let {
                    sdkInstance.logger.log { "$logTag getTriggerCampaignsForCampaignIDs() : $id fetched from storage" }
                    // Storage returns an entity, so it is mapped to the same Campaign model used
                    // by the cache.
                    campaign = mapper.fromEntity(it)
                }
            }

            if (campaign == null) {
                sdkInstance.logger.log { "$logTag getTriggerCampaignsForCampaignIDs() : $id not found" }
            }

            campaign?.let {
                sdkInstance.logger.log { "$logTag getTriggerCampaignsForCampaignIDs() : adding $id to list" }
                campaigns.add(it)
            }
        }

        return campaigns
    }

    /**
     * This callback will be called if there is any error in trigger module for campaign evaluation. There is several
     * reason defined in [ExpiryReason] which provides info for why a campaign evaluation failed. Based on the different
     * cases we might remove the campaigns from showing further if not needed.
     */
    override fun onCampaignEvaluationFailed(campaignFailureReason: ExpiryReason, campaignIds: Set<String>) {
        sdkInstance.logger.log {
            "$logTag onCampaignEvaluationFailed() : $campaignFailureReason, $campaignIds"
        }
        // The work is submitted to the SDK task handler and runs asynchronously, because the
        // lookup may read from storage. Any failure is only logged.
        sdkInstance.taskHandler.submitTask {
            try {
                when (campaignFailureReason) {
                    // Every other expiry reason is logged only. Nothing is deleted for those
                    // campaigns.
                    ExpiryReason.SECONDARY_PATH_TIME_EXPIRED -> {
                        // only secondary paths failures require action
                        InAppController.getInstance(sdkInstance).onCampaignExpired(
                            getTriggerCampaignsForCampaignIds(campaignIds),
                            DeletionReason.TRIGGERED_CONDITION_SECONDARY_PATH_EXPIRED
                        )
                        InAppController.getInstance(sdkInstance).deleteTriggeredResources(context)
                    }
                    else -> sdkInstance.logger.log { "$logTag onCampaignEvaluationFailed() : stats logging not required" }
                }
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "$logTag onCampaignEvaluationFailed() : " }
            }
        }
    }

    /**
     * Clears the in-app data held by the trigger module.
     */
    fun deleteData() {
        try {
            sdkInstance.logger.log { "$logTag deleteData() : " }
            // Only data for the IN_APP channel is cleared. Failures are logged and not rethrown.
            TriggerEvaluatorController.deleteData(context, sdkInstance, Channel.IN_APP)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$logTag deleteData() : " }
        }
    }

    /**
     * A call from this should be done whenever the app is opened; it processes the SDK initialisation if not done yet.
     */
    fun onAppOpen() {
        sdkInstance.logger.log { "$logTag onAppOpen() : " }
        // This check runs without the lock, so two calls may both enter onSdkInitialised. The
        // re-check inside the synchronized block keeps the initialisation to a single run.
        if (!initialised) {
            sdkInstance.logger.log { "$logTag onAppOpen() : will try to process sdk initialisation" }
            onSdkInitialised()
        }
    }

    /**
     * When the Sync meta from the server is successful we should update the campaigns data in trigger module.
     * This callback will get all the campaigns and update them in the trigger module storage.
     */
    fun onMetaSyncCompleted() {
        try {
            sdkInstance.logger.log {
                "$logTag onMetaSyncCompleted() : "
            }
            val campaigns = InAppController.getSharedDataAccessor(sdkInstance).getCampaigns()
            val campaignDataList = mutableListOf<CampaignData>()

            // Campaigns without a trigger path are not sent to the trigger module.
            campaigns.forEach { campaign ->
                campaign.campaignMeta.triggerPath?.let { triggerPath ->
                    CampaignData(
                        campaign.campaignMeta.campaignId, triggerPath.getExpression(),
                        campaign.campaignMeta.campaignEndTime * 1000
                    ).let { campaignData ->
                        campaignDataList.add(campaignData)
                    }
                }
            }

            // The full list is sent on every sync. An empty list is still passed when no campaign
            // has a trigger path.
            TriggerEvaluatorController.syncData(context, sdkInstance, Channel.IN_APP, campaignDataList)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag onMetaSyncCompleted() : " }
        }
    }

    /**
     * Initialises the trigger module for the in-app channel; this is processed only once.
     */
    fun onSdkInitialised() {
        // synchronised so that the initialisation is processed only once.
        synchronized(lock) {
            try {
                sdkInstance.logger.log { "$logTag onSdkInitialised() : " }
                if (initialised) {
                    sdkInstance.logger.log { "$logTag onSdkInitialised() : SDK initialisation already processed" }
                    return
                }

                // The flag stays false when the module is disabled, so a later onAppOpen will
                // retry the initialisation.
                if (!isModuleEnabled(context, sdkInstance)) {
                    sdkInstance.logger.log { "$logTag onSdkInitialised() : module not enabled" }
                    return
                }
                sdkInstance.logger.log { "$logTag onSdkInitialised() : processing SDK initialisation" }

                // Call for init in trigger module should be done only in this place for the in-app module.
                TriggerEvaluatorController.init(sdkInstance, Channel.IN_APP, this)

                // The reset runs right after the listener is registered. The flag is set only if
                // both calls complete, so an exception here leaves the initialisation open for a
                // retry.
                TriggerEvaluatorController.reset(context, sdkInstance, Channel.IN_APP)
                initialised = true
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { "$logTag onSdkInitialised() : " }
            }
        }
    }

    /**
     * If there are any campaigns which were not processed because meta was not synced, this
     * function will process them.
     */
    fun processPendingCampaignsIfAny() {
        sdkInstance.logger.log { "$logTag processPendingCampaignsIfAny() : " }
        try {
            if (pendingCampaigns.isNotEmpty()) {
                sdkInstance.logger.log { "$logTag processPendingCampaignsIfAny() : will process all pending campaign" }
                // The pending map itself is passed in, and it is cleared after the call returns,
                // whatever branch that call took.
                onCampaignEvaluationSuccess(pendingCampaigns)
                pendingCampaigns.clear()
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag processPendingCampaignsIfAny() : " }
        }
    }

    /**
     * Passes the given event to the trigger module for evaluation.
     */
    fun showTriggeredInAppIfPossible(event: Event) {
        try {
            sdkInstance.logger.log { "$logTag showTriggeredInAppIfPossible() : $event" }
            // Evaluation results arrive later through onCampaignEvaluationSuccess or
            // onCampaignEvaluationFailed, not as a return value.
            TriggerEvaluatorController.processEvent(context, sdkInstance, Channel.IN_APP, event)
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag showTriggeredInAppIfPossible() : " }
        }
    }
}
