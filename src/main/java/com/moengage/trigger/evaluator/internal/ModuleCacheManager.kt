/*
 * Keeps one CampaignCache per Channel for a single SdkInstance and routes reads, writes and
 * listener notifications to the cache of the given module. A module must first be registered
 * through addModuleForCampaignEvaluation. Every other method looks the module up and throws
 * ModuleException when it has no cache, so registration has to come before adding paths, pending
 * campaigns or events. removePendingCache drops only pending state. deleteCache empties everything
 * and disables the module but keeps it registered.
 */
package com.moengage.trigger.evaluator.internal

import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import app.module.ModuleException
import app.campaign.CampaignListener
import app.campaign.CampaignPathInfo
import app.campaign.Channel
import app.campaign.ExpiryReason
import app.campaign.TriggerType

/**
 * This class is responsible for the managing the cache related to the all the modules.
 * Each SDK instance needs will have a separate instance of this instance.
 */
internal class ModuleCacheManager(private val sdkInstance: SdkInstance) {

    private val logTag: String = "TriggerEvaluator_1.4.0_ModuleCacheManager"

    /**
     * Per-module caches; the LinkedHashMap keeps modules in the order they were first registered.
     */
    private val moduleCaches: MutableMap<Channel, CampaignCache> = LinkedHashMap()

    fun addModuleForCampaignEvaluation(module: Channel, campaignEvaluationListener: CampaignListener) {

        sdkInstance.logger.log { "$logTag addModuleForCampaignEvaluation() : module = $module" }

        // Registering a module again replaces its cache with a new one built around the new
        // listener, dropping all paths and pending state held by the earlier cache.
        moduleCaches[module] = CampaignCache(sdkInstance, campaignEvaluationListener)
    }

    @Throws(ModuleException::class)
    fun addCampaignPath(campaignPathInfo: CampaignPathInfo) {

        sdkInstance.logger.log { "$logTag addCacheForCampaignPath() : ${campaignPathInfo.campaignId}" }

        // The path is filed under the module carried inside campaignPathInfo itself, not under a
        // separate argument.
        moduleCaches[campaignPathInfo.module]?.addCacheForCampaignPath(campaignPathInfo)
            ?: throw ModuleException()

    }

    /**
     * A campaign that is already pending keeps a single entry, because the new trigger point
     * overwrites the earlier one.
     */
    @Throws(ModuleException::class)
    fun addCampaignToPendingCampaigns(
        module: Channel,
        campaignId: String,
        triggerPoint: TriggerType,
    ) {

        sdkInstance.logger.log {
            "$logTag addCampaignToPendingCampaigns() : module = $module, campaignId = $campaignId, triggerPoint = $triggerPoint"
        }

        (moduleCaches[module] ?: throw ModuleException()).campaignStates[campaignId] = triggerPoint
    }

