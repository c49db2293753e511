/*
 * Exposes the SDK's public entry points as an object with no fields of its own. Each public method
 * first finds an SdkInstance, either the default one or one looked up by app id through
 * SdkInstanceHelper. It then passes the work to a component that SdkComponentProvider returns for
 * that instance. Initialisation, SdkListener registration, config reads and event tracking throw
 * SdkNotInitialisedException when no instance is found. Callback and listener bookkeeping,
 * refresh, data clearing and interaction sync just return in that case. Global listeners and
 * callbacks skip the instance lookup and go straight to GlobalRegistry, keyed by app id.
 */
package com.moengage.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import com.moengage.core.internal.SdkComponentProvider
import com.moengage.core.internal.SdkInstanceHelper
import com.moengage.core.internal.data.reports.InteractionDataSyncer
import com.moengage.core.internal.data.reports.SyncTrigger
import com.moengage.core.internal.global.GlobalRegistry
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.getMetaData
import exceptions.SdkNotInitialisedException
import listeners.Callback
import listeners.EventListener
import listeners.GlobalCallback
import listeners.GlobalListener
import listeners.Listener
import listeners.SdkInitListener
import listeners.SdkListener
import model.SdkConfig

/**
 * Suppresses the lint check on nullness annotations in Kotlin code, because the public methods
 * below put androidx NonNull on their parameters.
 */
@SuppressLint("KotlinNullnessAnnotation")
object SdkFacade {

