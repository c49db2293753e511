/*
 * Holds an immutable pair of int values, entry and exit, with value equality, hashing and
 * component accessors for destructuring. copyDefault builds a changed copy through copy and takes
 * the existing field wherever a mask bit is set.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;
import app.contract.Nullable;

public final class Animation2 {
    private final int entry;
    private final int exit;

    public Animation2(int entry, int exit) {
        this.entry = entry;
        this.exit = exit;
    }

    // Copies with defaults: each set bit in mask keeps the current value of that field.
    public static Animation2 copyDefault(Animation2 animation, int entry, int exit, int mask, Object marker) {
        // For example, mask 2 with entry 5 gives copy(5, animation.exit): bit 1 is clear, so the
        // passed entry is used, and bit 2 keeps exit. The marker argument is never read.
        return animation.copy((mask & 1) != 0 ? animation.entry : entry, (mask & 2) != 0 ? animation.exit : exit);
    }

    public final int getEntry() {
        return this.entry;
    }

    public final int getExit() {
        return this.exit;
    }

    @NotNull
    public final Animation2 copy(int entry, int exit) {
        return new Animation2(entry, exit);
    }

    public final int component1() {
        return this.entry;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Animation2)) {
            return false;
        }
        Animation2 animation = (Animation2) obj;
        // Equality compares both ints, so two instances with the same entry and exit are equal
        // however they were built.
        return this.entry == animation.entry && this.exit == animation.exit;
    }

    public final int component2() {
        return this.exit;
    }

    @Override
    public int hashCode() {
        // The hash is 31 * entry + exit, so (1, 2) hashes to 33, and equal objects always give
        // equal hashes.
        return (Integer.hashCode(this.entry) * 31) + Integer.hashCode(this.exit);
    }

    @Override
    @NotNull
    public String toString() {
        return "Animation(entry=" + this.entry + ", exit=" + this.exit + ")";
    }
}
