/*
 * Gathers tracking opt-out settings and turns opted-out classes into a mutable set of class names.
 * At construction the names of optedOutClasses and every entry of
 * PermissionActivities.permissionActivities are copied into optedOutActivityNames. optOutClass and
 * optOutClasses add more names later without changing optedOutClasses. Serialization goes through
 * TrackingOptOutConfigSerializer.
 */
package moengage

import com.moengage.core.internal.serializers.TrackingOptOutConfigSerializer
import kotlinx.serialization.Serializable

/**
 * Config for tracking opt-outs: carrier and device attribute tracking,
 * opted-out activities and screen name tracking.
 */

@Serializable(with = TrackingOptOutConfigSerializer::class)
class TrackingOptOutConfig(
    val isCarrierTrackingEnabled: Boolean,
    val isDeviceAttributeTrackingEnabled: Boolean,
    val optedOutClasses: Set<Class<*>>?,
    val screenNameTrackingConfig: ScreenNameTrackingConfig,
) {

    constructor(
        isCarrierTrackingEnabled: Boolean,
        isDeviceAttributeTrackingEnabled: Boolean
    ) : this(
        isCarrierTrackingEnabled = isCarrierTrackingEnabled,
        isDeviceAttributeTrackingEnabled = isDeviceAttributeTrackingEnabled,
        optedOutClasses = SdkConfig.ignoredClasses,
        screenNameTrackingConfig = ScreenNameTrackingConfig.createDefault(),
    )

    /**
     * Uses the given classes as they are, so passing null opts out only the permission activities.
     */
    constructor(
        isCarrierTrackingEnabled: Boolean,
        isDeviceAttributeTrackingEnabled: Boolean,
        classes: Set<Class<*>>?
    ) : this(
        isCarrierTrackingEnabled = isCarrierTrackingEnabled,
        isDeviceAttributeTrackingEnabled = isDeviceAttributeTrackingEnabled,
        optedOutClasses = classes,
        screenNameTrackingConfig = ScreenNameTrackingConfig.createDefault(),
    )


    val optedOutActivityNames: MutableSet<String> = mutableSetOf()

    /**
     * Must stay below the declaration of optedOutActivityNames, because initializers and init
     * blocks run in source order and the set has to exist first.
     */
    init {
        optedOutClasses?.forEach { clazz ->
            optedOutActivityNames.add(clazz.name)
        }
        // Names are kept in a set, so a class listed both here and in optedOutClasses appears only
        // once.
        optedOutActivityNames.addAll(PermissionActivities.permissionActivities)
    }

    fun optOutClasses(clazzSet: Set<Class<*>>) {
        for (c in clazzSet) {
            optedOutActivityNames.add(c.name)
        }
    }

    fun optOutClass(clazz: Class<*>) {
        optedOutActivityNames.add(clazz.name)
    }

    override fun toString(): String {
        return "(isCarrierTrackingEnabled=$isCarrierTrackingEnabled," +
                " isDeviceAttributeTrackingEnabled=$isDeviceAttributeTrackingEnabled," +
                " optedOutActivityNames=$optedOutActivityNames," +
                "screenNameTrackingConfig=$screenNameTrackingConfig" +
                ")"
    }

    companion object {
        @JvmStatic
        fun createDefault(): TrackingOptOutConfig {
            // Turns on both carrier and device attribute tracking, the same result as calling the
            // two-flag constructor with true and true.
            return TrackingOptOutConfig(
                isCarrierTrackingEnabled = true,
                isDeviceAttributeTrackingEnabled = true,
                optedOutClasses = SdkConfig.ignoredClasses,
                screenNameTrackingConfig = ScreenNameTrackingConfig.createDefault(),
            )
        }
    }
}
