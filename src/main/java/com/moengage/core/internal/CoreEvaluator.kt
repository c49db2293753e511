/*
 * Answers yes/no policy questions for the SDK core: whether a tracked version falls inside an
 * upgrade range, whether values, attributes or sync states differ from stored copies, whether
 * events are recent or interactive, and whether ids, screens and attributes pass configured
 * filters. The methods read only their arguments and log only when parsing or a regex fails. The
 * class keeps no state besides its log tag, so its methods may be called in any order.
 */
package com.moengage.core.internal

import attribution.Payload
import attribution.StringValidator
import attribution.SyncInfo
import com.moengage.core.internal.logger.SdkLogger
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.TrackedAttribute
import com.moengage.core.internal.utils.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import sync.SyncInfoState
import java.util.regex.Pattern

//This class is dedicated to providing boolean values. Keep it this way. Do not add logic for other functions.
// This can also be termed as Policy Checker.
internal class CoreEvaluator {

    /**
     * Prefix for the messages logged from the exception handlers below.
     */
    private val tag = "Core_MoECoreEvaluator"

    /**
     * Returns true if the version to track lies between the previous install version and the
     * update version.
     * @param versionToTrack   : Version to check
     */
    fun isVersionInRange(
        prevInstallVersion: Long,
        updateVersion: Long,
        versionToTrack: Int,
        releaseVersionToTrack: Int
    ): Boolean {
        // A -1 on either side, both values zero, or equal values leave no upgrade to compare, so
        // the range is treated as empty.
        if (updateVersion == (-1).toLong() || prevInstallVersion == (-1).toLong() || prevInstallVersion == 0L && updateVersion == 0L ||
            updateVersion == prevInstallVersion
        ) {
            return false
        }

        var previousFirstCode = 0
        var previousSecondCode = 0
        // Each version splits into hundreds and remainder: 1203 gives first code 12 and second
        // code 3. A zero version keeps both parts at 0.
        if (prevInstallVersion != 0L) {
            previousFirstCode = prevInstallVersion.toInt() / 100
            previousSecondCode = prevInstallVersion.toInt() % 100
        }

        var updateHiddenCode = 0
        var updateCode = 0
        if (updateVersion != 0L) {
            updateHiddenCode = updateVersion.toInt() / 100
            updateCode = updateVersion.toInt() % 100
        }

        when {
            // This is the case where the previous first code is above the update's. A tracked
            // version above the previous first code or below the update's counts as in range. At
            // either end, the release is compared against that end's second code.
            previousFirstCode > updateHiddenCode -> {
                when {
                    previousFirstCode < versionToTrack || updateHiddenCode > versionToTrack -> return true
                    previousFirstCode == versionToTrack -> return releaseVersionToTrack >= previousSecondCode
                    updateHiddenCode == versionToTrack -> return releaseVersionToTrack <= updateCode
                }
            }
            // Worked example: with previous 1203, update 1305, track 13 and release 4, 13 is not
            // strictly between 12 and 13 and does not equal 12. It equals 13, so 4 <= 5 gives
            // true. Release 6 would give false.
            previousFirstCode < updateHiddenCode -> {
                when {
                    previousFirstCode + 1 <= versionToTrack && versionToTrack < updateHiddenCode -> return true
                    previousFirstCode == versionToTrack -> return releaseVersionToTrack >= previousSecondCode
                    updateHiddenCode == versionToTrack -> return releaseVersionToTrack <= updateCode
                }
            }
            else -> {
                // When both sides share a first code, only that first code qualifies, and its
                // release must lie between the two second codes inclusive. For example, 1203 to
                // 1207 accepts releases 3 through 7.
                if (previousFirstCode == updateHiddenCode) {
                    return when {
                        versionToTrack == previousFirstCode -> (releaseVersionToTrack >= previousSecondCode) && (releaseVersionToTrack <= updateCode)
                        else -> false
                    }
                }
            }
        }
        // This is also reached when an inner when matches no case, such as a tracked version below
        // both first codes in the ascending branch.
        return false
    }


    /**
     * Validate the Attribute against the Blacklisted Attributes set.
     */
    fun isAttributeNotBlackListed(
        attribute: Attribute,
        blackListedAttribute: Set<String>
    ): Boolean {
        return !blackListedAttribute.contains(attribute.name)
    }

    fun isEventRecent(event: SyncInfo?, currentTime: Long): Boolean {
        if (event == null) {
            return false
        }
        // An event whose payload StringValidator reports as empty is never recent.
        if (!StringValidator.isNotEmpty(event.payload)) {
            return false
        }
        val eventTime: Long = DateUtils.parse(event.time).time
        // Integer division truncates milliseconds to seconds, so a gap of 3999 ms still counts as
        // recent and 4000 ms does not. An event time later than currentTime gives a negative gap,
        // which also counts as recent.
        return (currentTime - eventTime) / 1000 <= 3
    }

    fun isExpired(tillNow: Long, duration: Long, currentTime: Long): Boolean {
        // The comparison is strict: when tillNow plus duration equals currentTime, the item is not
        // yet expired.
        return tillNow + duration < currentTime
    }

