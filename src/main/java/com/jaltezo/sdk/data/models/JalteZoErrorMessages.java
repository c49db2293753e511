/*
 * Stores fixed user-facing message texts as static String constants, arranged like
 * JalteZoErrorCode with a private constructor and a single INSTANCE, so a message is read directly
 * from the class without creating anything.
 */
package com.jaltezo.sdk.data.models;

import org.jetbrains.annotations.NotNull;

/**
 * User-facing texts paired by name with JalteZoErrorCode entries; NFC_DEFAULT_ERROR,
 * INVALID_JOURNEY_ID, INTERNET_ERROR and GENERIC_ERROR have no same-named code, so lookups by name
 * will not find them all.
 */
public final class JalteZoErrorMessages {
    @NotNull
    public static final String ACTION_NOT_SUPPORTED = "This method is not supported in this Journey Mode";
    @NotNull
    public static final String FILE_TOO_LARGE = "Provided file size is exceeding the maximum file size";
    @NotNull
    public static final String FILE_TYPE_NOT_SUPPORTED = "This file type is not supported.";
    @NotNull
    public static final String GENERIC_ERROR = "Your request could not be processed. Please try again or contact support if the issue persists.";
    @NotNull
    public static final String INTERNAL_ERROR = "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance.";
    @NotNull
    public static final String INTERNET_ERROR = "Please check your internet connection and try again.";
    @NotNull
    public static final String INVALID_FLOW_ID = "Flow id is invalid";
    @NotNull
    public static final String INVALID_JOURNEY_ID = "Journey id is invalid";
    /**
     * Although the name speaks of parameters in general, the text names only the client key as the
     * empty or invalid value.
     */
    @NotNull
    public static final String INVALID_PARAMETERS = "Invalid/Empty Parameter (Client key is empty or Invalid)";
    @NotNull
    public static final String INVALID_STEP_ID = "Step id is invalid";
    @NotNull
    public static final String JOURNEY_BLOCKED = "Journey is Blocked. Step can not be started";
    /**
     * The text states the call order callers must keep: start or resume a journey, wait for its
     * callback, and only then call startStep.
     */
    @NotNull
    public static final String JOURNEY_NOT_STARTED = "You must call startJourney or resumeJourney and wait for the respective onJourneyStarted or onJourneyResumed callback before invoking startStep";
    @NotNull
    public static final String NFC_DEFAULT_ERROR = "Something went wong in NFC chip reading.";
    /**
     * Shares its name with the code whose value is "no_active_journey", so the code and this text
     * can be paired by constant name.
     */
    @NotNull
    public static final String NO_ACTIVE_JOURNEY_FOUND = "No active journey found";
    /**
     * Shown when any call precedes JalteZo.initialize().
     */
    @NotNull
    public static final String SDK_NOT_INITIALIZED = "SDK is not initialized. Please Call JalteZo.initialize() first";
    /**
     * Tells the user a concluded step cannot be restarted, matching the code value
     * "step_concluded".
     */
    @NotNull
    public static final String STEP_ALREADY_CONCLUDED = "This step is already concluded and can not be started again";
    @NotNull
    public static final String WRONG_CREDENTIALS = "Wrong API credentials (Client Key) provided";
    /**
     * The only object of this class, created through the private constructor; all messages are
     * static, so it holds no state.
     */
    @NotNull
    public static final JalteZoErrorMessages INSTANCE = new JalteZoErrorMessages();

    /**
     * Private so that no other object than INSTANCE can be created.
     */
    private JalteZoErrorMessages() {
    }
}
