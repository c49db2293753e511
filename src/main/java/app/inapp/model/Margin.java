/*
 * Holds four immutable double edge values with value equality, hashing and a mask-driven copy
 * helper. Each edge can be read through two getters, getX and getXValue, that return the same
 * field. copyDefault goes through copy and keeps the current edge wherever the mask bit for that
 * edge is set. The constructor does not check its input, so negative, infinite or NaN values are
 * stored unchanged.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;
import app.contract.Nullable;

public final class Margin {
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public Margin(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    // Copies with defaults: each set bit in mask keeps the current value of that field.
    public static Margin copyDefault(Margin margin, double left, double right, double top, double bottom, int mask, Object marker) {
        // Bits 1, 2, 4 and 8 map to left, right, top and bottom. For example, mask 15 returns a
        // copy equal to the source whatever the other arguments are. The marker argument is never
        // read.
        return margin.copy((mask & 1) != 0 ? margin.left : left, (mask & 2) != 0 ? margin.right : right, (mask & 4) != 0 ? margin.top : top, (mask & 8) != 0 ? margin.bottom : bottom);
    }

    public final double getLeft() {
        return this.left;
    }

    public final double getRight() {
        return this.right;
    }

    public final double getTop() {
        return this.top;
    }

    public final double getBottom() {
        return this.bottom;
    }

    @NotNull
    public final Margin copy(double left, double right, double top, double bottom) {
        return new Margin(left, right, top, bottom);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Margin)) {
            return false;
        }
        Margin margin = (Margin) obj;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode.
        return Double.compare(this.left, margin.left) == 0 && Double.compare(this.right, margin.right) == 0 && Double.compare(this.top, margin.top) == 0 && Double.compare(this.bottom, margin.bottom) == 0;
    }

    public final double getBottomValue() {
        return this.bottom;
    }

    public final double getLeftValue() {
        return this.left;
    }

    @Override
    public int hashCode() {
        // The hash folds the Double.hashCode of each edge in the order left, right, top, bottom
        // with factor 31, so it depends on edge order as well as on the values.
        return (((((Double.hashCode(this.left) * 31) + Double.hashCode(this.right)) * 31) + Double.hashCode(this.top)) * 31) + Double.hashCode(this.bottom);
    }

    public final double getRightValue() {
        return this.right;
    }

    public final double getTopValue() {
        return this.top;
    }

    @Override
    @NotNull
    public String toString() {
        return "Margin(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ")";
    }
}
