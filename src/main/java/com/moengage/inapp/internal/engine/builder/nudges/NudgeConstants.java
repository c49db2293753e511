/*
 * Holds one private string constant, the value yes.
 */
package com.moengage.inapp.internal.engine.builder.nudges;

public final class NudgeConstants {
    private static final String YES_VALUE = "yes";
}
