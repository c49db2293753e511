/*
 * Collects the in-app module's shared constants: event names for campaign display and test
 * sessions, close reasons, campaign types and statuses, cache and payload keys, user-facing error
 * messages, and time and count limits. Every member is public static final, and the primitive and
 * string values are compile-time constants, so they are inlined into calling code; changing one
 * needs dependents recompiled to take effect.
 */
package com.moengage.inapp.internal;

public final class InAppConstants {

    /**
     * Each event value is the constant name without its _EVENT suffix, for example
     * SHOW_INAPP_TRIGGERED.
     */
    public static final String SHOW_INAPP_TRIGGERED_EVENT = "SHOW_INAPP_TRIGGERED";
    public static final String SHOW_NUDGE_TRIGGERED_EVENT = "SHOW_NUDGE_TRIGGERED";
    public static final String SHOW_SELF_HANDLED_TRIGGERED_EVENT
            = "SHOW_SELF_HANDLED_TRIGGERED";
    public static final String TEST_INAPP_SHOWN_EVENT = "TEST_INAPP_SHOWN";
    /**
     * Unlike the others, the value keeps an _EVENT_ segment, giving
     * TRIGGER_TEST_INAPP_EVENT_TRIGGERED.
     */
    public static final String TRIGGER_TEST_INAPP_EVENT =
            "TRIGGER_TEST_INAPP_EVENT_TRIGGERED";
    public static final String TRIGGER_TEST_INAPP_CONDITION_FAIL_EVENT =
            "TRIGGER_TEST_INAPP_CONDITION_EVALUATION_FAIL";
    public static final String DELIVERY_FAILURE_EVENT = "DELIVERY_FAILURE";

    public static final String SOURCE_KEY = "source";

    //region Close reason/Event source
    public static final String CONTEXT_CHANGE_REASON = "context_change";
    /**
     * Reason values are lower snake case, unlike the upper-case event names above.
     */
    public static final String AUTO_DISMISS_REASON = "auto_dismiss";
    public static final String APP_BACKGROUND_REASON = "app_background";
    //endregion

    /**
     * Fully qualified class name of the in-app activity.
     */
    public static final String MOE_IN_APP_ACTIVITY_CLASS
            = "com.moengage.inapp.internal.activity.MoEInAppActivity";

    /**
     * NUDGE_REQUEST_CODE is the next integer, 20001, so the two request codes stay distinct.
     */
    public static final int DEFAULT_REQUEST_CODE = 20000;

    /**
     * 30_000 milliseconds is 30 seconds.
     */
    public static final int DEFAULT_TIMEOUT_MILLIS = 30_000;

    public static final int NUDGE_REQUEST_CODE = 20001;

    public static final String STATUS_ACTIVE = "ACTIVE";
    /**
     * The inactive value carries an underscore, IN_ACTIVE, so comparisons must use it exactly.
     */
    public static final String STATUS_IN_ACTIVE = "IN_ACTIVE";

    public static final String CAMPAIGN_TYPE_GENERAL = "general";
    public static final String CAMPAIGN_TYPE_SMART = "smart";

    // InApp type
    public static final String TYPE_SELF_HANDLED = "SELF_HANDLED";
    /**
     * TYPE_RATING is lower case while the other type values are upper case, so case-sensitive
     * matching must use each value as written.
     */
    public static final String TYPE_POP_UP = "POP_UP";
    public static final String TYPE_FULL_SCREEN = "FULL_SCREEN";
    public static final String TYPE_NON_INTRUSIVE = "NON_INTRUSIVE";
    public static final String TYPE_RATING = "rating";

    /**
     * Short key cid, separate from CAMPAIGN_ID_ATTRIBUTE (campaignId) and CAMPAIGN_ID_ATTR_KEY
     * (moe_cid_attr).
     */
    public static final String CAMPAIGN_ID_KEY = "cid";

    public static final String IS_TEST_KEY = "isTest";

    // sdk version
    public static final String SDK_VERSION = "8.8.1";

    public static final String TIME_DELAY_KEY = "timeDelay";