    fun isValueChanged(CurrentvalueToSet: Payload?, PrevValue: Payload?): Boolean {
        // Returns false when StringValidator finds both payloads non-empty. Otherwise it returns
        // true when only the current payload is non-empty and false when only the previous one is.
        // When both are empty, it returns true only if they are not equal.
        return if (StringValidator.isNotEmpty(CurrentvalueToSet) &&
            StringValidator.isNotEmpty(PrevValue)
        ) {
            false
        } else (StringValidator.isNotEmpty(CurrentvalueToSet)
                && !StringValidator.isNotEmpty(PrevValue)
                ) || (StringValidator.isNotEmpty(
            CurrentvalueToSet
        ) ||
                !StringValidator.isNotEmpty(PrevValue)) && CurrentvalueToSet != PrevValue
    }

    fun isImplication(isToBeTracked: Boolean, isUserHolding3PC: Boolean): Boolean {
        // This is material implication: the result is false only when isToBeTracked is true and
        // isUserHolding3PC is false.
        return if (isToBeTracked) isUserHolding3PC else true
    }


    fun isEmptyValue(attribute: Attribute): Boolean {
        val value = attribute.value
        var status = false
        // Only arrays and JSONArray are inspected. Any other value, including strings, lists,
        // null, and boolean, byte or char arrays, is reported as not empty.
        when (value) {
            is Array<*> -> {
                status = value.isEmpty()
            }
            is IntArray -> {
                status = value.isEmpty()
            }
            is FloatArray -> {
                status = value.isEmpty()
            }
            is DoubleArray -> {
                status = value.isEmpty()
            }
            is ShortArray -> {
                status = value.isEmpty()
            }
            is LongArray -> {
                status = value.isEmpty()
            }
            is JSONArray -> {
                status = value.length() == 0
            }
        }
        return status
    }


    fun isNotBoth(a: Boolean, b: Boolean): Boolean {
        // True unless both flags are true.
        return !a || !b
    }

    fun isEmptyPayload(payload: Payload?): Boolean {
        // A null payload is empty. Otherwise every string field must be null or empty and extras
        // must have no entries.
        return (payload == null || payload.medium.isNullOrEmpty() && payload.source.isNullOrEmpty() && payload.campaignName.isNullOrEmpty() &&
                payload.campaignId.isNullOrEmpty() && payload.content.isNullOrEmpty() && payload.term.isNullOrEmpty() &&
                payload.extras.isEmpty()
                )
    }


    fun isInteractiveEvent(dataPointString: String): Boolean {
        return try {
            val jsonPayload = JSONObject(dataPointString)
            // A missing N_I_E key counts as interactive. When the key is present, only the value 0
            // counts as interactive.
            if (jsonPayload.has("N_I_E")) jsonPayload.getInt("N_I_E") == 0 else true
        } catch (e: Exception) {
            SdkLogger.print(1, e) {
                "$tag isInteractiveEvent() : "
            }
            // A malformed payload or a non-integer N_I_E value falls back to treating the event as
            // interactive.
            true
        }
    }


    fun isConsecutive(previous: Long, current: Long): Boolean {
        // -1 marks that there is no previous value, and it always passes. Otherwise the values
        // must step down by exactly one: 5 then 4 passes, 5 then 6 does not.
        return previous == -1L || current == previous - 1
    }


    fun isValidUniqueId(uniqueIdRegexList: Set<String>, trackedUniqueId: String): Boolean {
        if (trackedUniqueId.isBlank()) {
            SdkLogger.print(2) {
                "Unique Id cannot be empty. Not Accepted"
            }
            return false
        }
        try {
            for (regex in uniqueIdRegexList) {
                // Pattern.matches requires the whole id to match, and any match rejects the id. An
                // empty regex set accepts every non-blank id.
                if (Pattern.matches(regex, trackedUniqueId)) {
                    return false
                }
            }
        } catch (e: Exception) {
            SdkLogger.print(1, e) {
                "$tag isValidUniqueId() : "
            }
            // An invalid pattern stops the loop and accepts the id without checking the remaining
            // patterns.
            return true
        }
        return true
    }

    fun hasAttributeChanged(
        trackedAttribute: TrackedAttribute,
        dbTrackedAttribute: TrackedAttribute?,
        isAppUpdate: Boolean
    ): Boolean {
        // An app update forces a change, and so does a missing stored copy. Otherwise the name or
        // the value must differ.
        return isAppUpdate || dbTrackedAttribute == null ||
                trackedAttribute.name != dbTrackedAttribute.name ||
                trackedAttribute.value != dbTrackedAttribute.value
    }

    fun isDataChanged(
        lastState: SyncInfoState?,
        dbSyncState: SyncInfoState?,
        syncInterval: Long
    ): Boolean {
        if (dbSyncState == null || lastState == null) {
            return true
        }
        if (lastState.name != dbSyncState.name) return true
        if (lastState.type != dbSyncState.type) return true
        // With name, type and value equal, the state counts as changed only once the stored sync
        // time plus syncInterval is strictly before the last sync time. Stored 1000 with interval
        // 500 gives true for last 1600 and false for last 1500.
        return if (lastState.value != dbSyncState.value) true else dbSyncState.lastSyncTime + syncInterval < lastState.lastSyncTime
    }

    fun isScreenTrackable(screenName: String, optedOutScreenNames: Set<String>): Boolean {
        // False only when screenName is in the opted-out set.
        return optedOutScreenNames.isEmpty() || !optedOutScreenNames.contains(screenName)
    }
}
