/*
 * Holds one private constant, an attempt limit of three, visible only inside this class.
 */
package com.moengage.inapp.internal;

public final class InAppLimits {

    private static final int MAX_ATTEMPTS = 3;
}
