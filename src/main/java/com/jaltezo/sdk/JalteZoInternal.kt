/*
 * Holds the SDK's process-wide journey state in one singleton and routes the public start, resume,
 * step, summary and finish calls through it. Each start or resume entry point records its mode and
 * callbacks. initJourney then uses initializationState to report an error, wait for initialization
 * through a registered listener, or hand off to startJourney, which sets START_JOURNEY_INVOKED and
 * launches a coroutine. Later calls re-check journeyMode, initializationState, steps and
 * journeyInfo.journeyId before launching work on GlobalScope, and they report failures through
 * callbacks rather than by throwing. summaryLiveData and stepCompletion feed the finishEnabled
 * mediator, and reset returns most shared fields to their defaults.
 */
package com.jaltezo.sdk

import storage.PreferencesManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal
import com.jaltezo.common.log.Log
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.util.JalteZoSDKDateTimeUtils
import com.jaltezo.sdk.common.DeviceInfoHelper
import com.jaltezo.sdk.data.metrics.JalteZoSDKMetricLogger
import com.jaltezo.sdk.data.models.BlockedTransaction
import com.jaltezo.sdk.data.models.DeviceIntelligence
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.JalteZoTheme
import com.jaltezo.sdk.data.models.IntroScreen
import com.jaltezo.sdk.data.models.JourneyInfo
import com.jaltezo.sdk.data.models.JourneySummary
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.StepCapturedInfo
import com.jaltezo.sdk.data.models.StepResult
import com.jaltezo.sdk.intro.JalteZoSDKIntroActivity
import com.jaltezo.sdk.journey.JalteZoSDKJourneyActivity
import com.jaltezo.sdk.journey.common.JourneyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID
import utils.FileSizeUtils
import utils.StateListenerRegistry
import com.jaltezo.common.Constants
import com.jaltezo.common.metrics.Dimension
import com.jaltezo.sdk.data.JalteZoDynamicJourneyRepository
import com.jaltezo.sdk.data.models.JourneyCompletedInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

object JalteZoInternal {

    /**
     * Decides which operations are allowed: initJourney, startStep, launchStepProcessing,
     * fetchActiveJourney and requestJourneySummary all branch on it. It moves to
     * START_JOURNEY_INVOKED in startJourney, to INITIALIZING or ERROR in initialize, and to
     * JOURNEY_BLOCKED in checkBlockedTransaction.
     */
    internal var initializationState: SDKInitializationState = SDKInitializationState.NOT_INITIALIZED
    internal var extraParams: HashMap<String, String>? = null
    var partnerId: String? = null
    /**
     * lateinit, so reading it before initJourney or clearState assigns it throws
     * UninitializedPropertyAccessException, for example if startJourney ran first.
     */
    lateinit var journeyDefinitionId: String
    var journeyVersion: String? = null
    var journeyToken: String? = null
    internal var redirectUrl: String? = null
    internal var externalReference: String? = null
    internal var journeyMode: JourneyMode = JourneyMode.AUTO
    internal var theme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
    /**
     * Replaced by a fresh random UUID on every accepted initialize call and passed to the metric
     * logger in startJourney. It stays empty until initialize runs.
     */
    var sessionId: String = ""
    var journeyCallbacks: JalteZoJourneyCallbacks? = null
    var stepCallbacks: JalteZoStepCallbacks? = null
    internal var deviceIntelligence: DeviceIntelligence = DeviceIntelligence()
    internal var blockedTransaction: BlockedTransaction? = null
    /**
     * Set to null at the start of initJourney and initialize. While it is null, startStep reports
     * journey_not_started and isValidStep returns false for every id.
     */
    internal var steps: List<Step.ProcessingStep>? = null
    internal var previousSteps: List<Step.ProcessingStep>? = null
    /**
     * Latest journey summary, read by canFinishJourney, isStepConcluded and
     * checkBlockedTransaction. Each new value re-evaluates finishEnabled. Assigning LiveData.value
     * must happen on the main thread.
     */
    internal var summaryLiveData: MutableLiveData<JourneySummaryInternal> = MutableLiveData()
    /**
     * A val, so it has to be assigned in the init block below.
     */
    internal val finishEnabled: MediatorLiveData<Boolean>
    /**
     * Maps a step index to a flag. Any true value makes canFinishJourney return false. clearState
     * empties this map in place rather than assigning a new one.
     */
    val stepCompletion: MutableLiveData<HashMap<Int, Boolean>> = MutableLiveData(hashMapOf())
    internal val stepResults = hashMapOf<String, StepResult>()
    /**
     * Set by startStep just before a step is launched, and stepToken is reset to empty at the same
     * time.
     */
    private var currentStepId: String = ""
    internal var stepToken: String = ""
    /**
     * The resume entry points replace it with one holding the given id. requestJourneySummary
     * needs its journeyId to equal the requested id, and fetchActiveJourney needs that id to be
     * non-empty.
     */
    internal var journeyInfo: JourneyInfo = JourneyInfo()
    /**
     * Created in initJourney, so checkBlockedTransaction throws if it runs before any start or
     * resume call.
     */
    internal lateinit var preferences: PreferencesManager
    internal var timestamp: Long = 0L
    internal var resumed: Boolean = false
    internal var allowStepSwitch: Boolean = false
    internal var lastError: JalteZoError? = null
    internal var stepListener: ((Step.ProcessingStep) -> Unit)? = null
    internal var introScreen: IntroScreen? = null
    /**
     * Each public start or resume entry point sets this before calling initJourney, and clearState
     * returns it to NONE.
     */
    internal var initJourneyAction: InitJourneyAction = InitJourneyAction.NONE

