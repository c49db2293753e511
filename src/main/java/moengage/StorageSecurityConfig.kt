/*
 * Groups storage security settings around one StorageEncryptionConfig, serialized under a fixed
 * serial name.
 */
package moengage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Storage security settings, holding the storage encryption config.
 *
 */
@Serializable
@SerialName("com.moengage.core.config.StorageSecurityConfig")
class StorageSecurityConfig(
    val storageEncryptionConfig: StorageEncryptionConfig
) {
    override fun toString(): String {
        return "(storageEncryptionConfig=$storageEncryptionConfig)"
    }

    companion object {
        /**
         * Builds the default by delegating to StorageEncryptionConfig.createDefault, so the nested
         * config has encryption disabled.
         */
        fun createDefault(): StorageSecurityConfig {
            return StorageSecurityConfig(StorageEncryptionConfig.createDefault())
        }
    }

}
