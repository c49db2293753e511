package moengage

import kotlinx.serialization.Serializable

/**
 * The constructor is internal, so other modules get instances only through getDefault or
 * deserialization. isJwtEnabled can still be changed afterwards.
 */
@Serializable
public class NetworkAuthorizationConfig internal constructor(
    /**
     * Provide this property as true to enable JWT authorization for network calls.
     */
    public var isJwtEnabled: Boolean
) {
    public companion object {
        @JvmStatic
        public fun getDefault(): NetworkAuthorizationConfig {
            return NetworkAuthorizationConfig(false)
        }
    }

    override fun toString(): String {
        return "NetworkAuthorizationConfig(isJwtEnabled=$isJwtEnabled)"
    }
}
