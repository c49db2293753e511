package util;

import kotlin.b0_2;

/**
 * Exposes the raw bit reinterpretation, for example 0x3F800000 becomes 1.0f.
 */
public final class FloatBits {
    @b0_2
    public static final float intBitsToFloat(int i) {
        return Float.intBitsToFloat(i);
    }
}
