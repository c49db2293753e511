/*
 * Routes trigger-evaluator calls for an SdkInstance and Channel to the module controller returned
 * by TriggerEvaluatorFactory, so callers never hold a controller themselves. Every call fetches
 * the controller again from the context, instance and channel. Whether that returns a shared
 * controller is up to the factory. Campaign evaluation instead uses the factory's evaluation
 * handler, looked up by instance alone. Local data migration builds a LocalDataMigrator from the
 * unencrypted and encrypted instances and adapters.
 */
package com.moengage.trigger.evaluator.internal

import android.content.Context
import androidx.annotation.o0_2
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.trigger.evaluator.internal.repository.local.LocalDataMigrator
import app.campaign.CampaignData
import app.campaign.CampaignListener
import app.campaign.Channel
import app.campaign.TriggerType

internal object TriggerEvaluatorController {

    fun initModule(
        context: Context,
        sdkInstance: SdkInstance,
        module: Channel,
    ) {
        TriggerEvaluatorFactory.getModuleController(context, sdkInstance, module).initialize()
    }

    fun evaluateCampaignTrigger(
        context: Context,
        sdkInstance: SdkInstance,
        campaignId: String,
        moduleName: String,
        evaluationTriggerPoint: TriggerType
    ) {
        val moduleController = TriggerEvaluatorFactory.getModuleController(
            context,
            sdkInstance,
            Channel.valueOf(moduleName)
        )
        moduleController.evaluateCampaignTrigger(
            campaignId = campaignId,
            evaluationTriggerPoint = evaluationTriggerPoint
        )
    }

    @o0_2
    fun migrateLocalData(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
        // A new migrator is built on each call, with the unencrypted and encrypted instance and
        // adapter pairs passed side by side.
        LocalDataMigrator(
            context,
            unencryptedSdkInstance,
            encryptedSdkInstance,
            unencryptedDbAdapter,
            encryptedDbAdapter
        ).migrate()
    }

    fun processEvent(context: Context, sdkInstance: SdkInstance, module: Channel, event: Event) {
        TriggerEvaluatorFactory.getModuleController(context, sdkInstance, module).processEvent(event)
    }

    fun updateCampaigns(
        context: Context,
        sdkInstance: SdkInstance,
        module: Channel,
        campaignsData: List<CampaignData>
    ) {
        TriggerEvaluatorFactory.getModuleController(context, sdkInstance, module)
            .updateCampaigns(campaignsData)
    }

    fun reset(context: Context, sdkInstance: SdkInstance, module: Channel) {
        TriggerEvaluatorFactory.getModuleController(context, sdkInstance, module).reset()
    }

    fun evaluateCampaigns(
        sdkInstance: SdkInstance,
        module: Channel,
        campaignEvaluationListener: CampaignListener
    ) {
        // No Context is needed for this lookup, and the channel is not part of it; the module is
        // passed through to evaluateCampaigns along with the listener.
        TriggerEvaluatorFactory.getEvaluationHandler(sdkInstance)
            .evaluateCampaigns(module, campaignEvaluationListener)
    }
}
