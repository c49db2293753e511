/*
 * Builds DebuggerViewModel instances for a ViewModelProvider, passing on the log level and
 * SdkInstance it was given plus a repository from DebuggerRepositoryProvider.
 */
package com.moengage.sdk.debugger.internal.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.SdkInstance
import com.moengage.sdk.debugger.internal.DebuggerRepositoryProvider

internal class DebuggerViewModelFactory(
    private val logLevel: Int,
    private val sdkInstance: SdkInstance,
    private val context: Context
) : ViewModelProvider.Factory {
    private val tag = "SDKDebugger_1.3.0_DebuggerViewModelFactory"

    /**
     * A class that DebuggerViewModel can be assigned to gets a new DebuggerViewModel; other
     * classes, or a throw while building, fall through to the default Factory.create after
     * logging.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            if (modelClass.isAssignableFrom(DebuggerViewModel::class.java)) {
                // The repository is requested with the application context, not the context passed
                // in.
                val repository = DebuggerRepositoryProvider.getRepository(context.applicationContext, sdkInstance)
                val viewModel = DebuggerViewModel(logLevel, sdkInstance, repository)
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        } catch (t: Throwable) {
            log(sdkInstance.logger, 1, t) {
                "$tag create(): "
            }
        }
        return super.create(modelClass)
    }
}
