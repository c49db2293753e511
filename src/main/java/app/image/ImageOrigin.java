/*
 * Lists four origins in a fixed order. getEntries returns a Kotlin EnumEntries list built once
 * from values(), so it follows declaration order.
 */
package app.image;

import app.contract.NonNull;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageOrigin {
    VITO_V2,
    VITO_V1,
    DRAWEE,
    OTHER;

    @NonNull
    public static EnumEntries<ImageOrigin> getEntries() {
        return entries;
    }

    private ImageOrigin() {
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(
        values()
    );
}
