/*
 * Delivers a device id to a caller's DeviceIdListener asynchronously. getDeviceId stores the
 * listener and, only once the SDK instance's metadata reports that initialisation is complete,
 * requestDeviceId submits a task to the instance's task handler. That task, fetchDeviceId, reads
 * the id from the repository module and posts a DeviceIdResult to the main thread. refreshDeviceId
 * repeats the request using whichever listener was stored last.
 */
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.executor.Task
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import listeners.DeviceIdListener
import deviceid.DeviceIdResult
import exceptions.SdkException

class DeviceIdHandler(private val context: Context, private val sdkInstance: SdkInstance) {

    private val tag = "Core_MoEngageDeviceIdHandler"

    /**
     * Holds the most recent listener, and each getDeviceId call overwrites it. fetchDeviceId
     * returns silently if it was never set, for example when refreshDeviceId runs before any
     * getDeviceId call.
     */
    private lateinit var onDeviceIdAvailableListener: DeviceIdListener

    @Throws(SdkException::class)
    fun getDeviceId(listener: DeviceIdListener) {
        Logger.print { "$tag getDeviceId(): will get device Id" }
        val baseRepository = SdkComponentProvider.getBaseRepository(sdkInstance)
        this.onDeviceIdAvailableListener = listener
        // Before initialisation completes, nothing is requested here; a later refreshDeviceId call
        // reuses the listener stored above.
        if (!baseRepository.getSdkMeta().isInitialisationComplete()) {
            Logger.print { "$tag getDeviceId(): SDK instance for appId: ${sdkInstance.getInstanceMeta().getInstanceId()} is not completed yet. " +
                "Will try to fetch the device id after the instance initialisation is complete." }
        } else {
            requestDeviceId()
        }
        Logger.print { "$tag getDeviceId(): completed" }
    }

    private fun requestDeviceId() {
        sdkInstance.logger.log { "$tag getDeviceId(): will get the device id." }
        try {
            val task = Task("TAG_GET_DEVICE_ID", true) { fetchDeviceId() }
            sdkInstance.getTaskHandler().submit(task)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag getCurrentUserId(): " }
        }
    }

    /**
     * Any exception, including one from the repository read, is logged and swallowed, so the
     * listener is not called on failure.
     */
    private fun fetchDeviceId() {
        try {
            if (!::onDeviceIdAvailableListener.isInitialized) {
                return
            }
            val deviceId = SdkComponentProvider.getRepositoryModule(context, sdkInstance).getDeviceId()
            CoreUtils.postOnMainThread {
                onDeviceIdAvailableListener.onDeviceIdAvailable(
                    DeviceIdResult(
                        CoreUtils.getAccountMeta(sdkInstance),
                        deviceId
                    )
                )
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag getCurrentUserId(): " }
        }
    }

    fun refreshDeviceId() {
        requestDeviceId()
    }
}
