@file:JvmName("SdkStateHelper")

package com.moengage.core

import android.content.Context
import androidx.annotation.NonNull
import com.moengage.core.internal.ComplianceHelper
import com.moengage.core.internal.SdkComponentProvider
import com.moengage.core.internal.SdkInitializer
import com.moengage.core.internal.SdkInstanceRegistry
import com.moengage.core.internal.global.GlobalConfigStore
import com.moengage.core.internal.global.GlobalTrackingState
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import config.GlobalConfig

/*
 * Functions to read and change the state of the sdk instances.
 */

private const val TAG = "Core_MoESdkStateHelper"

/**
 * Checks if the default sdk instance is enabled.
 *
 * @param context the context
 * @return true if the SDK is enabled, false otherwise.
 * @see isSdkEnabledForApp
 * @see isDefaultSdkEnabled
 * @see isAppSdkEnabled
 */
fun isSdkEnabled(context: Context): Boolean {
    return isSdkEnabledForApp(context)
}

/**
 * Checks if the sdk instance of the given app id is enabled, or the default instance when no app
 * id is given.
 *
 * @param context the context
 * @param appId the app id of the sdk instance to check
 * @return true if the specified SDK is enabled, false otherwise.
 * @see isSdkEnabled
 * @see isDefaultSdkEnabled
 * @see isAppSdkEnabled
 */
@JvmOverloads
fun isSdkEnabledForApp(context: Context, appId: String? = null): Boolean {
    // A non-null appId that matches no registered instance returns false; it never falls back to
    // the default instance.
    val sdkInstance: SdkInstance? = if (appId != null) {
        SdkInstanceRegistry.getInstance(appId)
    } else {
        SdkInstanceRegistry.getDefaultInstance()
    }
    // With no instance (for example, before initialisation), the result is false rather than an
    // exception.
    return if (sdkInstance == null) false
    else SdkInitializer.getSdkStatus(
        context,
        sdkInstance,
    ).isEnabled()
}

/**
 * Reads the enabled flag from the stored state of the default sdk instance.
 *
 * @return true if the SDK is enabled, false otherwise.
 * @see isSdkEnabled
 * @see isAppSdkEnabled
 */
fun isDefaultSdkEnabled(): Boolean = SdkInstanceRegistry.getDefaultInstance()
    ?.let { SdkComponentProvider.getBaseRepository(it).getState().isSdkEnabled } ?: false

/**
 * Reads the enabled flag from the stored state of the sdk instance of the given app id.
 *
 * @param appId the app id of the sdk instance to check
 * @return true if the specified SDK is enabled, false otherwise.
 * @see isSdkEnabled
 * @see isDefaultSdkEnabled
 */
fun isAppSdkEnabled(appId: String): Boolean {
    // Reads the stored state directly without a context; an unknown appId gives false.
    return SdkInstanceRegistry.getInstance(appId)?.let {
        SdkComponentProvider.getBaseRepository(it).getState().isSdkEnabled
    } ?: false
}

/**
 * Sets the global configuration for the SDK.
 */
fun setGlobalConfig(config: GlobalConfig) {
    GlobalConfigStore.setConfig(config)
}

/**
 * Calls [ComplianceHelper.scheduleDataTrackingEnable] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun stopDataTracking(context: Context) {
    // Every per-instance helper in this file returns silently when no instance matches, so callers
    // cannot tell a no-op from success.
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).scheduleDataTrackingEnable(context)
}

/**
 * Calls [ComplianceHelper.scheduleDataTrackingEnable] for the sdk instance of the given app id,
 * if there is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun stopAppDataTracking(context: Context, appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).scheduleDataTrackingEnable(context)
}

/**
 * Resumes global data tracking.
 */
fun resumeGlobalTracking() {
    // These three global functions each call a different GlobalTrackingState setter; they are not
    // symmetric switches of one flag.
    GlobalTrackingState.setTrackingEnabled(true)
}

/**
 * Stops global data tracking.
 */
fun stopGlobalDataTracking() {
    GlobalTrackingState.setDataTrackingEnabled(false)
}

/**
 * Pauses global tracking.
 */
fun pauseGlobalTracking() {
    GlobalTrackingState.setTrackingAllowed(false)
}

/**
 * Calls [ComplianceHelper.scheduleSdkDisable] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun pauseDataTracking(context: Context) {
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).scheduleSdkDisable(context)
}

/**
 * Calls [ComplianceHelper.scheduleSdkDisable] for the sdk instance of the given app id, if there
 * is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun pauseAppDataTracking(context: Context, appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).scheduleSdkDisable(context)
}

/**
 * Calls [ComplianceHelper.disableDataTracking2] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun flushData(context: Context) {
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).disableDataTracking2(context)
}

/**
 * Calls [ComplianceHelper.disableDataTracking2] for the sdk instance of the given app id, if there
 * is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun flushAppData(@NonNull context: Context, @NonNull appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).disableDataTracking2(context)
}

/**
 * Disables sdk tracking for the default sdk instance.
 *
 * @param context the context
 */
