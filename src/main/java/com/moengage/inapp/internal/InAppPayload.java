/*
 * Immutable holder pairing payload content with an integer priority; both are set once in the
 * constructor and only read afterwards through getters.
 */
package com.moengage.inapp.internal;

import androidx.annotation.VisibleForTesting;

public final class InAppPayload {
    private final String content;

    private final int priority;

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public InAppPayload(
            String content,
            int priority
    ) {
        this.content = content;
        this.priority = priority;
    }

    public final String getContent() {
        return content;
    }

    public final int getPriority() {
        return priority;
    }
}
