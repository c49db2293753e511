/*
 * Builds a flat map of string attributes describing the device, OS, cameras, host app and SDK
 * session, and keeps the last map built in memory. getDeviceInfo fills each entry from the camera
 * and screen-size helpers and from the SDK's internal session and device-intelligence state. It
 * then stores the map as the cache that later calls return by default. A separate ready flag is
 * set and read only through its own accessors.
 */
package app.nav

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.provider.Settings
import android.util.Size
import com.google.gson.Gson
import com.jaltezo.common.JalteZoSDKUtils
import com.jaltezo.common.util.JalteZoSDKDeviceUtils
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.journey.common.HostAppFramework
import com.jaltezo.sdk.journey.common.JourneyMode

object DeviceInfo {

    private var cacheReady = false

    /**
     * Holds the map from the most recent build, and is null until the first call.
     */
    private var cachedDeviceInfo: HashMap<String, String>? = null

    /**
     * Gathers the JPEG output sizes of all cameras, drops sizes that several cameras share, and
     * formats them with Size.toString. For example, two cameras offering 1920x1080 plus one
     * offering 1280x720 give "[1920x1080, 1280x720]". A camera without a stream map adds nothing,
     * and no cameras give "[]".
     */
    private fun getCameraResolutions(context: Context): String {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val resolutions = ArrayList<Size>()
        cameraManager.cameraIdList.forEach { id ->
            val characteristics = cameraManager.getCameraCharacteristics(id)
            val streamConfigurationMap =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            streamConfigurationMap?.getOutputSizes(ImageFormat.JPEG)?.let {
                resolutions.addAll(it)
            }
        }
        return resolutions.distinct().joinToString(prefix = "[", postfix = "]")
    }

    /**
     * Only the size bucket is compared, so LARGE and XLARGE count as tablet and SMALL and NORMAL
     * do not.
     */
    private fun isTablet(context: Context): Boolean {
        return (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * With useCached true and a cache present, it returns the same map instance, so a caller's
     * changes show up in later cached calls. With useCached false, every entry is rebuilt and the
     * cache is replaced. Flags are "1" or "0" strings, and the ABI list is a JSON array.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceInfo(
        context: Context,
        useCached: Boolean = true,
    ): HashMap<String, String> {
        if (useCached && cachedDeviceInfo != null) return cachedDeviceInfo!!
        val hashMap = hashMapOf(
            "channel" to "android-sdk",
            "smart_capture_version" to "1.0.0",
            "sdk_journey_mode" to when {
                JalteZoInternal.journeyMode == JourneyMode.DYNAMIC -> "dynamic"
                else -> "automatic"
            },
            "jaltezo_sdk_version" to "5.5.1",
            "os_version" to Build.VERSION.RELEASE,
            "device_id" to Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            "is_device_rooted" to if (JalteZoSDKDeviceUtils.isDeviceRooted(context)) "1" else "0",
            "is_emulator" to if (JalteZoSDKDeviceUtils.isEmulator()) "1" else "0",
            "camera_resolutions" to getCameraResolutions(context),
            "gpu_model" to "",
            "cpu_abi" to Gson().toJson(Build.SUPPORTED_ABIS),
            "manufacturer" to Build.MANUFACTURER,
            "model_name" to Build.PRODUCT,
            "model_code" to Build.MODEL,
            "form_factor" to if (isTablet(context)) "tablet" else "mobile",
            "host_app_name" to context.packageName,
            "host_app_version" to try {
                // If the package lookup throws, the version falls back to an empty string.
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                ""
            },
            "host_app_framework" to when {
                // React Native is checked first, so a host containing both framework classes
                // reports React Native.
                JalteZoSDKUtils.doesClassExists("com.facebook.react.ReactActivity") -> {
                    HostAppFramework.ReactNative.meta
                }
                JalteZoSDKUtils.doesClassExists("io.flutter.embedding.android.FlutterActivity") -> {
                    HostAppFramework.Flutter.meta
                }
                else -> HostAppFramework.NativeAndroid.meta
            },
            "fingerprint_visitor_id" to JalteZoInternal.deviceIntelligence.visitorId,
            "fingerprint_request_id" to JalteZoInternal.deviceIntelligence.requestId,
            "sdk_session_id" to JalteZoInternal.sessionId,
            "fingerprint_vendor" to JalteZoInternal.deviceIntelligence.vendor,

            )
        cachedDeviceInfo = hashMap
        return hashMap
    }

    fun isCacheReady(): Boolean {
        return cacheReady
    }

    fun setCacheReady(isCached: Boolean) {
        this.cacheReady = isCached;
    }

}
