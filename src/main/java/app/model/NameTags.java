/*
 * Immutable pair of an optional name and an optional tag array; either may be null, and the array
 * is stored and returned as given, so changes to it are shared.
 */
package app.model;

import org.jetbrains.annotations.Nullable;

public final class NameTags {

    @Nullable
    private final String name;

    @Nullable
    private final String[] tags;

    public NameTags(@Nullable String name, @Nullable String[] tags) {
        this.name = name;
        this.tags = tags;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String[] getTags() {
        return this.tags;
    }
}
