/*
 * Wraps a single storage encryption flag as a serializable value, with a default that leaves
 * encryption off.
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds whether storage encryption is enabled.
 *
 */
@Serializable
@SerialName("com.moengage.core.config.StorageEncryptionConfig")
class StorageEncryptionConfig(
    val isEncryptionEnabled: Boolean
) {
    /**
     * Prints the flag under the label isStorageEncryptionEnabled rather than the property name.
     */
    override fun toString(): String {
        return "(isStorageEncryptionEnabled=$isEncryptionEnabled)"
    }

    companion object {
        fun createDefault(): StorageEncryptionConfig {
            return StorageEncryptionConfig(
                isEncryptionEnabled = false
            )
        }
    }

}
