/*
 * Routes each call for a given SdkInstance to the component that owns that work. The repository
 * module handles stored state such as the session id, tokens, device id, settings and status, and
 * the controller handles sync, attribute and event tracking, and token type. Other managers cover
 * reports, push, in-app, storage and interceptors. Most functions are thin forwards with no logic
 * of their own. The few that look an instance up by appId through SdkInstanceRegistry pick a
 * fallback or throw when none is registered. Functions marked @WorkerThread read or write storage
 * and are annotated for use off the main thread.
 */
package com.moengage.core.internal

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import androidx.annotation.WorkerThread
import com.moengage.core.PropertiesBuilder
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.data.reports.TriggerPoint
import com.moengage.core.internal.inapp.InAppManager
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.AttributeEntity
import com.moengage.core.internal.model.AttributeType
import com.moengage.core.internal.model.InstanceState
import com.moengage.core.internal.model.RequestBody
import com.moengage.core.internal.model.SdkInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkMeta
import com.moengage.core.internal.model.SdkSettings
import com.moengage.core.internal.model.TokenType
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.repository.local.InboxEntityMapper
import com.moengage.core.internal.repository.remote.RemoteRepository
import com.moengage.core.internal.rest.interceptor.RequestInterceptor
import com.moengage.core.internal.storage.StorageManager
import com.moengage.core.internal.storage.StorageUtils
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.InterceptorUtils
import debugger.DebuggerLogConfig
import appinfo.AppDetails
import exceptions.SdkException
import pushtoken.TokenListener
import inbox.InboxEntity
import org.json.JSONObject

object SdkInitializer {
    private const val TAG = "Core_CoreInternalHelper"

