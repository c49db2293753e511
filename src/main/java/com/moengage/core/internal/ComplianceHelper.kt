/*
 * Turns opt-in and opt-out requests into stored SDK status and data-tracking flags, then runs the
 * follow-up work that each state needs. Public entry points first read the current flag from the
 * instance repository, then write the new value. Disabling paths also queue a clean-up on
 * sdkInstance.taskHandler that clears stored data and turns off location tracking. Most writes and
 * clean-ups go through the task handler, so they finish after the calling method returns. Errors
 * in the public entry points are logged and swallowed.
 */
package com.moengage.core.internal

import android.content.Context
import androidx.annotation.o0_2
import com.moengage.core.internal.location.LocationHelper
import com.moengage.core.internal.model.ComplianceType
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkStatus
import config.ConfigUpdate
import state.SdkState

/**
 * Each helper is bound to one SdkInstance, and every repository, handler and controller it uses is
 * looked up for that instance.
 */
internal class ComplianceHelper(private val sdkInstance: SdkInstance) {
    private val logTag = "Core_ComplianceHelper"

    fun disableDataTracking(context: Context) {
        try {
            sdkInstance.logger.log {
                "$logTag disableDataTracking() : "
            }

            // The status is read before anything is written, so the notification check below
            // compares against the value as it was before this call.
            val isEnabled = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .dataTrackingStatus()
                .isEnabled()

            // This write is skipped when the SDK is disabled, but the config update and the
            // clean-up below still run.
            setDataTrackingEnabled(context, true)

            // update instance config
            updateInstanceConfig(context)

            // clear data and disable location
            scheduleCompliance(context, ComplianceType.GDPR)

            // notify change
            if (!isEnabled) {
                // Notifies only when the status read at the start was not enabled.
                notifyDataTrackingChange(context, sdkInstance)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag disableDataTracking() : "
            }
        }
    }

    fun enableDataTracking(context: Context) {
        try {
            sdkInstance.logger.log {
                "$logTag enableDataTracking() : "
            }

            // Captured before the write so the check below sees the old value.
            val isEnabled = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .dataTrackingStatus()
                .isEnabled()

            setDataTrackingEnabled(context, false)

            // notify change
            if (isEnabled) {
                // Notifies only when the status read at the start was enabled.
                notifyDataTrackingChange(context, sdkInstance)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag enableDataTracking() : "
            }
        }
    }

    fun scheduleDataTrackingEnable(context: Context) {
        // Each of the four schedule methods queues one repository write. The write is dropped if
        // the SDK is disabled by the time the task runs, because the check happens inside the task
        // and not when the task is submitted.
        sdkInstance.taskHandler.submit {
            if (!SdkInitializer.isSdkEnabled(context, sdkInstance)) {
                return@submit
            }
            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .setSdkEnabled(false)
        }
    }

    fun scheduleDataTrackingDisable(context: Context) {
        sdkInstance.taskHandler.submit {
            if (!SdkInitializer.isSdkEnabled(context, sdkInstance)) {
                return@submit
            }
            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .setSdkEnabled(true)
        }
    }

    fun scheduleSdkEnable(context: Context) {
        sdkInstance.taskHandler.submit {
            if (!SdkInitializer.isSdkEnabled(context, sdkInstance)) {
                return@submit
            }
            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .setSdkStatus(true)
        }
    }

    fun scheduleSdkDisable(context: Context) {
        sdkInstance.taskHandler.submit {
            if (!SdkInitializer.isSdkEnabled(context, sdkInstance)) {
                return@submit
            }
            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .setSdkStatus(false)
        }
    }