    /**
     * Builds finishEnabled so that a new value from either summaryLiveData or stepCompletion
     * recomputes canFinishJourney. The lambda arguments go unused because canFinishJourney reads
     * both sources directly.
     */
    init {
        val mediatorLiveData = MediatorLiveData<Boolean>()

        mediatorLiveData.addSource(summaryLiveData) { summary ->
            mediatorLiveData.value = canFinishJourney()
        }

        mediatorLiveData.addSource(stepCompletion) { completionMap ->
            mediatorLiveData.value = canFinishJourney()
        }
        finishEnabled = mediatorLiveData
    }

    internal enum class SDKInitializationState {
        INITIALIZED,
        NOT_INITIALIZED,
        INITIALIZING,
        ERROR,
        START_JOURNEY_INVOKED,
        JOURNEY_STARTED,
        JOURNEY_BLOCKED
    }

    internal enum class InitJourneyAction {
        START_JOURNEY,
        RESUME_JOURNEY,
        NONE
    }

    /**
     * Returns true only when the summary's journeyResult.allowFinish is true and the completion
     * map exists with no entry set to true. With allowFinish true, {0=false, 1=false} gives true,
     * {0=false, 1=true} gives false and an empty map gives true. A null summary or a null map
     * gives false.
     */
    internal fun canFinishJourney(): Boolean {
        val summary = summaryLiveData.value
        if (summary?.journeyResult?.allowFinish != true) {
            return false
        }

        val completionMap = stepCompletion.value
        if (completionMap != null) {
            if (!completionMap.isEmpty()) {
                return !completionMap.values.any { it }
            }
            return true
        }
        return false
    }

    /**
     * Sets the state to START_JOURNEY_INVOKED first, then starts the metric logger with the
     * current session and journey identifiers. journeyDefinitionId must already be assigned
     * because it is lateinit.
     */
    internal fun startJourney(context: Context) {
        initializationState = SDKInitializationState.START_JOURNEY_INVOKED
        JalteZoSDKMetricLogger.init(
            context,
            sessionId,
            journeyDefinitionId,
            journeyVersion
        )
        // The rest of the start or resume runs on the IO dispatcher, and startJourney returns
        // before it finishes.
        GlobalScope.launch(Dispatchers.IO, block = StartOrResumeJourneyCoroutine(context))
    }

