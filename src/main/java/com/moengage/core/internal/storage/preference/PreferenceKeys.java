/*
 * Lists the key strings for stored settings, which fall under encryption, registration and
 * identity, sync times, push tokens, device tracking and in-app timing. A stored value is found
 * only by its exact key string, so changing a string means values saved under the old string are
 * no longer read. Most strings are lower snake case. The exceptions are prefKeyMoeIslat,
 * prefKeyMoeGaid and lastInAppShownTime, which are upper case, and appVersion, which is camel
 * case.
 */
package com.moengage.core.internal.storage.preference;

import app.contract.NonNull;

public final class PreferenceKeys {

    @NonNull
    public static final String dataEncryption = "data_encryption";

    @NonNull
    public static final String networkDataEncryptionKey = "network_data_encryption_key";

    @NonNull
    public static final String userRegistrationState = "user_registration_state";

    @NonNull
    public static final String notificationPermissionTrackedTime = "notification_permission_tracked_time";

    @NonNull
    public static final String eventsBatchNumber = "events_batch_number";

    @NonNull
    public static final String lastFailedBatchData = "last_failed_batch_data";

    /**
     * From here through coreDeviceUniqueId, every string starts with a core_ prefix except
     * sdkDebuggerSessionId's, so a new core key can follow the same pattern.
     */
    @NonNull
    public static final String coreMoengageEnvironment = "core_moengage_environment";

    @NonNull
    public static final String coreDebuggerLogConfig = "core_debugger_log_config";

    @NonNull
    public static final String corePrefState = "core_moengage_pref_state";

    @NonNull
    public static final String coreAuthorities = "core_authorities";

    /**
     * This is one of three separate last-sync time keys, along with lastConfigSyncTime and
     * lastEventSyncTime. Each holds its own time, so updating one leaves the others unchanged.
     */
    @NonNull
    public static final String coreAuthorityLastSyncTime = "core_authority_last_sync_time";

    @NonNull
    public static final String sdkDebuggerSessionId = "sdk_debugger_session_id";

    @NonNull
    public static final String coreModuleSyncedAppVersion = "core_module_synced_app_version";

    @NonNull
    public static final String coreIsFirstAppOpen = "core_is_first_app_open";

    @NonNull
    public static final String corePartnerIntegrationUniqueId = "core_partner_integration_unique_id";

    @NonNull
    public static final String coreUserIdentifiers = "core_user_identifiers";

    @NonNull
    public static final String corePreviousUserIdentifiers = "core_previous_user_identifiers";

    @NonNull
    public static final String coreDeviceUniqueId = "core_device_unique_id";

    @NonNull
    public static final String lastConfigSyncTime = "last_config_sync_time";

    @NonNull
    public static final String isDeviceRegistered = "is_device_registered";

    @NonNull
    public static final String prefInstalled = "pref_installed";

    /**
     * Upper-case key string, like prefKeyMoeGaid and lastInAppShownTime. Keys are compared
     * exactly, so the case is part of the key and a lower-case spelling would be a different
     * entry.
     */
    @NonNull
    public static final String prefKeyMoeIslat = "PREF_KEY_MOE_ISLAT";

    @NonNull
    public static final String userSession = "user_session";

    @NonNull
    public static final String sentActivityList = "sent_activity_list";

    @NonNull
    public static final String remoteConfiguration = "remote_configuration";

    @NonNull
    public static final String dataTrackingOptOut = "data_tracking_opt_out";

    @NonNull
    public static final String enableLogs = "enable_logs";

    @NonNull
    public static final String miPushToken = "mi_push_token";

    @NonNull
    public static final String registrationId = "registration_id";

    @NonNull
    public static final String pushService = "push_service";

    @NonNull
    public static final String hasRegisteredForVerification = "has_registered_for_verification";

    @NonNull
    public static final String verificationRegistrationTime = "verfication_registration_time";

    @NonNull
    public static final String prefKeyMoeGaid = "PREF_KEY_MOE_GAID";

    @NonNull
    public static final String lastInAppShownTime = "MOE_LAST_IN_APP_SHOWN_TIME";

    @NonNull
    public static final String segmentAnonymousId = "segment_anonymous_id";

    @NonNull
    public static final String userAttributeUniqueId = "user_attribute_unique_id";

    /**
     * Camel-case string, unlike its snake-case neighbours. "appVersion" and "app_version" would be
     * two different entries, so the spelling must stay as it is.
     */
    @NonNull
    public static final String appVersion = "appVersion";

    @NonNull
    public static final String featureStatus = "feature_status";

    /**
     * This and the next two keys are stored separately: a tracking preference, a GAID tracking
     * flag and a device tracking flag. Writing one does not update the others.
     */
    @NonNull
    public static final String deviceIdentifierTrackingPreference = "device_identifier_tracking_preference";

    @NonNull
    public static final String isGaidTrackingEnabled = "is_gaid_tracking_enabled";

    @NonNull
    public static final String isDeviceTrackingEnabled = "is_device_tracking_enabled";

    @NonNull
    public static final String lastEventSyncTime = "last_event_sync_time";

    @NonNull
    public static final String notificationPermissionRequestCount = "notification_permission_request_count";

    @NonNull
    public static final String isStorageEncryptionEnabled = "is_storage_encryption_enabled";
}