    /**
     * When the stored status is already enabled, this returns without starting analytics or
     * writing anything, so repeated calls do nothing.
     */
    fun enableSdk(context: Context, isAsyncOperation: Boolean = true) {
        try {
            sdkInstance.logger.log { "$logTag enableSdk(): isAsyncOperation: $isAsyncOperation" }

            val isEnabled = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .sdkStatus()
                .isEnabled()

            if (isEnabled) {
                sdkInstance.logger.log { "$logTag enableSdk(): SDK Already Enabled" }
                return
            }

            // Analytics starts on the calling thread. The status write may be queued, so the
            // stored status can still read disabled for a short time after this returns.
            CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdkInstance)
                .start()

            // update status
            updateFeatureStatus(context, SdkStatus(true), isAsyncOperation)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag enableSdk() : "
            }
        }
    }

    /**
     * The status write happens before the data-clearing clean-up is scheduled. With
     * isAsyncOperation true, both are submitted to the task handler one after the other.
     * ComplianceType.OTHER also stops analytics tracking.
     */
    fun disableSdk(context: Context, isAsyncOperation: Boolean = true) {
        try {
            sdkInstance.logger.log { "$logTag disableSdk(): isAsyncOperation: $isAsyncOperation" }

            val isEnabled = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .sdkStatus()
                .isEnabled()

            if (!isEnabled) {
                sdkInstance.logger.log { "$logTag disableSdk(): SDK Already Disabled" }
                return
            }

            // update status
            updateFeatureStatus(context, SdkStatus(false), isAsyncOperation)

            // clear data and disable location
            scheduleCompliance(context, ComplianceType.OTHER)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag disableSdk() : "
            }
        }
    }

    /**
     * Passes false for isAsyncOperation, so the status writes in updateFeatureStatus run on the
     * calling thread and not through the task handler.
     */
    @o0_2
    fun updateSdkState(context: Context, sdkState: SdkState) {
        sdkInstance.logger.log { "$logTag updateSdkState(): $sdkState" }
        when (sdkState) {
            SdkState.ENABLED -> enableSdk(context, false)
            SdkState.DISABLED -> disableSdk(context, false)
        }
    }

    /**
     * Writes the status to the instance repository first and then to the base repository. In async
     * mode it submits a task that calls itself with false, so the same two writes happen on the
     * task handler's thread.
     */
    private fun updateFeatureStatus(context: Context, sdkStatus: SdkStatus, isAsyncOperation: Boolean) {
        sdkInstance.logger.log { "$logTag updateFeatureStatus(): $sdkStatus, $isAsyncOperation" }
        when (isAsyncOperation) {
            false -> {
                CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    .updateSdkStatus(sdkStatus)
                CoreInstanceProvider.getBaseRepository(context, sdkInstance)
                    .updateStatus(sdkStatus)
            }
            true -> {
                sdkInstance.taskHandler.submit {
                    updateFeatureStatus(context, sdkStatus, false)
                }
            }
        }
    }

    fun scheduleCompliance(context: Context, complianceType: ComplianceType) {
        sdkInstance.taskHandler.submit {
            try {
                sdkInstance.logger.log { "$logTag clearData() : " }
                CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                    .clearData()
                // GDPR clean-up clears data and disables location but leaves analytics tracking
                // running. Every other type also stops tracking.
                if (complianceType != ComplianceType.GDPR) {
                    CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdkInstance)
                        .stopTracking()
                }
                LocationHelper.disableLocationTracking(context, sdkInstance)
            } catch (t: Throwable) {
                // A failure here is only logged, so any later clean-up steps in this task are
                // skipped for that run.
                sdkInstance.logger.log(1, t) { "$logTag clearData() : " }
            }
        }
    }

    fun updateInstanceConfig(context: Context) {
        sdkInstance.logger.log { "$logTag updateInstanceConfig() : " }
        // update location config
        LocationHelper.updateLocationConfig(context, sdkInstance)
        // Rebuilds the remote config from the current in-app and inbox configs, with false as the
        // middle argument.
        sdkInstance.configurationProvider
            .updateConfig(
                ConfigUpdate(
                    sdkInstance.configurationProvider.remoteConfig.inAppConfig,
                    false,
                    sdkInstance.configurationProvider.remoteConfig.inboxConfig
                )
            )
        // Queues setSdkStatus(false) after the config update. The write is dropped if the SDK is
        // disabled when the task runs.
        scheduleSdkDisable(context)
    }

    /**
     * The sdkInstance parameter shadows the field. Every caller here passes the field itself.
     */
    private fun notifyDataTrackingChange(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "$logTag notifyDataTrackingPreferenceChange() : " }
        CoreInstanceProvider.getControllerForInstance(sdkInstance)
            .dataTracking()
            .notifyChange(context)
    }

    private fun setDataTrackingEnabled(context: Context, isEnabled: Boolean) {
        // When the SDK is disabled, the data-tracking flag is left as it is.
        if (!SdkInitializer.isSdkEnabled(context, sdkInstance)) {
            return
        }
        CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            .setDataTrackingEnabled(isEnabled)
    }
}