    /**
     * Persists the config through the instance's repository module; getDebuggerLogConfig reads it
     * back from the same module.
     */
    @WorkerThread
    fun setDebuggerLogConfig(
        context: Context,
        sdkInstance: SdkInstance,
        debuggerLogConfig: DebuggerLogConfig,
    ) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance).storeDebuggerLogConfig(debuggerLogConfig)
    }

    /**
     * Overwrites the stored session id for this instance only.
     */
    @WorkerThread
    fun updateSessionId(context: Context, sdkInstance: SdkInstance, sessionId: String) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance).storeSessionId(sessionId)
    }

    /**
     * The stored value is the opt-out flag itself, so passing true records an opt-out, not an
     * opt-in.
     */
    fun setDataTracking(context: Context, sdkInstance: SdkInstance, isDataTrackingOptedOut: Boolean) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance)
            .storeDataTrackingState(isDataTrackingOptedOut)
    }

    /**
     * Passes the repository's Long result straight back to the caller without checking it.
     */
    fun insertInboxEntity(context: Context, sdkInstance: SdkInstance, inboxEntity: InboxEntity): Long {
        return SdkComponentProvider.getRepositoryModule(context, sdkInstance).storeInboxEntity(inboxEntity)
    }

    fun savePushService(context: Context, sdkInstance: SdkInstance, pushService: String) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance).storePushService(pushService)
    }

    /**
     * Stores the token under the caller's key; neither the key nor the token is validated here.
     */
    fun saveToken(context: Context, sdkInstance: SdkInstance, key: String, token: String) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance).storePushToken(key, token)
    }

    /**
     * The sync is triggered through the instance's controller, not through the repository.
     */
    fun syncData(context: Context, sdkInstance: SdkInstance) {
        SdkComponentProvider.getController(sdkInstance).syncData(context)
    }

    /**
     * Passes the instance along so ReportsManager tracks the trigger point for that instance.
     */
    fun trackTriggerPoint(context: Context, sdkInstance: SdkInstance, triggerPoint: TriggerPoint) {
        ReportsManager.trackTriggerPoint(context, sdkInstance, triggerPoint)
    }

    /**
     * Wraps the name and value in an Attribute typed DEVICE, so this entry point cannot track
     * other attribute types. isUnique defaults to false and reaches the data handler unchanged.
     */
    fun trackDeviceAttribute(
        context: Context, attributeName: String, attributeValue: Any, sdkInstance: SdkInstance,
        isUnique: Boolean = false
    ) {
        SdkComponentProvider.getController(sdkInstance).getDataHandler().trackAttribute(
            context,
            Attribute(attributeName, attributeValue, AttributeType.DEVICE),
            isUnique
        )
    }

    /**
     * Properties are handed over as the builder and are not built here.
     */
    fun trackEvent(
        context: Context,
        sdkInstance: SdkInstance,
        eventName: String,
        properties: PropertiesBuilder
    ) {
        SdkComponentProvider.getController(sdkInstance).getDataHandler()
            .trackEvent(context, eventName, properties)
    }

    /**
     * Acts on the global storage handler rather than on any instance, and it always passes false
     * as the second argument.
     */
    fun updateStorageState(context: Context) {
        StorageManager.getStorageHandler().updateStorageState(context, false)
    }

    fun resetAnalytics(context: Context, sdkInstance: SdkInstance) {
        SdkComponentProvider.getAuthorizationHandler(context, sdkInstance).reset()
    }

    /**
     * Builds a new InboxEntityMapper on each call, and the resulting ContentValues are not written
     * anywhere here.
     */
    fun inboxEntityToValues(
        context: Context,
        sdkInstance: SdkInstance,
        inboxEntity: InboxEntity
    ): ContentValues {
        return InboxEntityMapper(context, sdkInstance).toContentValues(inboxEntity)
    }

    /**
     * Encrypts the given data for the given SDK instance.
     */
    fun encryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
        return StorageUtils.encryptData(context, sdkInstance, data)
    }

    /**
     * Decrypts the given data for the given SDK instance.
     */
    fun decryptData(context: Context, sdkInstance: SdkInstance, data: String): String {
        return StorageUtils.decryptData(context, sdkInstance, data)
    }

    /**
     * Synchronous counterpart to DeviceIdHandler: it reads the id directly from the repository
     * instead of posting it to a listener.
     */
    @WorkerThread
    fun getDeviceId(context: Context, sdkInstance: SdkInstance): String {
        return SdkComponentProvider.getRepositoryModule(context, sdkInstance).getDeviceId()
    }

    fun getAppDetails(context: Context, sdkInstance: SdkInstance): AppDetails {
        // Unlike most getters here, this one reads through StorageManager rather than the
        // repository module.
        return StorageManager.getAppDetails(context, sdkInstance)
    }

    @WorkerThread
    fun getDebuggerLogConfig(context: Context, sdkInstance: SdkInstance): DebuggerLogConfig {
        return SdkComponentProvider.getRepositoryModule(context, sdkInstance).getDebuggerLogConfig()
    }

    fun getAttribute(
        context: Context,
        sdkInstance: SdkInstance,
        name: String
    ): AttributeEntity? {
        return SdkComponentProvider.getRepositoryModule(context, sdkInstance)
            .getAttributeByName(name)
    }

    /**
     * For example, an appId with no registered instance yields an empty string here rather than
     * the exception getSdkInfo throws.
     */
    fun getAppVersion(context: Context, appId: String): String {
        val instance = SdkInstanceRegistry.getInstanceForAppId(appId)
        return instance?.let {
            SdkComponentProvider.getRepositoryModule(context, it).getAppVersion()
        } ?: ""
    }

    /**
     * Builds the body with ApiRequestBuilder and converts it to JSON with a fresh
     * RemoteRepository; no request is sent.
     */
    fun buildRequestBody(context: Context, sdkInstance: SdkInstance): JSONObject {
        val builder = ApiRequestBuilder(sdkInstance)
        val requestBody: RequestBody = builder.build(context)
        return RemoteRepository().requestBodyToJson(requestBody)
    }

    /**
     * Reads from the base repository, which is the same source DeviceIdHandler checks for
     * initialisation completion, rather than from the context-bound repository module.
     */
    fun getSdkMeta(sdkInstance: SdkInstance): SdkMeta {
        val repositoryModule = SdkComponentProvider.getBaseRepository(sdkInstance)
        return repositoryModule.getSdkMeta()
    }

    fun getInterceptors(
        context: Context,
        sdkInstance: SdkInstance
    ): Map<String, RequestInterceptor> {
        return InterceptorUtils.getInterceptors(context, sdkInstance)
    }

    @Throws(SdkException::class)
    fun getSdkInfo(context: Context, appId: String): SdkInfo {
        // An unregistered appId throws SdkException with an empty message, so callers must catch
        // it rather than test for a fallback value.
        val instance = SdkInstanceRegistry.getInstanceForAppId(appId) ?: throw SdkException("")
        val repositoryModule = SdkComponentProvider.getRepositoryModule(context, instance)
        // The app version, device id and instance state all come through the repository. The
        // environment depends on the init config's environment setting and on whether the
        // configured build type counts as debug.
        return SdkInfo(
            repositoryModule.getAppVersion(),
            ConfigUtils.getEnvironment(
                instance.getInitConfig().getEnvironmentConfig(),
                CoreUtils.isDebugBuild(instance.getInitConfig().getBuildConfig().getBuildType())
            ),
            CoreUtils.getSdkVersion(),
            repositoryModule.getDeviceId(),
            getInstanceState(context, instance)
        )
    }

    fun getInstanceState(context: Context, sdkInstance: SdkInstance): InstanceState {
        val repository = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        return repository.getInstanceState()
    }

    /**
     * The SDK status and instance state are read first and passed in, so the batch reflects the
     * values stored at the moment of the call.
     */
    fun getBatchData(context: Context, sdkInstance: SdkInstance): JSONObject {
        val repository = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        return repository.buildBatchData(
            repository.getSdkStatus(),
            repository.getInstanceState(), sdkInstance
        )
    }

    fun getSdkSettings(context: Context, sdkInstance: SdkInstance): SdkSettings {
        val repository = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        return repository.getSdkSettings()
    }

    /**
     * Both the map and its individual values are nullable, so callers must handle a missing map
     * and missing values separately.
     */
    fun getUserAttributes(context: Context, sdkInstance: SdkInstance): Map<String, String?>? {
        val remoteConfigRepositoryModule = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        return remoteConfigRepositoryModule.getUserAttributes()
    }

    /**
     * A null result means no token was returned from storage.
     */
    @WorkerThread
    fun getStoredToken(context: Context, sdkInstance: SdkInstance): String? {
        val remoteConfigRepositoryModule = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        return remoteConfigRepositoryModule.getStoredToken()
    }

    /**
     * A missing instance counts as disabled: an unknown appId returns true, the same result as a
     * disabled SDK.
     */
    fun isSdkDisabled(context: Context, appId: String): Boolean {
        val instance = SdkInstanceRegistry.getInstanceForAppId(appId)
        if (instance != null) {
            val repository = SdkComponentProvider.getRepositoryModule(context, instance)
            return repository.getSdkStatus().isDisabled()
        }
        return true
    }

    fun isStorageAndAPICallEnabled(context: Context, sdkInstance: SdkInstance): Boolean {
        // Both checks must pass. If storage is allowed but API calls are not, the result is false
        // and the log line below is written.
        if (CoreUtils.isStorageAllowed(sdkInstance) && CoreUtils.isApiCallAllowed(context, sdkInstance)) {
            return true
        }
        sdkInstance.logger.log { "$TAG isStorageAndAPICallEnabled(): Storage and network calls are disabled." }
        return false
    }

    fun initPushManager(context: Context) {
        PushManager.initialiseModule(context)
    }

    /**
     * The listener, including null, is forwarded as given to the current instance and to every
     * other registered instance.
     */
    fun setPushTokenListener(context: Context, sdkInstance: SdkInstance, listener: TokenListener?) {
        // 1. set token listener on the current instance
        SdkComponentProvider.getAnalyticsModule(context, sdkInstance).setTokenListener(listener)
        // 2. set token listener on the remaining instances
        for (currentInstance in SdkInstanceRegistry.getAllInstances().values) {
            // Instances are matched by instance id, so the current instance gets only
            // setTokenListener and never the other-instance variant.
            if (currentInstance.getInstanceMeta().getInstanceId() == sdkInstance.getInstanceMeta().getInstanceId()) {
                continue
            }
            SdkComponentProvider.getAnalyticsModule(context, currentInstance).setTokenListenerForOtherInstance(listener)
        }
    }

    /**
     * Token type changes go through the controller's token handler rather than the repository.
     */
    fun updateTokenType(context: Context, sdkInstance: SdkInstance, tokenType: TokenType) {
        SdkComponentProvider.getController(sdkInstance).getTokenHandler().updateTokenType(context, tokenType)
    }

    @WorkerThread
    fun clearPersistence(context: Context, sdkInstance: SdkInstance) {
        // Clears stored data through this instance's repository module; it touches storage, hence
        // the worker-thread annotation.
        val repository = SdkComponentProvider.getRepositoryModule(context, sdkInstance)
        repository.clearData()
    }

    /**
     * Takes no SdkInstance: PushManager receives only the context and the payload map.
     */
    fun handlePushPayload(context: Context, payload: Map<String, String>) {
        PushManager.handlePushPayload(context, payload)
    }

    /**
     * Unlike handlePushPayload, the payload here is a Bundle and is processed for the given
     * instance.
     */
    fun handleInAppPayload(context: Context, sdkInstance: SdkInstance, pushPayload: Bundle) {
        InAppManager.processPush(context, pushPayload, sdkInstance)
    }

    /**
     * Persists the storage flag for this instance as given through the repository module.
     */
    fun setStorageEnabled(context: Context, sdkInstance: SdkInstance, isStorageEnabled: Boolean) {
        SdkComponentProvider.getRepositoryModule(context, sdkInstance).storeStorageState(isStorageEnabled)
    }
}