    /**
     * Throws instead of dropping the listener, so the caller learns at once that no init callback
     * will be sent.
     */
    @Throws(SdkNotInitialisedException::class)
    fun initDefault(context: Context, listener: SdkInitListener) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }

        dispatchCallback(context, sdkInstance, listener)
    }

    /**
     * Works like initDefault, but looks the instance up with getSdkInstance for the given app id.
     * The exception message is the same on both paths.
     */
    @Throws(SdkNotInitialisedException::class)
    fun initForApp(context: Context, appId: String, listener: SdkInitListener) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }

        dispatchCallback(context, sdkInstance, listener)
    }

    /**
     * Returns with no effect when no default instance exists. A callback added before
     * initialisation is lost, not queued, and must be added again once the instance exists.
     */
    fun addDefaultCallback(@NonNull listener: Callback) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }

        addInCacheObserver(sdkInstance, listener)
    }

    fun addCallback(@NonNull appId: String, @NonNull listener: Callback) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }

        addInCacheObserver(sdkInstance, listener)
    }

    /**
     * Removal looks the instance up again. It reaches the collection the callback was added to
     * only if the same instance is found now.
     */
    fun removeDefaultCallback(@NonNull listener: Callback) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }

        removeInCacheCallback(sdkInstance, listener)
    }

    fun removeCallback(@NonNull appId: String, @NonNull listener: Callback) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }

        removeInCacheCallback(sdkInstance, listener)
    }

    /**
     * Listeners are kept in instanceListeners, a separate collection from instanceCallbacks. The
     * removeCallback methods therefore never remove a Listener.
     */
    fun addDefaultListener(@NonNull listener: Listener) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }

        addInstanceListener(sdkInstance, listener)
    }

    fun addListener(@NonNull appId: String, @NonNull listener: Listener) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }

        addInstanceListener(sdkInstance, listener)
    }

    fun removeDefaultListener(@NonNull listener: Listener) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }

        removeInstanceListener(sdkInstance, listener)
    }

    fun removeListener(@NonNull appId: String, @NonNull listener: Listener) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }

        removeInstanceListener(sdkInstance, listener)
    }

    /**
     * Stores the callback on the base repository returned for this instance, not in this object.
     */
    private fun addInCacheObserver(sdkInstance: SdkInstance, callback: Callback) {
        val initSdkController =
            SdkComponentProvider.getBaseRepository(sdkInstance)
        initSdkController.instanceCallbacks.add(callback)
    }

    /**
     * Dispatch initialisation callback.
     */
    private fun dispatchCallback(
        context: Context,
        sdkInstance: SdkInstance,
        callback: SdkInitListener
    ) {
        // Initialisation runs through the session manager, which receives the listener directly.
        // Unlike getBaseRepository, getSessionManager needs the Context.
        val sessionManager = SdkComponentProvider.getSessionManager(
            context,
            sdkInstance
        )
        sessionManager.initialize(callback)
    }

    private fun addInstanceListener(sdkInstance: SdkInstance, callback: Listener) {
        val initSdkController =
            SdkComponentProvider.getBaseRepository(sdkInstance)
        initSdkController.instanceListeners.add(callback)
    }

    private fun removeInstanceListener(sdkInstance: SdkInstance, callback: Listener) {
        val initSdkController =
            SdkComponentProvider.getBaseRepository(sdkInstance)
        initSdkController.instanceListeners.remove(callback)
    }

    private fun removeInCacheCallback(sdkInstance: SdkInstance, callback: Callback) {
        val initSdkController =
            SdkComponentProvider.getBaseRepository(sdkInstance)
        initSdkController.instanceCallbacks.remove(callback)
    }

    /**
     * Throws where addDefaultListener only returns, so an SdkListener registered on an
     * uninitialised SDK is reported to the caller.
     */
    @Throws(SdkNotInitialisedException::class)
    fun registerDefaultListener(context: Context, listener: SdkListener) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }

        dispatchSdkConfig(context, sdkInstance, listener)
    }

    @Throws(SdkNotInitialisedException::class)
    fun registerListener(context: Context, appId: String, listener: SdkListener) {
        // Looks the instance up with findSdkInstance, while most other app-id methods here use
        // getSdkInstance.
        val sdkInstance = SdkInstanceHelper.findSdkInstance(appId)
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }

        dispatchSdkConfig(context, sdkInstance, listener)
    }

    /**
     * Registers the listener with the instance's controller.
     */
    private fun dispatchSdkConfig(context: Context, sdkInstance: SdkInstance, config: SdkListener) {
        // Passes the Context and the listener together to the instance's controller.
        val sdkController = SdkComponentProvider.getController(sdkInstance)
        sdkController.registerListener(context, config)
    }

    /**
     * Returns the app id from the bundle without the debug suffix, or null if absent.
     */
    fun getAppIdFromBundle(@NonNull bundle: Bundle): String? {
        // getString with a null default keeps a missing key as null, and the elvis return hands
        // that null straight back. For example, "abc_DEBUG" becomes "abc".
        val appId = bundle.getString("moe_app_id", null) ?: return null
        return removeDebugSuffix(appId)
    }

    fun getAppIdFromMap(@NonNull map: Map<String, String>): String? {
        val appId = map["moe_app_id"] ?: return null
        // Gives the same result as getAppIdFromBundle for the same stored value. For example,
        // "xyz_DEBUG" yields "xyz", and "xyz" is returned unchanged.
        return if (appId.contains("_DEBUG")) {
            removeDebugSuffix(appId)
        } else {
            appId
        }
    }

    private fun removeDebugSuffix(appId: String): String {
        return if (appId.contains("_DEBUG")) {
            // Cuts at the first "_DEBUG" and drops everything after it, so "abc_DEBUG_2" becomes
            // "abc".
            appId.substring(0, appId.indexOf("_DEBUG"))
        } else {
            appId
        }
    }

    /**
     * Api to get SDK configuration.
     */
    @Throws(SdkNotInitialisedException::class)
    fun getSdkConfig(context: Context): SdkConfig {
        // Throws rather than returning a default SdkConfig when no default instance exists.
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }
        return getSdkConfig(context, sdkInstance)
    }

    /**
     * Api to get SDK configuration.
     */
    @Throws(SdkNotInitialisedException::class)
    fun getSdkConfigForApp(context: Context, appId: String): SdkConfig {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }
        return getSdkConfig(context, sdkInstance)
    }

    /**
     * Api to get SDK configuration.
     */
    private fun getSdkConfig(context: Context, sdkInstance: SdkInstance): SdkConfig {
        // Asks this instance's repository module whether encryption is enabled and pairs that flag
        // with the instance metadata. A new SdkConfig is built on every call.
        val isEncrypted = SdkComponentProvider.getRepositoryModule(
            context,
            sdkInstance
        ).isEncryptionEnabled()

        return SdkConfig(
            sdkInstance.getMetaData(),
            isEncrypted
        )
    }

    /**
     * An API to refresh the SDK.
     */
    fun refreshSdk(@NonNull context: Context) {
        // Returns silently when no default instance exists, so a refresh requested before
        // initialisation does nothing.
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }
        refreshSdk(context, sdkInstance)
    }

    /**
     * An API to refresh the SDK.
     */
    fun refreshSdkForApp(@NonNull context: Context, @NonNull appId: String) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }
        refreshSdk(context, sdkInstance)
    }

    /**
     * Refreshes the SDK for the given instance.
     */
    private fun refreshSdk(context: Context, sdkInstance: SdkInstance) {
        val sdkController = SdkComponentProvider.getController(sdkInstance)
        // Both public refresh methods pass false as the second argument, so this object never
        // calls refresh with true.
        sdkController.refresh(context, false)
    }

    /**
     * Unlike trackEvent, this path ends in trackInBackground on the registration handler.
     */
    @Throws(SdkNotInitialisedException::class)
    fun trackEventLater(context: Context, data: String, listener: EventListener) {
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }
        trackLater(context, sdkInstance, data, listener)
    }

    @Throws(SdkNotInitialisedException::class)
    fun trackEventLaterForApp(
        context: Context,
        appId: String,
        data: String,
        listener: EventListener
    ) {
        val sdkInstance = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            throw SdkNotInitialisedException("SDK not initialised with given App-id")
        }
        trackLater(context, sdkInstance, data, listener)
    }

    /**
     * An API to track the event in the background.
     */
    private fun trackLater(
        context: Context,
        sdkInstance: SdkInstance,
        data: String,
        listener: EventListener
    ) {
        // Fetches the registration handler with the Context on each call and passes the data
        // string on as is.
        SdkComponentProvider
            .getRegistrationHandler(context, sdkInstance)
            .trackInBackground(data, listener)
    }

    /**
     * An API to track the event with the default instance.
     */
    @Throws(SdkNotInitialisedException::class)
    fun trackEvent(context: Context, data: String, listener: EventListener) {
        // The elvis throw behaves the same as the explicit null checks in the methods above.
        val sdkInstance = SdkInstanceHelper.getDefaultSdkInstance()
            ?: throw SdkNotInitialisedException("SDK not initialised with given App-id")

        track(context, sdkInstance, data, listener)
    }

    /**
     * An API to track the event in the application based on the app-id.
     */
    @Throws(SdkNotInitialisedException::class)
    fun trackEventForApp(context: Context, appId: String, data: String, listener: EventListener) {
        // Looks the instance up with findSdkInstance, like registerListener, not with
        // getSdkInstance like trackEventLaterForApp.
        val sdkInstance = SdkInstanceHelper.findSdkInstance(appId)
            ?: throw SdkNotInitialisedException("SDK not initialised with given App-id")

        track(context, sdkInstance, data, listener)
    }

    /**
     * Track the event.
     */
    private fun track(
        context: Context,
        sdkInstance: SdkInstance,
        data: String,
        listener: EventListener
    ) {
        SdkComponentProvider
            .getRegistrationHandler(context, sdkInstance)
            .track(data, listener)
    }

    /**
     * Global registrations skip SdkInstanceHelper, so these methods make no instance check and
     * throw no SdkNotInitialisedException.
     */
    fun unregisterGlobalListener(appId: String, listener: GlobalListener) {
        GlobalRegistry.removeListener(appId, listener)
    }

    fun registerGlobalListener(appId: String, listener: GlobalListener) {
        GlobalRegistry.addListener(appId, listener)
    }

    fun unregisterGlobalCallback(@NonNull appId: String, @NonNull listener: GlobalCallback) {
        GlobalRegistry.removeCallback(appId, listener)
    }

    fun registerGlobalCallback(@NonNull appId: String, @NonNull listener: GlobalCallback) {
        GlobalRegistry.addCallback(appId, listener)
    }

    fun clearData(context: Context) {
        // Calls clearDataForApp with appId left at its null default, so the instance cleared is
        // whatever findSdkInstance returns for null.
        clearDataForApp(context)
    }

    /**
     * An API to clear the data in the SDK.
     */
    fun clearDataForApp(context: Context, appId: String? = null) {
        // Returns silently when no instance is found. Otherwise the instance's controller clears
        // data using the given Context.
        val sdkInstance = SdkInstanceHelper.findSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }
        val controller = SdkComponentProvider.getController(sdkInstance)
        controller.clearData(context)
    }

    /**
     * Api to sync interaction data with SDK.
     */
    fun syncInteractionData(@NonNull context: Context) {
        // Returns silently when no default instance exists, so no sync is started.
        val sdkInstance: SdkInstance? = SdkInstanceHelper.getDefaultSdkInstance()
        if (sdkInstance == null) {
            return
        }

        dispatchSyncInteractionData(context, sdkInstance)
    }

    /**
     * Api to sync interaction data with SDK.
     *
     * @param appId [appId] app-id of the sdk instance.
     */
    fun syncInteractionDataForApp(@NonNull context: Context, @NonNull appId: String) {
        val sdkInstance: SdkInstance? = SdkInstanceHelper.getSdkInstance(appId)
        if (sdkInstance == null) {
            return
        }

        dispatchSyncInteractionData(context, sdkInstance)
    }

    private fun dispatchSyncInteractionData(
        context: Context,
        sdkInstance: SdkInstance
    ) {
        // Both public sync methods pass the same SyncTrigger value to InteractionDataSyncer.sync.
        InteractionDataSyncer.sync(
            context,
            sdkInstance,
            SyncTrigger.SYNC_INTERACTION_DATA_METHOD_TRIGGERED
        )
    }
}
