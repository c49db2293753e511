package com.moengage.trigger.evaluator.internal

import app.campaign.CampaignListener
import app.campaign.CampaignPath
import app.campaign.CampaignPathInfo
import app.campaign.PathType
import app.campaign.TriggerType
import com.moengage.core.internal.logger.h
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import java.util.Stack

/**
 * Holds cache for a single module
 */
class CampaignCache(
    val sdkInstance: SdkInstance,
    val campaignEvaluationListener: CampaignListener
) {
    private val tag = "TriggerEvaluator_1.4.0_CampaignModuleCache"

    //primary event path identifier to the ids of campaigns containing that path
    val primaryPathCampaigns: MutableMap<String, MutableSet<String>> = mutableMapOf()

    //secondary event path identifier to the ids of campaigns containing that path
    val secondaryPathCampaigns: MutableMap<String, MutableSet<String>> = mutableMapOf()

    //campaign-id to campaign mapping
    val campaignPathInfos = mutableMapOf<String, CampaignPathInfo>()

    //all events which are waiting to be evaluated
    val pendingEvents = mutableSetOf<Event>()

    //live campaigns & their updated/last state
    val campaignStates = mutableMapOf<String, TriggerType>()

    /**
     * Used to enable/disable the evaluation
     * True - event and campaign processing will occur
     * False - Module is disabled, does nothing
     */
    var isEnabled: Boolean = false

    fun addCacheForCampaignPath(campaignPathInfo: CampaignPathInfo) {
        sdkInstance.logger.h {
            "$tag addCacheForCampaignPath() : ${campaignPathInfo.campaignId}"
        }

        // A stack gives depth-first order, which is harmless because only set membership is
        // recorded.
        val queue = Stack<CampaignPath>()
        queue.addAll(campaignPathInfo.rootPaths)
        while (queue.isNotEmpty()) {
            val pathItem = queue.pop()
            when (pathItem.type) {
                PathType.PRIMARY -> {
                    // Reuses the existing set or creates one, and re-adding the same id changes
                    // nothing.
                    val set = primaryPathCampaigns[pathItem.id] ?: mutableSetOf()
                    set.add(campaignPathInfo.campaignId)
                    primaryPathCampaigns[pathItem.id] = set
                }
                PathType.SECONDARY -> {
                    val set = secondaryPathCampaigns[pathItem.id] ?: mutableSetOf()
                    set.add(campaignPathInfo.campaignId)
                    secondaryPathCampaigns[pathItem.id] = set
                }
                else -> {
                    // do nothing
                }
            }
            // Children are walked for every node, including types other than PRIMARY and
            // SECONDARY.
            queue.addAll(pathItem.children)
        }

        // The same campaignId replaces the stored info, but ids added to path sets by older paths
        // stay.
        campaignPathInfos[campaignPathInfo.campaignId] = campaignPathInfo
    }

    /**
     * An unknown id leaves everything unchanged, since each remove is a no-op.
     */
    fun removeCampaignFromCache(campaignId: String) {
        sdkInstance.logger.h { "$tag removeCampaignFromCache() : $campaignId" }

        // Sets emptied by removal stay in the maps, because keys are never deleted here.
        primaryPathCampaigns.forEach { it.value.remove(campaignId) }
        secondaryPathCampaigns.forEach { it.value.remove(campaignId) }
        campaignPathInfos.remove(campaignId)
    }
}
