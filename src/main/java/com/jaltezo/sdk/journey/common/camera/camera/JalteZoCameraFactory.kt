/*
 * Chooses the camera: a JalteZoMockCamera that replays asset images when
 * DeviceInfoHelper.isRunningInTest reports a test run, otherwise a JalteZoAndroidCamera using the
 * preferred resolution.
 */
package com.jaltezo.sdk.journey.common.camera.camera

import android.app.Activity
import com.jaltezo.common.data.models.JalteZoSDKPreferredImageResolution
import com.jaltezo.sdk.common.DeviceInfoHelper

object JalteZoCameraFactory {

    fun create(activity: Activity,preferredResolution: JalteZoSDKPreferredImageResolution): JalteZoCamera {
        return if (DeviceInfoHelper.isRunningInTest()){
            JalteZoMockCamera(activity)
        }else{
            JalteZoAndroidCamera(activity,preferredResolution)
        }
    }
}
