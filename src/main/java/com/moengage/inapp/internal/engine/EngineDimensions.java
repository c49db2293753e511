/*
 * Holds a private base size of 42 and its half.
 */
package com.moengage.inapp.internal.engine;

public final class EngineDimensions {

    private static final int BASE_SIZE = 42;
    /**
     * Integer division gives 42 / 2 = 21.
     */
    private static final int HALF_BASE_SIZE = BASE_SIZE / 2;
}
