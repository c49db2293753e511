/*
 * Provides bitwise and, or, xor and inversion for byte and short values as private inline-only
 * helpers. Each one works on the int-promoted operands and narrows the result back with a cast.
 */
package app.bits;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class BitwiseOpsKt {
    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte and(byte value, byte other) {
        // Java widens both bytes to int with sign extension, and the cast keeps only the low 8
        // bits, so the result matches the same operation done directly on 8-bit values.
        return (byte) (value & other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short and(short value, short other) {
        return (short) (value & other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte inv(byte b) {
        // For example, b = 0x0F gives int ~15 = -16, and the byte cast keeps 0xF0, which is -16.
        return (byte) ~b;
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short inv(short value) {
        // Narrowing to short keeps the low 16 bits, so a value of 0 inverts to -1 (0xFFFF).
        return (short) ~value;
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte or(byte value, byte other) {
        return (byte) (value | other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short or(short value, short other) {
        return (short) (value | other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final byte xor(byte value, byte other) {
        return (byte) (value ^ other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    private static final short xor(short value, short other) {
        return (short) (value ^ other);
    }
}