    /**
     * Concatenates constant expressions, so it folds at compile time to InApp_8.8.1_ and follows
     * any change to SDK_VERSION.
     */
    public static final String TAG_PREFIX = "InApp_" + SDK_VERSION + "_";

    /**
     * 15 * 60 = 900 seconds, fifteen minutes; SESSION_DELAY_SECONDS holds the same value.
     */
    public static final long RETRY_DELAY_SECONDS = 15 * 60; // seconds

    public static final String ERROR_CODE_GENERIC = "E001";
    /**
     * Zero, typed long to match the seconds-based delays.
     */
    public static final long NO_DELAY = 0;

    /**
     * The newline splits the message, and the second line starts with one space.
     */
    public static final String MSG_SHOW_FAILED = "Something went wrong. Could not show in-app.\n"
            + " Try again or Contact MoEngage Support.";

    public static final long SESSION_DELAY_SECONDS = 15 * 60; // seconds

    public static final String MSG_DIMENSIONS_EXCEEDED = "Created in-app exceeds screen dimensions.\n"
            + " Cannot show in-app, please check and edit the in-app template on MoEngage Dashboard.";
    /**
     * 60 * 24 * 60 * 60 = 5,184,000 seconds, computed in int without overflow and then widened to
     * long.
     */
    public static final long DATA_RETENTION_SECONDS = 60 * 24 * 60 * 60; // 60 days

    public static final String MSG_ORIENTATION_UNSUPPORTED
            = "Cannot show in-app in the current orientation";

    /**
     * The continuation starts with four spaces after the newline, unlike the single space in
     * MSG_SHOW_FAILED.
     */
    public static final String MSG_VIEW_CREATION_FAILED = "Something went wrong in creating the in-app view. Cannot show in-app.\n"
            +"    Try again or Contact MoEngage Support.";

    //region Limit
    public static final int DEFAULT_LIMIT = 30;
    //endregion

    //region Campaign Context key values
    public static final String TWO_STEP_OPT_IN_TYPE = "two step opt-in";
    //endregion

    //region Special Campaign Attributes
    public static final String CAMPAIGN_ID_ATTRIBUTE = "campaignId";
    //endregion

    //region Campaign cache
    public static final String CAMPAIGN_ID_ATTR_KEY = "moe_cid_attr";
    //endregion

    //region Rendering
    public static final String SESSION_START_TIME_KEY = "session_start_time";
    // one hour in millis
    public static final int ONE_HOUR_MILLIS = 3600000;
    //endregion

    //region Test In-App Constants
    public static final String TEST_META_KEY = "test_inapp_meta";

    //region Cache Keys
    public static final String TEST_VERSION_KEY = "test_inapp_version";
    //endregion

    //region Meta Keys
    public static final String EVENTS_KEY = "events";

    /**
     * MAX_EVENTS is an int of 100 while SESSION_LIMIT is a long of 20, so mixed arithmetic
     * promotes to long.
     */
    public static final int MAX_EVENTS = 100;
    public static final long SESSION_LIMIT = 20;
    public static final String META_KEY = "meta";
    //endregion

    //region Events
    public static final String TEST_SESSION_STARTED_EVENT = "TEST_INAPP_SESSION_STARTED";
    /**
     * Test session event names share the TEST_INAPP_ prefix.
     */
    public static final String TEST_NOTIFICATION_CLICKED_EVENT = "TEST_INAPP_NOTIFICATION_CLICKED";
    public static final String TEST_SESSION_TERMINATED_EVENT = "TEST_INAPP_SESSION_TERMINATED";
    public static final String TEST_META_SYNC_FAIL_EVENT = "TEST_INAPP_META_SYNC_FAIL";

    // activity launched
    public static final String ACTIVITY_LAUNCHED_EVENT = "ACTIVITY_LAUNCHED";

    //context set
    public static final String CONTEXT_SET_EVENT = "CONTEXT_SET";
    //context reset
    public static final String CONTEXT_RESET_EVENT = "CONTEXT_RESET";
    //endregion

    //endregion
}
