/*
 * Holds one PushKit flag, whether token registration is enabled, serialized under a fixed
 * class-name tag.
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.PushKitConfig")
class PushKitConfig(
    val isRegistrationEnabled: Boolean
) {
    override fun toString(): String =
        "(isTokenRegistrationEnabled=$isRegistrationEnabled)"

    companion object {
        @JvmStatic
        @Suppress("UNUSED")
        fun createDefault(): PushKitConfig {
            // Registration stays off unless a caller passes true.
            return PushKitConfig(false)
        }
    }
}
