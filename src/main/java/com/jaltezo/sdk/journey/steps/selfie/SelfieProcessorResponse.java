/*
 * Enumerates ten selfie step outcomes: object not found, distance and alignment checks, action
 * prompts, exceeded action retries, completion or failure, and automatic or manual capture.
 */
package com.jaltezo.sdk.journey.steps.selfie;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelfieProcessorResponse {
    OBJECT_NOT_FOUND,
    TOO_FAR,
    TOO_CLOSE,
    NOT_ALIGNED,
    PERFORM_ACTION,
    ACTIONS_RETRIES_EXCEEDED,
    COMPLETED,
    FAIL, AUTO_CAPTURE, MANUAL_CAPTURE;

    private static final EnumEntries<SelfieProcessorResponse> entries = EnumEntriesKt.enumEntries(values());

    @androidx.annotation.NonNull
    public static EnumEntries<SelfieProcessorResponse> getEntries() {
        return entries;
    }
}
