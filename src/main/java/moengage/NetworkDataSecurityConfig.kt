package moengage

import kotlinx.serialization.Serializable

@Serializable
public class NetworkDataSecurityConfig internal constructor(
    /**
     * Provide this property as true to enable encryption for network calls.
     */
    public val isEncryptionEnabled: Boolean,

    /**
     * Encryption key for debug target.
     */
    public val encryptionEncodedDebugKey: String,

    /**
     * Encryption key for release target.
     */
    public val encryptionEncodedReleaseKey: String
) {
    public companion object {
        @JvmStatic
        public fun getDefault(): NetworkDataSecurityConfig {
            // Encryption is off and both keys are empty. Since the constructor is internal, other
            // modules create instances only here or by deserialization.
            return NetworkDataSecurityConfig(false, "", "")
        }
    }

    override fun toString(): String {
        // Only the release key is printed, under the label encryptionKey.
        return "NetworkDataSecurityConfig(isEncryptionEnabled=$isEncryptionEnabled, " +
            "encryptionKey=$encryptionEncodedReleaseKey)"
    }
}
