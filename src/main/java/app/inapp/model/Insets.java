/*
 * Holds four immutable int edge values with value equality, hashing and a mask-driven copy helper.
 * Each edge can be read through two getters that return the same field, getX and getXValue.
 * copyDefault goes through copy and keeps the current edge wherever the mask bit for that edge is
 * set.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;
import app.contract.Nullable;

public final class Insets {
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public Insets(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    // Copies with defaults: each set bit in mask keeps the current value of that field.
    public static Insets copyDefault(Insets insets, int left, int right, int top, int bottom, int mask, Object marker) {
        // Bits 1, 2, 4 and 8 map to left, right, top and bottom. For example, mask 5 keeps left
        // and top and takes the right and bottom arguments. The marker argument is never read.
        return insets.copy((mask & 1) != 0 ? insets.left : left, (mask & 2) != 0 ? insets.right : right, (mask & 4) != 0 ? insets.top : top, (mask & 8) != 0 ? insets.bottom : bottom);
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getBottom() {
        return this.bottom;
    }

    @NotNull
    public final Insets copy(int left, int right, int top, int bottom) {
        return new Insets(left, right, top, bottom);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Insets)) {
            return false;
        }
        Insets insets = (Insets) obj;
        // All four edges must match, so Insets(1,2,3,4) and Insets(2,1,3,4) are not equal.
        return this.left == insets.left && this.right == insets.right && this.top == insets.top && this.bottom == insets.bottom;
    }

    /**
     * Returns the same field as getBottom; the other getXValue methods likewise mirror their getX
     * counterparts.
     */
    public final int getBottomValue() {
        return this.bottom;
    }

    public final int getLeftValue() {
        return this.left;
    }

    @Override
    public int hashCode() {
        // The hash folds left, right, top and bottom in that order with factor 31, so for
        // (0,0,0,1) it is 1, and for (1,0,0,0) it is 29791.
        return (((((Integer.hashCode(this.left) * 31) + Integer.hashCode(this.right)) * 31) + Integer.hashCode(this.top)) * 31) + Integer.hashCode(this.bottom);
    }

    public final int getRightValue() {
        return this.right;
    }

    public final int getTopValue() {
        return this.top;
    }

    @Override
    @NotNull
    public String toString() {
        // The label printed is "Spacing", not the class name, so log searches must use that label.
        return "Spacing(left=" + this.left + ", right=" + this.right + ", top=" + this.top + ", bottom=" + this.bottom + ")";
    }
}
