/*
 * Reads the device's last known location through either a Play Services source or a fallback
 * source, chosen once in init. This object registers itself as that source's callback. It builds a
 * check task that reads the location, reports mock status on demand, and sends a device signature
 * when the mock flag changes between two callbacks. Location updates are stopped from inside the
 * callback when permission conditions fail.
 */
package com.calveria.android.context

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Build
import androidx.annotation.RequiresApi
import com.calveria.android.Shield
import com.calveria.android.internal.DeviceChecks
import com.calveria.android.internal.NativeUtils
import com.calveria.android.logging.ErrorReporter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class LocationProvider(
    private val context: Context,
    private val permissionsChecked: Boolean,
    private val nativeUtils: NativeUtils,
) : LocationCallback {

    /**
     * Assigned only in init; if init fails before the assignment, later reads throw, and the
     * surrounding catch blocks report that.
     */
    private lateinit var locationSource: LocationProvider2
    /**
     * Shared by the mock-status getter, the check task and the callback, each of which overwrites
     * it.
     */
    private var lastLocation: Location? = null

    init {
        try {
            // When Play Services is present the Play Services source is used; otherwise the
            // fallback source is used.
            locationSource = if (DeviceChecks.isGmsAvailable(context)) {
                PlayServicesLocationSource(context)
            } else {
                LegacyLocationSource(context)
            }
            locationSource.setLocationCallback(this)
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }
    }

    val isMockLocation: Boolean
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        get() {
            // Reading the property refreshes lastLocation as a side effect; a missing location
            // gives false.
            try {
                lastLocation = locationSource.lastLocation
                if (lastLocation != null && lastLocation!!.isFromMockProvider) {
                    return true
                }
            } catch (e: Exception) {
                ErrorReporter.getInstance().report(e)
                return false
            }
            return false
        }

    fun buildLocationTasks(): List<CheckTask<ConcurrentHashMap<String?, String>>> {
        // Without the native library no task is built, so callers get an empty list.
        if (!NativeUtils.isLibraryLoaded()) {
            return emptyList()
        }

        // Reading Location
        val locationReceiverTask =
            CheckTask<ConcurrentHashMap<String?, String>>(
                tag + '1',
                messageBuilder = {
                    val hashMap = ConcurrentHashMap<String?, String>()
                    if ((!DeviceChecks.hasPermission(context, "") &&
                                !DeviceChecks.hasPermission(context, "")) ||
                        !DeviceChecks.isLocationEnabled(context)
                    ) {
                        // Records the key with an empty value when neither permission is held or
                        // location services are off.
                        hashMap[nativeUtils.getKeyValue("")] = ""
                    } else {
                        try {
                            // The source is started here, so the callback may fire after this task
                            // has run.
                            locationSource.start()
                            lastLocation = locationSource.lastLocation
                            if (lastLocation != null) {
                                // Locale.ENGLISH fixes number formatting regardless of device
                                // locale; when no location is cached, the map stays empty.
                                hashMap[nativeUtils.getKeyValue("")] = String.format(
                                    Locale.ENGLISH,
                                    "", lastLocation!!.latitude,
                                    lastLocation!!.longitude,
                                    lastLocation!!.altitude,
                                    lastLocation!!.speed,
                                    lastLocation!!.accuracy,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) lastLocation!!.verticalAccuracyMeters else 0.0f
                                )
                            }
                        } catch (e: Exception) {
                            ErrorReporter.getInstance().report(e)
                        }
                    }
                    hashMap
                },
            )

        // The task's tag is "LocationProvider1", the class simple name plus '1'.
        return listOf(locationReceiverTask)
    }

    /**
     * The mock comparison uses the previous location, so it runs only from the second callback on.
     * Example: previous false, new true sends the signature; a null new location also differs from
     * a non-null flag.
     */
    @SuppressLint("DefaultLocale")
    override fun getLocation(location: Location?) {
        try {
            if (lastLocation != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            ) {
                if (location?.isFromMockProvider != lastLocation?.isFromMockProvider
                ) {
                    Shield.getInstance()
                        .sendDeviceSignature(decode(""))
                }
            }

            // Stored before the permission check, so the comparison on the next callback uses this
            // location even if updates stop.
            lastLocation = location
            // Updates stop if permissions were not checked at construction, or on API 29 and later
            // if the named permission is missing.
            if (!permissionsChecked ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !DeviceChecks.isPermissionGranted(
                    context,
                    decode("")
                ))
            ) {
                locationSource.stop()
            }
        } catch (e: Exception) {
            ErrorReporter.getInstance().report(e)
        }
    }

    companion object {
        /**
         * Resolves to LocationProvider, so this class's decode calls use the LFSR version below,
         * not ContextDelegate's.
         */
        private val tag: String = LocationProvider::class.java.simpleName

        // Decodes an obfuscated string literal with a 16-bit LFSR keystream.
        @JvmStatic
        fun decode(encoded: String): String {
            var state = 0x27BD
            val builder = StringBuilder()
            for (index in encoded.indices) {
                // Feedback comes from bits 0, 2, 3 and 5; for the seed 0x27BD they XOR to 0.
                val feedback = state xor (state shr 2) xor (state shr 3) xor (state shr 5)
                // Shifts right and puts the feedback bit at bit 15, so the first state is 0x13DE.
                state = ((state shr 1) or ((feedback and 1) shl 15)) and 0xFFFF
                builder.append((encoded[index].code xor state).toChar())
            }
            return builder.toString()
        }
    }
}
