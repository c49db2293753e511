/*
 * Holds push settings, a token retry interval plus nested meta, FCM and PushKit configs,
 * serialized under a fixed class-name tag.
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.moengage.core.config.PushConfig")
class PushConfig(
    var tokenRetryInterval: Long,
    var meta: MetaConfig,
    var fcm: FcmConfig,
    var pushKit: PushKitConfig
) {
    override fun toString(): String =
        "(tokenRetryInterval=$tokenRetryInterval, meta=$meta, fcm=$fcm, pushKit=$pushKit)"

    companion object {
        @JvmStatic
        @Suppress("UNUSED")
        fun createDefault(): PushConfig {
            // Defaults are a retry interval of 20 plus each nested config's own createDefault
            // result.
            return PushConfig(20, MetaConfig.createDefault(), FcmConfig.createDefault(), PushKitConfig.createDefault())
        }
    }
}
