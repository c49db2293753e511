/*
 * Private sizing and timing constants for nudges: dp sizes for an icon and its padding, and
 * millisecond durations.
 */
package com.moengage.inapp.internal.engine.builder.nudges;

public final class NudgeDimensions {
    private static final int ICON_SIZE_DP = 48;

    private static final int ICON_PADDING_DP = 8;
    /**
     * 1_500 ms is 1.5 seconds.
     */
    private static final long SHOW_DELAY_MS = 1_500;

    private static final long ANIMATION_DURATION_MS = 300;
}