    /**
     * Shared path of all four start and resume entry points. It stores the mode, ids, callbacks
     * and extra params before any check, so they stay set even when an error is reported. It then
     * picks the next action from initializationState.
     */
    private fun initJourney(
        context: Context,
        journeyDefinitionId: String,
        journeyVersion: String?,
        partnerId: String? = null,
        journeyMode: JourneyMode,
        extraParams: HashMap<String, String>?,
        callbacks: JalteZoJourneyCallbacks,
        stepCallbacks: JalteZoStepCallbacks?
    ) {
        JalteZoInternal.journeyMode = journeyMode
        JalteZoInternal.journeyDefinitionId = journeyDefinitionId
        JalteZoInternal.partnerId = partnerId
        JalteZoInternal.journeyVersion = journeyVersion
        this.journeyCallbacks = callbacks
        this.stepCallbacks = stepCallbacks
        this.extraParams = extraParams
        // Created before the empty-id check, so preferences is usable afterwards even when this
        // call reports an error.
        preferences = PreferencesManager(context)
        // An empty definition id is reported with lastError when one exists, otherwise with
        // invalid_flowId. In that case steps and the state are left as they were.
        if (journeyDefinitionId.isEmpty()) {
            callbacks.onError(
                lastError ?: JalteZoError("invalid_flowId", "Flow id is invalid")
            )
            return
        }
        // Drops the step list of any earlier journey, so step calls fail until the new list is
        // set.
        steps = null
        when (initializationState) {
            SDKInitializationState.NOT_INITIALIZED -> {
                callbacks.onError(
                    JalteZoError(
                        "sdk_not_Initialized",
                        "SDK is not initialized. Please Call JalteZo.initialize() first"
                    )
                )
            }

            SDKInitializationState.ERROR -> {
                val error = lastError ?: JalteZoError(
                    "internal_server_error",
                    "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance."
                )
                callbacks.onError(error)
            }

            SDKInitializationState.INITIALIZING -> {
                // Continue once initialization reports its new state
                StateListenerRegistry.registerListener<SDKInitializationState>(
                    InitializationStateListener(context)
                )
            }

            else -> {
                // Any other state, including INITIALIZED, JOURNEY_STARTED, JOURNEY_BLOCKED or an
                // earlier START_JOURNEY_INVOKED, goes straight to startJourney.
                startJourney(context)
            }
        }
    }

