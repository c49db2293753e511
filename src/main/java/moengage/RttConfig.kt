/*
 * Holds one flag for whether background sync is enabled, serialized under a fixed class-name tag.
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.RttConfig")
class RttConfig(
    val isBackgroundSyncEnabled: Boolean,
) {
    override fun toString(): String =
        "(isBackgroundSyncEnabled=$isBackgroundSyncEnabled)"

    companion object {
        @JvmStatic
        @Suppress("UNUSED")
        fun createDefault(): RttConfig {
            // Background sync is on by default.
            return RttConfig(true)
        }
    }
}
