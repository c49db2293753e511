/*
 * Holds whether screen names are filtered by package and which packages are whitelisted;
 * createDefault builds an instance with filtering off and a whitelist taken from
 * SdkConfig.getExcludedNames().
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Config for screen name tracking, with optional filtering by whitelisted packages.
 */
@Serializable
@SerialName("com.moengage.core.config.ScreenNameTrackingConfig")
class ScreenNameTrackingConfig(
    val isPackageFilteringEnabled: Boolean,
    val whitelistedPackages: Set<String>,
) {
    /**
     * Joins the whitelist with the default comma-and-space separator, so an empty set prints as
     * nothing between the equals sign and the closing parenthesis.
     */
    override fun toString(): String {
        return "(isPackageFilteringEnabled=$isPackageFilteringEnabled, whitelistedPackages=${
            whitelistedPackages.joinToString()
        })"
    }

    companion object {
        @JvmStatic
        fun createDefault() =
            ScreenNameTrackingConfig(
                isPackageFilteringEnabled = false,
                whitelistedPackages = SdkConfig.getExcludedNames(),
            )
    }
}