    /**
     * Checks preconditions in a fixed order and reports only the first failure through
     * journeyCallbacks. The order is: blocked journey, state not START_JOURNEY_INVOKED,
     * non-DYNAMIC mode, null steps, unknown or Finish step id, then a step already concluded in
     * the summary.
     */
    private fun startStep(
        context: Context,
        stepId: String,
        data: ByteArray?
    ) {
        if (initializationState == SDKInitializationState.JOURNEY_BLOCKED) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "journey_blocked",
                    "Journey is Blocked. Step can not be started"
                )
            )
        } else if (initializationState != SDKInitializationState.START_JOURNEY_INVOKED) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "journey_not_started",
                    "You must call startJourney or resumeJourney and wait for the respective onJourneyStarted or onJourneyResumed callback before invoking startStep"
                )
            )
        } else if (journeyMode != JourneyMode.DYNAMIC) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "action_not_supported",
                    "This method is not supported in this Journey Mode"
                )
            )
        } else if (steps == null) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "journey_not_started",
                    "You must call startJourney or resumeJourney and wait for the respective onJourneyStarted or onJourneyResumed callback before invoking startStep"
                )
            )
        } else if (!isValidStep(stepId)) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "wrong_stepId", buildAvailableStepsMessage(stepId)
                )
            )
        } else if (isStepConcluded(stepId)) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "step_concluded",
                    "This step is already concluded and can not be started again"
                )
            )
        } else {
            // With no data, the step is captured in JalteZoSDKJourneyActivity, which receives the
            // step id under the "stepId" extra.
            if (data == null) {
                currentStepId = stepId
                stepToken = ""
                context.startActivity(Intent(context,
                    JalteZoSDKJourneyActivity::class.java).apply {
                    putExtra("stepId", stepId)
                })
            } else {
                // Rejects data whose size, as reported by FileSizeUtils.sizeInMb, is above 4:
                // exactly 4 passes and 4.1 does not. The check runs before currentStepId and
                // stepToken change, so a rejected call leaves them as they were.
                if (FileSizeUtils.sizeInMb(data) > 4) {
                    journeyCallbacks?.onError(
                        JalteZoError(
                            "file_too_large",
                            "Provided file size is exceeding the maximum file size"
                        )
                    )
                    return
                }
                currentStepId = stepId
                stepToken = ""
                // onStepCaptured fires before the coroutine is launched, with only the step id
                // filled in and the other four fields null.
                stepCallbacks?.onStepCaptured(
                    StepCapturedInfo(
                        stepId, null, null, null, null
                    )
                )
                // Work continues in a main-dispatcher coroutine that receives the step id and the
                // raw bytes.
                GlobalScope.launch(Dispatchers.Main, block = StartStepSuspendLambda(stepId, data))
            }
        }
    }

    /**
     * True only when a step in steps has this id and is not of type Finish. The step's id is
     * compared through toString(), so the caller's string must match that text exactly. Null steps
     * or no match give false.
     */
    private fun isValidStep(stepId: String) =
        steps?.find { it.stepId.toString() == stepId }?.let {
            it.stepType != Step.StepType.Finish
        } ?: false

    /**
     * Lists each step the caller may use, one per line, as id, type and title. Finish steps and
     * the back side of Document steps are left out, so a document flow with front and back steps
     * shows only the front.
     */
    private fun buildAvailableStepsMessage(stepId: String): String = buildString {
        append("The Step ID you provided $stepId is not part of the Flow $journeyDefinitionId \nThese steps are available in this flow:\n\n")
        val availableSteps = arrayListOf<String>()
        steps?.forEach {
            if (!(it.stepType == Step.StepType.Document && it.isDocumentSideBack) && it.stepType != Step.StepType.Finish) {
                availableSteps.add("${it.stepId} of type ${it.stepType} with name ${it.stepTitle}")
            }
        }
        append(availableSteps.joinToString("\n"))
    }

    /**
     * Goes through resetState and clearState. theme, sessionId, journeyMode, steps, extraParams
     * and the journeyInfo instance itself are not cleared there.
     */
    internal fun reset() {
        resetState()
    }

    private fun resetState() {
        clearState()
    }

    private fun clearState() {
        journeyVersion = null
        journeyToken = null
        journeyDefinitionId = ""
        partnerId = null
        lastError = null
        initializationState = SDKInitializationState.NOT_INITIALIZED
        previousSteps = null
        // Assigning LiveData.value must happen on the main thread, so reset has to be called from
        // it.
        summaryLiveData.value = null
        currentStepId = ""
        stepToken = ""
        resumed = false
        journeyCallbacks = null
        stepCallbacks = null
        lastError = null
        stepListener = null
        stepCompletion.value?.clear()
        stepResults.clear()
        // Only the id is blanked and the same JourneyInfo instance is kept.
        // getActiveJourneySummary then finds no active journey.
        journeyInfo.journeyId = ""
        initJourneyAction = InitJourneyAction.NONE
    }

    @Deprecated(
        message = "This method has been Deprecated and will be removed in future versions",
        replaceWith = ReplaceWith("JalteZo.getJourneySummary()")
    )
    /**
     * Forwards to requestJourneySummary. The result always arrives through callback, never as a
     * return value.
     */
    fun getJourneySummary(
        journeyId: String,
        callback: (JourneySummary?, JalteZoError?) -> Unit
    ) {
        requestJourneySummary(journeyId, callback)
    }

    /**
     * Validates in order: a blank id (whitespace only counts as blank), non-DYNAMIC mode, an id
     * different from journeyInfo.journeyId, and a state other than INITIALIZED or
     * START_JOURNEY_INVOKED. Each failure calls back once with a null summary and returns. Only
     * when all checks pass is the fetch launched on the main dispatcher.
     */
    private fun requestJourneySummary(
        journeyId: String,
        callback: (JourneySummary?, JalteZoError?) -> Unit
    ) {
        if (journeyId.trim().isEmpty()) {
            callback.invoke(
                null,
                JalteZoError("empty_parameters", "Journey id is invalid")
            )
            return
        }
        if (journeyMode != JourneyMode.DYNAMIC) {
            callback.invoke(
                null,
                JalteZoError(
                    "action_not_supported",
                    "This method is not supported in this Journey Mode"
                )
            )
            return
        }
        // The comparison is exact, so " abc " passes the blank check above but fails here against
        // a stored "abc".
        if (journeyId != journeyInfo.journeyId) {
            callback.invoke(
                null,
                JalteZoError(
                    "no_active_journey",
                    "No active journey found"
                )
            )
            return
        }
        if (initializationState != SDKInitializationState.INITIALIZED &&
            initializationState != SDKInitializationState.START_JOURNEY_INVOKED
        ) {
            callback.invoke(
                null,
                JalteZoError(
                    "sdk_not_Initialized", "SDK is not initialized. Please Call JalteZo.initialize() first"
                )
            )
            return
        }
        GlobalScope.launch(Dispatchers.Main, block = FetchJourneySummaryCoroutine(journeyId, callback))
    }

    /**
     * Uses the stored journey id. A null or empty id is reported as no_active_journey; otherwise
     * the call takes the same checks as requestJourneySummary.
     */
    internal fun getActiveJourneySummary(callback: (JourneySummary?, JalteZoError?) -> Unit) {
        journeyInfo.journeyId?.takeIf { it.isNotEmpty() }?.let {
            requestJourneySummary(it, callback)
        } ?: run {
            callback.invoke(
                null,
                JalteZoError("no_active_journey","No active journey found")
            )
        }
    }

    /**
     * The outcome arrives later through journeyCallbacks, either onJourneyCompleted or onError.
     * When no callbacks are registered, errors are not reported anywhere.
     */
    fun finishJourney() {
        fetchActiveJourney()
    }

    /**
     * Requires DYNAMIC mode, the START_JOURNEY_INVOKED state and a non-empty journey id, checked
     * in that order, before launching FinishDynamicJourney on the IO dispatcher.
     */
    private fun fetchActiveJourney() {
        if (journeyMode != JourneyMode.DYNAMIC) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "action_not_supported",
                    "This method is not supported in this Journey Mode"
                )
            )
        } else if (initializationState != SDKInitializationState.START_JOURNEY_INVOKED) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "sdk_not_Initialized",
                    "SDK is not initialized. Please Call JalteZo.initialize() first"
                )
            )
        } else if (journeyInfo.journeyId.isNullOrEmpty()) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "internal_server_error",
                    "No active journey found"
                )
            )
        } else {
            GlobalScope.launch(Dispatchers.IO, block = FinishDynamicJourney())
        }
    }

    fun processStep(stepId: String) {
        launchStepProcessing(stepId)
    }

    /**
     * Mode is checked before the blocked state here, the reverse of startStep, so a blocked AUTO
     * journey reports action_not_supported. Unlike startStep, it does not look at whether the step
     * is already concluded.
     */
    private fun launchStepProcessing(stepId: String) {
        if (journeyMode != JourneyMode.DYNAMIC) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "action_not_supported",
                    "This method is not supported in this Journey Mode"
                )
            )
        } else if (initializationState == SDKInitializationState.JOURNEY_BLOCKED) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "journey_blocked",
                    "Journey is Blocked. Step can not be started"
                )
            )
        } else if (initializationState != SDKInitializationState.START_JOURNEY_INVOKED) {
            journeyCallbacks?.onError(
                JalteZoError(
                    "sdk_not_Initialized",
                    "SDK is not initialized. Please Call JalteZo.initialize() first"
                )
            )
        } else if (isValidStep(stepId)) {
            GlobalScope.launch(Dispatchers.IO, block = ProcessStepCoroutine(stepId))
        } else {
            journeyCallbacks?.onError(
                JalteZoError(
                    "wrong_stepId", buildAvailableStepsMessage(stepId)
                )
            )
        }
    }

    /**
     * Both wrappers go through startStep, and startStepWithData with null data behaves exactly
     * like startStepById.
     */
    internal fun startStepById(context: Context, stepId: String) {
        startStep(context, stepId, null)
    }

    internal fun startStepWithData(context: Context, stepId: String, data: ByteArray?) {
        startStep(context, stepId, data)
    }

    /**
     * Finds the step in the current summary by the string form of its definition id. A missing
     * summary, a missing step or a null result all count as not concluded.
     */
    private fun isStepConcluded(stepId: String): Boolean {
        val stepSummary = summaryLiveData.value?.stepSummaries?.find {
            it.definition.stepId.toString() == stepId
        }
        return stepSummary?.result?.isConcluded == true
    }

    @Synchronized
    internal fun initialize(
        clientKey: String,
        theme: JalteZoTheme,
        onError: (JalteZoError?) -> Unit
    ) {
        if (initializationState == SDKInitializationState.INITIALIZING) {
            return
        }
        steps = null
        val sessionIdVal = UUID.randomUUID().toString()
        sessionId = sessionIdVal
        TraceLog("SessionId", sessionIdVal)
        lastError = null
        // Only LIGHT and DARK map directly; any other JalteZoTheme value becomes SYSTEM_DEFAULT.
        JalteZoInternal.theme = when (theme) {
            JalteZoTheme.LIGHT -> JalteZoSDKThemeInternal.LIGHT
            JalteZoTheme.DARK -> JalteZoSDKThemeInternal.DARK
            else -> JalteZoSDKThemeInternal.SYSTEM_DEFAULT
        }
        // Shadows the parameter. An empty result sets the state to ERROR, stores lastError and
        // reports it synchronously through onError.
        val clientKey = DeviceInfoHelper.decodeClientKey(clientKey)
        if (clientKey.isEmpty()) {
            lastError = JalteZoError(
                "empty_parameters",
                "Invalid/Empty Parameter (Client key is empty or Invalid)"
            )
            initializationState = SDKInitializationState.ERROR
            onError(lastError)
            return
        }
        // The state becomes INITIALIZING before the coroutine starts. A concurrent initJourney
        // therefore registers a listener instead of failing, and further initialize calls are
        // ignored until the state changes.
        initializationState = SDKInitializationState.INITIALIZING

        GlobalScope.launch(Dispatchers.Main, block = InitializeSdkCoroutine(clientKey, onError))
    }

    /**
     * Blocked only when the stored record has canRetry false and its coolDownUntil date is not yet
     * past. Once that date has passed, the record is removed and false is returned, so later calls
     * also return false. A missing record, or canRetry true or null, gives false.
     */
    internal fun isJourneyBlocked(context: Context): Boolean {
        val preferences = PreferencesManager(context)
        if (preferences.getBlockedTransaction()?.canRetry == false) {
            if (JalteZoSDKDateTimeUtils.isPastDate(JalteZoSDKDateTimeUtils.getStringToDate(preferences.getBlockedTransaction()?.coolDownUntil))) {
                preferences.setBlockedTransaction(null)
                return false
            }
            return true
        }
        return false
    }

    /**
     * When the summary carries a blockedTransaction, it is copied into the field and preferences,
     * the state moves to JOURNEY_BLOCKED and true is returned. Otherwise the stored record is
     * cleared and false is returned, and a null summary counts as none.
     */
    fun checkBlockedTransaction(): Boolean {
        summaryLiveData.value?.journeyResult?.blockedTransaction.let {
            if (it != null) {
                blockedTransaction = it
                preferences.setBlockedTransaction(blockedTransaction)
                initializationState = SDKInitializationState.JOURNEY_BLOCKED
                return true
            } else {
                preferences.setBlockedTransaction(null)
            }
        }
        return false
    }

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise. The
     * calling activity is finished right after the intro screen is started.
     */
    internal fun openIntroScreen(context: Context) {
        Log.recordMethod()
        context.startActivity(
            Intent(context, JalteZoSDKIntroActivity::class.java)
        )
        (context as Activity).finish()
    }

    /**
     * Replaces journeyInfo with one holding the given id before initJourney runs, so later summary
     * requests and finishJourney target that journey. Version and extra params are passed as null.
     */
    fun resumeDynamicJourney(
        context: Context,
        journeyDefinitionId: String,
        journeyId: String,
        partnerId: String? = null,
        journeyCallback: JalteZoJourneyCallbacks,
        stepCallback: JalteZoStepCallbacks
    ) {
        initJourneyAction = InitJourneyAction.RESUME_JOURNEY
        journeyInfo = JourneyInfo(journeyId = journeyId)
        initJourney(
            context,
            journeyDefinitionId,
            null,
            partnerId,
            JourneyMode.DYNAMIC,
            null,
            journeyCallback,
            stepCallback
        )
    }

    /**
     * Same as the dynamic resume but in AUTO mode with no step callbacks. The DYNAMIC-only calls
     * later reject this journey with an error.
     */
    fun resumeAutoJourney(
        context: Context,
        journeyDefinitionId: String,
        journeyId: String,
        partnerId: String? = null,
        callback: JalteZoJourneyCallbacks
    ) {
        initJourneyAction = InitJourneyAction.RESUME_JOURNEY
        journeyInfo = JourneyInfo(journeyId = journeyId)
        initJourney(
            context = context,
            journeyDefinitionId = journeyDefinitionId,
            partnerId = partnerId,
            journeyVersion = null,
            journeyMode = JourneyMode.AUTO,
            extraParams = null,
            callbacks = callback,
            stepCallbacks = null
        )
    }

    /**
     * Unlike the resume entry points, it leaves journeyInfo as it is.
     */
    fun startDynamicJourney(
        context: Context,
        journeyDefinitionId: String,
        journeyVersion: String?,
        partnerId: String? = null,
        extraParams: HashMap<String, String>? = null,
        journeyCallback: JalteZoJourneyCallbacks,
        stepCallback: JalteZoStepCallbacks
    ) {
        initJourneyAction = InitJourneyAction.START_JOURNEY
        initJourney(
            context,
            journeyDefinitionId,
            journeyVersion,
            partnerId,
            JourneyMode.DYNAMIC,
            extraParams,
            journeyCallback,
            stepCallback
        )
    }

    /**
     * Runs in AUTO mode with no step callbacks, so startStep, processStep, finishJourney and
     * summary requests report an error for this journey.
     */
    fun startAutoJourney(
        context: Context,
        journeyDefinitionId: String,
        journeyVersion: String?,
        partnerId: String? = null,
        extraParams: HashMap<String, String>? = null,
        callback: JalteZoJourneyCallbacks
    ) {
        initJourneyAction = InitJourneyAction.START_JOURNEY
        initJourney(
            context,
            journeyDefinitionId,
            journeyVersion,
            partnerId,
            JourneyMode.AUTO,
            extraParams,
            callback,
            null
        )
    }

    /**
     * Fetches the journey result on the dispatcher it was launched with. It then switches to main
     * to call onJourneyCompleted with the journey id and true, or onError when a JalteZoError is
     * thrown.
     */
    internal class FinishDynamicJourney : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Stays 200 unless an JalteZoError is caught; any other exception leaves it at 200 in
            // the logged metric while still propagating.
            var responseCode = Constants.HTTP_RESPONSE_CODE_SUCCESS
            // Captured before the repository is created, so the logged elapsed time covers its
            // construction as well as the request.
            val startTime = System.currentTimeMillis()
            try {
                val repository = JalteZoDynamicJourneyRepository()
                // Throws if journeyId is null; that exception is not an JalteZoError, so no
                // callback fires, but finally still logs the metric.
                repository.fetchResult(journeyInfo.journeyId!!)
                withContext(Dispatchers.Main) {
                    journeyCallbacks?.let {
                        it.onJourneyCompleted(JourneyCompletedInfo(journeyInfo.journeyId!!, true))
                    }
                }
            } catch (error: JalteZoError) {
                responseCode = error.httpErrorCode
                withContext(Dispatchers.Main) {
                    journeyCallbacks?.onError(error)
                }
            } finally {
                // Request time is logged whatever the outcome of the call
                val dimension = ArrayList<Dimension>()
                dimension.add(Dimension("api_url", Constants.COMPLETE_JOURNEY_URL))
                dimension.add(Dimension("response_status_code", responseCode.toString()))
                dimension.add(Dimension("journey_id", journeyInfo.journeyId))
                JalteZoSDKMetricLogger.logTimeElapsedMetricEvent(
                    "request_time",
                    dimension,
                    startTime
                )
            }
        }
    }

    /**
     * Coroutine block that converts the internal summary with toJourneySummary and passes it with
     * a null error. It runs on the dispatcher it is launched with.
     */
    internal class SummarySuccessNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit,
        private val summary: JourneySummaryInternal
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(summary.toJourneySummary(), null)
        }
    }

    /**
     * Passes the given error with a null summary, so the callback receives exactly one non-null
     * value.
     */
    internal class SummaryErrorNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit,
        private val error: JalteZoError
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(null, error)
        }
    }

    /**
     * Reports a fixed internal_server_error with no summary, for failures that carry no
     * JalteZoError.
     */
    internal class SummaryServerErrorNotifier(
        private val callback: (summary: JourneySummary?, error: JalteZoError?) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            callback(
                null,
                JalteZoError(
                    "internal_server_error",
                    "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance."
                )
            )
        }
    }
}