    @Throws(ModuleException::class)
    fun addEventToPendingEvents(module: Channel, event: Event) {

        sdkInstance.logger.log { "$logTag addEventToPendingEvents() : module = $module, event = $event" }

        // add returns a non-null Boolean, so the exception comes only from an unregistered module.
        // Adding an event that is already in the set does not throw.
        moduleCaches[module]?.pendingEvents?.add(event) ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun deleteCache(module: Channel) {
        sdkInstance.logger.log { "$logTag deleteCache() : module = $module" }

        // The cache entry stays in moduleCaches, so later calls for this module still succeed.
        // With isEnabled false, isEvaluationPathAvailable reports false until
        // updateEvaluationPathAvailableStatus sets it again.
        moduleCaches[module]?.let {
            it.primaryPathCampaigns.clear()
            it.secondaryPathCampaigns.clear()
            it.campaignPathInfos.clear()
            it.campaignStates.clear()
            it.pendingEvents.clear()
            it.isEnabled = false
        } ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun getCampaignPath(module: Channel, campaignId: String): CampaignPathInfo? {

        sdkInstance.logger.log {
            "$logTag getCampaignPath() : module = $module, campaignId = $campaignId"
        }

        // Null means the module is registered but holds no path for this campaignId; only an
        // unregistered module throws.
        return (moduleCaches[module] ?: throw ModuleException()).campaignPathInfos[campaignId]
    }

    @Throws(ModuleException::class)
    fun getCampaignPaths(module: Channel): Map<String, CampaignPathInfo> {

        sdkInstance.logger.log { "$logTag getCampaignPath() : module = $module" }

        return moduleCaches[module]?.campaignPathInfos ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun getCampaignsForPrimaryEvent(module: Channel, eventName: String): Set<String> {

        sdkInstance.logger.log {
            "$logTag getCampaignsForPrimaryEvent() : module = $module, event = $eventName"
        }

        // An event name with no primary-path campaigns yields an empty set rather than null.
        return (moduleCaches[module] ?: throw ModuleException()).primaryPathCampaigns[eventName] ?: emptySet()
    }

    @Throws(ModuleException::class)
    fun getCampaignsForSecondaryEvent(module: Channel, eventName: String): Set<String> {

        sdkInstance.logger.log {
            "$logTag getCampaignsForSecondaryEvent() : module = $module, event = $eventName"
        }

        // Same lookup as the primary variant, but against secondaryPathCampaigns.
        return (moduleCaches[module] ?: throw ModuleException()).secondaryPathCampaigns[eventName]
            ?: emptySet()
    }

    @Throws(ModuleException::class)
    fun getPendingCampaigns(module: Channel): Map<String, TriggerType> {

        sdkInstance.logger.log { "$logTag getPendingCampaigns() : module = $module" }

        return moduleCaches[module]?.campaignStates ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun getPendingEvents(module: Channel): Set<Event> {

        sdkInstance.logger.log { "$logTag getPendingEvents() :" }

        return moduleCaches[module]?.pendingEvents ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun isEvaluationPathAvailable(module: Channel): Boolean {

        sdkInstance.logger.log { "$logTag isEvaluationPathAvailable() : module = $module" }

        // Reads the flag that deleteCache clears and updateEvaluationPathAvailableStatus sets.
        return moduleCaches[module]?.isEnabled ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun notifyCampaignEvaluationFailed(
        module: Channel,
        failureReason: ExpiryReason,
        campaignIds: Set<String>,
    ) {

        sdkInstance.logger.log {
            "$logTag notifyCampaignEvaluationFailed() : module = $module, failureReason = $failureReason, " +
                    "campaignIds = $campaignIds"
        }

        // Only the listener registered for this module is called; the exception signals a module
        // without a cache.
        moduleCaches[module]?.campaignEvaluationListener?.onCampaignEvaluationFailed(failureReason, campaignIds)
            ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun notifyCampaignEvaluationSuccess(
        module: Channel,
        campaignIds: Map<String, Event>,
    ) {

        sdkInstance.logger.log {
            "$logTag notifyCampaignEvaluationSuccess() : module = $module, campaignIds = $campaignIds"
        }

        moduleCaches[module]
            ?.campaignEvaluationListener
            ?.onCampaignEvaluationSuccess(campaignIds)
            ?: throw ModuleException()
    }

    @Throws(ModuleException::class)
    fun removeCampaignFromCache(module: Channel, campaignId: String) {

        sdkInstance.logger.log {
            "$logTag removeCampaignFromCache() : module = $module, campaignId = $campaignId"
        }

        // Delegates to the module's CampaignCache and throws when the module is not registered.
        moduleCaches[module]?.removeCampaignFromCache(campaignId) ?: throw ModuleException()

    }

    @Throws(ModuleException::class)
    fun removePendingCache(module: Channel) {

        sdkInstance.logger.log { "$logTag removePendingCache() : module = $module" }

        // Clears only pending trigger points and queued events, keeping campaign paths and the
        // enabled flag.
        moduleCaches[module]?.let {
            it.campaignStates.clear()
            it.pendingEvents.clear()
        } ?: throw ModuleException()

    }

    @Throws(ModuleException::class)
    fun updateEvaluationPathAvailableStatus(module: Channel, isPathAvailable: Boolean) {

        sdkInstance.logger.log {
            "$logTag updateEvaluationPathAvailableStatus() : module = $module, isPathAvailable = $isPathAvailable"
        }

        // Unlike deleteCache, this changes only the flag and leaves all cached data as it is.
        moduleCaches[module]?.let { it.isEnabled = isPathAvailable } ?: throw ModuleException()
    }
}
