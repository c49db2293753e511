/*
 * Groups error identifiers as constants: one numeric code and many string codes whose values do
 * not always follow their names, for example INVALID_STEP_ID is "wrong_stepId" and
 * INVALID_PARAMETERS is "empty_parameters", so comparisons should use the constants rather than
 * strings derived from the names.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

public final class JalteZoErrorCode {
    private JalteZoErrorCode() {}

    /**
     * The only int constant here; every other code is a String, so it cannot be matched against
     * them with the same comparison.
     */
    public static final int UNKNOWN_ERROR = 199;

    @NotNull
    public static final String NO_ACTIVE_JOURNEY_FOUND = "no_active_journey";
    @NotNull
    public static final String NO_JOURNEY_TO_RESUME = "no_journey_to_resume";
    @NotNull
    public static final String INVALID_FLOW_ID = "invalid_flowId";
    @NotNull
    public static final String INVALID_STEP_ID = "wrong_stepId";
    /**
     * The value is mixed case, "sdk_not_Initialized", and String equality is case-sensitive, so an
     * all-lowercase literal will not match it.
     */
    @NotNull
    public static final String SDK_NOT_INITIALIZED = "sdk_not_Initialized";
    @NotNull
    public static final String INTERNAL_ERROR = "internal_server_error";
    @NotNull
    public static final String WRONG_CREDENTIALS = "wrong_credentials";
    @NotNull
    public static final String JOURNEY_NOT_STARTED = "journey_not_started";
    @NotNull
    public static final String INVALID_PARAMETERS = "empty_parameters";
    @NotNull
    public static final String NFC_ERROR = "nfc_error";
    @NotNull
    public static final String FILE_TOO_LARGE = "file_too_large";
    @NotNull
    public static final String STEP_ALREADY_CONCLUDED = "step_concluded";
    @NotNull
    public static final String ACTION_NOT_SUPPORTED = "action_not_supported";
    @NotNull
    public static final String STEP_NOT_STARTED = "step_not_started";
    @NotNull
    public static final String NETWORK_ERROR = "network_error";
    @NotNull
    public static final String JOURNEY_BLOCKED = "journey_blocked";
    @NotNull
    public static final String FILE_TYPE_NOT_SUPPORTED = "file_type_not_supported";
    /**
     * Created through the private constructor; all codes are static, so this object carries no
     * state of its own.
     */
    @NotNull
    public static final JalteZoErrorCode INSTANCE = new JalteZoErrorCode();
}
