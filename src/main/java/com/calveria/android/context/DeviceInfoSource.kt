/*
 * Gathers device, network, battery, display, locale, debug and accessibility signals and packages
 * them as string maps for a checking pipeline. getCollectorTasks is the entry point: it returns a
 * list of CheckTask objects whose collector lambdas call the private helpers below, each keyed by
 * a name from nativeUtils.getKeyValue. Every helper catches its own exceptions, so a failing probe
 * yields a fallback value or an empty collection instead of aborting its task. Literal strings go
 * through decode before use. Instance helpers use the constructor's context and policy, while the
 * companion helpers take the Context explicitly.
 */
package com.calveria.android.context

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Debug
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager

import com.calveria.android.internal.DeviceChecks
import com.calveria.android.internal.NativeUtils
import com.calveria.android.logging.ErrorReporter
import com.calveria.android.shieldsignature.ShieldSignatureGenerator

import java.net.NetworkInterface
import java.util.Collections
import java.util.Enumeration
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.math.pow
import kotlin.math.sqrt

import org.json.JSONObject

/**
 * Subclasses supply nothing abstract in this file. The base supplies the collection logic, and the
 * constructor's context feeds every collector lambda built by getCollectorTasks.
 */
abstract class DeviceInfoSource(
    protected val context: Context,
    private val policy: LocationProvider,
    s: String,
    val nativeUtils: NativeUtils
) {

    /**
     * Assigned once in init and used both as the ErrorReporter tag and as the prefix of every
     * CheckTask name.
     */
    private var tag: String

    /**
     * Value that isTrusted returns when neither location permission is granted or location is off.
     * Nothing in this class reassigns it.
     */
    private var fallbackAllowed: Boolean = false

    init {
        // Uses DeviceInfoSource, not the runtime subclass, so every subclass reports and names its
        // tasks with the base class's simple name.
        tag = DeviceInfoSource::class.java.simpleName
    }

    /**
     * Returns true if either the active network has the VPN transport or an up interface name
     * contains one of three decoded substrings.
     */
    @SuppressLint("MissingPermission")
    private fun isVpnActive(context: Context): Boolean {
        var vpn = false;
        var tun = false
        try {
            // The ConnectivityManager query runs only when the decoded permission is held. Without
            // it, vpn stays false and only the interface scan below can return true.
            if (DeviceChecks.hasPermission(context, decode(""))) {
                val connMgr =
                    context.getSystemService(decode("")) as? ConnectivityManager
                val activeNetwork: Network? = connMgr?.activeNetwork
                val caps: NetworkCapabilities? = connMgr?.getNetworkCapabilities(activeNetwork)
                vpn = caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
            }
            var iface: String = decode("")
            // If getNetworkInterfaces returns null, Collections.list throws, and the catch returns
            // whatever vpn held.
            var ifaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (networkInterface in ifaceList) {
                // iface keeps the name of the most recent up interface, so a down interface
                // re-tests the previous up name. Once tun becomes true it never resets.
                if(networkInterface.isUp) iface = networkInterface.name
                if (iface.contains(decode(""))
                    || iface.contains(decode(""))
                    || iface.contains(decode("")))
                    tun = true
            }
        } catch (e: Exception) {

            // On failure the method still returns vpn || tun with the values set before the
            // exception.
            ErrorReporter.withTag(tag).reportWithMessage(e, decode(""))
        }
        return vpn || tun
    }

    /**
     * Consults the location provider only when one of the two decoded permissions is granted and
     * location is enabled. Both conditions are required.
     */
    @SuppressLint("MissingPermission")
    private fun isTrusted(context: Context): Boolean {
        if ((DeviceChecks.isPermissionGranted(
                context,
                decode(
                    ""
                )
            )
            || DeviceChecks.isPermissionGranted(
                context,
                decode(
                    ""
                )
            ))
            && DeviceChecks.isLocationEnabled(
                context
            )
        ) {
            // The result here comes entirely from the injected LocationProvider; this class does
            // no mock detection itself.
            return policy.isMockLocation()
        }
        return fallbackAllowed
    }

    /**
     * Produces six tasks, each building a fresh ConcurrentHashMap from signal keys to string
     * values. If the native library is unavailable, no tasks are produced, because every key comes
     * from nativeUtils.
     */
    fun getCollectorTasks(): List<CheckTask> {
        // Guards all nativeUtils.getKeyValue calls below, which would otherwise run inside every
        // collector.
        if (!NativeUtils.isAvailable()) {
            // Callers get an empty list, not an error, so they must tolerate zero tasks.
            return emptyList()
        }
        return listOf(
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val str1 =
                        nativeUtils.getKeyValue("");
                    val str2 = getDeviceStateJson(context)
                    localMutableMap[str1] = str2
                    localMutableMap
                }
            ),
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val str1 = nativeUtils.getKeyValue("");
                    val str2 = TextUtils.join(
                        "",
                        getEnabledAccessibilityPackages(context)
                    )
                    localMutableMap[str1] = str2
                    val str4 = nativeUtils.getKeyValue("");
                    val str5 = TextUtils.join(
                        "",
                        getInstalledAccessibilityPackages(context)
                    )
                    localMutableMap[str4] = str5
                    localMutableMap
                }
            ),
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val str1 = nativeUtils.getKeyValue("");
                    val str2 = getRunningTaskSummary(context)
                    localMutableMap[str1] = str2
                    localMutableMap
                }
            ),
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val localObject = findDeviceAdmins(context)
                    val str1 = nativeUtils.getKeyValue("");
                    val str2 = localObject.first
                    localMutableMap[str1] = str2
                    val str3 =
                        nativeUtils.getKeyValue("");
                    val str4 = localObject.second
                    localMutableMap[str3] = str4
                    localMutableMap
                }
            ),
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val str1 = nativeUtils.getKeyValue("");
                    val str2 = getBatteryInfo(context)
                    localMutableMap[str1] = str2
                    localMutableMap
                }
            ),
            CheckTask(
                tag + "",
                collector = {
                    val localMutableMap = ConcurrentHashMap<String, String>()
                    val str1 = nativeUtils.getKeyValue("");
                    val str2 = buildTimingToken()
                    localMutableMap[str1] = str2
                    val str3 = nativeUtils.getKeyValue("");
                    val str4 = getDebugState(context)
                    localMutableMap[str3] = str4
                    val str5 = nativeUtils.getKeyValue("");
                    val str6 = isAdbEnabled(context).toString()
                    localMutableMap[str5] = str6
                    val str7 =
                        nativeUtils.getKeyValue("");
                    val str8 = getFontScaleString(context)
                    localMutableMap[str7] = str8
                    val str9 = nativeUtils.getKeyValue("");
                    val str10 = ""
                    localMutableMap[str9] = str10
                    val str11 =
                        nativeUtils.getKeyValue("");
                    val str12 = Locale.getDefault().displayLanguage
                    localMutableMap[str11] = str12
                    val str13 =
                        nativeUtils.getKeyValue("");
                    val str14 = getTypefaceNames()
                    localMutableMap[str13] = str14
                    val str15 = nativeUtils.getKeyValue("");
                    val str16 = Build.VERSION.RELEASE
                    localMutableMap[str15] = str16
                    val str17 = nativeUtils.getKeyValue("");
                    val str18 = collectDisplayInfo()
                    localMutableMap[str17] = str18
                    val str19 = nativeUtils.getKeyValue("");
                    val str20 = getSystemProperty()
                    localMutableMap[str19] = str20
                    val str21 =
                        nativeUtils.getKeyValue("");
                    val str22 = getTimezoneOffsetHours()
                    localMutableMap[str21] = str22
                    val ldNTPTime = ShieldSignatureGenerator.getNTPTime()
                    if (ldNTPTime.isNTP == true) {
                        // The NTP timestamp is added only when the NTP lookup reports success.
                        // Otherwise this key is absent, while the local clock below is always
                        // written.
                        val str23 = nativeUtils.getKeyValue("");
                        // Timestamp from ShieldSignatureGenerator, sent alongside the device clock
                        // so the two can be compared.
                        val str24 = ldNTPTime.timestamp.toString()
                        localMutableMap[str23] = str24
                    }
                    val str25 =
                        nativeUtils.getKeyValue("");
                    val str26 = System.currentTimeMillis().toString()
                    localMutableMap[str25] = str26
                    localMutableMap
                }
            )
        )

    }

    /**
     * Reads the last sticky broadcast for the decoded action. Passing a null receiver returns the
     * current intent without registering anything, so nothing needs unregistering.
     */
    private fun getBatteryInfo(context: Context): String {
        val obj = JSONObject()
        try {
            val intent: Intent? =
                context.registerReceiver(null, IntentFilter(decode("")))

            // A null intent leaves obj empty, and the method then returns the JSON of an empty
            // object.
            if (intent != null) {

                // Missing integer extras fall back to -1 and are stored as that string.
                obj.put(
                    decode(""),
                    intent.getIntExtra(decode(""), -1).toString()
                )
                obj.put(
                    decode(""),
                    intent.getIntExtra(decode(""), -1).toString()
                )
                obj.put(
                    decode(""),
                    intent.getIntExtra(decode(""), -1).toString()
                )
                var level: Int =
                    intent.getIntExtra(decode(""), -1)
                var maxLevel: Int =
                    intent.getIntExtra(decode(""), -1)
                obj.put(decode(""), level.toString())
                obj.put(decode(""), maxLevel.toString())
                // Charge percentage from level and scale. For example, level 50 with scale 200
                // gives 25.0.
                obj.put(decode(""), (level.toFloat() / maxLevel * 100.0f).toString())
                // A missing boolean extra reports as true.
                obj.put(
                    decode(""),
                    intent.getBooleanExtra(decode(""), true).toString()
                )
                // getStringExtra can return null; JSONObject.put with a null value removes the key
                // instead of storing null.
                obj.put(
                    decode(""),
                    intent.getStringExtra(decode(""))
                )
                obj.put(
                    decode(""),
                    intent.getIntExtra(decode(""), -1).toString()
                )
                var voltage: Int = intent.getIntExtra(decode(""), -1)
                // Readings under 1000 are scaled up by a thousand, so 4 becomes 4000, while a
                // reading of 4200 is left unchanged.
                if (voltage < 1000) voltage *= 1000
                obj.put(decode(""), voltage.toString())
            }
        } catch (e: Exception) {
            // Fields put before the failure are kept, so the returned JSON may be partial.
            ErrorReporter.withTag(tag).report(e)
        }
        return obj.toString()
    }

    /**
     * Reads a private Typeface map by reflection and concatenates its keys, each followed by a
     * separator.
     */
    private fun getTypefaceNames(): String {
        var names = decode("")
        try {
            val normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            val typefaceMapField =
                Typeface::class.java.getDeclaredField(decode(""))
            // Required because the decoded field is declared private in Typeface; without it, the
            // get below throws IllegalAccessException.
            typefaceMapField.isAccessible = true
            // The field is read from a default NORMAL typeface instance; the cast assumes the
            // field holds a String-to-Typeface map.
            val typefaceMap = typefaceMapField[normalTypeface]
            @Suppress("UNCHECKED_CAST") val mutableEntry = (typefaceMap as Map<String, Typeface>).entries
            val iterator = mutableEntry.iterator()

            while (iterator.hasNext()) {
                val entry = iterator.next()
                names += entry.key + ""
            }

        } catch (e: Exception) {
            ErrorReporter.withTag(tag).report(e)
        }

        // A non-empty result has its last character dropped; otherwise a decoded default is
        // returned.
        if (names.length > 0) return names.substring(0, names.length - 1)
        return decode("")
    }

    /**
     * Builds a JSON object with three entries: VPN state, matching interface name, and the
     * isTrusted result. Each key name comes from nativeUtils.
     */
    private fun getDeviceStateJson(context: Context): String {
        return try {
            val jsonObject = JSONObject()
            // isVpnActive and getActiveInterfaceName scan interfaces independently, so the two
            // values can disagree if interfaces change between the calls.
            jsonObject.put(nativeUtils.getKeyValue(decode(""))
            ,isVpnActive(context).toString())
            jsonObject.put(nativeUtils.getKeyValue(decode("")), getActiveInterfaceName())
            jsonObject.put(nativeUtils.getKeyValue(decode("")),  isTrusted(context).toString())
            jsonObject.toString()
        } catch (e: Exception) {
            ErrorReporter.withTag(tag).report(e)
            // Any failure, including JSON errors, replaces the whole object with a decoded
            // fallback string.
            decode("")
        }
    }

    /**
     * Describes the physical display as width, height, diagonal in inches and density,
     * concatenated in that order.
     */
    private fun collectDisplayInfo(): String {
        return try {
            val ctx: Context = context ?: return decode("")
            val wm = DeviceChecks.getSystemServiceOf(
                ctx,
                decode("")
            ) as WindowManager
            val display = wm.defaultDisplay
            val dm = DisplayMetrics()
            // getRealMetrics gives the full display size without subtracting system decorations.
            display.getRealMetrics(dm)
            val metrics = ViewMetrics(
                dm.widthPixels, dm.heightPixels, dm.densityDpi,
                dm.xdpi, dm.ydpi
            )
            val orientation: Int = context.getResources().getConfiguration().orientation;
            // Inches per side are pixels divided by the per-axis dpi. For example, 1080 px at 400
            // xdpi is 2.7, and 2340 px at 400 ydpi is 5.85.
            val wpi: Double = metrics.width.toDouble() / metrics.xdpi
            val hpi: Double = metrics.height.toDouble() / metrics.ydpi
            // Pythagoras on the two sides. From 2.7 and 5.85, sqrt(7.29 + 34.2225) is about 6.44
            // inches.
            val physicalHypothenuse: Double =
                sqrt((wpi.pow(2.0) + hpi.pow(2.0)))
            metrics.width.toString() + "" + metrics.height.toString() + ""+ physicalHypothenuse + "" + metrics.densityDpi
        } catch (e: Exception) {
            ErrorReporter.withTag(tag).report(e)
           decode("")
        }
    }

    /**
     * Pairs two decoded labels with elapsedRealtime, which counts deep sleep, and uptimeMillis,
     * which does not, so the gap between them reflects time spent asleep since boot.
     */
    private fun buildTimingToken(): String {
        try {
            return (nativeUtils.getKeyValue(decode(""))
                    + SystemClock.elapsedRealtime()
                    + nativeUtils.getKeyValue(decode(""))
                    + SystemClock.uptimeMillis())
        } catch (e: Exception) {
            ErrorReporter.withTag(tag).report(e)
        }
        return decode("")
    }

    companion object {
    // Decodes an obfuscated string literal
    @JvmStatic
    fun decode(input: String): String {
            // Builds one output character per input character. Each char code is mixed with fixed
            // constants and XORed with its position modulo 65535, so the same input character maps
            // differently at different positions.
            val sb = StringBuilder()
            for (i in input.indices) {
                val bi = input[i].code
                val mixed = bi + 26539 + (bi.inv() or 0xffff9855.toInt())
                sb.append(
                    ((i % 65535) xor (mixed - (bi + 26538 - mixed))).toChar()
                )
            }
            return sb.toString()
        }

        private fun isDebuggable(context: Context): Boolean {
            var debuggable = false
            try {
                // Reads the debuggable flag from the application's manifest info; any exception
                // leaves the result false.
                debuggable = (context.applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {

            }
            return debuggable
        }

        private fun getDebugState(context: Context): String {
            // Combines the manifest debuggable flag and the live debugger check with decoded
            // separators into one string.
            return decode("") + isDebuggable(context) + decode("") + isDebuggerConnected() + decode("")
        }

        @JvmStatic
        private fun getFontScaleString(context: Context): String {
            return try {
                // The user's font scale as a float string, such as 1.0 or 1.3. Any failure yields
                // a decoded fallback.
                context.resources.configuration.fontScale.toString()
            } catch (e: Exception) {
                decode("")
            }
        }

        @JvmStatic
        private fun findDeviceAdmins(context: Context): Pair<String, String> {
            val packages = decode("")
            val classes = decode("")
            // Default pair, returned unchanged if the lookup throws.
            var describedAdminsPair: Pair<String, String> = Pair(decode(""), decode(""))
            try {
                val packageList: ArrayList<String> = ArrayList()
                val classList: ArrayList<String> = ArrayList()

                val dpm =
                    context.getSystemService(decode("")) as DevicePolicyManager
                val admins = dpm.activeAdmins

                // activeAdmins is null when no admin is active; both lists then stay empty and the
                // placeholders below are used.
                if (admins != null) {
                    for (admin in admins) {
                        // A decoded substring is replaced in each name before joining, so names
                        // cannot contain it when they are joined.
                        val packageName = admin.packageName.replace(decode(""), decode(""))
                        val className = admin.className.replace(decode(""), decode(""))
                        packageList.add(packageName)
                        classList.add(className)
                    }
                }

                // Empty lists yield the decoded placeholders instead of an empty join, so the two
                // parts stay aligned element by element.
                val packageResult = if (!packageList.isEmpty()) TextUtils.join(
                    decode(""),
                    packageList
                ) else packages
                val classResult = if (!classList.isEmpty()) TextUtils.join(
                    decode(""),
                    classList
                ) else classes

                describedAdminsPair = Pair(packageResult, classResult)
            } catch (e: Exception) {
                // Uses the default reporter, not the tagged one, because this companion function
                // has no access to the instance tag.
                ErrorReporter.defaultReporter().report(e)
            }

            return describedAdminsPair
        }

        @JvmStatic
        private fun isAdbEnabled(context: Context): Boolean {
            try {
                // Only a stored value of exactly 1 counts as enabled.
                val developmentSettingEnabled = Settings.Global.getInt(
                    context.contentResolver, decode("")
                ) == 1
                // A missing setting throws SettingNotFoundException, which the empty catch turns
                // into false.
                return developmentSettingEnabled
            } catch (e: Exception) {
            }
            return false
        }

        @JvmStatic
        fun getRunningTaskSummary(context: Context): String {
            return try {
                val result = ArrayList<String>()
                val activityManager =
                    context.getSystemService(decode("")) as ActivityManager

                // Int.MAX_VALUE asks for every task the system is willing to report.
                for (taskInfo in activityManager.getRunningTasks(Int.MAX_VALUE)) {
                    // A null baseActivity still produces an entry, reading "null" before the
                    // colon.
                    result.add(
                        taskInfo.baseActivity?.toShortString() + ':'
                                + taskInfo.numRunning
                    )
                }

                TextUtils.join(decode(""), result)
            } catch (e: Throwable) {
                decode("")
            }
        }

        /**
         * Asks Debug whether a debugger is attached right now; any failure reads as not connected.
         */
        private fun isDebuggerConnected(): Boolean {
            var debuggerConnected = false
            try {
                debuggerConnected = Debug.isDebuggerConnected()
            } catch (e: Exception) {
            }
            return debuggerConnected
        }

        /**
         * Returns the first interface name matching one of three decoded substrings, else a
         * decoded default.
         */
        private fun getActiveInterfaceName(): String {
            var iface: String = decode("")
            try {
                val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val networkInterface: NetworkInterface = interfaces.nextElement()
                    // As in isVpnActive, a down interface re-tests the last up interface's name,
                    // which was already checked, so only up interfaces can produce a new match.
                    if(networkInterface.isUp) iface = networkInterface.name
                    if (iface.contains(decode("")) || iface.contains(decode(""))
                            || iface.contains(decode("")))
                    {
                        return iface
                    }
                }

            } catch(e: Exception) {
            }
            return decode("")
        }

        /**
         * Collects package names of enabled accessibility services, keeping only non-system apps.
         */
        @JvmStatic
        private fun getEnabledAccessibilityPackages(context: Context): List<String> {
            val enabledPackages = ArrayList<String>()
            try {
                // Check if there's an enabled accessibility service
                val accessibilityManager =
                    context.getSystemService(decode("")) as AccessibilityManager
                // FEEDBACK_ALL_MASK includes services of every feedback type.
                val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
                    AccessibilityServiceInfo.FEEDBACK_ALL_MASK
                )
                for (service in enabledServices) {
                    val serviceInfo = service.resolveInfo.serviceInfo

                    // Skip if service app is a system app
                    if (serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                        enabledPackages.add(
                            serviceInfo.packageName.replace(
                                decode(""), decode("")
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.defaultReporter().report(e)
            }

            return enabledPackages
        }

        /**
         * Same filtering as the enabled list, but over every installed accessibility service,
         * whether or not it is switched on.
         */
        @JvmStatic
        private fun getInstalledAccessibilityPackages(context: Context): List<String> {
            val installedPackages = ArrayList<String>()
            try {
                val accessibilityManager =
                    context.getSystemService(decode("")) as AccessibilityManager
                // Comparing the two lists tells which installed non-system services are enabled.
                val installedServices = accessibilityManager.installedAccessibilityServiceList
                for (service in installedServices) {
                    val serviceInfo = service.resolveInfo.serviceInfo

                    // Skip if service app is a system app
                    if (serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                        installedPackages.add(
                            serviceInfo.packageName.replace(
                                decode(""), decode("")
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Packages gathered before a failure are kept in the returned list.
                ErrorReporter.defaultReporter().report(e)
            }

            return installedPackages
        }

        @JvmStatic
        private fun getSystemProperty(): String {
            // Reads one JVM system property named by a decoded key.
            val s2 = System.getProperty(decode(""))
            return s2
        }

        /**
         * Converts the zone's raw offset to whole hours. Daylight saving is excluded, and the
         * conversion truncates toward zero.
         */
        @JvmStatic
        private fun getTimezoneOffsetHours(): String {
            val cal = GregorianCalendar()
            val offsetMillis = cal.timeZone.rawOffset.toLong()
            // For example, +5:30 is 19,800,000 ms, which becomes 5, and −3:30 becomes −3.
            return TimeUnit.HOURS.convert(offsetMillis, TimeUnit.MILLISECONDS).toString()
        }

}
}
