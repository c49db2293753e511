package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.UserAttribute
import com.moengage.core.internal.notifier.action.ActionNotifier
import com.moengage.core.internal.notifier.action.ActionObserver
import com.moengage.core.internal.notifier.state.StateListener
import com.moengage.core.internal.notifier.state.StateNotifier
import session.Session

/**
 * Process-wide registry holding at most one action notifier and one state notifier per app id,
 * each created on first lookup.
 */
internal object CoreNotifier {
    private const val TAG = "Core_Notifier"

    /**
     * Keyed by appConfig.appId, so SdkInstances sharing an app id share the same observers.
     */
    private val actionNotifiers = LinkedHashMap<String, ActionNotifier>()
    private val stateNotifiers = LinkedHashMap<String, StateNotifier>()

    private fun getActionNotifier(sdkInstance: SdkInstance): ActionNotifier {
        // Reads without the lock first; on a miss the map is read again under the lock, so two
        // racing callers cannot each create and store a different notifier for one app id.
        return actionNotifiers[sdkInstance.appConfig.appId] ?: synchronized(actionNotifiers) {
            actionNotifiers[sdkInstance.appConfig.appId]
                ?: ActionNotifier(sdkInstance).also {
                    actionNotifiers[sdkInstance.appConfig.appId] = it
                }
        }
    }

    private fun getStateNotifier(sdkInstance: SdkInstance): StateNotifier {
        // Locks on its own map, so state lookups do not wait on action lookups.
        return stateNotifiers[sdkInstance.appConfig.appId] ?: synchronized(stateNotifiers) {
            stateNotifiers[sdkInstance.appConfig.appId]
                ?: StateNotifier(sdkInstance).also {
                    stateNotifiers[sdkInstance.appConfig.appId] = it
                }
        }
    }

    /**
     * Adds an observer for SDK actions of the given instance.
     *
     * ActionObserver will be notified when a UserAttribute or an Event is tracked.
     */
    fun addActionObserver(sdkInstance: SdkInstance, observer: ActionObserver) {
        // Registering creates the notifier if missing, so observers added before any event is
        // tracked still receive later events.
        getActionNotifier(sdkInstance).addObserver(observer)
    }

    /**
     * Adds an observer for SDK state changes of the given instance.
     *
     * StateListener will be notified on change of
     * a. UserSession
     * b. Identifiers
     * c. UserState
     * d. Logout (Start and End)
     */
    fun addStateObserver(sdkInstance: SdkInstance, observer: StateListener) {
        getStateNotifier(sdkInstance).addObserver(observer)
    }

    /**
     * Whenever an event is tracked, the Event is sent to registered ActionObservers.
     */
    fun onEventTracked(sdkInstance: SdkInstance, event: Event) {
        sdkInstance.logger.log { "$TAG onEventTracked() : Even: $event" }
        getActionNotifier(sdkInstance).onEventTracked(event)
    }

    /**
     * Called to notify that a logout has completed.
     */
    fun onLogoutCompleted(sdkInstance: SdkInstance, value: Boolean) {
        sdkInstance.logger.log { "$TAG onLogoutCompleted() : " }
        getStateNotifier(sdkInstance).onLogoutCompleted(value)
    }

    /**
     * Called to notify that a logout has started.
     */
    fun onLogoutStarted(sdkInstance: SdkInstance, value: Boolean) {
        sdkInstance.logger.log { "$TAG onLogoutStarted() : " }
        getStateNotifier(sdkInstance).onLogoutStarted(value)
    }

    /**
     * Whenever there is a change in the session, it is notified to the state observers.
     */
    fun onSessionChanged(sdkInstance: SdkInstance, session: Session) {
        sdkInstance.logger.log { "$TAG onSessionChanged() : Session: $session" }
        getStateNotifier(sdkInstance).onSessionChanged(session)
    }

    /**
     * Whenever an user attribute is tracked, the attribute is sent to registered
     * ActionObservers.
     */
    fun onUserAttributeTracked(sdkInstance: SdkInstance, attribute: UserAttribute) {
        sdkInstance.logger.log { "$TAG onUserAttributeTracked() : $attribute" }
        getActionNotifier(sdkInstance).onUserAttributeTracked(attribute)
    }

    /**
     * Called when the current user is deleted.
     */
    fun onUserDeleted(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "$TAG onUserDeleted() : " }
        getStateNotifier(sdkInstance).onUserDeleted()
    }

    /**
     * Whenever user identities are set, the method is triggered with the identities.
     */
    fun onUserIdentitySet(sdkInstance: SdkInstance, identities: Map<String, String>) {
        sdkInstance.logger.log { "$TAG onUserIdentitySet() : Identifiers: $identities" }
        getStateNotifier(sdkInstance).onUserIdentitySet(identities)
    }

    /**
     * Whenever identifiers change, this method would be triggered
     */
    fun onUserIdentityChanged(
        sdkInstance: SdkInstance,
        identity: Map<String, String>,
        previousIdentity: Map<String, String>
    ) {
        getStateNotifier(sdkInstance).onUserIdentityChanged(identity, previousIdentity)
    }

    /**
     * Called when a user is registered.
     */
    fun onUserRegistered(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "$TAG onUserRegistered() : " }
        getStateNotifier(sdkInstance).onUserRegistered()
    }

    /**
     * Called when a user is unregistered.
     */
    fun onUserUnRegistered(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "$TAG onUserUnRegistered() : " }
        getStateNotifier(sdkInstance).onUserUnRegistered()
    }

    /**
     * Whenever a unique id is set, the method is triggered.
     */
    fun onUniqueIdSet(sdkInstance: SdkInstance, uniqueId: String) {
        getStateNotifier(sdkInstance).onUniqueIdSet(uniqueId)
    }

    /**
     * Removes a registered ActionObserver.
     */
    fun removeActionObserver(sdkInstance: SdkInstance, observer: ActionObserver) {
        // Removing also creates an empty notifier when none exists yet for this app id.
        getActionNotifier(sdkInstance).removeObserver(observer)
    }

    /**
     * Removes a registered StateListener.
     */
    fun removeStateObserver(sdkInstance: SdkInstance, observer: StateListener) {
        getStateNotifier(sdkInstance).removeObserver(observer)
    }
}
