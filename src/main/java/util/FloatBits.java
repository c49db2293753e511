/*
 * Reinterprets an int's raw IEEE 754 bit pattern as a float.
 */
package util;

import kotlin.internal.InlineOnly;

public final class FloatBits {
    @InlineOnly
    public static final float intBitsToFloat(int i) {
        return Float.intBitsToFloat(i);
    }
}