fun disableSdkTracking(context: Context) = disableSdkTrackingForApp(context)

/**
 * Disables sdk tracking for the sdk instance of the given app id, or the default instance when no
 * app id is given.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
@JvmOverloads
fun disableSdkTrackingForApp(context: Context, appId: String? = null) {
    // getInstanceOrDefault takes the default instance when appId is null; with no matching
    // instance the call does nothing.
    val sdkInstance = SdkInstanceRegistry.getInstanceOrDefault(appId) ?: return
    SdkInitializer.updateSdkState2(context, sdkInstance, false)
}

/**
 * Enables sdk tracking for the default sdk instance.
 *
 * @param context the context
 */
fun enableSdkTracking(context: Context) = enableSdkTrackingForApp(context)

/**
 * Enables sdk tracking for the sdk instance of the given app id, or the default instance when no
 * app id is given.
 *
 * @param context the context
 * @param appId the app id of the sdk instance that needs to be enabled
 */
@JvmOverloads
fun enableSdkTrackingForApp(context: Context, appId: String? = null) {
    val sdkInstance = SdkInstanceRegistry.getInstanceOrDefault(appId) ?: return
    SdkInitializer.updateSdkState2(context, sdkInstance, true)
}

/**
 * Disables the default sdk instance.
 *
 * @param context the context
 * @see disableAppSdk
 */
fun disableSdk(context: Context) {
    val tag = "$TAG disableSdk() : "
    // Failures are logged with log level 1 and swallowed, so a caller never sees an exception from
    // disabling.
    try {
        val instance = SdkInstanceRegistry.getDefaultInstance() ?: return
        ComplianceHelper(instance).disableSdk2(context)
    } catch (ex: Exception) {
        Logger.print(1, ex) { tag }
    }
}

/**
 * Disables the sdk instance of the given app id.
 *
 * @param context the context
 * @param appId the app id of the sdk instance that needs to be disabled
 * @see disableSdk
 */
fun disableAppSdk(context: Context, appId: String) {
    // The log tag reads disableSdk() here too, so log lines from both variants look the same.
    val tag = "$TAG disableSdk() : "
    try {
        val instance = SdkInstanceRegistry.getInstance(appId) ?: return
        ComplianceHelper(instance).disableSdk2(context)
    } catch (ex: Exception) {
        Logger.print(1, ex) { tag }
    }
}

/**
 * Calls [ComplianceHelper.scheduleDataTrackingDisable] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun optOutOfSdk(context: Context) {
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).scheduleDataTrackingDisable(context)
}

/**
 * Calls [ComplianceHelper.scheduleDataTrackingDisable] for the sdk instance of the given app id,
 * if there is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun optOutOfAppSdk(context: Context, appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).scheduleDataTrackingDisable(context)
}

/**
 * Calls [ComplianceHelper.scheduleSdkEnable] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun resetData(context: Context) {
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).scheduleSdkEnable(context)
}

/**
 * Calls [ComplianceHelper.scheduleSdkEnable] for the sdk instance of the given app id, if there
 * is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun resetAppData(context: Context, appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).scheduleSdkEnable(context)
}

/**
 * Enables the default sdk instance.
 *
 * @param context the context
 */
fun enableSdk(context: Context) {
    val tag = "$TAG enableSdk() : "
    try {
        val instance = SdkInstanceRegistry.getDefaultInstance() ?: return
        ComplianceHelper(instance).enableSdk2(context)
    } catch (ex: Exception) {
        Logger.print(1, ex) { tag }
    }
}

/**
 * Enables the sdk instance of the given app id.
 *
 * @param context the context
 * @param appId the app id of the sdk instance that needs to be enabled
 */
fun enableAppSdk(context: Context, appId: String) {
    // The log tag reads enableSdk() here too, so log lines from both variants look the same.
    val tag = "$TAG enableSdk() : "
    try {
        val instance = SdkInstanceRegistry.getInstance(appId) ?: return
        ComplianceHelper(instance).enableSdk2(context)
    } catch (ex: Exception) {
        Logger.print(1, ex) { tag }
    }
}

/**
 * Calls [ComplianceHelper.enableDataTracking2] for the default sdk instance, if there is one.
 *
 * @param context the context
 */
fun deleteData(context: Context) {
    val sdkInstance = SdkInstanceRegistry.getDefaultInstance() ?: return
    ComplianceHelper(sdkInstance).enableDataTracking2(context)
}

/**
 * Calls [ComplianceHelper.enableDataTracking2] for the sdk instance of the given app id, if there
 * is one.
 *
 * @param context the context
 * @param appId the app id of the sdk instance
 */
fun deleteAppData(context: Context, appId: String) {
    val sdkInstance = SdkInstanceRegistry.getInstance(appId) ?: return
    ComplianceHelper(sdkInstance).enableDataTracking2(context)
}
