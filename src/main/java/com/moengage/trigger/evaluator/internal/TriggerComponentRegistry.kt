/*
 * Hands out one TriggerRepository, ModuleCacheManager and TriggerEvaluator per SDK instance id,
 * creating each on first request. Each one is cached in a map keyed by instanceMeta.instanceId. A
 * getter reads its map first and locks that map only when the id is missing, re-checking inside
 * the lock before building a new object.
 */
package com.moengage.trigger.evaluator.internal

import android.content.Context
import com.moengage.core.internal.SdkInitializer
import com.moengage.core.internal.model.SdkInstance
import com.moengage.trigger.evaluator.internal.repository.TriggerRepository
import com.moengage.trigger.evaluator.internal.repository.local.LocalRepository
import app.campaign.Channel

internal object TriggerComponentRegistry {

    private val repositories: MutableMap<String, TriggerRepository> = mutableMapOf()

    private val cacheManagers: MutableMap<String, ModuleCacheManager> = mutableMapOf()

    private val evaluators: MutableMap<String, TriggerEvaluator> = mutableMapOf()

    /**
     * After clearing, the next getter call for any instance id builds new objects instead of
     * returning earlier ones.
     */
    fun clearInstances() {
        repositories.clear()
        cacheManagers.clear()
        evaluators.clear()
    }

    fun getRepository(
        context: Context,
        sdkInstance: SdkInstance,
    ): TriggerRepository {

        // double-checked lookup, one instance per SDK instance id
        return repositories[sdkInstance.instanceMeta.instanceId] ?: synchronized(repositories) {
            // Re-reading under the lock makes concurrent first callers for one id end up with a
            // single repository. When one already exists, it is simply stored again under the same
            // key.
            val repository = repositories[sdkInstance.instanceMeta.instanceId] ?: TriggerRepository(
                sdkInstance = sdkInstance,
                localRepository = LocalRepository(
                    context = context,
                    dbAdapter = SdkInitializer.getDbAdapter(context, sdkInstance),
                    sdkInstance = sdkInstance
                )
            )
            repositories[sdkInstance.instanceMeta.instanceId] = repository
            repository
        }


    }

    fun getModuleCacheManager(sdkInstance: SdkInstance): ModuleCacheManager {
        return cacheManagers[sdkInstance.instanceMeta.instanceId] ?: synchronized(cacheManagers) {
            val cacheManager = cacheManagers[sdkInstance.instanceMeta.instanceId]
                ?: ModuleCacheManager(sdkInstance)
            cacheManagers[sdkInstance.instanceMeta.instanceId] = cacheManager
            cacheManager
        }
    }

    fun getEvaluator(
        context: Context,
        sdkInstance: SdkInstance,
        module: Channel,
    ): TriggerEvaluator {

        // The module argument is used only when the evaluator is first created. Later calls for
        // the same instance id return that evaluator, whatever module they pass.
        return evaluators[sdkInstance.instanceMeta.instanceId] ?: synchronized(evaluators) {

            val evaluator = evaluators[sdkInstance.instanceMeta.instanceId] ?: TriggerEvaluator(
                context = context,
                sdkInstance = sdkInstance,
                module = module
            )
            evaluators[sdkInstance.instanceMeta.instanceId] = evaluator
            evaluator

        }

    }

}
