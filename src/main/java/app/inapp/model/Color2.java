/*
 * Holds an immutable color made of three int channels and a float alpha, with value equality,
 * hashing and positional component accessors. copyDefault builds a changed copy by passing each
 * channel through copy, and keeps the current value wherever the matching mask bit is set. The
 * constructor does no range check, so channel values outside any colour range are stored
 * unchanged.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;
import app.contract.Nullable;

public final class Color2 {
    private final int red;
    private final int green;
    private final int blue;
    private final float alpha;

    public Color2(int red, int green, int blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    // Copies with defaults: each set bit in mask keeps the current value of that field.
    public static Color2 copyDefault(Color2 color, int red, int green, int blue, float alpha, int mask, Object marker) {
        // For example, mask 9 (bits 1 and 8) keeps red and alpha from the source and takes the
        // green and blue arguments. The marker argument is never read.
        return color.copy((mask & 1) != 0 ? color.red : red, (mask & 2) != 0 ? color.green : green, (mask & 4) != 0 ? color.blue : blue, (mask & 8) != 0 ? color.alpha : alpha);
    }

    public final int getRed() {
        return this.red;
    }

    public final int getGreen() {
        return this.green;
    }

    public final int getBlue() {
        return this.blue;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    @NotNull
    public final Color2 copy(int red, int green, int blue, float alpha) {
        return new Color2(red, green, blue, alpha);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Color2)) {
            return false;
        }
        Color2 color2 = (Color2) obj;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, which agrees
        // with Float.hashCode, so equal colors always hash alike.
        return this.red == color2.red && this.green == color2.green && this.blue == color2.blue && Float.compare(this.alpha, color2.alpha) == 0;
    }

    /**
     * The components follow declaration order (red, green, blue, alpha), which matters for
     * destructuring.
     */
    public final float component4() {
        return this.alpha;
    }

    public final int component3() {
        return this.blue;
    }

    @Override
    public int hashCode() {
        // The hash folds the four fields in order with a factor of 31 at each step, so swapping
        // two channel values usually changes the hash.
        return (((((Integer.hashCode(this.red) * 31) + Integer.hashCode(this.green)) * 31) + Integer.hashCode(this.blue)) * 31) + Float.hashCode(this.alpha);
    }

    public final int component2() {
        return this.green;
    }

    public final int component1() {
        return this.red;
    }

    @Override
    @NotNull
    public String toString() {
        return "Color(red=" + this.red + ", green=" + this.green + ", blue=" + this.blue + ", alpha=" + this.alpha + ")";
    }
}
