/*
 * Keeps the debugger screen's state in four LiveData streams (session config, status, token and
 * session id), backed by a DebuggerRepository. Construction submits a load task to
 * sdkInstance.taskHandler. That task reads the stored session and either reports it as enabled or
 * starts a new session. The public enable, disable and extend methods also only submit tasks,
 * whose apply functions update the repository and post new values with postValue. Every task
 * catches Throwable and logs it, so a failure leaves each LiveData at its last posted value.
 */
package com.moengage.sdk.debugger.internal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import session.DebuggerSession
import com.moengage.core.internal.logger.SessionUtils
import com.moengage.core.internal.logger.log
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.TimeUtils
import status.DebuggerStatus
import repository.DebuggerRepository
import java.util.UUID

/**
 * The viewmodel for the SDK debugger.
 *
 * Holds the debugger session details for the instance it is operating on
 * and provides methods to modify the debugger logs configuration like enable/disable/extend
 * the debugger .
 */
internal class DebuggerViewModel(
    private val logLevel: Int,
    private val sdkInstance: SdkInstance,
    private val repository: DebuggerRepository
) : ViewModel() {

    private val tag = "SDKDebugger_1.3.0_DebuggerViewModel"

    /**
     * provides details on debugger configurations.
     */
    val debuggerConfig: LiveData<DebuggerSession>
        get() = debuggerConfigLiveData
    /**
     * Starts empty, so debuggerConfig has no value until the load task or an apply function posts
     * a session.
     */
    private val debuggerConfigLiveData = MutableLiveData<DebuggerSession>()

    /**
     * provides details on the status of debugger configurations.
     */
    val debuggerStatus: LiveData<DebuggerStatus>
        get() = statusLiveData
    /**
     * Starts as LOADING so observers see a status before the load task finishes; afterwards only
     * ENABLED or DISABLED are posted here.
     */
    private val statusLiveData = MutableLiveData<DebuggerStatus>(DebuggerStatus.LOADING)

    /**
     * provides details on the debugger token
     */
    val debuggerToken: LiveData<String?>
        get() = debuggerTokenLiveData
    /**
     * Filled only by the load task; enabling, disabling and extending change the token in the
     * repository without posting here.
     */
    private val debuggerTokenLiveData = MutableLiveData<String?>()

    /**
     * provides details on the debugger session id.
     */
    val debuggerSession: LiveData<String?>
        get() = debuggerSessionLiveData
    /**
     * Like the token, this is posted only once, from repository.getDebuggerSessionId() in the load
     * task.
     */
    private val debuggerSessionLiveData = MutableLiveData<String?>()

    init {
        initialize()
    }

    /**
     * Disabling, enabling and extending each return at once; the work runs later as a task on
     * sdkInstance.taskHandler.
     */
    fun disableDebugger() {
        sdkInstance.taskHandler.submit { applyDebuggerDisable() }
    }

    fun enableDebugger(logLevel: Int) {
        sdkInstance.taskHandler.submit { applyDebuggerEnable(logLevel) }
    }

    fun updateDebuggerExpiry(logLevel: Int) {
        sdkInstance.taskHandler.submit { applyDebuggerExpiry(logLevel) }
    }

    private fun applyDebuggerDisable() {
        try {
            log(sdkInstance.logger) {
                "$tag disableDebuggerLogs(): "
            }

            val session = DebuggerSession.disabledSession()

            // Token and session are cleared before anything is posted; if clearing throws, the
            // catch skips both posts and the screen keeps its previous state.
            repository.clearDebuggerToken()
            repository.clearDebuggerSession()

            debuggerConfigLiveData.postValue(session)
            statusLiveData.postValue(DebuggerStatus.DISABLED)
        } catch (t: Throwable) {
            log(sdkInstance.logger, 1, t) {
                "$tag disableDebuggerLogs(): "
            }
        }
    }

    /**
     * Joins the current time in milliseconds and a random UUID, e.g. a call at 1000 ms gives
     * "1000-" followed by the UUID text; the UUID keeps two ids from the same millisecond apart.
     */
    private fun createSessionId(): String {
        return "${TimeUtils.currentMillis()}-${UUID.randomUUID()}"
    }

    private fun applyDebuggerEnable(logLevel: Int) {
        try {
            log(sdkInstance.logger) {
                "$tag enableDebuggerLogs(): logLevel = $logLevel"
            }

            // the debugger session stays valid for two hours
            val session = DebuggerSession(
                logLevel = logLevel,
                isEnabled = true,
                expiry = TimeUtils.currentMillis() + 7200000L
            )

            // A fresh token is stored on every enable, and persistDebuggerState() is called only
            // here, after both token and session are stored.
            repository.storeDebuggerToken(createSessionId())
            repository.storeDebuggerSession(session)
            repository.persistDebuggerState()

            debuggerConfigLiveData.postValue(session)
            statusLiveData.postValue(DebuggerStatus.ENABLED)
        } catch (t: Throwable) {
            log(sdkInstance.logger, 1, t) {
                "$tag enableDebuggerLogs(): "
            }
        }
    }

    private fun initialize() {
        sdkInstance.taskHandler.submit {
            try {
                log(sdkInstance.logger) {
                    "$tag init(): "
                }

                val debuggerSession = repository.getDebuggerSession()

                // a still valid stored session stays enabled, otherwise a new session is started
                if (SessionUtils.isValid(debuggerSession, TimeUtils.currentMillis())) {
                    statusLiveData.postValue(DebuggerStatus.ENABLED)
                } else {
                    // enableDebugger only submits another task, so the new session is stored and
                    // posted by that later task, while this task still posts the session it read
                    // above along with the stored token and session id.
                    enableDebugger(this@DebuggerViewModel.logLevel)
                }

                debuggerConfigLiveData.postValue(debuggerSession)
                debuggerTokenLiveData.postValue(repository.getDebuggerToken())
                debuggerSessionLiveData.postValue(repository.getDebuggerSessionId())
            } catch (t: Throwable) {
                log(sdkInstance.logger, 1, t) {
                    "$tag init(): "
                }
            }
        }
    }

    private fun applyDebuggerExpiry(logLevel: Int) {
        try {
            log(sdkInstance.logger) {
                "$tag updateDebuggerExpiry(): "
            }

            // Resets the expiry to two hours from now, e.g. a call at 1000 ms gives 7201000; the
            // status is not posted again, so it keeps its last value.
            val expiry = TimeUtils.currentMillis() + 7200000L
            debuggerConfigLiveData.postValue(
                DebuggerSession(logLevel = logLevel, isEnabled = true, expiry = expiry)
            )

            // The repository gets the new session and a fresh token only when debuggerConfig
            // already holds a value; while it is null nothing is stored.
            debuggerConfigLiveData.value?.let {
                // updating the cached values
                repository.storeDebuggerSession(
                    DebuggerSession(logLevel = logLevel, isEnabled = true, expiry = expiry)
                )

                repository.storeDebuggerToken(createSessionId())
            }
        } catch (t: Throwable) {
            log(sdkInstance.logger, 1, t) {
                "$tag updateDebuggerExpiry(): "
            }
        }
    }
}
