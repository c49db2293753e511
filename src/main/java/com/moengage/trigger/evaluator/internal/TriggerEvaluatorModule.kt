package com.moengage.trigger.evaluator.internal

import android.content.Context
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.triggerevaluator.TriggerEvaluatorHandler

/**
 * Lets the core SDK query this module's info and hand it database migration.
 */
internal class TriggerEvaluatorModule : TriggerEvaluatorHandler {

    /**
     * Retrieves information about the modules supported by the Trigger Evaluator.
     *
     * @return `List<ModuleInfo>` containing module information.
     */
    override fun getModuleInfo(): List<ModuleInfo> {
        // The version here is the same one used in the log tags of this module, so both should
        // change together.
        return listOf(ModuleInfo("trigger-evaluator", "1.4.0", true))
    }

    /**
     * Called on database migration to handle local data migration between unencrypted and
     * encrypted database instances.
     *
     * @param context The Android application context.
     * @param unencryptedSdkInstance The SDK instance for unencrypted data.
     * @param encryptedSdkInstance The SDK instance for encrypted data.
     * @param unencryptedDbAdapter The database adapter for unencrypted data.
     * @param encryptedDbAdapter The database adapter for encrypted data.
     */
    override fun onDatabaseMigration(
        context: Context,
        unencryptedSdkInstance: SdkInstance,
        encryptedSdkInstance: SdkInstance,
        unencryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
        // Arguments are passed by name so the encrypted and unencrypted instances and adapters
        // cannot be swapped by position.
        TriggerEvaluatorController.migrateLocalData(
            context = context,
            unencryptedSdkInstance = unencryptedSdkInstance,
            encryptedSdkInstance = encryptedSdkInstance,
            encryptedDbAdapter = encryptedDbAdapter,
            unencryptedDbAdapter = unencryptedDbAdapter
        )
    }
}
