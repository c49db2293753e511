/*
 * Non-final base class holding an immutable int id and printing it in toString; equality stays
 * identity-based because equals is not overridden.
 */
package app.inapp.model;

import org.jetbrains.annotations.NotNull;

public class InAppWidgetBase {
    private final int id;

    public InAppWidgetBase(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    @NotNull
    public String toString() {
        return "InAppWidgetBase(id=" + this.id + ")";
    }
}
